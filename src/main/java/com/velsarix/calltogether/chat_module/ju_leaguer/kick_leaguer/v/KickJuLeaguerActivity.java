/*
 * Shows the members of one ju as a letter-indexed list where the user ticks those to remove, then
 * confirms and removes them. The ju id arrives in the launching intent and drives loadItems. Each
 * tap toggles the item's status and mirrors the change into KickLeaguerViewModel's selection,
 * whose LiveData rebuilds the right button's text, visibility and confirm dialog. Confirming calls
 * kickLeaguers, and the toastMessage LiveData reports the outcome: empty text means success and
 * closes the screen, while any other text is shown as an error.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.kick_leaguer.v;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.StatusVO;
import com.velsarix.calltogether.chat_module.ju_leaguer.all_member.view.AllMemberViewHolder;
import com.velsarix.calltogether.chat_module.ju_leaguer.kick_leaguer.vm.KickLeaguerViewModel;
import com.velsarix.calltogether.chat_module.ju_leaguer.kick_leaguer.vo.KickLeaguerPageImpl;
import com.velsarix.calltogether.chat_module.ju_leaguer.kick_leaguer.vo.KickLeaguerPageVO;
import com.velsarix.calltogether.common_library.base.BaseLetterActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

import java.util.List;

import rx.Observable;

// 踢出成员Activity
@Route("KickJuLeaguerActivity")
public final class KickJuLeaguerActivity extends BaseLetterActivity<JuLeaguerVO> {
    private String juId;

    private KickLeaguerViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // viewModel and juId are set before super.onCreate, so any call the base class makes to
        // loadItems while it runs already has both.
        initViewModel();
        readJuId(getIntent());
        super.onCreate(savedInstanceState);
        setupList();
        // Pushes the current, initially empty, selection so the right button starts in its
        // no-selection state. LiveData keeps this value and hands it to the observer registered
        // next.
        viewModel.refresh();
        observeViewModel();
    }

    private void readJuId(Intent intent) {
        // juId stays null when the intent carries no extras or an empty extras bundle.
        if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            juId = intent.getStringExtra("extras_ju_id");
        }
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(KickLeaguerViewModel.class);
    }

    private void setupList() {
        setTitleText("选择局成员");
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Item<JuLeaguerVO> item = items.get(position);
                // Items whose index is 0 ignore taps.
                if (item.getIndex() == 0) {
                    return;
                }
                JuLeaguerVO vo = item.getValue();

                // Toggling both the item's status and the ViewModel's selection keeps the
                // checkmarks and the selected list in step; disabled items change neither.
                switch (vo.getStatus()) {
                    case checked:
                        vo.setStatus(StatusVO.Status.unchecked);
                        viewModel.removeLeaguer(vo.getWrapped());
                        break;
                    case unchecked:
                        vo.setStatus(StatusVO.Status.checked);
                        viewModel.addLeaguer(vo.getWrapped());
                        break;
                    case disabled:
                        break;
                }
                // Redraws the whole list because the tapped item's status was changed in place.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void observeViewModel() {
        viewModel.leaguers.observe(this, new Observer<List<JuLeaguer>>() {
            @Override
            public void onChanged(@Nullable List<JuLeaguer> leaguers) {
                updateRightButton(leaguers);
            }
        });
        viewModel.toastMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                handleKickResult(message);
            }
        });
    }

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
     * Runs on every selection change and builds a new page VO, so the dialog text captured by the
     * click listener matches the latest selection. Example: two selected members give 完成(2) and a
     * visible button.
     */
    private void updateRightButton(List<JuLeaguer> leaguers) {
        final KickLeaguerPageVO pageVO = new KickLeaguerPageImpl(leaguers);
        setRightText(pageVO.getRightBtnTxt());
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKickConfirm(pageVO.getKickLeaguerAlertContent());
            }
        });
        setRightVisible(pageVO.rightBtnAvailable());
    }

    /**
     * Empty text is the success signal that KickLeaguerViewModel sets; any other text is its error
     * message.
     */
    private void handleKickResult(@Nullable String message) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        } else {
            showToast("移除成员成功");
            finish();
        }
    }

    private void showKickConfirm(String message) {
        new CTDialogFactory.DialogBuilder(this)
                .setMessage(message)
                .setLeftText("取消")
                .setRightText("确认")
                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog dialog, int which) {
                        // Only button value 1 starts the kick, and every button press closes the
                        // dialog.
                        switch (which) {
                            case 1:
                                // kickLeaguers sends the ViewModel's own selected ids, so only the
                                // ju id is passed here.
                                viewModel.kickLeaguers(KickJuLeaguerActivity.this.activity, juId);
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

}
