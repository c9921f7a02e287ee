/*
 * Shows the MyChatModel singleton's chatter list in a RecyclerView whose LiveData feeds every new
 * list into the adapter. The list is reloaded on each resume and whenever the incoming-chat
 * broadcast arrives while the fragment is shown. The list starts shifted up by maxTopMargin
 * through a negative top margin. Dragging down moves the margin toward zero to reveal the hidden
 * top area, and dragging up pushes it back.
 */
package com.velsarix.calltogether.chat_module.my_chat.view;

import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.my_chat.adapter.ChatterAdapter;
import com.velsarix.calltogether.chat_module.my_chat.vm.MyChatModel;
import com.velsarix.calltogether.common_library.uiview.HideItemRecycleView;
import com.velsarix.calltogether.common_library.uiview.LoadingView;
import com.velsarix.calltogether.coredata.db.po.ChatterPO;

import java.util.List;

/**
 * 个人聊天列表列表
 */
public final class MyChatFragment extends Fragment {
    private Context context;

    private IncomingChatReceiver receiver;

    private ChatterAdapter adapter;

    private HideItemRecycleView recyclerView;
    private LoadingView loadingView;

    private int maxTopMargin;

    public static MyChatFragment newInstance() {
        MyChatFragment fragment = new MyChatFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyChatModel.getInstance().addAssistant2();
        registerReceiver2();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyChatModel.getInstance().loadChatters();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (receiver != null) {
            // This undoes the registration made through getContext() in onCreate, so both calls
            // must stay on the same lifecycle pair.
            getContext().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_private_chat, container, false);
        bindViews(root);
        setupRecycler();
        setupLayoutManager();
        observeChatters();
        return root;
    }

    private void bindViews(View root) {
        maxTopMargin = getResources().getDimensionPixelOffset(R.dimen.dp_750_110);
        recyclerView = root.findViewById(R.id.rcv_list);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // With the margin at -maxTopMargin the list starts fully pulled up, and the touch handler
        // keeps the margin within the range [-maxTopMargin, 0].
        params.topMargin = -maxTopMargin;
        loadingView = root.findViewById(R.id.loading_view);
    }

    private void setupRecycler() {
        adapter = new ChatterAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only MOVE events change the margin. Returning false below leaves the event to
                // RecyclerView, so normal scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    final float firstTouchY = recyclerView.getFirstTouchY();
                    int y = (int) event.getY();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();

                    int originMargin = params.topMargin;
                    int wantMargin = originMargin;
                    // For a downward drag with maxTopMargin 100, margin -100, firstTouchY 50 and y
                    // 80, the delta is 30 and the margin becomes -70. If y were 200, the sum would
                    // be 50, which is clamped to 0.
                    if (y - firstTouchY > 0) {
                        if (params.topMargin < 0) {
                            wantMargin = (int) (originMargin + (y - firstTouchY));
                            if (wantMargin > 0) {
                                wantMargin = 0;
                            }
                        }
                    } else {
                        // For an upward drag from margin 0 with a delta of -30, the margin becomes
                        // -30. A larger delta such as -150 is clamped to -100 when maxTopMargin is
                        // 100.
                        if (originMargin > -maxTopMargin) {
                            wantMargin = (int) (originMargin + (y - firstTouchY));
                            if (wantMargin < -maxTopMargin) {
                                wantMargin = -maxTopMargin;
                            }
                            recyclerView.requestLayout();
                        }
                    }

                    // The margin is applied and a layout requested only when it actually changed,
                    // which avoids extra layout passes once a clamp is reached.
                    if (wantMargin != originMargin) {
                        params.topMargin = wantMargin;
                        recyclerView.requestLayout();
                    }
                }
                return false;
            }
        });
    }

    /**
     * This replaces the LinearLayoutManager set in setupRecycler. refreshVisibleRange casts the
     * manager to LinearLayoutManager, so it must stay that type.
     */
    private void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    private void observeChatters() {
        // The fragment is the lifecycle owner here, so lists arrive only while it is at least
        // started and the observer is removed on destroy. The raw Observer means the value must be
        // cast.
        MyChatModel.getInstance().chatterList.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object value) {
                applyChatters((List<ChatterPO>) value);
            }

            public void applyChatters(@Nullable List<ChatterPO> list) {
                adapter.replaceChatters(list);
            }
        });
    }

    private void registerReceiver2() {
        receiver = new IncomingChatReceiver();
        // This action string must match the one the sender broadcasts, or onReceive never fires.
        IntentFilter filter = new IntentFilter("com.velsarix.calltogether.chat_module.chat.incoming.action");
        getContext().registerReceiver(receiver, filter);
    }

    public void refreshVisibleRange() {
        // This needs the view to exist. The adapter searches only the visible range for the first
        // unread chatter, and the list scrolls to the index it returns.
        int startIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int endIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int index = adapter.findFirstUnread(startIndex, endIndex);
        recyclerView.scrollToPosition(index);
    }

    private class IncomingChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads are skipped while the fragment is hidden. onResume loads the list again once
            // it returns.
            if (isVisible() || getUserVisibleHint()) {
                MyChatModel.getInstance().loadChatters();
            }
        }
    }
}
