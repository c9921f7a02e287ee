/*
 * Shows a new version's name and description from UpdateInfo and reports button taps to a
 * CTDialogFactory listener by index. The constructor builds the view and applies the forced-update
 * rules once. onClick routes each tap, and openDownloadUrl hands the download link to whatever app
 * handles ACTION_VIEW.
 */
package com.velsarix.explore.update;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velsarix.app.R;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.coredata.network.dto.common.UpdateInfo;

/**
 * 版本更新提示：显示新版本的名称和说明。
 * Button 0 (left, "以后再说") is left to the listener; button 1 (right, "立即更新") opens the download
 * link and is then reported to the listener. A forced update has no left button and cannot be
 * cancelled, so it stays open after the download link is opened.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private final UpdateInfo updateInfo;
    private final CTDialogFactory.OnDialogButtonClickListener listener;

    public UpdateDialog(Context context, UpdateInfo updateInfo, CTDialogFactory.OnDialogButtonClickListener listener) {
        super(context, R.style.CustomDialog);
        this.updateInfo = updateInfo;
        this.listener = listener;

        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.tv_version_name)).setText(updateInfo.latestVersionName);
        ((TextView) findViewById(R.id.tv_version_desc)).setText(updateInfo.latestVersionDesc);

        View ignoreButton = findViewById(R.id.btnLeft);
        ignoreButton.setOnClickListener(this);
        findViewById(R.id.btnRight).setOnClickListener(this);
        // With forceUpdate the only way out is the right button, and even that keeps the dialog
        // open.
        if (updateInfo.forceUpdate) {
            ignoreButton.setVisibility(View.GONE);
        }
        // Back cancels only a non-forced update; outside touches never cancel.
        setCancelable(!updateInfo.forceUpdate);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLeft) {
            // With a null listener the left button does nothing, not even dismiss.
            if (listener != null) {
                listener.onDialogButtonClick(this, 0);
            }
        } else if (v.getId() == R.id.btnRight) {
            // The link is opened before dismissing and before the listener runs, so the listener
            // sees the download already started.
            openDownloadUrl();
            if (!updateInfo.forceUpdate) {
                dismiss();
            }
            if (listener != null) {
                listener.onDialogButtonClick(this, 1);
            }
        }
    }

    /**
     * 用浏览器打开下载地址
     */
    private void openDownloadUrl() {
        // With no URL the right button still dismisses and still reports index 1.
        if (TextUtils.isEmpty(updateInfo.downloadUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.downloadUrl));
        // The flag lets startActivity run from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
