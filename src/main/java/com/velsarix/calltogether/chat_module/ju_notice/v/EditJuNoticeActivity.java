/*
 * Edits the participation notice of one ju, identified by the "juId" extra. onCreate reads the id
 * and asks the shared JuViewModel singleton to load that ju. The juLiveData observer fills the
 * input once a succeeded result with the same id arrives. Tapping the right-hand save text sends
 * non-empty text to SensitiveService first, then builds a JuUpdate and hands it to
 * JuNoticeViewModel. Its noticeData result either closes the screen on success or toasts the
 * message on failure. The loaded text is kept in juNotice, and every edit is compared with it to
 * decide whether the save text is shown.
 */
package com.velsarix.calltogether.chat_module.ju_notice.v;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.ju_notice.vm.JuNoticeViewModel;
import com.velsarix.calltogether.chat_module.ju_notice.value.JuNoticePageVO;
import com.velsarix.calltogether.chat_module.ju_notice.value.JuNoticePageVOImpl;
import com.velsarix.calltogether.chat_module.repository.ju.JuUpdateRequest;
import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.chat_module.repository.ju.Status;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.utils.keyboard.KeyboardUtils;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.api.SensitiveService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.ju.JuUpdate;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;

import java.util.HashMap;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

@Route("JuNoticeActivity")
public final class EditJuNoticeActivity extends BaseActivity {
    private TextView tvTitle;
    private EditText etInput;
    private TextView tvLeft;

    private String juId;
    /**
     * Notice text as loaded; it is null until showJuNotice runs, so before loading any input, even
     * empty, counts as changed and shows save.
     */
    private String juNotice;

    private JuNoticeViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleRes(R.string.participation_notes);
        // Must run before loadJu and the observers, which compare every result's id with juId;
        // juId is set only when the intent carries extras.
        parseIntent(getIntent());
        setContentView(R.layout.activity_edit_notice);

        initViewModel();
        initViews();
        initListeners();

        // Loading is requested here, but the result reaches this screen only through juLiveData,
        // filtered by id in observeData.
        JuViewModel.getInstance().loadJu(juId);
        observeData();
    }

    private void parseIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            juId = intent.getStringExtra("juId");
        }
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(JuNoticeViewModel.class);
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        etInput = findViewById(R.id.et_input);
        tvLeft = findViewById(R.id.tv_left);
    }

    private void initListeners() {
        tvTitle.setText("活动介绍");
        setRightText("保存");
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before checking and saving, so whitespace-only input counts
                // as empty and is saved without the check.
                final String notice = etInput.getText().toString().trim();
                // Empty text is saved directly, other text passes the sensitive-word check first
                if (TextUtils.isEmpty(notice)) {
                    saveNotice(juId, notice);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("text", notice);
                    // The save runs only in onSuccess; when the check fails, the message is
                    // toasted and nothing is sent.
                    RetrofitStore.getInstance().getApiService()
                            .provideApi(SensitiveService.class).check(map)
                            .subscribeOn(rx.schedulers.Schedulers.io()).compose(ResultTransformers.resultTransformer())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Object>(activity, true) {
                        @Override
                        protected void onSuccess(Object o) {
                            saveNotice(juId, notice);
                        }

                        @Override
                        protected void onFailure(String msg) {
                            showToast(msg);
                        }
                    });
                }
            }
        });

        // Fires on every edit, including the setText in showJuNotice, so save visibility and the
        // counter always follow the current trimmed text.
        RxTextView.textChanges(etInput).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<CharSequence>() {
            @Override
            protected void onSuccess(CharSequence charSequence) {
                String notice = charSequence.toString().trim();
                updateSaveState(notice);
                updateCounter(notice);
            }
        });
    }

    private void observeData() {
        JuViewModel.getInstance().juLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onJuChanged((Result2<JuPO>)o);
            }

            public void onJuChanged(@Nullable Result2<JuPO> response) {
                // Only succeeded results for this ju refill the input; other ids or statuses are
                // ignored.
                if (juId.equals(response.getId()) && response.getStatus() == Status.succeed) {
                    showJuNotice(response.getData());
                }
            }
        });

        viewModel.noticeData.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onNoticeChanged((Result2<JuPO>)o);
            }

            public void onNoticeChanged(@Nullable Result2<JuPO> response) {
                // noticeData carries the outcome of saveNotice; statuses other than succeed and
                // failed do nothing.
                if (juId.equals(response.getId())) {
                    switch (response.getStatus()) {
                        case succeed:
                            showToast("更新成功");
                            // After the success toast, the keyboard is hidden and the activity
                            // finished 50 ms later.
                            etInput.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    KeyboardUtils.hideKeyboard(activity);
                                    finish();
                                }
                            }, 50);
                            break;
                        case failed:
                            showToast("更新失败：" + response.getMessage());
                            break;
                    }
                }
            }
        });
    }

    private void showJuNotice(JuPO ju) {
        JuNoticePageVO vo = new JuNoticePageVOImpl(ju);
        // juNotice is assigned before setText, so the text-change event raised by setText compares
        // equal and hides save, unless the stored notice has outer whitespace that trimming
        // removes.
        juNotice = vo.getJuNotice();
        etInput.setText(juNotice);
        // The selection index is the notice length, so the cursor lands at the end, e.g. 12 for a
        // 12-character notice.
        etInput.setSelection(vo.getSelectionIndex());
        etInput.setFocusable(vo.canEdit());
    }

    private void updateSaveState(String newNotice) {
        // Save is visible only while the trimmed input differs from the loaded notice, so typing
        // the original text back hides it again.
        setRightVisible(!TextUtils.equals(juNotice, newNotice));
    }

    // Shows how many of the 400 characters are left
    private void updateCounter(String notice) {
        // Counts the trimmed length: 12 characters typed shows 388 left.
        int num = 400 - notice.length();
        tvLeft.setText(String.format(Locale.getDefault(), "剩余 %d 字", num));
    }

    private void saveNotice(String juId, String notice) {
        // Only the notice is set on the request; the outcome comes back through noticeData, not as
        // a return value.
        JuUpdateRequest request = new JuUpdateRequest.Builder(juId)
                .setNotice(notice).build();
        JuUpdate ju = request.getUpdate();
        viewModel.updateNotice(ju);
    }
}
