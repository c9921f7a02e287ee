package com.velsarix.calltogether.chat_module.chat;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.my_chat.view.MyChatFragment;
import com.velsarix.calltogether.chat_module.repository.ju.JusViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.chat_module.repository.ju.Status;
import com.velsarix.calltogether.chat_module.search_ju.view.adapter.SearchJuViewHolder;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.CustomSearchView;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.db.data.SearchJuResult;
import com.velsarix.calltogether.coredata.db.po.JuPO;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天 tab：上方是我的局列表（JusViewModel，tab 启动时加载；搜索行打开 SearchJuActivity，点局进局聊），
 * 下方承载个人聊天列表 MyChatFragment。
 * A double tap on the tab (ChatFragmentDoubleClickViewModel) scrolls the list to the first unread
 * chat; every resume refreshes the unread counters.
 */
public final class ChatFragment extends Fragment {
    public static final String TAG = "ChatFragment";

    private MyChatFragment myChatFragment;
    private final List<SearchJuResult> jus = new ArrayList<>();
    private RecyclerViewAdapter<SearchJuResult> juAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeDoubleClick();
        observeJuList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat, container, false);
        initJuList((RecyclerView) root.findViewById(R.id.rv_ju_list), inflater);
        // A recreated fragment finds the child the fragment manager restored.
        myChatFragment = (MyChatFragment) getChildFragmentManager().findFragmentByTag("MyChatFragment");
        if (myChatFragment == null) {
            myChatFragment = MyChatFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_chat_content, myChatFragment, "MyChatFragment")
                    .commit();
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        JusViewModel.getInstance().loadJuList();
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatMsgCountViewModel.getInstance().refreshTotalCount();
        ChatMsgCountViewModel.getInstance().refreshPersonalCount();
    }

    private void observeDoubleClick() {
        ChatFragmentDoubleClickViewModel.getInstance().clickEvent.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer count) {
                // The list exists only once the child has created its view.
                if (myChatFragment != null && myChatFragment.getView() != null) {
                    myChatFragment.refreshVisibleRange();
                }
            }
        });
    }

    private void initJuList(final RecyclerView list, LayoutInflater inflater) {
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        juAdapter = new RecyclerViewAdapter<SearchJuResult>(getContext(), jus, list) {
            @Override
            public RecyclerViewHolder<SearchJuResult> createViewHolder(android.content.Context context, ViewGroup parent, int viewType) {
                return new SearchJuViewHolder(list);
            }
        };
        View searchRow = inflater.inflate(R.layout.listitem_search_my_chat, list, false);
        CustomSearchView searchView = searchRow.findViewById(R.id.search_view);
        searchView.setSearchText("搜索局");
        searchView.setActive(false);
        searchRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteProxy.openSearchJu(v.getContext());
            }
        });
        juAdapter.addHeaderView(searchRow, "search");
        juAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                JuPO ju = jus.get(pos).ju;
                RouteProxy.openJuChat(view.getContext(), ju.getJuId(), String.valueOf(ju.getTeamId()));
            }
        });
        list.setAdapter(juAdapter);
    }

    private void observeJuList() {
        JusViewModel.getInstance().juListLiveData.observe(this, new Observer<Result2<List<JuPO>>>() {
            @Override
            public void onChanged(@Nullable Result2<List<JuPO>> result) {
                if (result == null || result.getStatus() != Status.succeed || juAdapter == null) {
                    return;
                }
                jus.clear();
                for (JuPO ju : result.getData()) {
                    jus.add(new SearchJuResult(ju, "", SearchJuResult.Type.SearchJuTitle));
                }
                juAdapter.notifyDataSetChanged();
            }
        });
    }
}
