/*
 * Registers this device with the XG push service under the user id that UserSession holds now, so
 * a push sent to that user reaches this device. Nothing is returned. The outcome only goes to the
 * log: on success whatever the SDK passes as the token, and on failure its error code and message.
 */
package com.velsarix.pushmodule;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.utils.Logger;

/**
 * 推送注册：把本机注册到信鸽推送，绑定当前登录的用户
 */
public class PushManager {

    public static void register(Context context) {
        XGPushManager.registerPush(context, UserSession.getCurrentUserId(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Logger.log(PushManager.class, "registerPush success, token = " + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Logger.log(PushManager.class, "registerPush fail, errCode = " + errCode + ", msg = " + msg);
            }
        });
    }
}
