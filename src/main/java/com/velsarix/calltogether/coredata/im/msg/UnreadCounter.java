package com.velsarix.calltogether.coredata.im.msg;

import com.velsarix.calltogether.coredata.db.po.ChatterPO;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.db.store.ChatterStore;
import com.velsarix.calltogether.coredata.db.store.JuStore;
import com.velsarix.calltogether.coredata.db.store.UnreadMsgCountStore;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;

/**
 * 未读消息数：总数（消息 tab 角标）与单个会话的清零
 */
public final class UnreadCounter {

    private UnreadCounter() {
    }

    public static int getUnreadMsgCount() {
        return UnreadMsgCountStore.getInstance().createDBService().getMsgCount();
    }

    /**
     * 会话未读数清零，并从总数中扣除（免打扰的会话本就不计入总数）
     */
    public static void clearUnread(String sessionId, IMSessionType sessionType) {
        if (sessionType == IMSessionType.P2P) {
            ChatterStore.ChatterDBService service = ChatterStore.getInstance().createDBService();
            ChatterPO po = service.find(sessionId.toUpperCase());
            if (po == null || po.getUnReadCount() == null || po.getUnReadCount() == 0) {
                return;
            }
            if (!(po.getMute() != null && po.getMute())) {
                UnreadMsgCountStore.getInstance().createDBService().subMsgCount(po.getUnReadCount(), false);
            }
            po.setUnReadCount(0);
            service.insertOrReplace(po);
        } else if (sessionType == IMSessionType.TEAM) {
            JuStore.JuDBService service = JuStore.getInstance().createDBService();
            JuPO po = service.searchJuBySessionId(sessionId);
            if (po == null || po.getUnReadCount() == null || po.getUnReadCount() == 0) {
                return;
            }
            if (!(po.getDisturb() != null && po.getDisturb())) {
                UnreadMsgCountStore.getInstance().createDBService().subMsgCount(po.getUnReadCount(), true);
            }
            po.setUnReadCount(0);
            po.setAtMe(false);
            service.insertOrReplace(po);
        }
    }

    /**
     * 收到一条消息：会话未读数加一，并计入总数（免打扰的会话不计入总数）
     */
    public static void addUnread(String sessionId, IMSessionType sessionType) {
        if (sessionType == IMSessionType.P2P) {
            ChatterStore.ChatterDBService service = ChatterStore.getInstance().createDBService();
            ChatterPO po = service.find(sessionId.toUpperCase());
            if (po == null) {
                return;
            }
            po.setUnReadCount(po.getUnReadCount() == null ? 1 : po.getUnReadCount() + 1);
            service.insertOrReplace(po);
            if (!(po.getMute() != null && po.getMute())) {
                UnreadMsgCountStore.getInstance().createDBService().addMsgCount(1, false);
            }
        } else if (sessionType == IMSessionType.TEAM) {
            JuStore.JuDBService service = JuStore.getInstance().createDBService();
            JuPO po = service.searchJuBySessionId(sessionId);
            if (po == null) {
                return;
            }
            po.setUnReadCount(po.getUnReadCount() == null ? 1 : po.getUnReadCount() + 1);
            service.insertOrReplace(po);
            if (!(po.getDisturb() != null && po.getDisturb())) {
                UnreadMsgCountStore.getInstance().createDBService().addMsgCount(1, true);
            }
        }
    }
}
