/*
 * Loads a friend's FriendInfo through FriendUtils.loadFriendInfo and hands the outcome to
 * friendLiveData.a, which the chat activity observes to set its title.
 */
package com.velsarix.calltogether.chat_module.private_chat.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;

public final class PrivateChatViewModel extends AndroidViewModel {
    public final MutableLiveData<FriendInfo> friendLiveData = new MutableLiveData<>();

    public PrivateChatViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadFriend(String friendId) {
        FriendUtils.loadFriendInfo(friendId, true).subscribe(new ApiSubscriber<FriendInfo>() {
            @Override
            protected void onSuccess(FriendInfo friendInfo) {
                friendLiveData.setValue(friendInfo);
            }

            @Override
            protected void onFailure(String message) {
                // On failure, null is handed on and the message is dropped, so observers must
                // accept null.
                friendLiveData.setValue(null);
            }
        });
    }
}
