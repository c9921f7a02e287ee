package com.velsarix.calltogether.chat_module.chat;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.my_chat.view.MyChatFragment;

/**
 * 聊天 tab：承载个人聊天列表 MyChatFragment。
 * A double tap on the tab (ChatFragmentDoubleClickViewModel) scrolls the list to the first unread
 * chat; every resume refreshes the unread counters.
 */
public final class ChatFragment extends Fragment {
    public static final String TAG = "ChatFragment";

    private MyChatFragment myChatFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeDoubleClick();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat, container, false);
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
}
