/*
 * Second publishing step. It fills in the category, start time, head-count range and location of
 * the PublishGroup received from the previous screen. Every edit changes that object in place or
 * replaces it from a returned result, then calls refreshUi, which redraws all rows and recomputes
 * whether Next is enabled. When no address arrives, onCreate starts a location lookup that fills
 * one in later. Back and the back icon always return the full state with RESULT_OK. More settings
 * (101), the address picker (102) and the supplement step (103) report back through
 * onActivityResult.
 */
package com.velsarix.publish.page;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.model.CategoryItem;
import com.velsarix.calltogether.common_library.model.CategorySubItem;
import com.velsarix.calltogether.common_library.model.PublishGroup;
import com.velsarix.calltogether.common_library.model.ReqLocation;
import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.model.set.AddressPoiSet;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.cathe.CategoryCache;
import com.velsarix.calltogether.coredata.db.po.RegionPO;
import com.velsarix.calltogether.coredata.db.store.RegionStore;
import com.velsarix.calltogether.coredata.network.api.AddressService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.LocationService;
import com.velsarix.calltogether.coredata.viewModle.PublishAnimationViewModel;
import com.velsarix.publish.R;
import com.velsarix.publish.address.RegionManager;
import com.velsarix.publish.page.ChooseJuTypeActivity.JuType;
import com.velsarix.publish.viewGroup.ItemPublish;
import com.velsarix.publish.viewGroup.PublishStepCircle;
import com.velsarix.uiview.dialog.ChooseCategoryDialog;
import com.velsarix.uiview.other.PeopleNumberPicker;
import com.velsarix.uiview.time_picker.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 补充完整5个关键属性
 */
@Route("CompleteGroupInfoActivity")
public class CompleteGroupInfoActivity extends BaseActivity implements ChooseCategoryDialog.OnEventListener {
    private PublishGroup publishGroup;
    private PublishStepCircle stepCircle;
    private TextView tvJuType;
    private ItemPublish categoryItem;
    private ItemPublish timeItem;
    private ItemPublish peopleCountItem;
    private ItemPublish whereItem;

    /**
     * Time in milliseconds of the last accepted category tap; it starts at 0, so the first tap
     * always opens the dialog.
     */
    private long lastClickTime;

    private View nextButton;
    private String juTitle;
    private String juIntroduce;
    private ArrayList<String> imageList;
    private ArrayList<TagInfo> tagList;
    private ArrayList<TagInfo> tagListOther;
    /**
     * 是否使用当前定位
     */
    private boolean useLocationIcon = true;
    private Subscription locationSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_complete_group);
        // Binding must follow setContentView because btn_next is looked up in the inflated layout;
        // it routes that button to next().
        ButterKnife.bind(this);
        setTitleRes(R.string.complete_info);
        setRightTextRes(R.string.more_setting);
        setRightTextClickListener(this);

        initViews();
        // readIntent must run before the address check below, which reads publishGroup at once;
        // the "ju_content" extra is required.
        readIntent();
        if (publishGroup.getAddress() == null) {
            // 没有地址，就尝试定位并获取地址
            locationSubscription = LocationService.getLocation()
                    .flatMap(new Func1<CTAddress, Observable<AddressPoiSet>>() {
                        @Override
                        public Observable<AddressPoiSet> call(CTAddress address) {
                            // Turns the located latitude and longitude into a POI set from
                            // AddressService.
                            return RetrofitStore.getInstance().getApiService()
                                    .provideApi(AddressService.class)
                                    .location(new ReqLocation(address.getLatitude(), address.getLongitude()))
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .compose(ResultTransformers.<AddressPoiSet>resultTransformer());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<AddressPoiSet>() {
                        @Override
                        protected void onSuccess(AddressPoiSet poiSet) {
                            if (!useLocationIcon) {
                                return;
                            }
                            // The address starts empty and only gets a code and title if a level-3
                            // region is found.
                            CTAddress address = new CTAddress();

                            RegionManager regionManager = new RegionManager(RegionStore.getInstance().createDBService(), null);
                            // Walks the region chain for the POI centre's region code and keeps
                            // the first level-3 entry. For example, with entries at levels 1, 2, 3
                            // and 4, the level-3 code and name become the address.
                            List<RegionPO> regions = regionManager.findParents(poiSet.getCenter().getrCode());
                            for (RegionPO region : regions) {
                                if (region.getLevel() == 3) {
                                    address.setrCode(region.getCode());
                                    address.setTitle(region.getName());
                                    break;
                                }
                            }
                            // The address is set even if no level-3 region matched. The row is
                            // redrawn here because this callback can arrive after the refreshUi
                            // call below.
                            publishGroup.setAddress(address);
                            refreshUi();
                        }
                    });
        }
        // Draws the intent's state right away, without waiting for the location lookup.
        refreshUi();
        observeFinishEvent();
    }

    @Override
    protected void onDestroy() {
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
        }
        super.onDestroy();
    }


    /**
     * 监听发布事件，finish当前界面.
     */
    private void observeFinishEvent() {
        PublishAnimationViewModel.getInstance().publishEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                finish();
            }
        });
    }

    /**
     * initialize views
     */
    private void initViews() {
        tvJuType = (TextView) findViewById(R.id.tv_ju_type);
        categoryItem = (ItemPublish) findViewById(R.id.item_category);
        timeItem = (ItemPublish) findViewById(R.id.item_time);
        peopleCountItem = (ItemPublish) findViewById(R.id.item_people_count);
        whereItem = (ItemPublish) findViewById(R.id.item_where);
        nextButton = findViewById(R.id.btn_next);
        // Next starts disabled; only refreshUi turns it on.
        nextButton.setEnabled(false);

        categoryItem.setOnClickListener(this);
        timeItem.setOnClickListener(this);
        peopleCountItem.setOnClickListener(this);
        whereItem.setOnClickListener(this);

        // 时间、地址、人数三项使用负的topMargin向上叠放
        setItemTopMargin(timeItem);
        setItemTopMargin(whereItem);
        setItemTopMargin(peopleCountItem);

        // 推进发布流程
        stepCircle = (PublishStepCircle) findViewById(R.id.psc_detail);
        stepCircle.setPosition(2);
    }

    /**
     * The item must be a direct child of a LinearLayout for this cast. Its top margin becomes
     * dp_750_24 negated.
     */
    private void setItemTopMargin(View item) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
        lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_750_24) * -1;
        item.setLayoutParams(lp);
    }

    @SuppressWarnings("unchecked")
    private void readIntent() {
        // These keys match the ones returnResult writes and ChooseJuTypeActivity reads back;
        // renaming one breaks the round trip.
        publishGroup = (PublishGroup) getIntent().getSerializableExtra("ju_content");
        tagList = (ArrayList<TagInfo>) getIntent().getSerializableExtra("tagList");
        tagListOther = (ArrayList<TagInfo>) getIntent().getSerializableExtra("tagList_other");
        juTitle = (String) getIntent().getSerializableExtra("ju_title");
        juIntroduce = (String) getIntent().getSerializableExtra("ju_introduce");
        imageList = (ArrayList<String>) getIntent().getSerializableExtra("ju_imagelist");
    }

    private void refreshUi() {
        // 开局类型
        switch (publishGroup.getType()) {
            case JuType.PUBLIC:
                tvJuType.setText(R.string.pub_ju_public_bold);
                break;
            case JuType.FRIEND:
                tvJuType.setText(R.string.pub_ju_friend_bold);
                break;
            case JuType.PRIVATE:
                tvJuType.setText(R.string.pub_ju_private_bold);
                break;
        }

        // 设置 局的种类
        if (publishGroup.getCategory() == null) {
            categoryItem.showEmpty();
        } else {
            categoryItem.setContent(publishGroup.getCategory().getName());
            int paddingVer = getResources().getDimensionPixelOffset(R.dimen.dp_750_10);
            int paddingHor = getResources().getDimensionPixelOffset(R.dimen.dp_750_22);
            categoryItem.getTvContent().setPadding(paddingHor, paddingVer, paddingHor, paddingVer);

            // The text colour and rounded background come from the parent category's colour
            // strings; Color.parseColor throws IllegalArgumentException on a string it cannot
            // parse.
            CategoryItem parent = CategoryCache.getInstance().findParentCategory(publishGroup.getCategory());
            categoryItem.getTvContent().setTextColor(Color.parseColor(parent.getNameColor()));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.dp_750_24));
            bg.setColor(Color.parseColor(parent.getNameBgColor()));
            categoryItem.getTvContent().setBackground(bg);
        }

        // 开局时间
        if (publishGroup.getBeginTime() == 0) {
            timeItem.showEmpty();
        } else {
            timeItem.setContent(TimeFormatter.formatTime(publishGroup.getBeginTime()));
        }

        // 人数情况
        if (publishGroup.getMinLeaguerNum() == null) {
            peopleCountItem.showEmpty();
        } else if (publishGroup.getMaxLeaguerNum() == null) {
            peopleCountItem.setContent(getString(R.string.pub_people_count_at_least, publishGroup.getMinLeaguerNum()));
        } else if (publishGroup.getMinLeaguerNum().equals(publishGroup.getMaxLeaguerNum())) {
            peopleCountItem.setContent(getString(R.string.pub_people_count_accurate,
                    publishGroup.getMinLeaguerNum(), publishGroup.getMaxLeaguerNum()));
        } else {
            peopleCountItem.setContent(getString(R.string.pub_people_count_min_max,
                    publishGroup.getMinLeaguerNum(), publishGroup.getMaxLeaguerNum()));
        }

        // 开局地址
        if (publishGroup.getAddress() == null) {
            whereItem.showEmpty();
        } else {
            whereItem.setContent(publishGroup.getAddress().getTitle());
            // Drawable 0 removes the location icon once an address has come from the picker.
            whereItem.setDrawableLeft(useLocationIcon ? R.drawable.ic_location_blue : 0);
        }

        // Max head count is optional. Whether the start time is still in the future is checked
        // only in next().
        nextButton.setEnabled(!(publishGroup.getAddress() == null || publishGroup.getCategory() == null ||
                publishGroup.getMinLeaguerNum() == null || publishGroup.getBeginTime() == 0));
    }

    @Override
    public void onBackPressed() {
        // Back skips super and always returns RESULT_OK, so the previous screen keeps the edits
        // even when the user backs out.
        returnResult();
    }

    private void returnResult() {
        Intent data = new Intent();
        data.putExtra("ju_content", publishGroup);
        data.putExtra("tagList", tagList);
        data.putExtra("tagList_other", tagListOther);
        data.putExtra("ju_title", juTitle);
        data.putExtra("ju_introduce", juIntroduce);
        data.putExtra("ju_imagelist", imageList);
        setResult(RESULT_OK, data);
        finish();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            returnResult();
        } else if (v.getId() == TitleBar.rightTitleTextBtnId) {
            // The more-settings result under 101 replaces only the group and tag lists.
            RouteProxy.openMoreSetting(this, 101, publishGroup, tagList, tagListOther);
            MtaAnalytics.getInstance().trackEvent("Sponsor_AdvancedBtn");
        } else if (v.getId() == categoryItem.getId()) {
            showCategoryDialog();
        } else if (v.getId() == timeItem.getId()) {
            Calendar latest = Calendar.getInstance();
            // picked stays null when no start time is set, so the picker has no preselection;
            // latest is the current time.
            Calendar picked = null;
            if (publishGroup.getBeginTime() != 0) {
                picked = Calendar.getInstance();
                picked.setTimeInMillis(publishGroup.getBeginTime());
            }
            TimePicker.showTimePicker(this, latest, picked, new TimePicker.OnTimePickListener() {
                @Override
                public void onTimePick(final long pickTime, String pickTimeStr) {
                    // Asks only if an enroll end time exists and falls more than 48 hours
                    // (172,800,000 ms, which fits in int) after the new start. Start at noon with
                    // enrolment ending three days later shows the dialog. Enrolment ending one day
                    // later takes the new start and keeps the end time.
                    if (publishGroup.getEnrollEndTime() != null && pickTime + 48 * 3600 * 1000 < publishGroup.getEnrollEndTime()) {
                        new CTDialogFactory.DialogBuilder(activity)
                                .setMessage("修改局开始时间将导致报名截止时间变为默认，确认修改吗？")
                                .setLeftText(getString(R.string.cancel))
                                .setRightText(getString(R.string.ok))
                                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                    @Override
                                    public void onDialogButtonClick(Dialog dialog, int pressedButton) {
                                        dialog.dismiss();
                                        // Only button 1 applies the new start and clears the
                                        // enroll end time; any other button leaves both as they
                                        // were.
                                        if (pressedButton == 1) {
                                            publishGroup.setBeginTime(pickTime);
                                            publishGroup.setEnrollEndTime(null);
                                            refreshUi();
                                        }
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        publishGroup.setBeginTime(pickTime);
                        refreshUi();
                    }
                }
            });
        } else if (v.getId() == peopleCountItem.getId()) {
            PeopleNumberPicker.show(this, publishGroup.getMinLeaguerNum(), publishGroup.getMaxLeaguerNum(),
                    new PeopleNumberPicker.OnPeopleNumberChooseListener() {
                        @Override
                        public void onResult(int minNumber, int maxNumber) {
                            publishGroup.setMinLeaguerNum(minNumber);
                            // 0 means no upper limit and is stored as null.
                            publishGroup.setMaxLeaguerNum(maxNumber == 0 ? null : maxNumber);
                            refreshUi();
                        }
                    });
        } else if (v.getId() == whereItem.getId()) {
            // Request 102 opens the address picker preset with the current address.
            RouteProxy.openAddressSetting(this, 102, publishGroup.getAddress());
        }
    }

    /**
     * 也对选择更多设置界面返回的结果予以接受.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without RESULT_OK or without data are ignored. Code 101 keeps the title,
        // introduction and images; code 103 replaces them too.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 101) {
                publishGroup = (PublishGroup) data.getSerializableExtra("ju_content");
                tagList = (ArrayList<TagInfo>) data.getSerializableExtra("tagList");
                tagListOther = (ArrayList<TagInfo>) data.getSerializableExtra("tagList_other");
            } else if (requestCode == 103) {
                publishGroup = (PublishGroup) data.getSerializableExtra("ju_content");
                tagList = (ArrayList<TagInfo>) data.getSerializableExtra("tagList");
                tagListOther = (ArrayList<TagInfo>) data.getSerializableExtra("tagList_other");
                juTitle = (String) data.getSerializableExtra("ju_title");
                juIntroduce = (String) data.getSerializableExtra("ju_introduce");
                imageList = (ArrayList<String>) data.getSerializableExtra("ju_imagelist");
            } else if (requestCode == 102) {
                // Any picker result turns the location icon off, even one that yields no address.
                useLocationIcon = false;
                CTAddress address = (CTAddress) data.getSerializableExtra("address");
                // Falls back to the picked region's code and name. If both extras are missing, the
                // address becomes null, which empties the row and disables Next.
                if (address == null) {
                    RegionPO region = (RegionPO) data.getSerializableExtra("selected_region");
                    if (region != null) {
                        address = new CTAddress();
                        address.setrCode(region.getCode());
                        address.setTitle(region.getName());
                    }
                }
                publishGroup.setAddress(address);
                refreshUi();
            }
        }
    }

    private void showCategoryDialog() {
        // Debounce example: a tap at 10,000 ms is accepted. A tap at 11,500 ms returns because
        // 12,000 > 11,500. A tap at 12,000 ms or later opens the dialog.
        if (lastClickTime + 2000L > System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        ChooseCategoryDialog dialog = new ChooseCategoryDialog();
        dialog.setOnEventListener(this);
        dialog.show(getSupportFragmentManager(), "choose_category");
        setDarkHoverLevel(1);
    }

    @Override
    public void onChooseItem(CategorySubItem item) {
        // Called by ChooseCategoryDialog through OnEventListener; the chosen sub-item becomes the
        // category.
        publishGroup.setCategory(item);
        refreshUi();
    }

    @OnClick(R.id.btn_next)
    void next() {
        // The check runs at tap time, so a start time that was valid when picked can be refused
        // later. Otherwise the supplement step opens with request code 103.
        if (publishGroup.getBeginTime() < System.currentTimeMillis()) {
            showToast("局开始时间不能早于当前时间");
        } else {
            RouteProxy.openJuSupplement(this, 103, juTitle, juIntroduce, imageList, publishGroup, tagList, tagListOther);
        }
    }
}
