/*
 * Screen listing a ju's members where each tap toggles a member's admin selection, followed by a
 * confirm dialog and a submit. Taps flip the item's status and report the member to
 * SetAdminViewModel. The view model then publishes an (original, current) admin pair on
 * adminChanges, and showPage uses it to rebuild the right-hand button. Tapping that button opens a
 * summary dialog, and confirming calls submitChanges. The errorMessage value then decides whether
 * to toast a failure or to toast success and close.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.set_admin.v;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.StatusVO;
import com.velsarix.calltogether.chat_module.ju_leaguer.all_member.view.AllMemberViewHolder;
import com.velsarix.calltogether.chat_module.ju_leaguer.set_admin.vm.SetAdminViewModel;
import com.velsarix.calltogether.chat_module.ju_leaguer.set_admin.vo.SetAdminPageVO;
import com.velsarix.calltogether.chat_module.ju_leaguer.set_admin.vo.SetAdminPageVOImpl;
import com.velsarix.calltogether.common_library.base.BaseLetterActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

import java.util.List;

import rx.Observable;

/**
 * 设置管理员的界面
 */
@SuppressWarnings("unchecked")
@Route("SetAdminActivity")
public final class SetAdminActivity extends BaseLetterActivity<JuLeaguerVO> {

    /**
     * Stays null when the intent carries no extras, and is then passed on as null.
     */
    private String juId;
    private SetAdminViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The view model and juId are set before super.onCreate, so they are already available if
        // the base class calls loadItems while it is being created.
        initViewModel();
        readJuId(getIntent());
        super.onCreate(savedInstanceState);

        setupList();
        // loadAdmins only seeds the view model's lists and publishes nothing, so the right button
        // is first updated after the first tap.
        viewModel.loadAdmins(juId);
        observeViewModel();
    }

    private void readJuId(Intent intent) {
        if (intent == null || intent.getExtras() == null || intent.getExtras().isEmpty()) {
            return;
        }
        juId = intent.getStringExtra("extras_ju_id");
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(SetAdminViewModel.class);
    }

    private void setupList() {
        setTitleText("选择成员");
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                final Item<JuLeaguerVO> item = items.get(position);
                // Items whose index is 0 ignore clicks.
                if (item.getIndex() != 0) {
                    final JuLeaguerVO juLeaguerVO = item.getValue();
                    // Any status other than checked or unchecked leaves the view model alone but
                    // still redraws the list.
                    switch (juLeaguerVO.getStatus()) {
                        case checked:
                            juLeaguerVO.setStatus(StatusVO.Status.unchecked);
                            viewModel.removeAdmin(juLeaguerVO.getWrapped());
                            break;

                        case unchecked:
                            juLeaguerVO.setStatus(StatusVO.Status.checked);
                            viewModel.addAdmin(juLeaguerVO.getWrapped());
                            break;

                        default:
                    }
                    // The whole list is redrawn so the tapped row shows its new status.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void observeViewModel() {
        viewModel.adminChanges.observe(this, new Observer<Pair<List<JuLeaguer>, List<JuLeaguer>>>() {
            @Override
            public void onChanged(@Nullable Pair<List<JuLeaguer>, List<JuLeaguer>> listListPair) {
                showPage(listListPair);
            }
        });
        viewModel.errorMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // An empty or null message counts as success; submitChanges sets "" on success, so
                // the screen closes then.
                if (!TextUtils.isEmpty(s)) {
                    showToast("设置失败：" + s);
                } else {
                    showToast("设置成功");
                    finish();
                }
            }
        });
    }

    /**
     * Members come from the view model's loadMembers, already wrapped as selectable Items.
     */
    @Override
    protected Observable<List<Item<JuLeaguerVO>>> loadItems() {
        return viewModel.loadMembers(juId);
    }

    @Override
    protected RecyclerViewHolder<Item<JuLeaguerVO>> createViewHolder(ViewGroup parent, int viewType) {
        return AllMemberViewHolder.create(parent, viewType);
    }

    @Override
    protected boolean hasSearchHead() {
        return false;
    }

    /**
     * pair.first is the admin list as loaded and pair.second the current selection. The click
     * listener is replaced on each change, so it always uses the latest page.
     */
    private void showPage(Pair<List<JuLeaguer>, List<JuLeaguer>> pair) {
        final SetAdminPageVO page = new SetAdminPageVOImpl(pair.first, pair.second);
        setRightText(page.getRightBtnTxt());
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupByLetter(page.getSetAdminAlertContent());
            }
        });
        // The button is hidden again when the selection returns to the loaded set, even if the
        // order differs.
        setRightVisible(page.rightBtnAvailable());
    }

    /**
     * Shows the summary lines from SetAdminPageVO with cancel and confirm buttons. Whichever
     * button is pressed, the dialog is dismissed.
     */
    private void groupByLetter(List<String> list) {
        CTDialogFactory.DialogBuilder builder = new CTDialogFactory.DialogBuilder(this);
        Dialog setNickDialog = builder.setItems(list)
                .setLeftText("取消")
                .setRightText("确认")
                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog dialog, int button) {
                        switch (button) {
                            // Only button 1 submits; the current Activity is passed as the
                            // subscriber's context.
                            case 1:
                                viewModel.submitChanges(activity, juId);
                                break;
                        }
                        dialog.dismiss();
                    }
                }).create();
        setNickDialog.show();
    }

}
