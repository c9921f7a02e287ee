/*
 * Declares what a chat message panel must offer its host: updating the master uid, sending
 * messages and images, updating message status, and lifecycle and activity-result callbacks. It
 * also covers the open or close state and received and revoked messages.
 */
package com.velsarix.calltogether.chat_module.session.module.list;

import android.content.Intent;

import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.RevokeMsgPair;

import java.util.List;

public interface IMessagePanelEx {
    void updateJuMaster(String masterUid);

    void sendMessage(IMMsg message);

    void updateMsgStatus(IMMsg imMsg);

    void sendImageMessages(List<String> images);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();

    void onOpenOrClose(int state);

    void onDestroy();

    void onReceivedMsg(IMMsg imMsg);

    void onRevokeMsg(RevokeMsgPair revokeMsgPair);
}
