/*
 * Acts as a short-lived entry point when an IM notification is tapped. It reads the message list
 * from the intent, works out a target URL and opens it, then finishes at once. A "cj" entry in the
 * push payload takes priority: either a map with a "url" key, or a JSON string whose IMMsgTag tag
 * is used as the URL. Without "cj", the URL is built from the session type: a Team session gets
 * the Ju chat page with the Ju id and team id, and a P2P session gets the personal chat page with
 * the sender's id. openTargetPage opens the URL through PushNotifier when the app is in the
 * foreground, and otherwise through the main page via RouteProxy.
 */
package com.velsarix.calltogether;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.common_library.utils.http.HttpUrlBuilder;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.db.store.JuStore;
import com.velsarix.calltogether.coredata.json.GsonUtil;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgTag;
import com.velsarix.pushmodule.PushNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 点击通知后入口界面，分发到不同的页面。
 */
public class NENotificationEntranceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleLaunchIntent();
    }

    private void handleLaunchIntent() {
        Intent intent = getIntent();

        if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            // 点击通知时,传递相关参数
            processNotificationIntent(intent);
        }

        // finish() runs whether or not the extra was present, so this activity never stays on
        // screen.
        finish();
    }

    private void processNotificationIntent(Intent intent) {
        @SuppressWarnings("unchecked")
        ArrayList<IMMessage> message = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");

        // A null or empty list returns without opening any page.
        if (CollectionUtils.isEmpty(message)) return;

        // Only the first message decides the target, even when several are delivered together.
        IMMessage imMessage = message.get(0);
        Map<String, Object> pushPayload = imMessage.getPushPayload();

        if (pushPayload != null && pushPayload.containsKey("cj")) {
            String url = null;
            // The "cj" value may arrive either as an already-parsed map or as a raw JSON string,
            // and each form is read differently.
            if (pushPayload.get("cj") instanceof HashMap) {

                url = (String) ((HashMap) pushPayload.get("cj")).get("url");

            } else {
                String payload = (String) pushPayload.get("cj");
                IMMsgTag imMsgPayload = GsonUtil.getInstance()
                        .fromJson(payload, IMMsgTag.class);

                // If the JSON does not parse, url stays null and a page is still opened, with a
                // null URL.
                url = imMsgPayload == null ? null : imMsgPayload.tag;
            }

            openTargetPage(url);
        } else {

            String url = null;
            if (imMessage.getSessionType() == SessionTypeEnum.Team) {
                url = Constant.serviceUrl + "/juChat";

                JuPO juPO = JuStore.getInstance().createDBService()
                        .searchJuBySessionId(imMessage.getSessionId());

                if (juPO == null) {
                    // With no local Ju record for the team, the page is opened with a null URL
                    // instead of a chat link.
                    openTargetPage(null);
                    return;
                }
                url = HttpUrlBuilder.appendParam(url, "juID", juPO.getJuId());
                url = HttpUrlBuilder.appendParam(url, "tid", imMessage.getSessionId());
            } else if (imMessage.getSessionType() == SessionTypeEnum.P2P) {
                url = Constant.serviceUrl + "/pChat";
                // The sender's account is upper-cased to match the friend ids used in App's
                // friend-cache lookup.
                url = HttpUrlBuilder.appendParam(url, "friendId", imMessage.getFromAccount().toUpperCase());
            }

            // For any session type other than Team or P2P, url is still null here.
            openTargetPage(url);
        }
    }

    private void openTargetPage(String url) {
        if (BaseApp.getInstance().isForeground) {
            PushNotifier.openUrl(this, url);
        } else {
            RouteProxy.openMainWithUrl(this, url);
        }
    }
}
