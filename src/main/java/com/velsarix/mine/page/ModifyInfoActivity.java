/*
 * Edits one text field of the signed-in user's profile (nickname, company, school or job), chosen
 * by the type extra. onCreate binds the views and adds a watcher that shows the complete button
 * only when the trimmed text reaches minLength. initInputType then reads the extras, sets labels
 * and limits, and prefills the text. Tapping complete copies the session user into a UserSimple
 * with that one field replaced and sends it to the server. The Void override then writes it into
 * the session user, sets RESULT_OK and closes.
 */
package com.velsarix.mine.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.UserSimple;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.mine.R;

@Route("ModifyInfoActivity")
public class ModifyInfoActivity extends BaseActivity {
    @BindView(R.id.text_input_type)
    TextView tvInputType;
    @BindView(R.id.input_content)
    EditText etInputContent;
    private long friendId;
    /**
     * maxLength 50 and minLength 0 apply to any type that does not set them, such as school, so an
     * empty school value can be submitted.
     */
    private int maxLength = 50, minLength;

    private int inputType;
    /**
     * The prefilled value from the content extra; null leaves the field empty with the cursor at
     * 0.
     */
    private String content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_modify_info);
        ButterKnife.bind(this);
        setRightTextRes(R.string.complete);
        setRightTextClickListener(this);
        etInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed length decides visibility. For a nickname, "  a " has length 1 and
                // hides the complete button, while "ab" shows it.
                setRightVisible(s.toString().trim().length() >= minLength);
            }
        });
        // Called after the watcher is added, so setText inside it triggers the watcher and the
        // button state matches the prefilled text.
        initInputType();
    }

    private void initInputType() {
        // An unknown type keeps the defaults and sets no label or title.
        inputType = getIntent().getIntExtra("type", 0);
        content = getIntent().getStringExtra("content");
        friendId = getIntent().getLongExtra("friendId", 0);
        switch (inputType) {
            case 0://昵称
                tvInputType.setText(R.string.nickname);
                setTitleRes(R.string.set_nickname);
                minLength = 2;
                maxLength = 10;
                break;
            case 1://公司
                tvInputType.setText(R.string.company);
                setTitleRes(R.string.set_company);
                maxLength = 50;
                break;
            case 2://学校
                tvInputType.setText(R.string.school);
                setTitleRes(R.string.set_school);
                break;
            case 3://职位
                tvInputType.setText(R.string.position);
                setTitleRes(R.string.set_position);
                maxLength = 50;
                break;
        }
        // The length filter is installed before setText, so prefilled content longer than
        // maxLength is cut to the limit too.
        etInputContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        etInputContent.setText(content);
        etInputContent.requestFocus();
        etInputContent.setSelection(content != null ? content.length() : 0);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, and only the right title button's id starts a save.
        super.onClick(v);
        if (v.getId() == TitleBar.rightTitleTextBtnId) {
            String value = etInputContent.getText().toString().trim();
            User user = UserSession.getInstance().getUser();
            // Copies the current user and overwrites just the field for inputType, so the request
            // carries all other fields unchanged.
            UserSimple userSimple=new UserSimple(user);
            switch (inputType) {
                case 0:
                    userSimple.setNickname(value);
                    break;
                case 1:
                    userSimple.setCompany(value);
                    break;
                case 2:
                    userSimple.setSchool(value);
                    break;
                case 3:
                    userSimple.setJob(value);
                    break;
            }
            RetrofitStore.getInstance().getApiService().provideApi(UserService.class).updateInfo(userSimple)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(ResultTransformers.<Void>resultTransformer())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Void>(ModifyInfoActivity.this,true) {
                        @Override
                        protected void onSuccess(Void aVoid) {
                            // The session user changes only here, in the Void override. A failed
                            // request leaves it untouched and the page stays open with a toast.
                            user.setSimpleInfo(userSimple);
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        protected void onFailure(String errorMsg) {
                            showToast(errorMsg);
                        }
                    });
        }
    }

}
