/*
 * Base for detail-screen items that wrap one JuPO. It answers whether the current user is owner
 * (role 1) or admin (role 2) by scanning the group's member list for the user's own entry, and it
 * can list every admin.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo;

import android.text.TextUtils;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractItemVO implements ItemVO {

    protected final JuPO ju;

    public AbstractItemVO(JuPO ju) {
        this.ju = ju;
    }

    @Override
    public boolean isOwner() {
        String myId = UserSession.getCurrentUserId();
        List<JuLeaguer> leaguerList = ju.getJuLeaguers();
        for (JuLeaguer leaguer : leaguerList) {
            // TextUtils.equals compares without throwing when either id is null.
            if (TextUtils.equals(myId, leaguer.id) && leaguer.role == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAdmin() {
        String myId = UserSession.getCurrentUserId();
        List<JuLeaguer> leaguerList = ju.getJuLeaguers();
        for (JuLeaguer leaguer : leaguerList) {
            if (TextUtils.equals(myId, leaguer.id) && leaguer.role == 2) {
                return true;
            }
        }
        return false;
    }

    protected List<JuLeaguer> getAdmins() {
        // Returns a new list on each call, in member order, and the list is empty when no member
        // has role 2.
        List<JuLeaguer> result = new ArrayList<>();
        for (JuLeaguer leaguerDTO : ju.getJuLeaguers()) {
            if (leaguerDTO.role == 2) result.add(leaguerDTO);
        }
        return result;
    }
}
