package com.velsarix.calltogether.chat_module.atUser;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.component.reply.filter.AtViewModel;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.chat_module.ju_leaguer.all_member.view.AllMemberViewHolder;
import com.velsarix.calltogether.chat_module.ju_leaguer.all_member.vm.AllMemberViewModel;
import com.velsarix.calltogether.common_library.base.BaseLetterActivity;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;

import java.util.List;

import rx.Observable;

/**
 * 选择要 @ 的局成员：列出局里除自己以外的成员，点选后把提及交给输入框并关闭。
 * Opened when "@" is typed in a ju chat, so the mention is posted with a position other than 1 and
 * the input does not add a second '@'.
 */
@Route("AtMemberActivity")
public final class AtMemberActivity extends BaseLetterActivity<JuLeaguerVO> {

    private AllMemberViewModel viewModel;
    private String juId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The view model must exist before super.onCreate, which already calls loadItems.
        viewModel = ViewModelProviders.of(this).get(AllMemberViewModel.class);
        super.onCreate(savedInstanceState);
        setItemClickListener();
        setTitleText("选择提醒的人");
    }

    @Override
    protected void initHook() {
        super.initHook();
        juId = getIntent().getStringExtra(RouteProxy.AtMemberParams.juId);
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                JuLeaguerVO leaguer = items.get(position).getValue();
                // Letter header rows carry no member.
                if (leaguer == null) {
                    return;
                }
                AtViewModel.getInstance().postMention(leaguer.getUserId(), leaguer.getNickName(), 0);
                finish();
            }
        });
    }

    @Override
    protected RecyclerViewHolder<Item<JuLeaguerVO>> createViewHolder(ViewGroup parent, int viewType) {
        // Read-only mode: rows use the layout without the selection controls.
        return AllMemberViewHolder.createWithMode(parent, viewType, false);
    }

    @Override
    protected Observable<List<Item<JuLeaguerVO>>> loadItems() {
        // searchMembers lists the ju's members without the current user.
        return viewModel.searchMembers(juId);
    }

    @Override
    protected boolean hasSearchHead() {
        return false;
    }
}
