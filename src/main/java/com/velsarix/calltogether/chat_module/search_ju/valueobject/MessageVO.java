/*
 * Gives a result row's type-dependent message text and its unread count.
 */
package com.velsarix.calltogether.chat_module.search_ju.valueobject;

import com.velsarix.calltogether.coredata.db.data.SearchJuResult;

public interface MessageVO {
    CharSequence getMessage(SearchJuResult.Type type);

    Integer getUnreadCount();
}
