/*
 * Shows a map for picking an exact address. The server resolves the map centre into a CTAddress,
 * which is shown in a panel with its title, address and an editable description, and is passed on
 * to the host activity. Locating runs in three modes: initMode on creation, locateMode from the
 * locate button and cameraMode whenever the camera moves. The first two go through
 * checkPermissionAndLocate, requestLocation and locateAddress, while camera moves go straight to
 * locateAddress. The address field is shared state that these callbacks, onActivityResult and
 * refreshAddress all overwrite, and updateAddressView redraws the panel from it. destroyMap
 * requests a snapshot, which onSnapShot crops and uploads.
 */
package com.velsarix.publish.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.base.ToastFragment;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.model.Region;
import com.velsarix.calltogether.common_library.model.ReqLocation;
import com.velsarix.calltogether.common_library.model.set.AddressPoiSet;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.CustomSearchView;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.TextFormatter.AddressFormatter;
import com.velsarix.calltogether.common_library.utils.TextFormatter.ScreenUtils;
import com.velsarix.calltogether.coredata.db.po.RegionPO;
import com.velsarix.calltogether.coredata.network.api.AddressService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.LocationService;
import com.velsarix.publish.R;
import com.velsarix.publish.map.BaseMapServer;
import com.velsarix.publish.page.AddressSettingActivity;
import com.velsarix.publish.page.SendAddressActivity;

/**
 * 地图精准定位
 */
public class AccurateAddressFragment extends ToastFragment implements
        View.OnClickListener, BaseMapServer.OnMarkListener {

    /**
     * Mode codes carried through the locate chain. The success handler in locateAddress compares
     * them to decide whether the result replaces the address and moves the map.
     */
    private final int initMode = 0x1;
    private final int locateMode = 0x2;
    private final int cameraMode = 0x3;


    private CustomSearchView searchView;
    private View poiListLayout;
    private FrameLayout mapContainer;
    private ImageView locateButton;
    private TextView poiNameView;
    private TextView poiAddressView;
    private EditText extraAddressInput;
    private BaseMapServer mapServer;
    /**
     * Address shown in the panel and returned by getAddress. While it is null, the panel shows the
     * locating or failed text instead of address details.
     */
    private CTAddress address;
    private TextView locatingView;
    /**
     * Centre of the most recent successful lookup, set on every success in any mode. In initMode
     * it only places the location marker, and the shown address may stay as given.
     */
    private CTAddress pendingAddress;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. bindViews must run before initSearchView, which reads the address
        // argument and redraws the panel, and that address must be known before initMap so the map
        // opens on it.
        View root = inflater.inflate(R.layout.fragment_map, container, false);
        bindViews(root);
        initSearchView();
        initMap();
        checkPermissionAndLocate(initMode);
        return root;
    }


    private void bindViews(View root) {
        searchView = (CustomSearchView) root.findViewById(R.id.search_view);
        poiListLayout = root.findViewById(R.id.layout_poi_list);
        locatingView = (TextView) root.findViewById(R.id.tv_locating);
        mapContainer = (FrameLayout) root.findViewById(R.id.map_view);
        locateButton = (ImageView) root.findViewById(R.id.img_locate);
        poiNameView = (TextView) root.findViewById(R.id.pub_tv_poi_name);
        poiNameView.getPaint().setFakeBoldText(true);
        poiAddressView = (TextView) root.findViewById(R.id.pub_tv_poi_address);
        extraAddressInput = (EditText) root.findViewById(R.id.pub_input_extra_address);
        locateButton.setOnClickListener(this);
        poiListLayout.setOnClickListener(this);
    }

    private void initSearchView() {
        if (getArguments() != null) {
            address = (CTAddress) getArguments().getSerializable("address");
        }
        searchView.setActive(false);
        searchView.setBackGroundResource(R.drawable.bg_search_with_blur);
        searchView.setOnClickListener(this);
        searchView.setSearchText(getString(R.string.pub_search_detail_address));
        updateAddressView(true);
    }


    private void initMap() {
        mapServer = BaseMapServer.create(getContext(), 0, address);
        ViewGroup mapView = (ViewGroup) mapServer.getView();
        mapContainer.addView(mapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // While dragging, the map's first child stops its parents from intercepting touches, and
        // it hands them back on release or cancel, so an enclosing container does not take over
        // panning. Returning false still lets the map handle the event.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        // The map centres only on a given address; otherwise it waits for the initial location
        // lookup.
        if (address != null) {
            mapServer.animateToAddress(address);
        }
        mapServer.setOnMarkListener(this);
    }

    /**
     * 更新POI控件
     */
    private void updateAddressView(boolean isLocating) {
        // With no address, the locating line replaces the panel and shows either the locating or
        // the failed text. Otherwise the panel shows the address and puts the cursor at the end of
        // its description.
        if (address == null) {
            locatingView.setVisibility(View.VISIBLE);
            poiListLayout.setVisibility(View.GONE);
            locatingView.setText(isLocating ? R.string.pub_locating : R.string.pub_locate_failed);
        } else {
            locatingView.setVisibility(View.GONE);
            poiListLayout.setVisibility(View.VISIBLE);
            poiNameView.setText(address.getTitle());
            poiAddressView.setText(address.getAddress());
            extraAddressInput.setText(address.getDesc());
            extraAddressInput.setSelection(extraAddressInput.length());
        }
    }

    public CTAddress getAddress() {
        // Copies the trimmed description typed by the user into the address before returning it. A
        // blank input keeps the previous description, and a null address is returned as is.
        if (address != null) {//再次保存一次。
            String desc = extraAddressInput.getText().toString().trim();
            if (!TextUtils.isEmpty(desc)) {
                address.setDesc(desc);
            }
        }
        return address;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle call is forwarded to the map server after the fragment's own.
        // onDestroyView destroys it because the map view lives in this view hierarchy.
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
    public void onDestroyView() {
        super.onDestroyView();
        mapServer.onDestroy();
    }


    /**
     * 地图视角变化后，按新的中心点解析地址
     */
    @Override
    public void onCameraChanged(CTAddress position) {
        // Camera moves skip the permission check and resolve the new centre directly.
        locateAddress(position, cameraMode);
    }

    @Override
    public void onSnapShot(Bitmap bitmap) {
        //从快照中心裁剪出固定尺寸的图片
        int clipWidth = getResources().getDimensionPixelOffset(R.dimen.dp_750_520);
        int clipHeight = getResources().getDimensionPixelOffset(R.dimen.dp_750_208);
        // The crop is centred. A 1080×600 snapshot with a 520×208 crop starts at (280, 196).
        int clipX = (bitmap.getWidth() - clipWidth) / 2;
        int clipY = (bitmap.getHeight() - clipHeight) / 2;
        bitmap = Bitmap.createBitmap(bitmap, clipX, clipY, clipWidth, clipHeight);
        // Only a SendAddressActivity host receives the cropped image.
        if (getActivity() instanceof SendAddressActivity) {
            ((SendAddressActivity) getActivity()).uploadLocationImage(bitmap);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the request code that onClick passes to the search page. The returned address
        // replaces the current one, moves the map and redraws the panel.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {//将搜索的地址发送给精准定位
            if (data != null) {
                address = (CTAddress) data.getSerializableExtra("address");
                mapServer.animateToAddress(address);
                updateAddressView(true);
            }
        }
    }

    /**
     * Sends the position's latitude and longitude to the address service on an io thread and
     * handles the result on the main thread.
     */
    private void locateAddress(final CTAddress position, final int mode) {
        RetrofitStore.getInstance()
                .getApiService()
                .provideApi(AddressService.class)
                .location(new ReqLocation(position.getLatitude(), position.getLongitude()))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<AddressPoiSet>resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AddressPoiSet>() {
                    @Override
                    protected void onSuccess(AddressPoiSet items) {
                        pendingAddress = items.getCenter();
                        // cameraMode adopts the centre without moving the map, which is already
                        // there. locateMode adopts it, moves the map and places the location
                        // marker. initMode always places the marker but adopts the centre only
                        // when no address with address text was given.
                        if (mode == cameraMode) {
                            address = items.getCenter();
                        } else if (mode == locateMode) {
                            address = items.getCenter();
                            mapServer.animateToAddress(address);
                            mapServer.addMarker(items.getCenter(), R.drawable.ic_my_location, 2);
                        } else if (mode == initMode) {
                            mapServer.addMarker(pendingAddress, R.drawable.ic_my_location, 2);
                            if (address == null || TextUtils.isEmpty(address.getAddress())) {
                                address = items.getCenter();
                                mapServer.animateToAddress(address);
                            }
                        }
                        updateAddressView(true);

                        // Picks the most detailed region present in fullRegion, checking level 3,
                        // then 2, then 1. It then passes a RegionPO carrying only code, name,
                        // level and coordinates to an AddressSettingActivity host.
                        Region region = null;
                        if (address.getFullRegion().containsKey(3)) {
                            region = address.getFullRegion().get(3);
                        } else if (address.getFullRegion().containsKey(2)) {
                            region = address.getFullRegion().get(2);
                        } else if (address.getFullRegion().containsKey(1)) {
                            region = address.getFullRegion().get(1);
                        }
                        if (region != null) {
                            RegionPO regionPO = new RegionPO();
                            regionPO.setCode(region.getCode());
                            regionPO.setName(region.getName());
                            regionPO.setLevel(region.getLevel());
                            regionPO.setLng(region.getLng());
                            regionPO.setLat(region.getLat());
                            if (getActivity() instanceof AddressSettingActivity) {
                                ((AddressSettingActivity) getActivity()).selectRegion(regionPO);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        // Only a cleared address (locate mode) shows the failed state; otherwise
                        // the panel keeps the current address and the typed description.
                        if (address == null) {
                            updateAddressView(false);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both branches hide the keyboard first. The locate button re-runs location in locateMode.
        // Tapping the panel or the search bar opens the search page with the current address under
        // request code 102, and the result comes back in onActivityResult.
        if (v.getId() == locateButton.getId()) {
            AddressFormatter.hideSoftInput(getActivity());
            checkPermissionAndLocate(locateMode);
        } else if (v.getId() == poiListLayout.getId() ||
                v.getId() == searchView.getId()) {
            AddressFormatter.hideSoftInput(getActivity());
            RouteProxy.openSearchAddress(this, 102, address);
            ((BaseActivity) getActivity()).openWithFadeAnim();
        }
    }

    /**
     * Gets the device position, then resolves it through locateAddress in the same mode. If
     * getting the position fails, the failed text is shown.
     */
    private void requestLocation(final int mode) {
        LocationService.getLocation()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CTAddress>() {
                    @Override
                    protected void onSuccess(CTAddress items) {
                        locateAddress(items, mode);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        updateAddressView(false);
                    }
                });
        // After subscribing, initMode keeps any given address while marking the panel as locating.
        // The other modes clear the address, so the panel shows the locating text until a result
        // arrives.
        if (mode == initMode) {
            updateAddressView(true);
        } else {
            address = null;
            updateAddressView(true);
        }
    }

    /**
     * 权限后再定位，或者直接定位
     */
    private void checkPermissionAndLocate(final int mode) {
        // If the permission is already held, locating starts at once. Otherwise the listener set
        // here starts locating after a grant, and requestPermission asks using the same code.
        if (PermissionManager.getInstance().hasPermission(getContext(), 102)) {
            requestLocation(mode);
        } else {
            PermissionManager.getInstance().setOnPermissionRequestListener(new PermissionManager.OnPermissionRequestListener() {
                @Override
                public void onPermissionRequestSucceed(int requestCode) {
                    requestLocation(mode);
                }

                @Override
                public void onPermissionRequestFailed(int requestCode,
                                                      boolean requested) {
                    // After a plain refusal no dialog is shown and the page stays without a
                    // location; when the system no longer asks, the dialog leads to settings.
                    if (!requested) {
                        // The message fills the app name in twice, plus the location permission.
                        // Button index 1 opens the app's settings page, and any other button only
                        // dismisses the dialog.
                        String appName = getContext().getString(R.string.app_name);
                        CTDialogFactory.DialogBuilder builder = new CTDialogFactory.DialogBuilder(getContext());
                        builder.setTitle("无法定位当前位置")
                                .setMessage(getContext().
                                        getString(R.string.how_to_open_permission,
                                                appName, appName, "定位"))
                                .setLeftText("继续使用")
                                .setRightText("去设置")
                                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                    @Override
                                    public void onDialogButtonClick(Dialog dialog, int which) {
                                        dialog.dismiss();
                                        if (which == 1) {
                                            ScreenUtils.openAppSettings((Activity) getContext());
                                        }
                                    }
                                })
                                .create()
                                .show();
                    }
                }
            });
            PermissionManager.getInstance().requestPermission(getActivity(), 102);
        }
    }


    public void refreshAddress() {
        // Reloads the address from the fragment arguments, discarding one picked on the map or by
        // search, then moves the map to it and redraws the panel.
        address = (CTAddress) getArguments().getSerializable("address");
        mapServer.animateToAddress(address);
        updateAddressView(true);
    }

    public void destroyMap() {
        // The snapshot arrives later in onSnapShot, which crops and uploads it.
        mapServer.takeSnapshot();
    }

}
