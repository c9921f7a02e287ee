/*
 * Shows the signed-in user's own profile page and sends each entry on it to another screen.
 * onCreate binds the views, reads the User from UserSession into the user field, and fills in
 * name, gender, avatar, verification, an introduce block and interests from it. Every update
 * method reads only that shared field. Taps open other pages with request codes, and
 * onActivityResult refreshes the matching section when a page returns RESULT_OK.
 * onPermissionsRequested uploads a chosen image file and sends the new avatar URL to the server;
 * it copies the change into user only after that call's Void override runs.
 */
package com.velsarix.mine.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.UserSimple;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.ImagePicker;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.common_library.utils.build.AndroidUtils;
import com.velsarix.calltogether.common_library.utils.http.HttpProgress;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.FileUploadUtils;
import com.velsarix.mine.R;
import com.velsarix.uiview.InterestingView;
import com.velsarix.uiview.ProfileView;
import com.velsarix.uiview.itemview.ItemArrowRightView;

import java.util.List;

/**
 * 我的页面
 */
@Route("MineActivity")
public class MineActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate. All of these stay null until then, and unbind in the
     * binding class sets them back to null.
     */
    @BindView(R.id.img_profile)
    ProfileView imgProfile;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_gender)
    ImageView imgGender;
    @BindView(R.id.item_personal)
    ItemArrowRightView itemPersonal;
    @BindView(R.id.item_ju_apply)
    ItemArrowRightView itemHistoryJu;
    @BindView(R.id.item_my_friend)
    ItemArrowRightView itemMyFriend;
    @BindView(R.id.item_setting)
    ItemArrowRightView itemSetting;
    @BindView(R.id.interesting_layout)
    InterestingView interestingView;
    @BindView(R.id.add_interest)
    TextView tvAddInterest;
    @BindView(R.id.text_auth)
    TextView tvAuth;
    @BindView(R.id.introduce_layout)
    View introduceLayout;

    /**
     * Looked up with findViewById rather than bound, so the binding class neither sets nor clears
     * these.
     */
    private TextView tvLocation, tvSchool, tvCompany;
    private View locationLayout, schoolLayout, companyLayout;

    @OnClick(R.id.img_qr_code)
    void onClickQrCode() {
        // Request code 0 has no case in onActivityResult, so nothing on this page refreshes when
        // the QR code page returns.
        RouteProxy.openQRCode(this, 0);
        MtaAnalytics.getInstance().trackEvent("Mine_QRCode");
    }

    @OnClick(R.id.img_close)
    void close() {
        finishWithSlideAnim();
    }

    /**
     * The session's User, read once in onCreate. The update methods render from it, and the upload
     * success path calls setSimpleInfo on it, so later renders use the new data.
     */
    private User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_mine);
        setTitleBarVisible(false);
        // Must run before the listener calls below, since the bound fields are null until it
        // returns.
        ButterKnife.bind(this);
        // The activity itself handles these clicks in onClick, which switches on the view id.
        itemPersonal.setOnClickListener(this);
        itemHistoryJu.setOnClickListener(this);
        itemSetting.setOnClickListener(this);
        itemMyFriend.setOnClickListener(this);
        imgProfile.setOnClickListener(this);
        tvAddInterest.setOnClickListener(this);
        interestingView.setOnClickListener(this);
        // Has to be assigned before updateUserInfo and the delayed updateInterests, which use it
        // without a null check.
        user = UserSession.getInstance().getUser();

        locationLayout = findViewById(R.id.layout_location);
        schoolLayout = findViewById(R.id.layout_school);
        companyLayout = findViewById(R.id.layout_company);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvSchool = (TextView) findViewById(R.id.tv_school);
        tvCompany = (TextView) findViewById(R.id.tv_company);

        tvName.getPaint().setFakeBoldText(true);
        updateUserInfo();
        // Interests are filled in by a Runnable posted to tvName with a 50 ms delay, so it runs on
        // the UI thread after onCreate has returned rather than inside it.
        tvName.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateInterests();
            }
        }, 50);

        setSwipeBackEnable(false);
    }

    /**
     * Renders the header from user: the introduce block first, then name, gender, avatar and
     * verification. Sex -1 hides the gender icon, 0 shows ic_male and any other value shows
     * ic_female.
     */
    private void updateUserInfo() {
        updateIntroduce();
        tvName.setText(user.getNickname());
        if (user.getSex() != -1) {
            imgGender.setVisibility(View.VISIBLE);
            imgGender.setImageResource(user.getSex() == 0 ? R.drawable.ic_male : R.drawable.ic_female);
        } else {
            imgGender.setVisibility(View.GONE);
        }
        // The nickname is set as the default before the image URL is applied. A null verification
        // passes a null auth icon.
        imgProfile.setDefaultProfile(user.getNickname());
        imgProfile.setProfile(user.getProfileImg());
        imgProfile.setAuth(user.getVerification() == null ? null : user.getVerification().getIcon());
        // The verification caption shows only when a verification exists and its desc is
        // non-empty.
        if (user.getVerification() == null || TextUtils.isEmpty(user.getVerification().getDesc())) {
            tvAuth.setVisibility(View.GONE);
        } else {
            tvAuth.setVisibility(View.VISIBLE);
            tvAuth.setText(user.getVerification().getDesc());
        }
    }

    /**
     * Shows each of the location, school and company/job rows only when it has text, and hides the
     * whole introduce layout when none do. For example, a user with only a school gets one visible
     * row and a visible layout.
     */
    private void updateIntroduce() {
        boolean hasDesc = false;
        // The region row needs a non-null address whose full region is non-null and non-empty
        // before formatRegion is called.
        if (user.getAddress() != null && user.getAddress().getFullRegion() != null && !user.getAddress().getFullRegion().isEmpty()) {
            locationLayout.setVisibility(View.VISIBLE);
            tvLocation.setText(AndroidUtils.formatRegion(user.getAddress()));
            hasDesc = true;
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getSchool())) {
            schoolLayout.setVisibility(View.VISIBLE);
            tvSchool.setText(user.getSchool());
            hasDesc = true;
        } else {
            schoolLayout.setVisibility(View.GONE);
        }

        // Company and job share one row through joinWithDot, and the row is hidden when the joined
        // string is null or empty.
        String jc = AndroidUtils.joinWithDot(user.getCompany(), user.getJob());
        if (!TextUtils.isEmpty(jc)) {
            companyLayout.setVisibility(View.VISIBLE);
            tvCompany.setText(jc);
            hasDesc = true;
        } else {
            companyLayout.setVisibility(View.GONE);
        }

        introduceLayout.setVisibility(hasDesc ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty like list replaces the interest view with the add-interest prompt; otherwise
     * the items go to interestingView. Both views open the same favorites page in onClick.
     */
    private void updateInterests() {
        if (CollectionUtils.isEmpty(user.getLike())) {
            tvAddInterest.setVisibility(View.VISIBLE);
            interestingView.setVisibility(View.GONE);
        } else {
            tvAddInterest.setVisibility(View.GONE);
            interestingView.setVisibility(View.VISIBLE);
            interestingView.setItems(user.getLike());
        }
    }

    /**
     * A count of 0 clears the item's content rather than showing "0"; 12 friends shows "12".
     */
    private void updateFriendCount() {
        int count = FriendInfoCache.getInstance().countFriends();
        if (count == 0) {
            itemMyFriend.setContent(null);
        } else {
            itemMyFriend.setContent(String.valueOf(count));
        }
    }

    /**
     * Request codes 101, 102 and 103 tie each opened page to its case in onActivityResult. The
     * avatar branch starts a single-image, cropped picker with max size 1080.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_personal) {
            RouteProxy.openPersonalInfo(this, 101);
            MtaAnalytics.getInstance().trackEvent("Mine_MyInfo");
        } else if (id == R.id.img_profile) {
            ImagePicker imagePicker = new ImagePicker(this);
            imagePicker.setMaxSelectCount(1);
            imagePicker.setCrop(true);
            imagePicker.setMaxSize(1080);
            imagePicker.start();
        } else if (id == R.id.item_ju_apply) {
            RouteProxy.openJuList(this, 0, 1);
            MtaAnalytics.getInstance().trackEvent("Mine_Apply");
        } else if (id == R.id.item_setting) {
            RouteProxy.openSetting(this);
            MtaAnalytics.getInstance().trackEvent("Mine_Settings");
        } else if (id == R.id.add_interest || id == R.id.interesting_layout) {
            RouteProxy.openAddFavorite(this, 102);
            MtaAnalytics.getInstance().trackEvent("Mine_Like");
        } else if (id == R.id.item_my_friend) {
            RouteProxy.openAllFriend(this, 103);
            MtaAnalytics.getInstance().trackEvent("Mine_Friends");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the page as it is.
        if (resultCode == RESULT_OK) {
            // Request code 103 from the friend list has no case here; onResume refreshes the
            // friend count when this page comes back to the front.
            switch (requestCode) {
                case 101:
                    updateUserInfo();
                    // Reports RESULT_OK to whoever opened this page as well, since the profile it
                    // shows has changed.
                    setResult(RESULT_OK);
                    break;
                case 102:
                    updateInterests();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounted on every resume, so changes made in the friend list show up without needing a
        // result code.
        updateFriendCount();
    }

    @Override
    public void onBackPressed() {
        finishWithSlideAnim();
    }

    /**
     * Treats each string in permissions as a local file path: all of them are uploaded, and the
     * first uploaded URL becomes the new avatar. A null or empty list does nothing and shows no
     * loading dialog.
     */
    @Override
    public void onPermissionsRequested(final List<String> permissions, int maxSelectCount) {

        if (!CollectionUtils.isEmpty(permissions)) {
            // The loading dialog is hidden on every exit path below: success, server error, upload
            // error and cancel.
            HttpProgress.showLoading(this, null, null);
            FileUploadUtils.getInstance().uploadFiles(permissions, new FileUploadUtils.OnUploadListener() {
                @Override
                public void onNext(int n) {
                    //进度，目前不显示
                }

                @Override
                public void onComplete(List<String> urls) {//上传完成
                    // Copies user and changes only profileImg, so the server receives the other
                    // current fields unchanged. urls must hold at least one entry.
                    final UserSimple userSimple = new UserSimple(user);
                    userSimple.setProfileImg(urls.get(0));
                    // The chain of b, a, a and b calls applies
                    // ResultTransformers.resultTransformer and ends with an ApiSubscriber whose
                    // two a overrides follow.
                    RetrofitStore.getInstance().getApiService().provideApi(UserService.class)
                            .updateInfo(userSimple)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .compose(ResultTransformers.<Void>resultTransformer())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<Void>() {
                                @Override
                                protected void onSuccess(Void aVoid) {
                                    HttpProgress.hideLoading();
                                    user.setSimpleInfo(userSimple);
                                    imgProfile.setProfile("file://" + permissions.get(0));
                                    setResult(RESULT_OK);
                                }

                                @Override
                                protected void onFailure(String errorMsg) {
                                    showToast(errorMsg);
                                    HttpProgress.hideLoading();
                                }
                            });
                }

                @Override
                public void onError(String message) {//发生某些错误
                    showToast(message);
                    HttpProgress.hideLoading();
                }

                @Override
                public void onCancel() {
                    HttpProgress.hideLoading();
                }
            });
        }
    }
}
