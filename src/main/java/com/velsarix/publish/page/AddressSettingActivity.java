/*
 * Lets the user pick a location for a post in two tabs, an exact address and an approximate
 * region, and returns the choice to the caller. onCreate reads the incoming address and finds its
 * level-3 ancestor region, falling back to the database default, and shows it as the city. The
 * pager adapter builds both tab fragments lazily and keeps them in fields. Choosing a city on the
 * city screen, or calling selectRegion, pushes the new region into the fragments' arguments and
 * refreshes them. The title bar's complete button reads the active tab and finishes with either
 * selected_region or address in the result intent, running a sensitive-text check first when the
 * address has a description.
 */
package com.velsarix.publish.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.PageSlidingTabStrip;
import com.velsarix.calltogether.coredata.db.po.RegionPO;
import com.velsarix.calltogether.coredata.db.store.RegionStore;
import com.velsarix.calltogether.coredata.network.api.SensitiveService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.publish.R;
import com.velsarix.publish.address.RegionManager;
import com.velsarix.publish.fragment.AccurateAddressFragment;
import com.velsarix.publish.fragment.ApproximateAddressFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route("AddressSettingActivity")
public class AddressSettingActivity extends BaseActivity {

    /**
     * Request code for the city screen; onActivityResult only acts on results carrying this value.
     */
    private static int requestCode = 101;

    @BindView(R.id.tab_strip)
    PageSlidingTabStrip mTabStrip;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.text_city)
    TextView tvCity;

    // 当前地址对象
    private CTAddress address;
    // 当前选择区域
    private RegionPO selectedRegion;

    private ApproximateAddressFragment approximateFragment;
    private AccurateAddressFragment accurateFragment;

    @OnClick(R.id.text_city)
    void selectCity() {
        // The result arrives in onActivityResult, which reads the chosen region from the
        // selected_region extra.
        RouteProxy.openChooseCity(this, requestCode, 2);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Fragments restored by the fragment manager are not created through getItem, so they
        // are picked up here as they attach.
        if (fragment instanceof ApproximateAddressFragment) {
            approximateFragment = (ApproximateAddressFragment) fragment;
        } else if (fragment instanceof AccurateAddressFragment) {
            accurateFragment = (AccurateAddressFragment) fragment;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_set_address);
        setSwipeBackEnable(false);
        setTitleRes(R.string.set_address);
        setRightTextRes(R.string.complete);
        setRightTextClickListener(this);

        ButterKnife.bind(this);

        tvCity.getPaint().setFakeBoldText(true);

        // May be null when the caller sends no address; then the city label and the accurate tab
        // start from defaults.
        address = (CTAddress) getIntent().
                getSerializableExtra("address");
        RegionStore.RegionDBService regionDb = RegionStore.getInstance().createDBService();
        RegionManager regionQuery = new RegionManager(regionDb, null);
        if (address != null) {
            // Walks the ancestors of the address's region code and keeps the first one at level 3,
            // the same level ChooseCityActivity lists as cities; if none is level 3,
            // selectedRegion stays null and the default below applies.
            List<RegionPO> parents = regionQuery.findParents(address.getrCode());
            for (RegionPO parent : parents) {
                if (parent.getLevel() == 3) {
                    selectedRegion = parent;
                    break;
                }
            }
        }
        if (selectedRegion == null) {
            // 使用默认城市
            selectedRegion = regionDb.getDefault();
        }
        // Runs before the adapter is set, so the fragments created later receive the resolved
        // selectedRegion in their arguments.
        updateCityText();


        mViewPager.setAdapter(new AddressPagerAdapter(getSupportFragmentManager()));
        // With only two pages, a limit of 2 keeps the off-screen page retained rather than
        // destroyed.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);

        mTabStrip.setShouldExpand(true);
        mTabStrip.setUnderlineHeight(0);
        mTabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.dp_750_4));
        mTabStrip.setIndicatorColor(getResources().getColor(R.color.text_link_color));
        mTabStrip.setUnderlineColorResource(R.color.unit_color_bg);
        // Replaces the zero underline height set a few lines above with the divider dimension;
        // only this later value takes effect.
        mTabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.divider));
        mTabStrip.setDividerColorResource(android.R.color.transparent);
        mTabStrip.setTextSize(getResources().getDimensionPixelOffset(R.dimen.size_big));
        mTabStrip.setNormalTextColor(getResources().getColor(R.color.text_light_gray));
        mTabStrip.setSelectTextColor(getResources().getColor(R.color.text_link_color));
        mTabStrip.setTextBold(true);
        mTabStrip.setViewPager(mViewPager);
    }

    /**
     * Strips one trailing 市 from the name for display, so a four-character name ending in 市 shows
     * its first three characters. Does nothing while selectedRegion is null.
     */
    private void updateCityText() {
        if (selectedRegion != null) {
            String cityName = selectedRegion.getName();
            if (cityName.endsWith("市")) {
                cityName = cityName.substring(0, cityName.length() - 1);
            }
            tvCity.setText(cityName);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == TitleBar.rightTitleTextBtnId) {
            // 完成
            final Intent intent = new Intent();
            // Tab 1 is the approximate tab (see the adapter); its region is returned without any
            // check.
            if (mViewPager.getCurrentItem() == 1) {
                intent.putExtra("selected_region", approximateFragment.getSelectedRegion());
            } else {
                final CTAddress selectedAddress = accurateFragment.getAddress();
                // A null address means nothing was picked on the accurate tab, so the screen stays
                // open with a toast.
                if (selectedAddress == null) {
                    showToast("请选择地点");
                    return;
                }
                // A non-empty description goes through the sensitive-text service first. The
                // result is set and the screen finished only in onSuccess; onFailure shows the
                // message and leaves the screen open.
                if (!TextUtils.isEmpty(selectedAddress.getDesc())) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("text", selectedAddress.getDesc());
                    RetrofitStore.getInstance().getApiService()
                            .provideApi(SensitiveService.class)
                            .check(param)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .compose(ResultTransformers.resultTransformer())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<Object>(this, true) {
                                @Override
                                protected void onSuccess(Object response) {
                                    intent.putExtra("address", selectedAddress);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                                @Override
                                protected void onFailure(String msg) {
                                    showToast(msg);
                                }
                            });
                    // Returning here stops the synchronous finish below from running before the
                    // check completes.
                    return;
                }
                // With no description there is nothing to check, so the address is returned
                // straight away.
                intent.putExtra("address", selectedAddress);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AddressSettingActivity.requestCode &&
                resultCode == RESULT_OK
                && data != null) {
            // Replaces the current region with the one chosen on the city screen.
            selectedRegion = (RegionPO) data.getSerializableExtra("selected_region");
            updateCityText();
            // Hands the whole result extras bundle, which holds selected_region, to the
            // approximate tab as its arguments before asking it to reload.
            approximateFragment.setArguments(data.getExtras());
            approximateFragment.refreshList();

            // The address object is reused or created and then rebuilt from the chosen city. Its
            // coordinates, code and title replace any values from the incoming address, and it is
            // passed to the accurate tab.
            if (address == null) {
                address = new CTAddress();
            }
            address.setLng(selectedRegion.getLng());
            address.setLat(selectedRegion.getLat());
            address.setrCode(selectedRegion.getCode());
            address.setTitle(selectedRegion.getName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("address", address);
            accurateFragment.setArguments(bundle);
            accurateFragment.refreshAddress();
        }
    }

    /**
     * Does nothing when the region has the same code as the current one, so a repeat selection
     * causes no list reload. Otherwise it updates the city label and reloads the approximate tab
     * with the new region.
     */
    public void selectRegion(RegionPO region) {
        if (selectedRegion == null ||
                !region.getCode().equals(selectedRegion.getCode())) {
            selectedRegion = region;
            updateCityText();
            Bundle bundle = new Bundle();
            bundle.putSerializable("selected_region", selectedRegion);
            approximateFragment.setArguments(bundle);
            approximateFragment.refreshList();
        }
    }

    /**
     * Creates each tab's fragment only once and stores it in the activity's fields, so later calls
     * return the same instance that onClick and onActivityResult work with.
     */
    class AddressPagerAdapter extends FragmentPagerAdapter {

        public AddressPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 is the approximate tab; any other position, in practice 0, is the
            // accurate tab.
            if (position == 1) {
                if (approximateFragment == null) {
                    approximateFragment = new ApproximateAddressFragment();
                    Bundle bundle = new Bundle();
                    // The arguments capture selectedRegion, or address below, as it is at creation
                    // time; later changes are pushed through setArguments and refresh calls
                    // instead.
                    bundle.putSerializable("selected_region", selectedRegion);
                    approximateFragment.setArguments(bundle);
                }
                return approximateFragment;
            } else {
                if (accurateFragment == null) {
                    accurateFragment = new AccurateAddressFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("address", address);
                    accurateFragment.setArguments(bundle);
                }
                return accurateFragment;
            }
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two branches above.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab text follows the same position mapping: 1 is approximate, anything else is
            // accurate.
            return getString((position == 1) ?
                    R.string.approximate_address : R.string.accurate_address);
        }
    }
}
