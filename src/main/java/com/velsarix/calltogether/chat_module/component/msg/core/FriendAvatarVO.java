/*
 * Avatar data for another chat member, built from a FriendInfo. The member whose id equals hostId
 * gets a crown and a colored name prefix.
 */
package com.velsarix.calltogether.chat_module.component.msg.core;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.model.FriendInfo;

public final class FriendAvatarVO implements AvatarVO {
    private final String hostId;
    private final FriendInfo friendInfo;

    public FriendAvatarVO(String hostId, FriendInfo friendInfo) {
        this.hostId = hostId;
        this.friendInfo = friendInfo;
    }

    @Override
    public CharSequence getShowName() {
        // With no friend info, the name is empty rather than null.
        CharSequence result = "";

        if (friendInfo == null) {
            return result;
        }

        String str;
        // A non-empty remark is shown in place of the nickname.
        if (TextUtils.isEmpty(friendInfo.getRemark())) {
            str = friendInfo.getNickname();
        } else {
            str = friendInfo.getRemark();
        }
        result = str;

        if (friendInfo.getId().equals(hostId)) {
            // For the host, a two-character prefix and a space go before the name, and only
            // indices 0 and 1 are colored. For example, a three-character name gives a
            // six-character string whose color span ends at 2.
            result = "局主 " + str;
            SpannableString content = new SpannableString(result);
            content.setSpan(new ForegroundColorSpan(BaseApp.getInstance().getResources().getColor(R.color.text_link_color)), 0, 2, 0);
            result = content;
        }
        return result;
    }

    @Override
    public String getNickName() {
        return friendInfo.getNickname();
    }

    @Override
    public String getAvatarUrl() {
        return friendInfo != null ? friendInfo.getProfileImg() : "";
    }

    @Override
    public String getAuthIconUrl() {
        return friendInfo == null ? "" : friendInfo.getVerification() == null ? "" : friendInfo.getVerification().getIcon();
    }

    @Override
    public boolean displayCrown() {
        // TextUtils.equals treats two nulls as equal, so a null id matches a null hostId.
        return friendInfo != null && TextUtils.equals(friendInfo.getId(), hostId);
    }

    @Override
    public String getFriendId() {
        return friendInfo.getId();
    }
}
