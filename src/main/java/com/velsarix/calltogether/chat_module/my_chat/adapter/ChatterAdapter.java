package com.velsarix.calltogether.chat_module.my_chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velsarix.calltogether.coredata.db.po.ChatterPO;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat list adapter with one search header row at adapter position 0 followed by the chatters;
 * headerCount must match the number of rows treated as header in getItemViewType.
 */
public final class ChatterAdapter extends RecyclerView.Adapter {
    /*---------------adapter method---------------*/
    @Override
    public int getItemViewType(int position) {
        // View type 2 is the search header and 1 is a chatter row; createHolder maps them back.
        if (position == 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChatterItemHolder)holder,position);
    }

    /*---------------constructor---------------*/
    public ChatterAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.chatters = new ArrayList<>(0);
    }

    /*--------------inner method---------------*/
    public ChatterItemHolder createHolder(ViewGroup parent,int viewType){
        ChatterItemHolder holder;
        switch (viewType){
            case 2:
                holder= SearchHolder.create(inflater, parent);
                break;
            case 1:
            // Any unknown view type falls back to a chatter row.
            default:
                holder=ChatterHolder.create(inflater, parent);
                break;
        }
        return holder;
    }

    public void bindHolder(ChatterItemHolder holder,int position){
        // Converts the adapter position to a chatter index, so position 1 binds chatters[0].
        holder.bind(chatters,position-headerCount);
    }

    @Override
    public int getItemCount() {
        return chatters.size() + headerCount;
    }

    /**
     * Null is treated as an empty list. The new list may differ in length, so the whole data set
     * is signalled as changed.
     */
    public void replaceChatters(List<ChatterPO> newChatters) {
        chatters.clear();
        if (newChatters != null) {
            chatters.addAll(newChatters);
        }
        notifyDataSetChanged();
    }

    // Adapter position of the first unread chatter below lastVisible, or 0 if none.
    public int findFirstUnread(int lastVisible,int totalItemCount) {
        // When totalItemCount equals the chatter count, the method returns 0 and skips the search.
        if (totalItemCount==getItemCount()-headerCount){
            return 0;
        } else {
            for (int i = 0; i < chatters.size(); i++) {
                ChatterPO chatter = chatters.get(i);
                if (chatter.getUnReadCount() != null && chatter.getUnReadCount() > 0) {
                    // Only chatters whose adapter position lies past lastVisible qualify; the
                    // result is an adapter position, so header rows are included.
                    if (lastVisible < i + headerCount) {
                        return i + headerCount;
                    }
                }
            }
            return 0;
        }
    }

    /*----------------inner field----------------*/
    private Context context;
    private LayoutInflater inflater;
    private List<ChatterPO> chatters;
    private int headerCount = 1;
}
