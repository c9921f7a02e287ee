/*
 * Lists every member of one ju on top of BaseLetterActivity. The ju id arrives in the
 * "extras_ju_id" intent extra, is read in initHook, and is then used by loadItems, which asks
 * AllMemberViewModel for the members. Rows use the non-edit layout. Tapping a row opens the
 * member's friend info page with request code 102. When that page returns RESULT_OK, the screen
 * reloads its own list and asks the shared JuViewModel to reload the ju.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.all_member.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.chat_module.ju_leaguer.all_member.vm.AllMemberViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.base.BaseLetterActivity;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;

import java.util.List;

import rx.Observable;

@Route("AllMemberActivity")
public final class AllMemberActivity extends BaseLetterActivity<JuLeaguerVO> {

    /**
     * Comes from ViewModelProviders, so it is scoped to this activity's lifecycle.
     */
    private AllMemberViewModel viewModel;
    /**
     * Stays null until initHook runs, and loadItems passes it on unchanged.
     */
    private String juId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The view model is created before super.onCreate, so it is already set if the base class
        // calls loadItems while it is still creating.
        initViewModel();
        super.onCreate(savedInstanceState);
        // The adapter field belongs to the base class. The listener is attached only after
        // super.onCreate has run, and before it the adapter is not used.
        setItemClickListener();
        setTitleText("全部成员");
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this)
                .get(AllMemberViewModel.class);
    }

    @Override
    protected void initHook() {
        super.initHook();
        // If the extra is absent, juId stays null and the null is passed on to the view model.
        juId = getIntent().getStringExtra("extras_ju_id");
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes the base class's items list, which is the same list the adapter
                // shows.
                JuLeaguerVO leaguer = items.get(position).getValue();
                String userId = leaguer.getUserId();
                // Request code 102 must match the check in onActivityResult, or a change made on
                // the friend page will not trigger a reload.
                RouteProxy.openFriendInfoWithSource(activity,
                        102, userId,
                        Constant.juStatusEnded);
            }
        });
    }

    @Override
    protected RecyclerViewHolder<Item<JuLeaguerVO>> createViewHolder(ViewGroup parent, int viewType) {
        // false selects the non-edit member layout, not the edit layout that the plain create
        // factory uses.
        return AllMemberViewHolder.createWithMode(parent, viewType, false);
    }

    @Override
    protected Observable<List<Item<JuLeaguerVO>>> loadItems() {
        return viewModel.loadMembers(juId);
    }

    @Override
    protected boolean hasSearchHead() {
        // Returning false turns off the base class's search header for this screen.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // reload the member list and the ju after returning from the friend info page
        if (requestCode == 102
                && resultCode == RESULT_OK) {
            // loadData refreshes this list, and loadJu refreshes the ju that other screens observe
            // through the JuViewModel singleton.
            loadData();
            JuViewModel.getInstance().loadJu(juId);
        }
    }
}
