package com.velsarix.calltogether.chat_module.my_chat.vo;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.res.ResourceHelper;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.db.po.ChatterPO;

/**
 * Turns a ChatterPO into row display values; nullable Boolean and Integer fields are read as false
 * or 0.
 */
public class ChatterVOImpl implements ChatterVO {
    private ChatterPO chatter;

    public ChatterVOImpl(ChatterPO chatter) {
        this.chatter = chatter;
    }

    @Override
    public CharSequence getLastMsgContent() {
        // A draft wins over the latest message and shows with a colored "[草稿] " prefix; the span
        // covers only that prefix.
        if (!TextUtils.isEmpty(chatter.getDraftContent())) {
            SpannableString styledString = new SpannableString("[草稿] "+chatter.getDraftContent());
            styledString.setSpan(new ForegroundColorSpan(
                            ResourceHelper.getInstance().getColor(com.velsarix.uiview.R.color.badge)),
                    0, "[草稿] ".length(), 0);
            return styledString;
        } else if (!TextUtils.isEmpty(chatter.getLatestMessageContent())) {
            final String senderId = chatter.getLatestMessageSenderId();
            switch (chatter.getLatestMessageShowType()) {
                case 1:
                    // For show type 1 the content gets a "对方" prefix only when a non-null sender
                    // differs from the current user. A null sender or the current user gets "你".
                    if (!UserSession.getCurrentUserId().equals(senderId) && senderId != null) {
                        return "对方" + chatter.getLatestMessageContent();
                    } else {
                        return "你" + chatter.getLatestMessageContent();
                    }
                case 2:
                    return chatter.getLatestMessageContent();
                default:
                    return chatter.getLatestMessageContent();
            }
        } else {
            return "";
        }
    }

    @Override
    public String getLastMsgTime() {
        // A message with no timestamp shows empty text instead of a formatted time.
        return chatter.getLatestMessageTimestamp() == null ? "" :
                TimeFormatter.formatTime(chatter.getLatestMessageTimestamp());
    }

    @Override
    public int getBadgeNum() {
        return chatter.getUnReadCount() == null ? 0 : chatter.getUnReadCount();
    }

    @Override
    public int getBadgeColor() {
        // Muted chatters get the badge_mute color; a null mute flag counts as not muted.
        return BaseApp.getInstance().getResources().getColor(
                chatter.getMute() != null && chatter.getMute() ? R.color.badge_mute : R.color.badge);
    }

    @Override
    public boolean isMsgVisible() {
        return !TextUtils.isEmpty(chatter.getDraftContent())
                || !TextUtils.isEmpty(chatter.getLatestMessageContent());
    }

    @Override
    public boolean isTop() {
        return chatter.getTop() != null && chatter.getTop();
    }

    @Override
    public boolean isMute() {
        return chatter.getMute() != null && chatter.getMute();
    }
}
