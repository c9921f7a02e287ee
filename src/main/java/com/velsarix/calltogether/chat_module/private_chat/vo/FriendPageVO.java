/*
 * Picks a friend's chat title: the remark when it is non-empty, otherwise the nickname. For
 * example, remark "" and nickname "nick" give "nick".
 */
package com.velsarix.calltogether.chat_module.private_chat.vo;

import android.text.TextUtils;

import com.velsarix.calltogether.common_library.model.FriendInfo;

public final class FriendPageVO implements PrivateChatPageVO {
    private final FriendInfo friend;

    /**
     * friend must be non-null, since getTitle reads it without a check.
     */
    public FriendPageVO(FriendInfo friend) {
        this.friend = friend;
    }

    @Override
    public CharSequence getTitle() {
        return !TextUtils.isEmpty(friend.getRemark()) ? friend.getRemark() : friend.getNickname();
    }
}
