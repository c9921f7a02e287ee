/*
 * Edits the group's participation notice, starting from the notice in the incoming PublishGroup.
 * Save appears only when the trimmed text differs from the stored notice. A tap on Save sends the
 * text to SensitiveService.check. Only when that check succeeds is the notice stored and the group
 * returned with RESULT_OK; on failure the screen stays open with no result set.
 */
package com.velsarix.publish.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.PublishGroup;
import com.velsarix.calltogether.common_library.utils.build.AndroidUtils;
import com.velsarix.calltogether.coredata.network.api.SensitiveService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.publish.R;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * - 填写参与须知的界面.
 */
@Route("JoinJuNoticeActivity")
public class JoinJuNoticeActivity extends BaseActivity {
    private PublishGroup publishGroup;

    private EditText noticeEdit;
    private TextView remainWordText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_participation_notes);
        setTitleRes(R.string.participation_notes);
        setRightTextRes(R.string.save);
        // Save stays hidden until the text callback below decides to show it.
        setRightVisible(false);
        setRightTextClickListener(this);

        publishGroup = (PublishGroup) getIntent().getSerializableExtra("ju_content");
        noticeEdit = (EditText) findViewById(R.id.et_participation_notes);
        remainWordText = (TextView) findViewById(R.id.tv_remain_word);
        noticeEdit.setText(publishGroup.getNotice());
        // Places the cursor after the existing notice.
        noticeEdit.setSelection(noticeEdit.getText().length());
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(noticeEdit)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        String content = charSequence.toString().trim();
                        // Examples: stored "abc" with " abc " typed hides Save because the trimmed
                        // text matches. A null notice with an empty field hides it. A null notice
                        // with any text shows it.
                        setRightVisible((!TextUtils.isEmpty(content) || !TextUtils.isEmpty(publishGroup.getNotice()))
                                && !content.equals(publishGroup.getNotice()));
                        // Counts untrimmed characters, so spaces count. Example: 12 characters
                        // leave 988, and more than 1000 give a negative number.
                        remainWordText.setText(getString(R.string.left_text, 1000 - charSequence.length()));
                    }
                });
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == TitleBar.rightTitleTextBtnId) {
            HashMap<String, String> params = new HashMap<>();
            // The trimmed text is what gets checked and, on success, what gets stored.
            params.put("text", noticeEdit.getText().toString().trim());
            RetrofitStore.getInstance()
                    .getApiService()
                    .provideApi(SensitiveService.class)
                    .check(params)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(ResultTransformers.resultTransformer())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Object>(this, true) {
                        @Override
                        protected void onSuccess(Object object) {
                            publishGroup.setNotice(noticeEdit.getText().toString().trim());
                            Intent data = new Intent();
                            data.putExtra("ju_content", publishGroup);
                            // The result is set before the delayed finish, so the group is
                            // returned once this screen closes 50 ms later.
                            setResult(RESULT_OK, data);
                            noticeEdit.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AndroidUtils.hideKeyboard(activity);
                                    finish();
                                }
                            }, 50);
                        }

                        @Override
                        protected void onFailure(String err) {
                            // Only the error text is shown; the notice stays as it was and the
                            // screen stays open.
                            showToast(err);
                        }
                    });
        }
    }
}
