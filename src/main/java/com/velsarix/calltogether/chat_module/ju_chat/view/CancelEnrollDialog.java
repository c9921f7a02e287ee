/*
 * Shows a confirmation dialog for cancelling enrollment; the caller's listener receives the
 * pressed button value, and JuChatActivity treats 1 as confirm.
 */
package com.velsarix.calltogether.chat_module.ju_chat.view;

import android.content.Context;

import com.velsarix.calltogether.common_library.base.CTDialogFactory;

public final class CancelEnrollDialog {
    public static void showCancelConfirm(Context context, CTDialogFactory.OnDialogButtonClickListener listener) {
        new CTDialogFactory.DialogBuilder(context)
                .setMessage("你确认取消报名吗？")
                .setLeftText("取消")
                .setRightText("确定")
                .setListener(listener)
                .create().show();
    }
}
