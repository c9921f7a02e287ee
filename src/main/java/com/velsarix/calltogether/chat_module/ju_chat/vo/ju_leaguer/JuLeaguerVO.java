/*
 * Read view of one ju member for lists: identity, avatar, verification icon and text, display
 * name, enrollment, role and the wrapped object, plus selection status from StatusVO.
 */
package com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer;

import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

public interface JuLeaguerVO extends StatusVO {
    // getter
    String getUserId();

    String getAvatarUrl();

    String getAuthUrl();

    String getAuthContent();

    String getNickName();

    String getUserName();

    boolean ifEnrolled();

    Role getRole();

    JuLeaguer getWrapped();
}
