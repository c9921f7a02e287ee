/*
 * Shows one page of menu entries, inflating a row layout for each entry and filling in its icon
 * and title. A click on a row asks the listener for a Command and runs it at once, so the listener
 * decides what happens and this adapter only triggers it. The list given to the constructor is
 * kept as the field itself, so it reflects whatever list or view the caller passed.
 */
package com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.ui_widgets.adapter.rcv.core.CommonViewHolder;

import java.util.List;

public final class MenuItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;
    private List<MenuVO> items;
    private IReplyMenuLayout.OnItemClickListener itemClickListener;

    /**
     * 供 MenuPageAdapter 使用，同时真正引发 菜单功能操作。
     */
    public MenuItemAdapter(Context context, List<MenuVO> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because createItemHolder always builds holders through
        // CommonViewHolder.create.
        bindItem((CommonViewHolder)holder, position);
    }

    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType)
    {
        return CommonViewHolder.create(LayoutInflater.from(context).inflate(
                R.layout.listitem_reply_menu, parent, false));
    }

    public void bindItem(final CommonViewHolder holder, int pos)
    {
        final MenuVO item = getItem(pos);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the click happens, not at bind time, so a listener set
                // after binding still takes effect; with no listener the click does nothing.
                if (itemClickListener != null)
                {
                    // 执行 “命令模式”
                    Command command = itemClickListener.onItemClick(item);
                    // The returned Command runs on the spot, inside the click callback on the UI
                    // thread.
                    command.execute();
                }
            }
        });

        holder.setImageResource2(R.id.iv_icon, item.getIconResId());
        holder.setText2(R.id.tv_title, item.getTitle());
    }

    private MenuVO getItem(int pos)
    {
        return items.get(pos);
    }

    public void setOnItemClickListener(IReplyMenuLayout.OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }
}
