/*
 * Builds one row of the single-chat search results from either an IM full-text message record or a
 * stored friend record. It keeps the query, the session id, a name with every match of the query
 * coloured, message content, avatar, nickname and a formatted latest-message time. Both
 * constructors pick the name to highlight by a case-insensitive "contains" test on the query. Both
 * then look the session up in ChatterStore to fill in the time, and the friend-record path also
 * takes the latest message content from it.
 */
package com.velsarix.calltogether.chat_module.searchSingleChat.bean;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.res.ResourceHelper;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.db.po.ChatterPO;
import com.velsarix.calltogether.coredata.db.po.FriendInfoPO;
import com.velsarix.calltogether.coredata.db.store.ChatterStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SingleChatResult {
    /**
     * The keyword being searched; highlight reads it, so it is assigned before any highlight call.
     */
    private String query;
    private String sessionId;
    private CharSequence highlightedName;
    private CharSequence content;
    private String profileImg;
    private String nickname;
    private String lastTime;
    private long time;

    public SingleChatResult(MsgIndexRecord record) {
        query = record.getQuery();
        // Upper-cased before any lookup, so the friend cache, the chat store and the merge map in
        // SingleChatSearch all receive the upper-case form.
        sessionId = record.getSessionId().toUpperCase();
        // The message text is what matched the full-text search, so every occurrence of the query
        // in it is coloured.
        content = highlight(record.getText());
        time = record.getTime();

        FriendInfo friendInfo = FriendInfoCache.getInstance().getFriendInfo(sessionId);
        // The remark wins when it contains the query, then the nickname, otherwise the
        // unhighlighted display name. For example, with query "li", a null remark and nickname
        // "Lily", the nickname is highlighted at offsets 0 to 2.
        if (friendInfo.getRemark() != null && friendInfo.getRemark().toLowerCase().contains(query.toLowerCase())) {
            highlightedName = highlight(friendInfo.getRemark());
        } else if (friendInfo.getNickname().toLowerCase().contains(query.toLowerCase())) {
            highlightedName = highlight(friendInfo.getNickname());
        } else {
            highlightedName = FriendInfoCache.getInstance().getDisplayName(sessionId);
        }
        nickname = friendInfo.getNickname();
        profileImg = friendInfo.getProfileImg();
        // When no chat row exists, lastTime stays null; when the row has no timestamp, lastTime is
        // the empty string.
        ChatterPO chatterPo = ChatterStore.getInstance().createDBService().find(sessionId);
        if (chatterPo != null) {
            lastTime = chatterPo.getLatestMessageTimestamp() == null
                    ? ""
                    : TimeFormatter.format(chatterPo.getLatestMessageTimestamp());
        }
    }

    /**
     * The name is always highlighted here: the remark if it contains the keyword, otherwise the
     * nickname, which then gets no coloured span when it does not match. time is never set, so it
     * stays 0.
     */
    public SingleChatResult(FriendInfoPO po, String keyword) {
        query = keyword;
        sessionId = po.getFriendId();
        if (po.getRemark() != null && po.getRemark().toLowerCase().contains(query.toLowerCase())) {
            highlightedName = highlight(po.getRemark());
        } else {
            highlightedName = highlight(po.getNickname());
        }
        profileImg = po.getProfileImg();
        nickname = po.getNickname();
        ChatterPO chatterPo = ChatterStore.getInstance().createDBService().find(sessionId);
        if (chatterPo != null) {
            // content stays null when there is no chat row or its latest content is empty, which
            // makes SingleChatResultHolder hide the content line.
            content = TextUtils.isEmpty(chatterPo.getLatestMessageContent())
                    ? null
                    : chatterPo.getLatestMessageContent();
            lastTime = chatterPo.getLatestMessageTimestamp() == null
                    ? ""
                    : TimeFormatter.format(chatterPo.getLatestMessageTimestamp());
        }

    }

    /**
     * 查询关键字高亮处理
     */
    private CharSequence highlight(String raw) {
        // Pattern.quote makes regex characters in the query match literally. Both sides are
        // lowercased for a case-insensitive match, while the spans go on the original text.
        Pattern pattern = Pattern.compile(Pattern.quote(query.toLowerCase()));
        Matcher matcher = pattern.matcher(raw.toLowerCase());
        SpannableString spannableString = new SpannableString(raw);
        // find resumes after the previous match, so matches do not overlap. For query "An" in
        // "Anna Banana", the spans are [0,2), [6,8) and [8,10).
        while (matcher.find()) {
            spannableString.setSpan(
                    new ForegroundColorSpan(ResourceHelper.getInstance()
                            .getColor(R.color.text_link_color)),
                    matcher.start(), matcher.end(), 0);
        }
        return spannableString;
    }


    public String getSessionId() {
        return sessionId;
    }

    public CharSequence getHighlightedName() {
        return highlightedName;
    }

    public CharSequence getContent() {
        return content;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getNickname() {
        return nickname;
    }

    public long getTime() {
        return time;
    }
}
