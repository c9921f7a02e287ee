/*
 * Presents a menu of ways to add a friend: a search box, the user's QR code, a QR scanner and the
 * phone contacts. bindViews wires every entry to onClick, which compares the clicked view's id
 * against the bound fields and opens the matching page through RouteProxy. Three of the four
 * entries also record an analytics event.
 */
package com.velsarix.friend.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.CustomSearchView;
import com.velsarix.friend.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

/**
 * 添加朋友
 */
@Route("AddFriendActivity")
public class AddFriendActivity extends BaseActivity {


    private CustomSearchView searchView;
    private ItemArrowRightView qrCodeItem, scanItem, contactsItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_add_friend);

        setTitleRes(R.string.title_add_friend);

        bindViews();
    }

    /**
     * Must run before any click arrives, since onClick compares ids on these fields.
     */
    private void bindViews() {
        searchView = findViewById(R.id.search_view);
        qrCodeItem = findViewById(R.id.item_qr_code);
        scanItem = findViewById(R.id.item_scan);
        contactsItem = findViewById(R.id.item_contacts);

        // searchView is not used for input on this page. Its clicks go to onClick, which opens the
        // search page.
        searchView.setActive(false);

        searchView.setOnClickListener(this);
        searchView.setSearchText(getString(R.string.search_phone_number));

        qrCodeItem.setOnClickListener(this);
        contactsItem.setOnClickListener(this);
        scanItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // The ids are read from the bound views, so the chain depends on every field having been
        // found in page_add_friend.
        if (viewId == searchView.getId()) {
            RouteProxy.openSearch2AddFriend(this);
            // The fade transition is applied right after the search page is started.
            openWithFadeAnim();
        } else if (viewId == qrCodeItem.getId()) {
            RouteProxy.openQRCode(this, 0);
            MtaAnalytics.getInstance().trackEvent("FriendAdd_QRCode");
        } else if (viewId == scanItem.getId()) {
            RouteProxy.openQRScan(this);
            MtaAnalytics.getInstance().trackEvent("FriendAdd_Scan");
        } else if (viewId == contactsItem.getId()) {
            RouteProxy.openAddContactsFriend(this);
            MtaAnalytics.getInstance().trackEvent("FriendAdd_Contact");
        }
    }

}
