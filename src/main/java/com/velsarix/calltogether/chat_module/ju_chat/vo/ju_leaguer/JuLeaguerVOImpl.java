/*
 * Wraps a JuLeaguer and exposes its fields, adding a selection status that can be changed and
 * starts unchecked unless the constructor is given one. The display name comes from
 * LeaguerNameResolver. Both verification getters return null when the member has no verification
 * object.
 */
package com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer;

import com.velsarix.calltogether.coredata.cathe.LeaguerNameResolver;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

public final class JuLeaguerVOImpl implements JuLeaguerVO {
    private JuLeaguer leaguer;
    private Status status;

    public JuLeaguerVOImpl(JuLeaguer juLeaguer) {
        this(juLeaguer, Status.unchecked);
    }

    public JuLeaguerVOImpl(JuLeaguer juLeaguer, Status status) {
        leaguer = juLeaguer;
        this.status = status;
    }

    @Override
    public String getUserId() {
        return leaguer.id;
    }

    @Override
    public String getAvatarUrl() {
        return leaguer.profileImg;
    }

    @Override
    public String getAuthUrl() {
        return leaguer.verification == null ? null : leaguer.verification.getIcon();
    }

    @Override
    public String getAuthContent() {
        return leaguer.verification == null ? null : leaguer.verification.getDesc();
    }

    @Override
    public String getNickName() {
        return leaguer.nickname;
    }

    @Override
    public String getUserName() {
        String userName = LeaguerNameResolver.resolveName(leaguer);
        return userName;
    }

    @Override
    public boolean ifEnrolled() {
        return leaguer.enrolled;
    }

    @Override
    public Role getRole() {
        Role role = null;
        // Maps the numeric role codes 0 to 3 onto Role in the same order as Role's own codes. Any
        // other code returns null, so callers must check before use.
        switch (leaguer.role) {
            case 0:
                role = Role.INVITEE;
                break;
            case 1:
                role = Role.Owner;
                break;
            case 2:
                role = Role.Admin;
                break;
            case 3:
                role = Role.User;
                break;
            default:
                break;
        }
        return role;
    }

    @Override
    public JuLeaguer getWrapped() {
        return leaguer;
    }

    /**
     * Status lives only in this wrapper, not in the JuLeaguer, so a new wrapper for the same
     * member starts from its constructor's status.
     */
    @Override
    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
