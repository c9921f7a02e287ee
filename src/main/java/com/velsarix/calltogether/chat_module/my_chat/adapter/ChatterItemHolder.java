package com.velsarix.calltogether.chat_module.my_chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velsarix.calltogether.coredata.db.po.ChatterPO;

import java.util.List;

/**
 * Base for every row in the chat list; the adapter calls bind with the chatter list and a position
 * already shifted past the header rows.
 */
public abstract class ChatterItemHolder extends RecyclerView.ViewHolder {
    protected final Context context;

    ChatterItemHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    public abstract void bind(List<ChatterPO> chatters, int position);
}
