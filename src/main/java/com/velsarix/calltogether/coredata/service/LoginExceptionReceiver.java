/*
 * Turns account broadcasts into a blocking dialog. Code -10 means a frozen account and -1 means
 * the account was logged in elsewhere. Confirming the dialog clears the account and opens the
 * login screen. The dialog appears only when the app is in the foreground with a current Activity.
 */
package com.velsarix.calltogether.coredata.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.Logger;
import com.velsarix.calltogether.coredata.account.AccountManager;

public class LoginExceptionReceiver extends BroadcastReceiver {

    /**
     * Guards against stacking dialogs when several broadcasts arrive. It is per receiver instance
     * and is reset only by the dialog button.
     */
    private boolean dialogShowing = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log(getClass(), "onReceive ..........");
        // An intent without extra_code reads as 0 and, like any code other than -10 or -1, shows
        // nothing.
        int code = intent.getIntExtra("extra_code", 0);
        switch (code) {
            case -10:
                showLoginDialog("该账号已被冻结");
                break;
            case -1:
                showLoginDialog("该账号在其它地方登录，你被踢下线");
                break;
        }
    }

    private void showLoginDialog(String msg) {
        Activity activity = UserSession.getInstance().getActivity();
        // If the app is in the background or has no Activity, the broadcast is dropped rather than
        // queued for later.
        if (!dialogShowing && activity != null && UserSession.getInstance().appInForeground) {
            dialogShowing = true;
            new CTDialogFactory.DialogBuilder(activity)
                    .setMessage(msg)
                    .setRightText("确定")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(Dialog dialog, int which) {
                            // The flag is cleared before the account is wiped, so a later
                            // broadcast can show a new dialog.
                            dialogShowing = false;
                            dialog.dismiss();
                            AccountManager.getInstance().clear();
                            RouteProxy.openLogin(dialog.getContext());
                        }
                    })
                    .create()
                    .show();
        }
    }
}
