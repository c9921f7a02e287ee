/*
 * Drives the home page's content area: a set of mutually exclusive panels chosen by an integer
 * status, plus up to three event cards filled from the list given to showJuCards. refreshContent
 * checks the network first. On the first refresh while the shared UserSession flag is false, it
 * runs an app-update check that usually continues into checkPermissionAndLoad; later refreshes go
 * there directly. That method lazily builds a JuLoader bound to this view and may also fetch the
 * user's own list, requesting location permission first. The click handler and the permission and
 * dialog callbacks share status, hasLocationPermission and loadJuAfterPermission.
 */
package com.velsarix.explore.viewBlock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarix.app.R;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.model.Region;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.ExceptionView;
import com.velsarix.calltogether.common_library.utils.Logger;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.SettingPrefs;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.common_library.utils.http.NetworkStatus;
import com.velsarix.calltogether.common_library.utils.TextFormatter.AddressFormatter;
import com.velsarix.calltogether.common_library.utils.TextFormatter.ScreenUtils;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.api.CommonApi;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.dto.common.UpdateInfo;
import com.velsarix.calltogether.coredata.network.dto.ju.JuDTO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuInfoDTO;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.explore.ExplorerFragment;
import com.velsarix.explore.update.UpdateDialog;
import com.velsarix.uiview.JuCardView;
import com.velsarix.uiview.PermissionView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 首页-内容区
 */
public class ExcitingContentBlock extends LinearLayout implements View.OnClickListener {
    /**
     * Starts at 4, so the block counts as loading until the first setStatus call; refreshContent
     * re-applies the loading panels only while this is still 4.
     */
    private int status = 4;

    private TextView emptyText, allEventsText;
    private View contentLayout, noContentLayout;
    private ExceptionView exceptionView;
    private PermissionView permissionView;
    private View loadingImage;
    /**
     * Holds the three card views after initViews; showJuCards indexes it by list position.
     */
    private List<JuCardView> juCards = new ArrayList<>();
    /**
     * Kept from the last refreshContent call and notified when cards are shown or the network
     * check fails; may be null.
     */
    private ExplorerFragment.OnPullOverListener pullOverListener;
    private JuLoader locationLoader;
    private Region region;
    /**
     * hasLocationPermission picks between the no-content and no-permission panels for an empty
     * list; loadJuAfterPermission decides whether the user's own list is fetched alongside the
     * location load.
     */
    private boolean hasLocationPermission, loadJuAfterPermission;

    public ExcitingContentBlock(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_exciting_block, this);
        setOrientation(VERTICAL);

        contentLayout = findViewById(R.id.layout_content);
        noContentLayout = findViewById(R.id.layout_no_content);
        loadingImage = findViewById(R.id.img_loading);

        noContentLayout.setOnClickListener(this);
        permissionView = (PermissionView) findViewById(R.id.permission_layout);
        exceptionView = (ExceptionView) findViewById(R.id.exception_view);
        allEventsText = (TextView) findViewById(R.id.tv_all_event);
        allEventsText.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.tv_empty_main);
        emptyText.getPaint().setFakeBoldText(true);

        JuCardView juCard1 = (JuCardView) findViewById(R.id.ju_card_1);
        JuCardView juCard2 = (JuCardView) findViewById(R.id.ju_card_2);
        JuCardView juCard3 = (JuCardView) findViewById(R.id.ju_card_3);
        // Added in reverse, so index 0 is ju_card_3 and index 2 is ju_card_1; the first list item
        // and its click tag therefore land on ju_card_3.
        juCards.add(juCard3);
        juCards.add(juCard2);
        juCards.add(juCard1);
        for (JuCardView juCard : juCards) {
            juCard.setOnClickListener(this);
        }

        exceptionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 1, which setStatus assigns for the server-error status 5, retries on
                // tap; type 2 (no network) ignores taps. The retry passes no pull listener and
                // skips the user's list.
                if (exceptionView.getExceptionType() == 1) {
                    refreshContent(null, false);
                }
            }
        });
        // The permission panel's apply button reports to onClick, whose btn_action branch requests
        // location permission.
        permissionView.setApplyListener(this);
    }

    /**
     * 0 content, 1 no content, 2 no location permission, 3 no network, 4 loading, 5 server error
     */
    public void setStatus(int status) {
        // Every panel's visibility is recomputed on each call, so for statuses 0 to 5 exactly one
        // of content, no-content, permission, exception and loading shows; the all-events link
        // stays visible only for 0, 1 and 4.
        this.status = status;

        allEventsText.setVisibility(
                status == 2 || status == 3 ||
                        status == 5 ? GONE : VISIBLE);
        contentLayout.setVisibility(status == 0 ? VISIBLE : GONE);
        permissionView.setVisibility(status == 2 ? VISIBLE : GONE);
        noContentLayout.setVisibility(status == 1 ? VISIBLE : GONE);

        if (status == 1) {
            // Falls back to the literal "城市" when no region is set or its name is empty.
            emptyText.setText(getContext().getString(R.string.city_tip_without_ju,
                    region == null || TextUtils.isEmpty(region.getName()) ? "城市" : region.getName()));
        }

        exceptionView.setVisibility(status == 3 || status == 5 ?
                VISIBLE : GONE);
        if (status == 3 || status == 5) {
            // Status 3 maps to exception type 2 and status 5 to type 1, the only type the click
            // listener retries.
            exceptionView.setExceptionType(status == 3 ?
                    2 : 1);
        }

        loadingImage.setVisibility(status == 4 ? VISIBLE : GONE);
    }

    public void showJuCards(List<JuInfoDTO> juList, boolean isError) {
        // Runs before any status change, so a pull-to-refresh stops on success, empty and error
        // alike.
        if (pullOverListener != null) pullOverListener.onFinish();

        if (isError) {
            setStatus(5);
        } else {
            if (CollectionUtils.isEmpty(juList)) {
                // An empty list shows the no-content panel only when location permission was
                // granted, otherwise the permission panel.
                setStatus(hasLocationPermission ? 1 : 2);
            } else {
                setStatus(0);

                // Caps the shown cards at three: five items show three cards, two items show two.
                int displayJuCount = Math.min(3, juList.size());
                // All cards are hidden and untagged first so cards left from a longer earlier list
                // neither stay visible nor stay clickable.
                for (int i = 0; i < juCards.size(); i++) {
                    juCards.get(i).setVisibility(GONE);
                    juCards.get(i).setTag(null);
                }

                for (int i = 0; i < displayJuCount; i++) {
                    // Only the first card is bound with the flag set to true.
                    juCards.get(i).bindData(juList.get(i), i == 0);
                    juCards.get(i).setVisibility(VISIBLE);
                    if (i == 0) {
                        // Only the first card gets a tag, so onClick navigates from that card
                        // alone.
                        juCards.get(i).setTag(juList.get(i));
                    }

                    // Top margins depend on how many cards show: with three, index 0 gets
                    // dp_750_56 and index 1 dp_750_28; with two, index 0 gets dp_750_28 and index
                    // 1 gets 0; with one, index 0 gets 0. Index 2's margin is never changed here.
                    MarginLayoutParams layoutParams = (MarginLayoutParams) juCards.get(i).getLayoutParams();
                    if (i == 0) {
                        if (displayJuCount == 1) layoutParams.topMargin = 0;
                        else if (displayJuCount == 2)
                            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_750_28);
                        else if (displayJuCount == 3)
                            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_750_56);
                    } else if (i == 1) {
                        if (displayJuCount == 2) layoutParams.topMargin = 0;
                        else if (displayJuCount == 3)
                            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_750_28);
                    }
                }
            }
        }
    }

    /**
     * 刷新内容
     *
     * @param pullOverListener 通知下拉刷新停止
     * @param juAfterLocation  获取位置信息完毕后，是否同时加载局列表
     */
    public void refreshContent(ExplorerFragment.OnPullOverListener pullOverListener, boolean juAfterLocation) {
        // Re-applies the loading panels only if still in the loading state; otherwise the current
        // panels stay up while new data loads.
        if (status == 4) setStatus(4);
        this.pullOverListener = pullOverListener;
        // Stored for checkPermissionAndLoad and the permission callbacks, which may run later, for
        // example after an update dialog is answered.
        loadJuAfterPermission = juAfterLocation;

        if (!NetworkStatus.isAvailable(BaseApp.getAppContext())) {
            setStatus(3);
            // Finishes the pull-to-refresh at once, since no load starts on this path.
            if (pullOverListener != null) pullOverListener.onFinish();
        } else if (!UserSession.getInstance().isLocationOn) {
            // Setting the flag before checkUpdate makes the update check run only while the
            // session flag is false; later refreshes skip it.
            UserSession.getInstance().isLocationOn = true;
            checkUpdate();
        } else {
            checkPermissionAndLoad();
        }
    }

    private void checkPermissionAndLoad() {
        // Built once and reused by later refreshes and permission callbacks; stopLocationLoad
        // clears it.
        if (locationLoader == null) {
            locationLoader = new JuLoader(this);
        }

        hasLocationPermission = PermissionManager.getInstance().hasPermission(getContext(),
                102);

        // When the user's list is wanted but permission is missing, the method returns before
        // loadData and leaves the location load to the permission callbacks. When the flag is
        // false, loadData runs whatever the permission state.
        if (loadJuAfterPermission) {
            if (!hasLocationPermission) {
                requestLocationPermission();
                return;
            } else {
                loadMyJuList();
            }
        }

        locationLoader.loadData();
    }

    public void stopLocationLoad() {
        if (locationLoader != null) locationLoader.clear();
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == allEventsText.getId()) {
            // Passes the region code when a region is set, null otherwise; the context is cast to
            // BaseActivity, so the block must be hosted in one.
            RouteProxy.openExcitingEvent(getContext(), region == null ? null : region.getCode());
            ((BaseActivity) getContext()).openWithSlideAnim();
            MtaAnalytics.getInstance().trackEvent("Home_AllActivitiesBtn");
        } else if (v.getId() == R.id.ju_card_1 || v.getId() == R.id.ju_card_2 || v.getId() == R.id.ju_card_3) {
            JuInfoDTO infoDTO = (JuInfoDTO) v.getTag();
            // A null tag means the card is not the first bound card; the analytics event below is
            // logged either way.
            if (infoDTO != null) {
                RouteProxy.openExcitingEvent(getContext(), region == null ? null : region.getCode());
                ((BaseActivity) getContext()).openWithSlideAnim();
            }

            MtaAnalytics.getInstance().trackEvent("Home_ActivitiesCard");
        } else if (v.getId() == R.id.btn_action) {
            // Clearing the flag means the permission button only starts the location load, not the
            // user's list.
            loadJuAfterPermission = false;
            requestLocationPermission();
        } else if (v.getId() == noContentLayout.getId()) {
            // Opens the type chooser with a horizontal transition instead of the slide animation
            // used above.
            RouteProxy.openChooseJuType(getContext());
            ((BaseActivity) getContext()).overridePendingTransition(R.anim.activity_open_in_anim_h,
                    R.anim.activity_close_out_anim_h);
        }
    }

    private void requestLocationPermission() {
        // Registered before requestPermission so the result of this request reaches these
        // callbacks.
        PermissionManager.getInstance().setOnPermissionRequestListener(new PermissionManager.OnPermissionRequestListener() {
            @Override
            public void onPermissionRequestSucceed(int requestCode) {
                hasLocationPermission = true;
                // Uses the loader built in checkPermissionAndLoad, so that method is expected to
                // have run before a grant arrives.
                locationLoader.loadData();
                if (loadJuAfterPermission) loadMyJuList();
            }

            @Override
            public void onPermissionRequestFailed(int requestCode, boolean canAskAgain) {
                // When the system will not ask again, a dialog explains how to enable location.
                // When it can ask again, loading continues only if the list was wanted; with the
                // flag false nothing loads.
                if (!canAskAgain) {
                    String appName = getContext().getString(R.string.app_name);
                    CTDialogFactory.DialogBuilder dialogBuilder = new CTDialogFactory.DialogBuilder(getContext());
                    dialogBuilder.setTitle("无法定位当前位置");
                    dialogBuilder.setMessage(getContext().getString(R.string.how_to_open_permission,
                            appName, appName, "定位"));
                    dialogBuilder.setLeftText("继续使用").setRightText("去设置");
                    dialogBuilder.setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(Dialog dialog, int buttonIndex) {
                            dialog.dismiss();

                            // The user's list is fetched whichever button was pressed, if wanted;
                            // button 1 opens app settings, while any other button starts the
                            // location load only when the list was wanted.
                            if (loadJuAfterPermission) loadMyJuList();
                            if (buttonIndex == 1) ScreenUtils.openAppSettings((Activity) getContext());
                            else if (loadJuAfterPermission) locationLoader.loadData();
                        }
                    });
                    dialogBuilder.create().show();
                } else if (loadJuAfterPermission) {
                    loadMyJuList();
                    locationLoader.loadData();
                }
            }
        });
        // Uses the same request code, 102, as the permission check in checkPermissionAndLoad.
        PermissionManager.getInstance().requestPermission((Activity) getContext(), 102);
    }

    /**
     * Fetches the user's own list on the IO scheduler and handles it on the main thread; it never
     * changes the displayed status.
     */
    private void loadMyJuList() {
        RetrofitStore.getInstance().getApiService()
                .provideApi(JuApi.class)
                .getMyJuList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.listResultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<JuDTO>>() {
                    @Override
                    public void call(List<JuDTO> juDTOs) {
                        if (CollectionUtils.isEmpty(juDTOs)) return;

                        // Prompt for the first ju that is still in progress
                        for (JuDTO juDTO : juDTOs) {
                            // Items whose base status is 4, 5 or 6 are skipped, and at most one
                            // dialog is shown per call; tid is passed on as a string.
                            if (juDTO.base.status != 4 && juDTO.base.status != 5 && juDTO.base.status != 6) {
                                showOngoingJuDialog(juDTO.base.id, String.valueOf(juDTO.base.tid));
                                return;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged; no panel or dialog reacts to them.
                        Logger.log(getClass(), throwable.getMessage());
                    }
                });
    }

    private void showOngoingJuDialog(final String id, final String tid) {
        CTDialogFactory.DialogBuilder dialogBuilder = new CTDialogFactory.DialogBuilder(getContext());
        dialogBuilder.setMessage("你有一个正在进行的局，是否需要去看看？");
        dialogBuilder.setLeftText("忽略").setRightText("去看看");
        dialogBuilder.setListener(new CTDialogFactory.OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(Dialog dialog, int buttonIndex) {
                dialog.dismiss();

                // Button 1 ("去看看") opens the ju chat. Any other button only dismisses the
                // dialog.
                if (buttonIndex == 1) RouteProxy.openJuChat(getContext(), id, tid);
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Fetches the app config; every outcome except a forced update, a shown update dialog, or
     * error code -2000 continues into checkPermissionAndLoad.
     */
    private void checkUpdate() {
        RetrofitStore.getInstance().getApiService()
                .provideApi(CommonApi.class)
                .config()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UpdateInfo>() {
                    @Override
                    protected void onSuccess(UpdateInfo data) {
                        if (data.hasLatestVersion) {
                            // A forced update shows the dialog and does not continue to loading
                            // here.
                            if (data.forceUpdate) showUpdateDialog(data);
                            else {
                                int[] ignoreVersion = SettingPrefs.getLatestIgnoreVersion();
                                // An optional update is skipped only when the stored pair matches
                                // both the installed version code and the latest id. Example:
                                // stored [12, 15], installed 12, latest 15 gives no dialog; latest
                                // 16 or installed 13 shows it again.
                                if (ignoreVersion == null || ignoreVersion[0] != AddressFormatter.getVersionCode(getContext())
                                        || ignoreVersion[1] != data.latestVersionId) {
                                    showUpdateDialog(data);
                                } else {
                                    checkPermissionAndLoad();
                                }
                            }
                        } else {
                            checkPermissionAndLoad();
                        }
                    }

                    @Override
                    protected void onError(String message, int code) {
                        // Error code -2000 stops the chain; any other error code still proceeds to
                        // loading.
                        if (code != -2000) checkPermissionAndLoad();
                    }
                });
    }

    private void showUpdateDialog(final UpdateInfo updateInfo) {
        View contentView = inflate(getContext(), R.layout.dialog_update, null);
        ((TextView) contentView.findViewById(R.id.tv_version_desc))
                .setText(updateInfo.latestVersionDesc);

        new UpdateDialog(getContext(), updateInfo,
                new CTDialogFactory.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog dialog, int buttonIndex) {
                        // Only button 0 is handled: it stores the pair that checkUpdate compares
                        // against and continues loading; other indexes do nothing here.
                        switch (buttonIndex) {
                            case 0:
                                dialog.dismiss();

                                SettingPrefs.setLatestIgnoreVersion(AddressFormatter.getVersionCode(getContext()), updateInfo.latestVersionId);
                                checkPermissionAndLoad();
                                break;
                        }
                    }
                }).show();
    }
}
