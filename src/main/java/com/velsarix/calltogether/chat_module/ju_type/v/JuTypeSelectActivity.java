/*
 * Screen for switching a ju between three types: 1 public, 2 friends and 3 personal, matching
 * publicLayout, friendLayout and personalLayout. It reads the ju id from the intent, loads the ju
 * through the shared JuViewModel, and attaches click handlers to the three options only once that
 * load succeeds. Choosing a type other than the current one opens a confirm dialog listing that
 * type's description; confirming builds a type-only JuUpdate and submits it to
 * JuTypeSelectViewModel, whose result, filtered by id, closes the screen on success.
 */
package com.velsarix.calltogether.chat_module.ju_type.v;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.ju_type.vm.JuTypeSelectViewModel;
import com.velsarix.calltogether.chat_module.ju_type.vo.JuPOPageVO;
import com.velsarix.calltogether.chat_module.ju_type.vo.JuTypePageVO;
import com.velsarix.calltogether.chat_module.repository.ju.JuUpdateRequest;
import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuUpdate;

import java.util.List;

/**
 * <p><strong>
 * 更新聚会类型。
 * </strong></p>
 */
@Route("JuTypeSelectActivity")
public final class JuTypeSelectActivity extends BaseActivity {
    private JuTypeSelectViewModel viewModel;
    /**
     * Read under the key extras_ju_id; stays null when the intent has no extras.
     */
    private String juId;

    private ImageView closeButton;
    private TextView titleView4;
    private RelativeLayout friendLayout;
    private RelativeLayout publicLayout;
    private RelativeLayout personalLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readJuIdFromIntent(getIntent());
        bindViewModel();
        setContentView(R.layout.activity_ju_type_select);
        bindViews();
        setupViews();
        // Loading is requested after setupViews, but the type options do nothing until a load
        // result arrives and bindTypeOptions runs.
        JuViewModel.getInstance().loadJu(juId);
        observeViewModels();
    }

    private void readJuIdFromIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            juId = intent.getStringExtra("extras_ju_id");
        }
    }

    private void bindViewModel() {
        viewModel = ViewModelProviders.of(this).get(JuTypeSelectViewModel.class);
    }

    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        titleView4 = (TextView) findViewById(R.id.tv_title);
        friendLayout = (RelativeLayout) findViewById(R.id.ll_friend);
        publicLayout = (RelativeLayout) findViewById(R.id.ll_public);
        personalLayout = (RelativeLayout) findViewById(R.id.ll_personal);
    }

    private void setupViews() {
        // Hides the base title bar; this screen closes through closeButton instead.
        setTitleBarVisible(false);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Bold is faked through the text paint rather than set with a typeface.
        titleView4.getPaint().setFakeBoldText(true);
    }

    private void observeViewModels() {
        //获取数据成功。
        JuViewModel.getInstance().juLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onJuResult((Result2) o);
            }

            public void onJuResult(@Nullable Result2<JuPO> result) {
                // Ignores results for other ju ids coming from the shared instance; every
                // succeeded load rebinds the options to the fresh record.
                if (juId.equals(result.getId())) {
                    switch (result.getStatus()) {
                        case succeed:
                            bindTypeOptions(result.getData());
                            break;
                        case failed:
                            showToast2("加载局信息失败：" + result.getMessage());
                            break;
                    }
                }
            }
        });
        //更新数据完成。
        viewModel.result.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onUpdateResult((Result2) o);
            }

            public void onUpdateResult(@Nullable Result2<JuPO> result) {
                if (juId.equals(result.getId())) {
                    switch (result.getStatus()) {
                        case succeed:
                            // Rebinds to the updated record before finishing, so the options
                            // reflect the new type until the screen closes.
                            bindTypeOptions(result.getData());
                            finish();
                            break;
                        case failed:
                            // A failed update keeps the screen open so another type can be chosen.
                            showToast2("更新失败：" + result.getMessage());
                            break;
                    }
                }
            }
        });
    }

    /**
     * message is the item list from getLongContent; type is final so the dialog listener can
     * submit it later.
     */
    private void showConfirmDialog(List<String> message, final int type) {
        new CTDialogFactory.DialogBuilder(this)
                .setItems(message)
                .setLeftText("取消")
                .setRightText("确认")
                .setTitle("提示")
                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog dialog, int which) {
                        // Only a which of 1 submits the update; any button dismisses the dialog
                        // either way.
                        switch (which) {
                            case 1:
                                updateType(juId, type);
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void bindTypeOptions(JuPO juPO) {
        // One page VO per load; the listeners below capture it, so each reload replaces them with
        // listeners that read the newer type.
        final JuTypePageVO pageVO = new JuPOPageVO(juPO);
        //公开聚会
        publicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the type already set does nothing; for example, a ju of type 1 ignores
                // the public option and prompts only for types 2 or 3.
                if (pageVO.getJuType() != 1) {
                    showConfirmDialog(pageVO.getLongContent(1), 1);
                }
            }
        });
        //好友聚会
        friendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageVO.getJuType() != 2) {
                    showConfirmDialog(pageVO.getLongContent(2), 2);
                }
            }
        });
        //独乐乐聚会
        personalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageVO.getJuType() != 3) {
                    showConfirmDialog(pageVO.getLongContent(3), 3);
                }
            }
        });
    }

    public void updateType(String juId, int type) {
        // The request is built from the id and the type alone.
        JuUpdate update = new JuUpdateRequest.Builder(juId)
                .setType(type)
                .build()
                .getUpdate();
        // The result arrives later through viewModel.result, which observeViewModels watches.
        viewModel.submitUpdate(update);
    }

    private void showToast2(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
