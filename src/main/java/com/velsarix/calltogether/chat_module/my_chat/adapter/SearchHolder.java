package com.velsarix.calltogether.chat_module.my_chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.CustomSearchView;
import com.velsarix.calltogether.coredata.db.po.ChatterPO;

import java.util.List;

/**
 * Header row for the chat list; tapping it opens single-chat search.
 */
public final class SearchHolder extends ChatterItemHolder implements View.OnClickListener{

    /*-------------create holder method-------------*/
    public static SearchHolder create(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.listitem_search_my_chat, parent, false);
        return new SearchHolder(root);
    }

    private SearchHolder(View view) {
        super(view);
        searchView = view.findViewById(R.id.search_view);
        searchView.setSearchText("好友/聊天");
        searchView.setActive(false);
        view.setOnClickListener(this);
    }

    /*-------------ui binding ---------------*/
    @Override
    public void bind(List<ChatterPO> chatters, int position) {

    }

    @Override
    public void onClick(View v) {
        RouteProxy.openSearchSingleChat(searchView.getContext());
        ((BaseActivity)searchView.getContext()).openWithFadeAnim();
    }

    /*--------------------分割线---------------------*/
    private CustomSearchView searchView;
}
