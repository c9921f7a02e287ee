/*
 * Shows one address on a full-screen map with its title, address and optional description, and
 * offers locating the user and opening navigation. onCreate reads the CTAddress from the "address"
 * extra, binds views, builds the map centred on that address with a marker, fills the text, and
 * then checks the location permission. This order matters: initMap needs the container found by
 * bindViews, and the location callback needs mapServer. The automatic locate adds a
 * current-position marker without moving the camera; after the locate button is tapped, fixes also
 * animate the map there. The map server follows the activity's start, resume, pause and stop.
 */
package com.velsarix.publish.page;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.service.LocationService;
import com.velsarix.publish.R;
import com.velsarix.publish.map.BaseMapServer;
import com.velsarix.uiview.dialog.MapNavigator;

@Route("ShowAddressActivity")
public class ShowAddressActivity extends BaseActivity {
    private BaseMapServer mapServer;
    private ViewGroup mapContainer;
    private CTAddress address;
    private TextView titleView, addressView, descView, navigateView;
    private View locateView, backView;
    /**
     * False until the locate button is pressed, and it stays true for the rest of the activity's
     * life.
     */
    private boolean locateRequested;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarVisible(false);
        setStatusBarVisible(false);
        setContentView(R.layout.page_show_address);

        // Every later step uses address, so a missing extra fails at the latest when
        // fillAddressInfo calls getTitle.
        address = (CTAddress) getIntent().getSerializableExtra("address");
        bindViews();
        initMap();
        fillAddressInfo();
        checkLocationPermission();
    }

    private void fillAddressInfo() {
        titleView.setText(address.getTitle());
        addressView.setText(address.getAddress());
        // An empty or null description hides the row entirely instead of showing it blank.
        if (!TextUtils.isEmpty(address.getDesc())) {
            descView.setText(address.getDesc());
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);
        addressView = (TextView) findViewById(R.id.tv_address);
        descView = (TextView) findViewById(R.id.tv_desc);
        descView.getPaint().setFakeBoldText(true);
        // Builds a light grey, rounded-corner background for the description in code.
        GradientDrawable desBg = new GradientDrawable();
        desBg.setColor(Color.parseColor("#f1f1f1"));
        desBg.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.dp_750_16));
        descView.setBackground(desBg);
        navigateView = (TextView) findViewById(R.id.view_navigate);
        navigateView.getPaint().setFakeBoldText(true);
        locateView = findViewById(R.id.img_locate);
        backView = findViewById(R.id.img_trans_back);
        locateView.setOnClickListener(this);
        backView.setOnClickListener(this);
        navigateView.setOnClickListener(this);

        // Found here so initMap can add the map view into it.
        mapContainer = (ViewGroup) findViewById(R.id.map_view);
    }

    private void initMap() {
        mapServer = BaseMapServer.create(this, 0, address);
        ViewGroup mapView = (ViewGroup) mapServer.getView();
        // -1 is MATCH_PARENT for both width and height, so the map fills its container.
        mapContainer.addView(mapView, -1, -1);

        // Touch handling goes on the map view's first child, so the map view must have at least
        // one child by now.
        View childView = mapView.getChildAt(0);
        childView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While dragging, ancestors are told not to intercept, so a scrolling parent
                // cannot take over map gestures. Lifting or cancelling gives interception back.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the event unconsumed, so the map still receives it and
                // pans or zooms.
                return false;
            }
        });

        // Centres on the shown address before its marker is added, so the user's own position
        // never moves the camera unless requested.
        mapServer.animateToAddress(address);
        mapServer.addMarker(address, R.drawable.ic_choose_location, 1);
    }

    private void locateCurrentPosition() {
        LocationService.getLocation()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CTAddress>() {
                    @Override
                    protected void onSuccess(CTAddress current) {
                        // The automatic locate from onCreate runs with locateRequested false, so
                        // the camera stays on the shown address; only after a tap does it move.
                        if (locateRequested) {
                            mapServer.animateToAddress(current);
                        }
                        // A current-position marker is added on every successful fix, whether or
                        // not the camera moved.
                        mapServer.addMarker(current, R.drawable.ic_my_location_navigate, 2);
                    }
                });
    }

    private void checkLocationPermission() {
        // Without permission 102, locating waits for the grant callback and this method returns
        // without locating.
        if (!PermissionManager.getInstance().hasPermission(this, 102)) {
            PermissionManager.getInstance().setOnPermissionRequestListener(new PermissionManager.OnPermissionRequestListener() {
                @Override
                public void onPermissionRequestSucceed(int requestCode) {
                    locateCurrentPosition();
                }

                @Override
                public void onPermissionRequestFailed(int requestCode, boolean requested) {
                    if (!requested) {
                        // 权限授予失败，弹出对话框
                        String appName = getString(R.string.app_name);
                        new CTDialogFactory.DialogBuilder(activity)
                                .setTitle("无法定位当前位置")
                                .setMessage(getString(R.string.how_to_open_permission, appName, appName, "定位"))
                                .setLeftText("继续使用")
                                .setRightText("去设置")
                                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                    @Override
                                    public void onDialogButtonClick(Dialog dialog, int which) {
                                        dialog.dismiss();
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

            PermissionManager.getInstance().requestPermission(this, 102);
            return;
        }
        locateCurrentPosition();
    }

    @Override
    public void onClick(View v) {
        // Tapping locate goes back through the permission check, so a denial can be retried, and a
        // grant both locates and moves the camera.
        if (v.getId() == locateView.getId()) {
            locateRequested = true;
            checkLocationPermission();
        } else if (v.getId() == backView.getId()) {
            finish();
        } else if (v.getId() == navigateView.getId()) {
            openNavigation();
        }
    }

    private void openNavigation() {
        MapNavigator.showNavigationChooser(this, address);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle step is forwarded after the superclass call, keeping the map's state in
        // step with the activity.
        mapServer.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapServer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapServer.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapServer.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapServer.onDestroy();
    }
}
