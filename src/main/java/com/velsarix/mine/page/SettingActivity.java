/*
 * Settings screen with quit, privacy, about and clear-cache items. ButterKnife.bind in onCreate
 * sets itemClearCathe and the three click methods. If permission identity 104 passes the check, an
 * Observable sums the app cache size and the IM directory size. It shows the total in whole
 * megabytes and makes the item clickable only when that is at least 1; without the permission it asks
 * for it and sums on grant. Clicking asks for confirmation, then clears at once when identity 105
 * passes the check. Otherwise it asks for it with a listener that clears on grant or offers to open
 * the app settings.
 */
package com.velsarix.mine.page;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.FileUtil;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;
import com.velsarix.calltogether.common_library.utils.Logger;
import com.velsarix.calltogether.coredata.account.Account;
import com.velsarix.calltogether.coredata.account.AccountManager;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.mine.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

import java.io.File;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

/**
 * 设置页面
 */
@Route("SettingActivity")
public class SettingActivity extends BaseActivity {

    /**
     * Confirm dialog for quitting. Index 1 clears the account, opens the welcome page and
     * finishes; the dialog is dismissed either way.
     */
    @OnClick(R.id.item_quit)
    void quit(){
        new CTDialogFactory.DialogBuilder(this)
                .setMessage(getString(R.string.sure_to_exit))
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.ok))
                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog dialog, int selectedButton) {
                        if(selectedButton == 1){
                            // The account is cleared before the welcome page opens.
                            account.clear();
                            RouteProxy.openWelcome(activity);
                            finish();
                        }
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @OnClick(R.id.item_privacy)
    void setPrivacy(){
        RouteProxy.openPrivacyOption(this);
    }

    @OnClick(R.id.item_about)
    void gotoAbout() {
        RouteProxy.openAbout(this);
    }

    /**
     * Null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.item_clear_cathe)
    ItemArrowRightView itemClearCathe;

    /**
     * Fixed absolute directory counted in the size and deleted by the clear, alongside the app
     * cache.
     */
    private String   imDirPath = "/storage/emulated/0/com.velsarix.calltogether/nim";
    /**
     * Taken from AccountManager when the activity is constructed; used only by quit.
     */
    private Account account = AccountManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_setting);
        setTitleRes(R.string.setting);
        ButterKnife.bind(this);

        showLoading();
        // 检查权限
        if(PermissionManager.getInstance().checkPermission(this, 104)){
            // 异步获取应用缓存大小
            calculateCacheSize();
        }else{
            // Loading is ended on both branches; here without any size shown until storage is granted.
            setLoadingState(true);
            PermissionManager.getInstance().setOnPermissionRequestListener(new PermissionManager.OnPermissionRequestListener() {
                @Override
                public void onPermissionRequestSucceed(int requestIdentity) {
                    calculateCacheSize();
                }

                @Override
                public void onPermissionRequestFailed(int requestIdentity, boolean requested) {
                }
            });
            PermissionManager.getInstance().requestPermission(this, 104);
        }
    }

    private void calculateCacheSize(){
        Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                // The two sizes are added and later divided by 1024 twice, so the code treats them
                // as bytes.
                long cathe = FileUtil.getCacheSize(getApplicationContext());
                long im = FileUtil.getFileSize(new File(imDirPath));
                Logger.debug(this.getClass(),"catheSize = "+cathe);
                Logger.debug(this.getClass(),"imSize = "+im);
                subscriber.onNext(cathe+im);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Long>() {
                    @Override
                    protected void onSuccess(Long result) {
                        // Integer division truncates. For example, 1,572,864 gives 1 and shows
                        // "1M", while anything under 1,048,576 gives 0 and leaves the item blank
                        // and unclickable.
                        long  cacheMb = result/1024/1024;
                        if(cacheMb>0){
                            // A fixed locale keeps the number formatting independent of the device
                            // setting.
                            itemClearCathe.setContent(String.format(Locale.CHINA,"%dM",cacheMb));
                            // This is the only place the listener is attached, so the clear dialog
                            // needs a non-zero size first.
                            itemClearCathe.setOnClickListener(SettingActivity.this);
                        }
                        setLoadingState(true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Compares against the bound item's id; super.onClick has already handled other views.
        if(v.getId()==itemClearCathe.getId()){
            // 询问是否清除缓存
            confirmClearCache();
        }
    }

    /**
     * 询问是否清除缓存
     */
    private void confirmClearCache() {
        new CTDialogFactory.DialogBuilder(this)
                .setMessage(getString(R.string.clear_cathe_tip))
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.ok))
                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog dialog, int selectedButton) {
                        dialog.dismiss();
                        // 选择是
                        if(selectedButton == 1){
                            // Identity 105 is checked only after the user confirms; when it
                            // passes, clearing starts right away.
                            if(PermissionManager.getInstance().checkPermission(activity, 105)){
                                clearCacheInBackground();
                            }else{
                                // The listener is set on the PermissionManager singleton, and the
                                // clear runs from its success callback.
                                PermissionManager.getInstance().setOnPermissionRequestListener(new PermissionManager.OnPermissionRequestListener() {
                                    @Override
                                    public void onPermissionRequestSucceed(int requestIdentity) {
                                        clearCacheInBackground();
                                    }

                                    @Override
                                    public void onPermissionRequestFailed(int requestIdentity, boolean requested) {
                                        // Nothing is shown after a plain refusal (requested).
                                        // Otherwise a dialog names the permission, filling the
                                        // message with the app name twice and the permission name.
                                        if(!requested){
                                            String permissionName = PermissionManager.getInstance().getPermissionName(requestIdentity);
                                            String appName = getString(R.string.app_name);
                                            new CTDialogFactory.DialogBuilder(activity)
                                                    .setTitle("你关闭了"+permissionName+"权限")
                                                    .setMessage(getString(com.velsarix.calltogether.common_library.R.string.how_to_open_permission, appName, appName, permissionName))
                                                    .setLeftText("继续使用")
                                                    .setRightText("去设置")
                                                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                                        @Override
                                                        public void onDialogButtonClick(Dialog dialog,
                                                                                        int selectedButton) {
                                                            dialog.dismiss();
                                                            // Index 1 ("去设置") opens the system app settings; the
                                                            // other button only closes the dialog.
                                                            if (selectedButton == 1) {
                                                                // 去设置
                                                                AppSystemUtils.openAppSettings(activity);
                                                            }
                                                        }
                                                    }).create().show();
                                        }
                                    }
                                });
                                PermissionManager.getInstance().requestPermission(activity, 105);
                            }
                        }

                    }
                })
                .create()
                .show();
    }

    /**
     * 异步清除缓存
     */
    private void clearCacheInBackground() {
        // Deletes the app cache and the IM directory, then emits one null value just to signal
        // completion.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                FileUtil.clearCache(getApplicationContext());
                // 删除im目录
                FileUtil.deleteFile(new File(imDirPath));
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(activity, true) {
                    @Override
                    protected void onSuccess(Object result) {
                        showToastRes(R.string.clear_cathe_success);
                        // Blanks the size and removes the listener, so the item cannot be cleared
                        // again until the size is computed anew.
                        itemClearCathe.setContent("");
                        itemClearCathe.setOnClickListener(null);
                    }
                });
    }
}
