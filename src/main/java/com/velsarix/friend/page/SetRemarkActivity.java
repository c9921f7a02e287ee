/*
 * Edits the remark for one friend. The current remark and the friend id arrive as intent extras,
 * and the input is capped at maxLength characters. Complete is shown only while the trimmed text
 * differs from the original. Pressing it sends friendId and the trimmed remark to FriendService's
 * update. On success the cached FriendInfo gets the new remark, RESULT_OK is set and the screen
 * closes.
 */
package com.velsarix.friend.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.friend.R;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * 用户备注设置
 */
@Route("SetRemarkActivity")
public class SetRemarkActivity extends BaseActivity {

    EditText inputView;

    /** 用户Id */
    private String friendId;

    /** 原备注 */
    private String originalRemark;

    /**
     * Applied through an InputFilter in setupInput; text beyond 10 characters is cut off.
     */
    private int maxLength = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_modify_info);
        ButterKnife.bind(this);
        setRightTextRes(R.string.complete);
        setRightTextClickListener(this);
        // inputView must be assigned here, before setupInput and the subscription below use it.
        inputView = (EditText) findViewById(R.id.input_content);
        setupInput();
        // Every text emitted for inputView goes through updateSaveState, which compares the
        // trimmed text with originalRemark. If no "content" extra was given, originalRemark is
        // null and Complete always shows.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(inputView).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence s) {
                updateSaveState(s);
            }

            /**
             * 更新title栏的完成按钮的状态，当前如果和用户默认显示的内容一致，则不显示
             */
            public void updateSaveState(CharSequence text) {
                String content = text.toString().trim();
                setRightVisible(!content.equals(originalRemark));
            }
        });
    }

    /**
     * 初始化主内容
     */
    private void setupInput() {
        // The extras are read here, before the subscription is made, so originalRemark is set
        // before any emitted text is compared with it.
        originalRemark = getIntent().getStringExtra("content");
        friendId = getIntent().getStringExtra("friendId");
        setTitleRes(R.string.set_remark);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        inputView.setText(originalRemark);
        inputView.requestFocus();
        // Puts the cursor after the existing remark.
        inputView.setSelection(inputView.getText().length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == TitleBar.rightTitleTextBtnId) {
            // The text is trimmed, so input of only spaces is sent as an empty remark.
            final String content = inputView.getText().toString().trim();
            setTitleRes(R.string.set_remark);
            //调用接口修改备注
            HashMap map = new HashMap<>();
            map.put("friendId", friendId);
            map.put("remark", content);
            RetrofitStore.getInstance().getApiService().provideApi(FriendService.class)
                    .update(map).subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(ResultTransformers.resultTransformer())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Object>(SetRemarkActivity.this, true) {
                        @Override
                        protected void onSuccess(Object response) {
                            // The local cache changes only after the server accepts the remark, so
                            // a failed request leaves the old remark in place.
                            FriendInfo friendInfo = FriendInfoCache.getInstance().getFriendInfo(friendId);
                            friendInfo.setRemark(content);
                            FriendInfoCache.getInstance().saveFriend(friendInfo);
                            // RESULT_OK tells the caller that the remark changed.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        protected void onFailed(String errorCode) {
                            showToast(errorCode);
                        }
                    });
        }
    }

}
