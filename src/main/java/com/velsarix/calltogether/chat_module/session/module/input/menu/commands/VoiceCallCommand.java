/*
 * Starts a voice call to the target. If request code 101 is already granted, it routes straight to
 * the call screen. Otherwise it registers a result listener on the PermissionManager singleton,
 * then requests the permission, so the call opens only when the grant succeeds. When the request
 * fails and the system no longer prompts, a dialog offers the app settings. The context must be an
 * Activity for the request and settings paths.
 */
package com.velsarix.calltogether.chat_module.session.module.input.menu.commands;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.Command;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.TextFormatter.ScreenUtils;

/**
 * 进行语音通话
 *
 */

public class VoiceCallCommand  implements Command {

    private Context context;
    private String target;

    public VoiceCallCommand(Context context, String target) {
        this.context = context;
        this.target = target;
    }

    @Override
    public void execute() {
        // 检查语音通话权限
        if (PermissionManager.getInstance().hasPermission(context, 101)) {
            // The two zero longs are passed unchanged to the call route, both here and after a
            // later grant.
            RouteProxy.openAudioCall(context, target, 0L, 0L);

        } else {
            // 未获得权限，申请语音通话权限
            PermissionManager
                    .getInstance()
                    .setOnPermissionRequestListener(new PermissionManager.OnPermissionRequestListener() {
                        // The listener is set before requestPermission runs so that the result
                        // reaches this command; after a grant, the same call route opens as in the
                        // granted branch.
                        @Override
                        public void onPermissionRequestSucceed(int requestCode) {

                            RouteProxy.openAudioCall(context, target, 0L, 0L);
                        }

                        @Override
                        public void onPermissionRequestFailed(int requestCode,
                                                              boolean requested) {

                            // After a plain refusal no dialog is shown and the tap simply ends;
                            // when the system no longer asks, the dialog leads to settings.
                            if (!requested) {
                                // The permission name is looked up from the request code, so the
                                // title and message name the permission that was asked for.
                                String permissionName = PermissionManager.getInstance().getPermissionName(requestCode);
                                String app_name = context.getString(R.string.app_name);
                                new CTDialogFactory.DialogBuilder(context)
                                        .setTitle("你关闭了" + permissionName + "权限")
                                        .setMessage(context.getString(R.string.how_to_open_permission,
                                                app_name, app_name, permissionName))
                                        .setLeftText("继续使用")
                                        .setRightText("去设置")
                                        .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                            @Override
                                            public void onDialogButtonClick(Dialog dialog, int which) {
                                                // Either button closes the dialog first, and only
                                                // button index 1 goes on to open this app's settings
                                                // page.
                                                dialog.dismiss();
                                                if (which == 1) {
                                                    ScreenUtils.openAppSettings((Activity) context);
                                                }
                                            }
                                        }).create().show();
                            }
                        }
                    });

            // The context is cast to Activity here, so a non-Activity context throws
            // ClassCastException on this path only.
            PermissionManager.getInstance().requestPermission((Activity) context, 101);
        }
        // The event is logged on every tap, before any permission result arrives and whether or
        // not a call opens.
        MtaAnalytics.getInstance().trackEvent("PChat_VoiceCallBtn");
    }
}
