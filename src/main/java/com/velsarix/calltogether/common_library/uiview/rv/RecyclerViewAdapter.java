package com.velsarix.calltogether.common_library.uiview.rv;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Adapter over a list owned by the caller, with header and footer views around the rows and an
 * optional empty layout shown in place of the rows while the list is empty. The caller changes
 * the list and then calls refresh (or one of its other names).
 * <p>
 * Subclasses make the row holders under whichever factory name they use, and give the view type
 * of a row by data position under whichever hook name they use; the other names hand on to it.
 * Rows report taps to the holder and to the OnItemClickListener with their data position.
 */
public class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder<T>> {
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;
    private static final int TYPE_EMPTY = 300000;

    protected Context context;
    protected List<T> items;
    protected RecyclerView recyclerView;
    private final LinkedHashMap<String, View> headers = new LinkedHashMap<>();
    private final LinkedHashMap<String, View> footers = new LinkedHashMap<>();
    private int emptyLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public RecyclerViewAdapter(Context context, List<T> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
    }

    /**
     * Holders are made with the activity as their context from now on.
     */
    public void setActivity(Activity activity) {
        this.context = activity;
    }

    public RecyclerViewHolder<T> onCreateItemHolder(Context context, ViewGroup parent, int viewType) {
        return createViewHolder(context, parent, viewType);
    }

    public RecyclerViewHolder<T> createViewHolder(Context context, ViewGroup parent, int viewType) {
        return onCreateHolder(context, parent, viewType);
    }

    public RecyclerViewHolder<T> onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return createHolder(context, parent, viewType);
    }

    public RecyclerViewHolder<T> createHolder(Context context, ViewGroup parent, int viewType) {
        return onCreateViewHolder(context, parent, viewType);
    }

    public RecyclerViewHolder<T> onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * View type of the row at data position position; 0 unless a subclass says otherwise.
     */
    protected int getItemType(int position) {
        return getViewType(position);
    }

    protected int getViewType(int position) {
        return 0;
    }

    public void addHeaderView(View view, String tag) {
        headers.put(tag, view);
        notifyDataSetChanged();
    }

    public void addHeader(View view, String tag) {
        addHeaderView(view, tag);
    }

    public void addView(View view, String tag) {
        addHeaderView(view, tag);
    }

    public void removeHeader(String tag) {
        if (headers.remove(tag) != null) {
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view, String tag) {
        footers.put(tag, view);
        notifyDataSetChanged();
    }

    public void addFooter(View view, String tag) {
        addFooterView(view, tag);
    }

    public void addLoadMoreFooter(LoadMoreFooter footer, String tag) {
        addFooterView(footer, tag);
    }

    /**
     * Layout shown below the headers while the list is empty.
     */
    public void setEmptyLayout(int layoutRes) {
        this.emptyLayout = layoutRes;
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFirstDataPosition() {
        return headers.size();
    }

    /**
     * Adapter position of the last data row.
     */
    public int getLastPosition() {
        return headers.size() + items.size() - 1;
    }

    public boolean isFirstItem(int position) {
        return position == getFirstDataPosition();
    }

    public boolean isLastItem(int position) {
        return position == getLastPosition();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshAll() {
        refresh();
    }

    public void refreshData() {
        refresh();
    }

    public void refreshItems() {
        refresh();
    }

    public void reloadItems() {
        refresh();
    }

    public void updateItems() {
        refresh();
    }

    public void notifyItemsChanged() {
        refresh();
    }

    public void notifyDataChanged() {
        refresh();
    }

    public void notifyItemChanged() {
        refresh();
    }

    /**
     * The row at data position position was removed from the list.
     */
    public void notifyRowRemoved(int position) {
        notifyItemRemoved(position + headers.size());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private boolean showsEmpty() {
        return emptyLayout != 0 && items.isEmpty();
    }

    private int dataCount() {
        return showsEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + dataCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        int dataPosition = position - headers.size();
        if (dataPosition >= dataCount()) {
            return TYPE_FOOTER + dataPosition - dataCount();
        }
        return showsEmpty() ? TYPE_EMPTY : getItemType(dataPosition);
    }

    @Override
    public RecyclerViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_FOOTER) {
            return new RecyclerViewHolder<>(fillWidth(parent, new ArrayList<>(headers.values()).get(viewType - TYPE_HEADER)));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_EMPTY) {
            return new RecyclerViewHolder<>(fillWidth(parent, new ArrayList<>(footers.values()).get(viewType - TYPE_FOOTER)));
        }
        if (viewType == TYPE_EMPTY) {
            return new RecyclerViewHolder<>(LayoutInflater.from(context).inflate(emptyLayout, parent, false));
        }
        final RecyclerViewHolder<T> holder = onCreateItemHolder(context, parent, viewType);
        fillWidth(parent, holder.itemView);
        holder.attach(recyclerView);
        holder.initViews(viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - headers.size();
                if (position < 0 || position >= items.size()) return;
                holder.onItemClick(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition() - headers.size();
                if (onItemLongClickListener == null || position < 0 || position >= items.size()) return false;
                onItemLongClickListener.onItemLongClick(v, position);
                return true;
            }
        });
        return holder;
    }

    /**
     * A view that comes without layout params (inflated without a parent) fills the list's width, as its
     * layout's root asks, where the list is vertical or a grid; a horizontal strip keeps its rows' own width.
     */
    private View fillWidth(ViewGroup parent, View view) {
        RecyclerView.LayoutManager layout = ((RecyclerView) parent).getLayoutManager();
        if (view.getLayoutParams() == null && (layout instanceof GridLayoutManager || !layout.canScrollHorizontally())) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder<T> holder, int position) {
        int dataPosition = position - headers.size();
        if (dataPosition < 0 || dataPosition >= items.size()) return;
        holder.bindData(position, items.get(dataPosition), getItemViewType(position));
    }
}
