/*
 * Lets the user pick a precise location in an embedded AccurateAddressFragment and returns it to
 * the caller as a LocationAttachment. Tapping the title bar's right button reads the fragment's
 * address. If it has a description, the sensitive-text service checks that text first, and the
 * fragment's map is torn down only when the check succeeds or when there is no description.
 * uploadLocationImage saves a given bitmap as a JPEG in the cache and uploads it. When the upload
 * completes, it builds the attachment from the fragment's current address plus the uploaded URL
 * and finishes with RESULT_OK.
 */
package com.velsarix.publish.page;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.utils.FileUtil;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;
import com.velsarix.calltogether.common_library.utils.http.HttpProgress;
import com.velsarix.calltogether.common_library.utils.image.ImageUtils;
import com.velsarix.calltogether.coredata.network.api.SensitiveService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.FileUploadUtils;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.LocationAttachment;
import com.velsarix.publish.R;
import com.velsarix.publish.fragment.AccurateAddressFragment;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@Route("SendAddressActivity")
public class SendAddressActivity extends BaseActivity {
    /**
     * Created once in onCreate and read again when the upload completes, so its address must still
     * be available at that point.
     */
    private AccurateAddressFragment addressFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("发送位置");
        setRightTextRes(R.string.complete);
        // The activity handles the right-text click itself; onClick filters by the title bar's
        // right button id.
        setRightTextClickListener(this);
        addressFragment = new AccurateAddressFragment();
        replaceFragment(addressFragment);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == TitleBar.rightTitleTextBtnId) {
            CTAddress address = addressFragment.getAddress();
            // A null address makes the button do nothing.
            if (address != null) {
                // An empty or null description skips the sensitive-text check, and the map is
                // destroyed right away.
                if (TextUtils.isEmpty(address.getDesc())) {
                    addressFragment.destroyMap();
                } else {
                    // Raw HashMap holding the single "text" key sent to the check endpoint.
                    HashMap params = new HashMap<>();
                    params.put("text", address.getDesc());
                    RetrofitStore.getInstance().getApiService()
                            .provideApi(SensitiveService.class)
                            .check(params)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .compose(ResultTransformers.<Object>resultTransformer())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<Object>() {
                                @Override
                                protected void onSuccess(Object result) {
                                    // Continuing only happens when the check passes. A rejection
                                    // just shows the server message and leaves the map in place.
                                    addressFragment.destroyMap();
                                }
                                @Override
                                protected void onFailure(String message) {
                                    showToast(message);
                                }
                            });
                }
            }
        }
    }

    public void uploadLocationImage(Bitmap bgImage) {
        // The current-millis suffix gives each call its own file name in the cache "Images"
        // subfolder.
        final File imgFile = new File(FileUtil.getCacheSubDir(this, "Images"), "location" + System.currentTimeMillis() + ".jpg");
        // Without permission 105 nothing is saved. The listener is installed, the request is made,
        // and this call returns, so the bitmap is neither written nor recycled here.
        if (!PermissionManager.getInstance().hasPermission(this, 105)) {
            PermissionManager.getInstance().setOnPermissionRequestListener(new PermissionManager.OnPermissionRequestListener() {
                @Override
                public void onPermissionRequestSucceed(int requestCode) {
                }

                @Override
                public void onPermissionRequestFailed(int requestCode, boolean requested) {
                    // The dialog is shown only when the system no longer asks for the permission.
                    if (!requested) {
                        // 权限授予失败，弹出对话框
                        final String permissionName = PermissionManager.getInstance().getPermissionName(requestCode);
                        String appName = getString(com.velsarix.calltogether.common_library.R.string.app_name);
                        new CTDialogFactory.DialogBuilder(activity)
                                .setTitle("你关闭了" + permissionName + "权限")
                                .setMessage(getString(R.string.how_to_open_permission, appName, appName, permissionName))
                                .setLeftText("继续使用")
                                .setRightText("去设置")
                                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                    @Override
                                    public void onDialogButtonClick(Dialog dialog, int which) {
                                        dialog.dismiss();
                                        // Every button dismisses the dialog, and only which value
                                        // 1 also opens this app's system settings page.
                                        if (which == 1) {
                                            AppSystemUtils.openAppSettings(activity);
                                        }
                                    }
                                })
                                .create()
                                .show();
                    }
                }
            });
            PermissionManager.getInstance().requestPermission(this, 105);
            return;
        }
        try {
            // Writes at quality 100. If writing throws, the bitmap is still recycled and nothing
            // is uploaded.
            ImageUtils.saveJpeg(bgImage, 100, imgFile);
        } catch (Exception e) {
            e.printStackTrace();
            bgImage.recycle();
            return;
        }
        // The bitmap is recycled once written, so callers must not use it after this method
        // returns.
        bgImage.recycle();
        // The progress indicator shown here is dismissed in each terminal callback: error,
        // completion and cancel.
        HttpProgress.show(this, null, null);
        FileUploadUtils.getInstance().uploadFiles(Collections.singletonList(imgFile.getAbsolutePath()), new FileUploadUtils.OnUploadListener() {
            @Override
            public void onNext(int finishedNum) {
            }
            @Override
            public void onError(String message) {
                showToast(message);
                HttpProgress.dismiss();
            }
            @Override
            public void onComplete(List<String> imageUrls) {
                HttpProgress.dismiss();
                final LocationAttachment attachment = new LocationAttachment();
                // The address is read again from the fragment at completion time, not captured
                // when the upload started.
                CTAddress address = addressFragment.getAddress();
                attachment.setlAddr(address.getAddress());
                attachment.setlDesc(address.getDesc());
                attachment.setlTitle(address.getTitle());
                attachment.setlLat(address.getLat());
                attachment.setlLng(address.getLng());
                // Exactly one path was uploaded, so the first URL is that image.
                attachment.setlURL(imageUrls.get(0));
                Intent data = new Intent();
                data.putExtra("extras_attachment", attachment);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onCancel() {
                HttpProgress.dismiss();
            }
        });
    }
}
