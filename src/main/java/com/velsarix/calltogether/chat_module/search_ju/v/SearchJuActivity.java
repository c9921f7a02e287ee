/*
 * Search screen for ju entries, built on BaseSearchActivity: onCreate styles the list and hint,
 * gets SearchJuViewModel, and hooks item clicks. Each query goes through search2 to the view
 * model, and each SearchJuResult is drawn by SearchJuViewHolder. A tap opens that ju's chat at the
 * time of the matched message.
 */
package com.velsarix.calltogether.chat_module.search_ju.v;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.search_ju.view.adapter.SearchJuViewHolder;
import com.velsarix.calltogether.chat_module.search_ju.vm.SearchJuViewModel;
import com.velsarix.calltogether.common_library.base.BaseSearchActivity;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.db.data.SearchJuResult;
import com.velsarix.calltogether.coredata.db.po.JuPO;

import java.util.List;

import rx.Observable;

@Route("SearchJuActivity")
public final class SearchJuActivity extends BaseSearchActivity<SearchJuResult> implements OnItemClickListener {
    private SearchJuViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView.setBackgroundColor(Color.WHITE);
        searchView.setSearchEditHint("搜索类型/标题/好友/聊天");
        emptyLayout.setDefaultEmptyMsg("搜不到任何结果");
        // initViews must run before any query, since search2 dereferences viewModel, which is null
        // until this call.
        initViews();
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected final List<SearchJuResult> loadItems() {
        return null;
    }

    @Override
    protected final RecyclerViewHolder<SearchJuResult> createViewHolder(Context context) {
        return new SearchJuViewHolder(recyclerView);
    }

    @Override
    protected final Observable<List<SearchJuResult>> search2(String query) {
        return this.viewModel.search(query);
    }

    private void initViews() {
        // ViewModelProviders.of(this) hands back the same view model for this activity across
        // configuration changes, so the JuSearch repository it holds is kept.
        this.viewModel = ViewModelProviders.of(this).get(SearchJuViewModel.class);
    }

    @Override
    public void onItemClick(View view, int pos) {
        // pos indexes results directly; ju supplies the ju and team ids, and queryMsgTime is the
        // time the chat opens at.
        JuPO Ju = results.get(pos).ju;
        long timestamp = results.get(pos).queryMsgTime;
        // The team id is passed as a string, so a numeric id such as 42 is sent as "42".
        RouteProxy.openJuChatAt(activity, Ju.getJuId(), String.valueOf(Ju.getTeamId()), timestamp);
    }

    @Override
    protected final void onAdapterReady() {
        // Blank spacer row in the result list
        TextView spaceView = new TextView(this);
        // The spacer height uses the same dp_750_24 dimension that the view holder uses for the
        // title corner radius.
        spaceView.setHeight(getResources().getDimensionPixelOffset(R.dimen.dp_750_24));
        adapter.addView(spaceView, "space");
    }
}
