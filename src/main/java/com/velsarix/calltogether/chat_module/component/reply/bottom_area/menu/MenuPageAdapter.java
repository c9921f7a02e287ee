/*
 * Splits the flat menu list into pages of up to eight entries, one page per item of an outer
 * RecyclerView. Binding a page fills its inner four-column grid with a MenuItemAdapter built over
 * that page's slice and passes it the current click listener. Item spacing is derived from the
 * keyboard height reported by KeyboardHelper, less a fixed dimension.
 */
package com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.reply.utils.KeyboardHelper;
import com.velsarix.calltogether.common_library.ui_widgets.adapter.rcv.core.CommonViewHolder;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public final class MenuPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 每页最多显示的菜单项数。
    private static final int MAX_NUMS_PER_PAGE = 8;

    private Context context;

    private List<MenuVO> menuItems;

    private IReplyMenuLayout.OnItemClickListener itemClickListener;

    public MenuPageAdapter(Context context, List<MenuVO> menuItems)
    {
        this.context = context;
        // A null list is replaced by an empty one, so menuItems is never null afterwards and
        // setMenuItems always takes its clear-and-refill branch.
        this.menuItems = menuItems == null ? new ArrayList<MenuVO>() : menuItems;
    }

    @Override
    public int getItemCount()
    {
        return getTotalPage();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createPageHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPage((CommonViewHolder)holder, position);
    }

    public CommonViewHolder createPageHolder(ViewGroup parent, int viewType)
    {
        return CommonViewHolder.create(LayoutInflater.from(context).inflate(
                R.layout.pagelist_reply_menu, parent, false));
    }

    public void bindPage(CommonViewHolder holder, int pos)
    {
        RecyclerView rcvList = (RecyclerView) holder.findView(R.id.rcv_list);
        // Holders are recycled, so the decoration is added only on the first bind; adding it on
        // every bind would stack the spacing again each time.
        if (rcvList.getItemDecorationCount() == 0) {
            // Both gaps are a third of computeItemSize(); for example, 300 px gives 100 px
            // horizontally and vertically.
            rcvList.addItemDecoration(new RecyclerItemDecoration.Builder().
                    setSpaceRes(R.dimen.dp_750_58).
                    setHorizontalSpace(computeItemSize() / 3).
                    setVerticalSpace(computeItemSize() / 3).build(), 0);
        }

        // Four columns with at most eight entries per page means a page has no more than two rows.
        rcvList.setLayoutManager(new GridLayoutManager(context, 4));

        List<MenuVO> items = getPageItems(pos);
        MenuItemAdapter menuItemAdapter = createItemAdapter(context, items);
        // The listener is handed over at bind time, so changing it later reaches only pages bound
        // afterwards.
        menuItemAdapter.setOnItemClickListener(itemClickListener);
        rcvList.setAdapter(menuItemAdapter);
    }

    private int getTotalPage()
    {
        // Ceiling division: 10 entries give (10 + 7) / 8 = 2 pages, 8 entries give 1, and an empty
        // list gives 0 pages.
        int totalPage = (menuItems.size() + MAX_NUMS_PER_PAGE - 1) / MAX_NUMS_PER_PAGE;
        return totalPage;
    }

    private List<MenuVO> getPageItems(int pos)
    {
        List<MenuVO> menuVOS;
        int startIdx = pos * MAX_NUMS_PER_PAGE;
        // The end index is clamped to the list size; with 10 entries, page 1 runs from index 8 to
        // 10, which is two entries.
        int endIdx = (pos + 1) * MAX_NUMS_PER_PAGE > menuItems.size() ? menuItems.size() : (pos + 1) * MAX_NUMS_PER_PAGE;
        // subList returns a view backed by menuItems, not a copy, so the page shows the same
        // MenuVO objects.
        menuVOS = menuItems.subList(startIdx, endIdx);
        return menuVOS;
    }

    private MenuItemAdapter createItemAdapter(Context context, List<MenuVO> menuVOS)
    {
        return new MenuItemAdapter(context, menuVOS);
    }

    public void setMenuItems(List<MenuVO> items)
    {
        if (menuItems == null)
            menuItems = items;
        else
        {
            // Clearing and refilling keeps the same list object rather than adopting the caller's;
            // items must not be null, since addAll rejects null.
            menuItems.clear();
            menuItems.addAll(items);
        }
        // Recomputes the page count and rebinds every page with fresh slices.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IReplyMenuLayout.OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    private int computeItemSize()
    {
        // The cast requires the adapter's context to be an Activity. When the reported height is
        // zero or negative, the height falls back to what getSetting returns for the default
        // dimension; a fixed dimension is then subtracted to give the size.
        int bottomAreaHeight = KeyboardHelper.getInstance().getKeyboardHeight((Activity)context);
        int defaultHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_750_432);
        if (bottomAreaHeight <= 0)
            bottomAreaHeight = KeyboardHelper.getInstance().getSetting(defaultHeight);
        return bottomAreaHeight - context.getResources().getDimensionPixelOffset(R.dimen.dp_750_324);
    }
}
