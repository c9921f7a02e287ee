/*
 * Screen for renaming one ju: it reads the id from the intent, asks the shared JuViewModel to load
 * that ju, fills the input with the current title, and shows the save action only when the trimmed
 * input differs from it. Save builds a JuUpdate carrying the new title and passes it to
 * EditJuTitleViewModel; that result, filtered by id, shows a toast and closes the screen on
 * success. Both observers discard results for other ids because JuViewModel is one instance shared
 * across screens.
 */
package com.velsarix.calltogether.chat_module.ju_title.v;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.ju_title.vm.EditJuTitleViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.JuUpdateRequest;
import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuUpdate;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;

/**
 * <p><strong>
 * 更新聚会标题。
 * </strong></p>
 */
@Route(value = "EditJuTitleActivity")
public final class EditJuTitleActivity extends BaseActivity {
    private EditJuTitleViewModel viewModel;
    private String juId;
    /**
     * Title as loaded, the baseline that decides whether save is visible; null until a load
     * succeeds.
     */
    private String originalTitle;

    private TextView titleView3;
    private EditText inputView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be read first, because loadJu and both observers' id checks use it.
        readJuIdFromIntent(getIntent());
        setContentView(R.layout.activity_modity_info);
        bindViewModel();
        // bindViews relies on the layout set just above; findViewById finds nothing before it.
        bindViews();
        setupViews();
        JuViewModel.getInstance().loadJu(juId);
        observeViewModels();
    }

    private void readJuIdFromIntent(Intent intent) {
        // A missing or empty extras bundle leaves juId null.
        if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            juId = intent.getStringExtra(RouteProxy.EditJuTitleParams.juIdKey);
        }
    }

    private void bindViewModel() {
        viewModel = ViewModelProviders.of(this).get(EditJuTitleViewModel.class);
    }

    private void bindViews() {
        titleView3 = (TextView) findViewById(R.id.tv_title);
        inputView = (EditText) findViewById(R.id.et_input);
    }

    private void setupViews() {
        setTitleText("设置标题");
        setRightText("保存");
        titleView3.setText("标题名");
        //设置标题。
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //更新标题。
                String newTitle = inputView.getText().toString().trim();
                JuUpdate update = new JuUpdateRequest.Builder(juId)
                        .setTitle(newTitle)
                        .build()
                        .getUpdate();
                viewModel.updateTitle(update);
            }
        });
        //监听输入。
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(inputView)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CharSequence>() {
                    @Override
                    protected void onSuccess(CharSequence data) {
                        // Each input change is trimmed before the comparison, so adding only
                        // spaces does not reveal save.
                        onInputChanged(data.toString().trim());
                    }
                });
    }

    private void observeViewModels() {
        //获取数据成功。
        JuViewModel.getInstance().juLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onJuResult((Result2) o);
            }

            public void onJuResult(@Nullable Result2<JuPO> result) {
                // Skips results for other ju ids; a succeeded load replaces the input with the
                // stored title.
                if (juId.equals(result.getId())) {
                    switch (result.getStatus()) {
                        case succeed:
                            fillTitle(result.getData());
                            break;
                        case failed:
                            showToast("更新失败：" + result.getMessage());
                            break;
                    }
                }
            }
        });
        //更新数据完成。
        viewModel.updateResult.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onUpdateResult((Result2) o);
            }

            public void onUpdateResult(@Nullable Result2<JuPO> result) {
                if (juId.equals(result.getId())) {
                    switch (result.getStatus()) {
                        case succeed:
                            showToast("更新成功");
                            // The screen closes only after the update succeeds, so a failed save
                            // leaves the typed title in place for another try.
                            finish();
                            break;
                        case failed:
                            showToast("更新失败：" + result.getMessage());
                            break;
                    }
                }
            }
        });
    }

    private void fillTitle(JuPO juPO) {
        originalTitle = juPO.getJuTitle();
        inputView.setText(juPO.getJuTitle());
        // Moves the cursor to the end of the filled text.
        inputView.setSelection(inputView.getText().length());
    }

    private void onInputChanged(String newTitle) {
        // Before a load succeeds originalTitle is null, and equals(null) is false, so any input,
        // even empty, shows save; after loading, typing the old title back hides it again.
        setRightVisible(!newTitle.equals(originalTitle));
    }
}
