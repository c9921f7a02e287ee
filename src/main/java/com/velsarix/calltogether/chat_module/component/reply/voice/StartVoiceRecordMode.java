/*
 * Reply state that starts voice recording if permission request code 101 is already granted: it
 * starts the recorder, shows the record layout and relabels the voice button. Otherwise it sets a
 * listener on the shared PermissionManager and requests the permission. The success callback
 * starts nothing, so recording needs a fresh onRecordStart call after the grant. A failure where
 * the system no longer prompts leads to a dialog offering the app's settings.
 */
package com.velsarix.calltogether.chat_module.component.reply.voice;

import android.app.Activity;
import android.app.Dialog;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.record.IRecordLayout;
import com.velsarix.calltogether.chat_module.component.reply.state.base.ReplyState;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.IReplyActionBar;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.TextFormatter.ScreenUtils;
import com.velsarix.calltogether.im_library.core.service.record.IMAudioRecorder;

@SuppressWarnings("ALL")
public class StartVoiceRecordMode extends ReplyState.DefaultReplyState {

  @Override
  public void onRecordStart(IRecordLayout recordLayout, IReplyActionBar bar, IMAudioRecorder recorder) {
    // The bar must be hosted in an Activity context; otherwise this cast throws
    // ClassCastException.
    final Activity activity = (Activity) bar.getVoiceInput().getContext();
    if (!PermissionManager.getInstance().hasPermission(activity, 101)) {
      // The listener is set before the request is made, so the result of that request reaches it.
      PermissionManager.getInstance().setOnPermissionRequestListener(new PermissionManager.OnPermissionRequestListener() {
        @Override
        public void onPermissionRequestSucceed(int requestCode) {
          // nothing to do
        }

        @Override
        public void onPermissionRequestFailed(int requestCode, boolean requested) {
          // After a plain refusal no dialog is shown and the failure passes silently; when the
          // system no longer asks, the dialog leads to settings.
          if (!requested) {
            // The app name fills the first two arguments of the how-to string and the permission
            // name fills the third, in that order.
            String appName = activity.getString(R.string.app_name);
            new CTDialogFactory.DialogBuilder(activity).setTitle("你关闭了" + PermissionManager.getInstance().getPermissionName(requestCode) + "权限")
                .setMessage(activity.getString(R.string.how_to_open_permission,
                    appName,
                    appName,
                    PermissionManager.getInstance().getPermissionName(requestCode)))
                .setLeftText("继续使用")
                .setRightText("去设置")
                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                  @Override
                  public void onDialogButtonClick(Dialog dialog, int which) {
                    // The dialog closes for either button. Only which == 1 goes on to open the
                    // app's settings.
                    dialog.dismiss();
                    // the settings button
                    if (which == 1) {
                      ScreenUtils.openAppSettings(activity);
                    }
                  }
                }).create().show();
          }
        }
      });
      PermissionManager.getInstance().requestPermission(activity, 101);
    } else {
      // Recorder first, then the record layout, then the label that StopVoiceRecordMode later sets
      // back.
      recorder.startRecord();
      recordLayout.show();
      bar.getVoiceInput().setText("松开结束");
    }
  }
}
