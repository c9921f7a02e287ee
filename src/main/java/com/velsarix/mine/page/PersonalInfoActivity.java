/*
 * Shows the signed-in user's profile as a list of rows and lets each row open an editor screen or
 * start a third-party bind, redrawing itself from one shared User object. onCreate binds the
 * views, takes the user from UserSession and fills every row through refreshViews. onClick sends
 * taps to other screens with request code 101 for profile fields or 102 for the album, and
 * onActivityResult redraws the matching part when one of them returns RESULT_OK. WeChat and QQ
 * binding go through LoginUtils first; bindThirdParty then posts the identifier and may retry with
 * force after the user confirms. A list of local file paths given to onPermissionsRequested is
 * uploaded, and the first result becomes the profile picture.
 */
package com.velsarix.mine.page;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.model.AuthMode;
import com.velsarix.calltogether.common_library.model.Region;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.UserSimple;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.ImagePicker;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.common_library.utils.collect.MaskUtils;
import com.velsarix.calltogether.common_library.utils.http.HttpProgress;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.FileUploadUtils;
import com.velsarix.mine.R;
import com.velsarix.sharemodule.ShareLoginResult;
import com.velsarix.sharemodule.LoginUtils;
import com.velsarix.uiview.PersonalAlbumView;
import com.velsarix.uiview.ProfileView;
import com.velsarix.uiview.itemview.ItemArrowRightView;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers the activity with the router under this string, so other modules can open it by name
 * instead of by class.
 */
@Route("PersonalInfoActivity")
public class PersonalInfoActivity extends BaseActivity {

    /**
     * Each annotated field is assigned by the generated PersonalInfoActivity_ViewBinding when
     * ButterKnife.bind runs, and is null before that and after unbind.
     */
    @BindView(R.id.item_profile)
    View itemProfile;
    @BindView(R.id.img_profile)
    ProfileView imgProfile;
    @BindView(R.id.item_nick_name)
    ItemArrowRightView itemNickName;
    @BindView(R.id.item_qr_code)
    ItemArrowRightView itemQRCode;
    @BindView(R.id.item_gender)
    ItemArrowRightView itemGender;
    @BindView(R.id.item_district)
    ItemArrowRightView itemDistrict;
    @BindView(R.id.item_school)
    ItemArrowRightView itemSchool;
    @BindView(R.id.item_company)
    ItemArrowRightView itemCompany;
    @BindView(R.id.item_position)
    ItemArrowRightView itemPosition;
    @BindView(R.id.item_bind_phone)
    ItemArrowRightView itemBindPhone;
    @BindView(R.id.item_bind_wechat)
    ItemArrowRightView itemBindWechat;
    @BindView(R.id.item_bind_qq)
    ItemArrowRightView itemBindQQ;
    @BindView(R.id.item_bind_email)
    ItemArrowRightView itemBindEmail;
    @BindView(R.id.album_view)
    PersonalAlbumView itemPhotos;

    /**
     * The profile being shown. Every row in refreshViews reads from it, and the bind and upload
     * callbacks change it in place before redrawing, so the rows follow this object rather than a
     * fresh server load.
     */
    private User user;
    /**
     * Time of the last accepted WeChat or QQ bind tap. Both rows share it, so a tap on one also
     * blocks the other for the next 300 ms.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_personalinfo);
        setTitleRes(R.string.personal_info);
        // Must run after setContentView, because the binding looks the views up in the content,
        // and before the listener calls below, which would otherwise hit null fields.
        ButterKnife.bind(this);
        // The activity is the single listener for all rows; onClick tells them apart by view id.
        itemProfile.setOnClickListener(this);
        itemNickName.setOnClickListener(this);
        itemQRCode.setOnClickListener(this);
        itemPhotos.setOnClickListener(this);
        itemGender.setOnClickListener(this);
        itemDistrict.setOnClickListener(this);
        itemSchool.setOnClickListener(this);
        itemCompany.setOnClickListener(this);
        itemPosition.setOnClickListener(this);
        itemBindPhone.setOnClickListener(this);
        itemBindWechat.setOnClickListener(this);
        itemBindQQ.setOnClickListener(this);
        itemBindEmail.setOnClickListener(this);
        findViewById(R.id.item_credit_record).setOnClickListener(this);

        user = UserSession.getInstance().getUser();
        // refreshViews calls getAuthMode() with no null check, so an empty AuthMode is put in
        // place to keep those calls from failing.
        if (user.getAuthMode() == null) {
            user.setAuthMode(new AuthMode());
        }
        refreshViews();
        itemPhotos.setShowCount(true);
        refreshAlbum();
    }

    /**
     * Rewrites every row from user and is called again after each edit or bind, so row text,
     * enabled state and arrows always follow the current values.
     */
    private void refreshViews() {
        imgProfile.setDefaultProfile(user.getNickname());
        imgProfile.setProfile(user.getProfileImg());
        imgProfile.setAuth(user.getVerification() == null ? null : user.getVerification().getIcon());
        itemNickName.setContent(TextUtils.isEmpty(user.getNickname()) ? getString(R.string.un_setting) : user.getNickname());
        itemQRCode.setImgContent(R.drawable.ic_qr_code);
        // sex: -1 not set, 0 male, otherwise female
        itemGender.setContent(user.getSex() == -1 ? R.string.un_setting :
                user.getSex() == 0 ? R.string.male : R.string.female);
        itemSchool.setContent(TextUtils.isEmpty(user.getSchool()) ? getString(R.string.un_setting) : user.getSchool());
        itemCompany.setContent(TextUtils.isEmpty(user.getCompany()) ? getString(R.string.un_setting) : user.getCompany());
        itemPosition.setContent(TextUtils.isEmpty(user.getJob()) ? getString(R.string.un_setting) : user.getJob());
        // Once a phone is bound, the row shows the masked number and is disabled with its arrow
        // hidden, so it can no longer be tapped to rebind.
        if (TextUtils.isEmpty(user.getAuthMode().getPhone())) {
            itemBindPhone.setContent(R.string.un_setting);
        } else {
            itemBindPhone.setContent(MaskUtils.maskPhone(user.getAuthMode().getPhone()));
            itemBindPhone.setEnabled(false);
            itemBindPhone.setArrowVisible(false);
        }
        // A null or false flag counts as unbound: the row then shows the unset text, stays enabled
        // and keeps its arrow. True shows the bound text and disables the row. The QQ row below
        // follows the same rule.
        itemBindWechat.setContent(user.getAuthMode().getWechat() == null || !user.getAuthMode().getWechat() ?
                R.string.un_setting : R.string.binded);
        itemBindWechat.setEnabled(user.getAuthMode().getWechat() == null || !user.getAuthMode().getWechat());
        itemBindWechat.setArrowVisible(user.getAuthMode().getWechat() == null || !user.getAuthMode().getWechat());
        itemBindQQ.setContent(user.getAuthMode().getQq() == null || !user.getAuthMode().getQq() ?
                R.string.un_setting : R.string.binded);
        itemBindQQ.setEnabled(user.getAuthMode().getQq() == null || !user.getAuthMode().getQq());
        itemBindQQ.setArrowVisible(user.getAuthMode().getQq() == null || !user.getAuthMode().getQq());
        // Unlike phone, WeChat and QQ, the email row is only relabelled and never disabled, so it
        // stays tappable after an address is bound.
        itemBindEmail.setContent(TextUtils.isEmpty(user.getAuthMode().getEmail()) ?
                getString(R.string.un_setting) : MaskUtils.maskEmail(user.getAuthMode().getEmail()));
        // show the most specific region level available (3 down to 1)
        String district = null;
        // For example, a full region holding keys 1 and 2 but not 3 yields the name stored at key
        // 2. A missing address, a missing region map, or a map with none of keys 1 to 3 leaves
        // district null and shows the unset text.
        if (user.getAddress() != null && user.getAddress().getFullRegion() != null) {
            for (int i = 3; i > 0; i--) {
                if (user.getAddress().getFullRegion().containsKey(i)) {
                    // The cast assumes every value in the region map is a Region.
                    district = ((Region) user.getAddress().getFullRegion().get(i)).getName();
                    break;
                }
            }
        }
        itemDistrict.setContent(district == null ? getString(R.string.un_setting) : district);
    }

    /**
     * Redraws only the album; used when the album editor returns with request code 102.
     */
    private void refreshAlbum() {
        itemPhotos.setAlbumList(user.getAlbum());
    }

    /**
     * Receives the outcome of the LoginUtils.login calls made from the WeChat and QQ rows. On
     * success it hands the third-party identifier to bindThirdParty without force.
     */
    private LoginUtils.LoginListener loginListener = new LoginUtils.LoginListener() {

        @Override
        public void loginSuccess(ShareLoginResult result) {
            // QQ results are identified by openId; every other login type, here WeChat, by
            // unionId.
            String identifier = result.getLoginType() == LoginUtils.LoginType.QQ ? result.getAuthInfo().getOpenId()
                    : result.getAuthInfo().getUnionId();
            bindThirdParty(result.getLoginType(), identifier, false);
        }

        @Override
        public void loginFailure(Exception e) {
            // Only a failure whose message equals this exact text is shown as it is. Any other
            // failure, like a cancel, shows the generic failure toast.
            if ("未安装微信客户端".equals(e.getMessage())) {
                showToast(e.getMessage());
            } else {
                showToast("绑定失败");
            }
        }

        @Override
        public void loginCancel() {
            showToast("绑定失败");
        }

    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Editor screens use request code 101, so onActivityResult redraws all rows; the album
        // editor uses 102, which redraws only the album.
        if (id == R.id.item_profile) {
            ImagePicker picker = new ImagePicker(this);
            picker.setLimit(1);
            picker.setCrop(true);
            picker.setOutputSize(1080);
            picker.start();
        } else if (id == R.id.item_nick_name) {
            // The shared modify screen gets a different number for each field (0 here; 1, 2 and 3
            // for company, school and position below), plus that field's current value.
            RouteProxy.openModifyInfo(this, 101, 0, user.getNickname());
        } else if (id == R.id.item_qr_code) {
            RouteProxy.openQRCode(this, 0);
        } else if (id == R.id.album_view) {
            RouteProxy.openEditAlbum(this, 102);
        } else if (id == R.id.item_gender) {
            RouteProxy.openGenderSetting(this, 101);
        } else if (id == R.id.item_district) {
            RouteProxy.openChooseCity(this, 101, 1);
        } else if (id == R.id.item_school) {
            RouteProxy.openModifyInfo(this, 101, 2, user.getSchool());
        } else if (id == R.id.item_company) {
            RouteProxy.openModifyInfo(this, 101, 1, user.getCompany());
        } else if (id == R.id.item_position) {
            RouteProxy.openModifyInfo(this, 101, 3, user.getJob());
        } else if (id == R.id.item_bind_phone) {
            RouteProxy.openBind(this, 101, 3, null, null);
        } else if (id == R.id.item_bind_wechat) {
            // ignore repeated taps within 300 ms
            if (System.currentTimeMillis() - lastClickTime > 300) {
                lastClickTime = System.currentTimeMillis();
                LoginUtils.login(this, LoginUtils.LoginType.WECHAT, loginListener);
            }
        } else if (id == R.id.item_bind_qq) {
            if (System.currentTimeMillis() - lastClickTime > 300) {
                lastClickTime = System.currentTimeMillis();
                LoginUtils.login(this, LoginUtils.LoginType.QQ, loginListener);
            }
        } else if (id == R.id.item_bind_email) {
            RouteProxy.openBind(this, 101, 4, null, null);
        } else if (id == R.id.item_credit_record) {
            RouteProxy.openCreditRecord(this);
        }
    }

    /**
     * Posts the identifier to the QQ or WeChat bind endpoint together with the force flag. The
     * call runs on an io thread and delivers its result on the main thread. On success only the
     * matching AuthMode flag is set locally and the rows are redrawn, which disables the bound
     * row. force starts false and is sent true only after the user confirms the code 100 dialog.
     */
    private void bindThirdParty(final LoginUtils.LoginType type, final String identifier, boolean force) {
        // Raw map used as the request body, holding the keys force and identifier.
        HashMap map = new HashMap();
        UserService service = RetrofitStore.getInstance().getApiService().provideApi(UserService.class);
        map.put("force", force);
        map.put("identifier", identifier);
        (type == LoginUtils.LoginType.QQ ? service.bindQQ(map) : service.bindWechat(map))
                .subscribeOn(Schedulers.io())
                .compose(ResultTransformers.<Object>resultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(activity, true) {

                    @Override
                    protected void onSuccess(Object result) {
                        if (type == LoginUtils.LoginType.QQ) {
                            user.getAuthMode().setQq(true);
                        } else {
                            user.getAuthMode().setWechat(true);
                        }
                        refreshViews();
                    }

                    @Override
                    protected void onFailure(String message, int code) {
                        // code 100: ask the user to confirm, then retry with force
                        if (code == 100) {
                            new CTDialogFactory.DialogBuilder(activity)
                                    .setLeftText(getString(R.string.cancel))
                                    .setRightText(getString(R.string.ok))
                                    .setMessage(message)
                                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {

                                        @Override
                                        public void onDialogButtonClick(Dialog dialog, int which) {
                                            dialog.dismiss();
                                            // Only which equal to 1 retries, calling this method
                                            // again with force true; any other value just closes
                                            // the dialog. A retry that fails with code 100 again
                                            // shows the dialog again.
                                            if (which == 1) {
                                                bindThirdParty(type, identifier, true);
                                            }
                                        }
                                    }).create().show();
                        } else {
                            showToast(message);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, and request codes other than 101 and 102, change nothing
        // here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                refreshViews();
                // Passes RESULT_OK on to the screen that opened this one, so it knows the profile
                // may have changed; the picture upload does the same.
                setResult(RESULT_OK);
            } else if (requestCode == 102) {
                refreshAlbum();
            }
        }
    }

    @Override
    public void onPermissionsRequested(final List<String> permissions, int requestCode) {
        super.onPermissionsRequested(permissions, requestCode);
        if (requestCode == 100) {
            itemPhotos.dispatchResult(permissions);
        } else if (!CollectionUtils.isEmpty(permissions)) {
            // The progress dialog opened here is dismissed on every terminal path: update success,
            // update failure, upload error and cancel.
            HttpProgress.show(this, null, null);
            FileUploadUtils.getInstance().uploadFiles(permissions, new FileUploadUtils.OnUploadListener() {

                @Override
                public void onComplete(List<String> list) {
                    // Copies the user's simple info and replaces only the profile image with the
                    // first uploaded entry. The user itself changes only after the server accepts
                    // the update.
                    final UserSimple simple = new UserSimple(user);
                    simple.setProfileImg(list.get(0));
                    RetrofitStore.getInstance().getApiService().provideApi(UserService.class)
                            .updateInfo(simple)
                            .subscribeOn(Schedulers.io())
                            .compose(ResultTransformers.<Void>resultTransformer())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<Void>() {

                                @Override
                                protected void onSuccess(Void result) {
                                    user.setSimpleInfo(simple);
                                    imgProfile.setProfile("file://" + permissions.get(0));
                                    setResult(RESULT_OK);
                                    HttpProgress.dismiss();
                                }

                                @Override
                                protected void onFailure(String message) {
                                    showToast(message);
                                    HttpProgress.dismiss();
                                }
                            });
                }

                @Override
                public void onNext(int i) {

                }

                @Override
                public void onError(String error) {
                    showToast(error);
                    HttpProgress.dismiss();
                }

                @Override
                public void onCancel() {
                    HttpProgress.dismiss();
                }
            });
        }
    }
}
