package com.velsarix.calltogether.chat_module.chat;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.velsarix.calltogether.coredata.db.po.ChatterPO;
import com.velsarix.calltogether.coredata.db.store.ChatterStore;
import com.velsarix.calltogether.coredata.im.msg.UnreadCounter;

/**
 * 未读消息数：totalCount 为全部未读数（聊天 tab 的角标），personalCount 为私聊未读数。
 * A process-wide single instance; the refresh methods read the counts on the calling thread.
 */
public final class ChatMsgCountViewModel extends ViewModel {
    private static ChatMsgCountViewModel instance;

    private ChatMsgCountViewModel() {
    }

    public static ChatMsgCountViewModel getInstance() {
        if (instance == null) {
            instance = new ChatMsgCountViewModel();
        }
        return instance;
    }

    public final MutableLiveData<Integer> totalCount = new MutableLiveData<>();

    public final MutableLiveData<Integer> personalCount = new MutableLiveData<>();

    public void refreshTotalCount() {
        totalCount.setValue(UnreadCounter.getUnreadMsgCount());
    }

    /**
     * Sums the unread counts of the private chats.
     */
    public void refreshPersonalCount() {
        int count = 0;
        for (ChatterPO chatter : ChatterStore.getInstance().createDBService().loadAll()) {
            if (chatter.getUnReadCount() != null) {
                count += chatter.getUnReadCount();
            }
        }
        personalCount.setValue(count);
    }
}
