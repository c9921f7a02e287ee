/*
 * Publisher of a ju: id, nickname, avatar and verification, with the friend and black markers held
 * as ints rather than booleans.
 */
package com.velsarix.calltogether.coredata.network.dto.ju;

import com.velsarix.calltogether.common_library.model.UserSimple;

public class JuPublisher {
    /**
     * 人 ID
     */
    public String id;
    /**
     * 人 昵称
     */
    public String nickname;
    /**
     * 人 头像
     */
    public String profileImg;
    /**
     * 是否关注
     */
    public int friend;
    /**
     * 是否拉入黑名单
     */
    public int black;

    public UserSimple.Verification verification;
}
