package com.velsarix.calltogether.im_library.impl.netease.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.im_library.core.IMManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * 混推通知点击：打开通知入口页（IMConfiguration 的 entrance），带上通知所属的会话，与点击云信
 * 通知栏消息时相同
 */
public final class NeteaseMixPushHandler implements MixPushMessageHandler {

    @Override
    public boolean onNotificationClicked(Context context, Map<String, String> payload) {
        String sessionId = payload.get("sessionID");
        Class<? extends Activity> entrance = IMManager.getInstance().getConfiguration().getEntrance();
        if (TextUtils.isEmpty(sessionId) || entrance == null) {
            return false;
        }
        // sessionType 1 is a team; a P2P notification comes from the session's account
        SessionTypeEnum sessionType = "1".equals(payload.get("sessionType")) ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
        IMMessage message = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
        message.setFromAccount(sessionId);
        ArrayList<IMMessage> messages = new ArrayList<>();
        messages.add(message);

        Intent intent = new Intent(context, entrance);
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * The app keeps no mix-push notifications of its own, so the SDK clears them.
     */
    @Override
    public boolean cleanMixPushNotifications(int pushType) {
        return false;
    }
}
