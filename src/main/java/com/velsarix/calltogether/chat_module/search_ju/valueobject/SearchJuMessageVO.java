/*
 * Picks a row's message line by result type: message hits get the query highlighted in the message
 * text, and leaguer hits get the sentence naming matched members. Title, category and any other
 * type give empty text. A new helper object is built on every getMessage call, and the unread
 * count treats a missing value as 0.
 */
package com.velsarix.calltogether.chat_module.search_ju.valueobject;

import com.velsarix.calltogether.coredata.db.data.SearchJuResult;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class SearchJuMessageVO implements MessageVO{

    private final SearchJuResult result;

    public SearchJuMessageVO(SearchJuResult result) {
        this.result = result;
    }

    @Override
    public CharSequence getMessage(SearchJuResult.Type type) {
        CharSequence out;
        switch (type) {
            case SearchMessage:
                out = new RegexMatchedTxtVO(result).getHighLightTxt();
                break;
            case SearchJuTitle:
                out = "";
                break;
            case SearchJuLeaguer:
                out = new LeaguerMatchedTxtVO(result).getHighLightTxt();
                break;
            case SearchJuCategory:
                out = "";
                break;
            default:
                out = "";
        }
        return out;
    }

    @Override
    public Integer getUnreadCount() {
        JuPO ju = result.ju;
        return ju.getUnReadCount() != null ? ju.getUnReadCount() : 0;
    }
}
