/*
 * Lets the user bind a phone number or, when bind_type is 4, an email address. onCreate reads the
 * bind and login types from the intent and shows any phone or email already on the account. It
 * selects the first nation code and watches the input so the fetch button is enabled only for
 * acceptable text. Fetching requests a verification code and opens the verification screen with
 * request code 101. When that screen returns RESULT_OK, this activity returns RESULT_OK to its
 * caller and finishes.
 */
package com.velsarix.mine.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.model.AuthMode;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.VerifyBody;
import com.velsarix.calltogether.common_library.model.Verifycode;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.build.AndroidUtils;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.mine.R;
import com.velsarix.mine.entity.NationCode;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@Route("BindActivity")
public class BindActivity extends BaseActivity {
    @BindView(R.id.temp_layout)
    View tempLayout;

    @BindView(R.id.text_temp)
    TextView tvTemp;

    @BindView(R.id.tv_temp_title)
    TextView tvTempTitle;

    @BindView(R.id.nation_layout)
    View nationLayout;

    @BindView(R.id.text_nation_code)
    TextView textNationCode;

    @BindView(R.id.img_arrow)
    ImageView imgDropArrow;

    @BindView(R.id.edit_mobile)
    EditText inputMobile;

    @BindView(R.id.text_fetch_code)
    View viewFetchCode;

    /**
     * Dial codes offered by the picker, filled by initNationCodes; index 0 is the default
     * selection.
     */
    private List<NationCode> nationCodes;

    /**
     * Current nation. Its dialCode is sent with the code request, and its minLength and maxLength
     * govern the mobile input.
     */
    private NationCode selectedNation;

    /**
     * Both types are read with getIntExtra and a default of 0, so after onCreate they are never
     * null; 0 stands for "none" and becomes null when the verification screen is opened.
     */
    private Integer bindType;
    private Integer loginType;

    @OnClick(R.id.nation_layout)
    void OnChooseNation() {
        showNationPicker();
    }

    @OnClick(R.id.text_fetch_code)
    void fetchCode() {
        final VerifyBody verifyBody = new VerifyBody();
        verifyBody.ccode = selectedNation.dialCode;
        // Email binding (bind type 4) sends verify type 3, and every other bind type sends 1; for
        // example, bind_type 3 gives type 1.
        verifyBody.type = bindType == 4 ? 3 : 1;
        verifyBody.identifier = inputMobile.getText().toString().trim();
        // The request runs on the io scheduler and is passed through the result transformer.
        // Results are delivered on the main thread, where toasts and navigation are allowed.
        RetrofitStore.getInstance().getApiService()
                .provideApi(UserService.class)
                .getVerifyCode(verifyBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Verifycode>(BindActivity.this, true) {
                    @Override
                    protected void onSuccess(Verifycode verifycode) {
                        if (verifycode != null) {
                            BindActivity.this.showToast("验证码是" + verifycode.getVerifyCode());
                        }

                        // Request code 101 is the one onActivityResult checks. Zero login or bind
                        // types are passed as null.
                        RouteProxy.openVerification(
                                BindActivity.this.activity,
                                101,
                                verifyBody,
                                loginType == 0 ? null : loginType,
                                bindType == 0 ? null : bindType);
                    }

                    @Override
                    protected void onError(String message) {
                        BindActivity.this.showToast(message);
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_bind);
        setTitleText("绑定手机号");

        // applyBindType must run first because it sets bindType, which the email check below
        // reads. initNationCodes must run before get(0), or the list is still null.
        applyBindType();
        initNationCodes();
        selectedNation = nationCodes.get(0);
        textNationCode.setText(selectedNation.toString());
        // With the default China entry, maxLength is 11, so at most 11 characters can be typed.
        inputMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(selectedNation.maxLength)});
        // For email, the text input type replaces the number setup, and an empty filter array
        // removes the length cap.
        if (bindType != null && bindType == 4) {
            setTitleRes(R.string.bind_email);
            inputMobile.setHint(R.string.input_email);
            inputMobile.setInputType(InputType.TYPE_CLASS_TEXT);
            inputMobile.setFilters(new InputFilter[0]);
        }

        // The button starts disabled. RxTextView.textChanges emits the current text as soon as it
        // is subscribed, so the enabled state is recomputed at once.
        viewFetchCode.setEnabled(false);
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(inputMobile)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // For email, the trimmed text must match Patterns.EMAIL_ADDRESS; otherwise
                        // only its length counts. With China's minLength 11, "1380013800" (10
                        // chars) keeps the button disabled and one more digit enables it.
                        boolean enable = bindType == 4 ? android.util.Patterns.EMAIL_ADDRESS.matcher(charSequence.toString().trim()).matches()
                                : charSequence.toString().trim().length() >= selectedNation.minLength;
                        viewFetchCode.setEnabled(enable);
                    }
                });
    }

    private void applyBindType() {
        // A missing extra yields 0, which matches neither case of the switch below.
        this.bindType = getIntent().getIntExtra("bind_type", 0);
        this.loginType = getIntent().getIntExtra("login_type", 0);
        final User user = UserSession.getInstance().getUser();
        final AuthMode authMode = user == null ? null : user.getAuthMode();
        // Bind type 3 shows the nation selector, 4 leaves it alone, and any other value changes no
        // view.
        switch (this.bindType) {
            case 3:
                nationLayout.setVisibility(View.VISIBLE);
                // The user and their auth mode may be null; the current phone is shown only when
                // it is non-empty.
                if (authMode != null && !TextUtils.isEmpty(authMode.getPhone())) {
                    tempLayout.setVisibility(View.VISIBLE);
                    tvTemp.setText(authMode.getPhone());
                    tvTempTitle.setText(R.string.temp_phone);
                }
                break;

            case 4:
                if (authMode != null && !TextUtils.isEmpty(authMode.getEmail())) {
                    tempLayout.setVisibility(View.VISIBLE);
                    tvTemp.setText(authMode.getEmail());
                    tvTempTitle.setText(R.string.temp_email);
                }
                break;
        }


    }

    private void initNationCodes() {
        nationCodes = new ArrayList<>();
        // The China entry allows exactly 11 digits; the second entry's two bounds are 7 and 8.
        nationCodes.add(new NationCode("中国", "+86", 11, 11));
        nationCodes.add(new NationCode("中国香港", "+852", 7, 8));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 101 closes this screen; cancelling verification leaves the
        // user here to retry.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void showNationPicker() {
        AndroidUtils.hideKeyboard(this);
        // 旋转小箭头
        imgDropArrow.setRotation(90);
        // options1 indexes nationCodes directly, because the same list is handed to setPicker
        // below.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // 更新国家或地区代码文本
                selectedNation = nationCodes.get(options1);
                textNationCode.setText(selectedNation.toString());
                inputMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(selectedNation.maxLength)});
                // A new LengthFilter does not trim text already entered, so the field is cleared.
                // The resulting text change also re-runs the watcher, which disables the button
                // until enough digits are typed for the new nation.
                inputMobile.setText("");
            }
        })
                .setTitleText("选择国家或地区")
                .setContentTextSize((int) (getResources().getDimensionPixelSize(R.dimen.size_bigger) / getResources().getDisplayMetrics().density))
                .setDividerColor(getResources().getColor(R.color.unit_color_divider))
                .setSelectOptions(0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(getResources().getColor(R.color.text_black))
                .setCancelColor(getResources().getColor(R.color.text_black))
                .setSubmitColor(getResources().getColor(R.color.text_link_color))
                .setTextColorCenter(getResources().getColor(R.color.text_black))
                .setBackgroundId(0x66000000)
                .build();

        pickerView.setPicker(nationCodes);
        pickerView.show();
        // The dismiss listener puts the arrow back to 0 degrees after showNationPicker turned it
        // to 90, whether the user picked an entry or cancelled.
        pickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // 旋转小箭头
                imgDropArrow.setRotation(0);
            }
        });
    }
}
