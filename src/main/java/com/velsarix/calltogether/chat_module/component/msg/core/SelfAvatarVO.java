/*
 * Avatar data for the signed-in user, read from the user session.
 */
package com.velsarix.calltogether.chat_module.component.msg.core;

import android.text.TextUtils;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;

public final class SelfAvatarVO implements AvatarVO {
    private final String accountId;
    private User currentUser;

    public SelfAvatarVO(String accountId) {
        this.accountId = accountId;
        // The user is captured once here, so later session changes are seen only by new instances.
        currentUser = UserSession.getInstance().getUser();
    }

    @Override
    public CharSequence getShowName() {
        return currentUser.getNickname();
    }

    @Override
    public String getNickName() {
        return currentUser.getNickname();
    }

    @Override
    public String getAvatarUrl() {
        return currentUser.getProfileImg();
    }

    @Override
    public String getAuthIconUrl() {
        // A missing verification yields null here, whereas FriendAvatarVO returns an empty string.
        return currentUser.getVerification() == null ? null : currentUser.getVerification().getIcon();
    }

    @Override
    public boolean displayCrown() {
        // The crown shows when accountId is the current user's id.
        return TextUtils.equals(currentUser.getId(), accountId);
    }

    @Override
    public String getFriendId() {
        // The id is read from the session on each call, not from the captured user.
        return UserSession.getCurrentUserId();
    }
}
