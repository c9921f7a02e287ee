/*
 * Search screen for friends and chats built on BaseSearchActivity: it supplies the row holder,
 * hands each query to SingleChatSearch and handles taps on rows. A tapped row opens the private
 * chat for that session, positioned at the matched message time.
 */
package com.velsarix.calltogether.chat_module.searchSingleChat.v;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.searchSingleChat.model.SingleChatSearch;
import com.velsarix.calltogether.chat_module.searchSingleChat.bean.SingleChatResult;
import com.velsarix.calltogether.chat_module.searchSingleChat.v.holder.SingleChatResultHolder;
import com.velsarix.calltogether.common_library.base.BaseSearchActivity;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;

import java.util.List;

import rx.Observable;

@Route("SearchSingleChatActivity")
public class SearchSingleChatActivity extends BaseSearchActivity<SingleChatResult> implements OnItemClickListener {

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // adapter, searchView and emptyLayout are inherited fields and are used only after
        // super.onCreate has run.
        adapter.setOnItemClickListener(this);
        searchView.setSearchEditHint("好友/聊天");
        emptyLayout.setDefaultEmptyMsg("搜不到任何结果");
    }

    @Override protected List<SingleChatResult> loadItems() {
        return null;
    }

    @Override protected RecyclerViewHolder<SingleChatResult> createViewHolder(Context parent) {
        // The holder inflates its layout from the recyclerView's context, not from the Context
        // argument.
        return new SingleChatResultHolder(recyclerView);
    }

    @Override protected Observable<List<SingleChatResult>> search2(String s) {
        // SingleChatSearch builds a new search chain for every query string.
        return SingleChatSearch.getInstance().search(s);
    }

    @Override public void onItemClick(View view, int position) {
        // Rows built from a friend record carry time 0, so openPrivateChatAt receives 0 for them.
        SingleChatResult result = results.get(position);
        RouteProxy.openPrivateChatAt(this, result.getSessionId(), result.getTime());
    }
}
