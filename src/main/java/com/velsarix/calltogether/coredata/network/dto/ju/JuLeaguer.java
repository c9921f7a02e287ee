package com.velsarix.calltogether.coredata.network.dto.ju;

import com.velsarix.calltogether.common_library.model.UserSimple;

import java.io.Serializable;

/**
 * <pre>
 *      desc   : 聚人类 DTO
 * </pre>
 */
public final class JuLeaguer implements Serializable {

    /**
     * A fixed UID keeps serialized leaguers readable when fields change.
     */
    private static final long serialVersionUID = -5249746338012910365L;
    /**
     * 人 ID
     */
    public String id;
    /**
     * 人 昵称
     */
    public String nickname;
    /**
     * 人 备注
     */
    public String remark;

    /**
     * 人 头像
     */
    public String profileImg;

    public UserSimple.Verification verification;

    /**
     * 是否关注
     */
    public boolean friend;
    /**
     * 是否已报名
     */
    public boolean enrolled;
    /**
     * 加入时间
     */
    public long joinTime;
    /**
     * 权限
     */
    public int role;

}
