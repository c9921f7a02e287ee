/*
 * A horizontal pager adapter that splits the full emoji list into pages of 20. Each page is a
 * 7-column grid backed by its own EmojiListAdapter over a subList of the list. The click listener
 * is handed to each page's adapter when that page binds.
 */
package com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.ui_widgets.adapter.rcv.core.CommonViewHolder;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EmojiPageAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private Context context;

    private List<EmojiVO> emojiList;

    public EmojiPageAdapter(Context context, List<EmojiVO> list) {
        this.context = context;
        // A null list is replaced with an empty one so that getItemCount can always call size().
        emojiList = list == null ? new ArrayList<EmojiVO>() : list;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(LayoutInflater.from(context).inflate(R.layout.pagelist_reply_emotion, parent, false));
    }

    /**
     * A new layout manager and inner adapter are created on every bind, so page state is rebuilt
     * each time; the decoration is added once per page view.
     */
    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        RecyclerView rcvList = (RecyclerView) holder.findView(R.id.rcv_list);
        // 1 layoutManager
        GridLayoutManager listLayoutManager = new GridLayoutManager(context, 7);
        listLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rcvList.setLayoutManager(listLayoutManager);
        // 2 ItemDecoration
        if (rcvList.getTag(R.id.rcv_list) == null) {
            RecyclerView.ItemDecoration decoration = new RecyclerItemDecoration.Builder().horizontalSpacing( R.dimen.dp_750_31)
                    .verticalSpacing( R.dimen.dp_750_34)
                    .build();
            rcvList.addItemDecoration(decoration);
            rcvList.setTag(R.id.rcv_list, decoration);
        }
        // 3 adapter
        List<EmojiVO> pageEmojis = getPageEmojis(position);

        EmojiListAdapter listAdapter = createEmojiAdapter(context, pageEmojis);
        // The listener is copied into the page adapter at bind time, so pages bound before
        // setOnItemClickListener keep the old value until they are bound again.
        listAdapter.setOnItemClickListener(onItemClickListener);
        rcvList.setAdapter(listAdapter);
    }

    @Override
    public int getItemCount() {
        // pages of 20 emojis, rounded up
        return (emojiList.size() + 20 -1) / 20;
    }


    private List<EmojiVO> getPageEmojis(int position) {

        int startIndex = position * 20;

        // Clamps the end to the list size. For page 2 of 45 emojis, start is 40 and end is min(60,
        // 45) = 45, so the page shows 5 emojis plus the delete cell.
        int endIndex = (position + 1) * 20 > emojiList.size() ?
                emojiList.size() : (position + 1) * 20;

        // subList returns a view backed by emojiList, so the list should not be structurally
        // changed while pages are showing it.
        return emojiList.subList( startIndex, endIndex );
    }

    private EmojiListAdapter createEmojiAdapter(Context context, List<EmojiVO> pageEmojis) {
        return new EmojiListAdapter(context, pageEmojis);
    }

    /**
     * The new list must not be null, because getItemCount calls size() on it. The notify call
     * rebinds every page.
     */
    public void setEmojiList(List<EmojiVO> emojiList) {
        this.emojiList = emojiList;
        notifyDataSetChanged();
    }

    private IReplyEmotionLayout.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(IReplyEmotionLayout.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
