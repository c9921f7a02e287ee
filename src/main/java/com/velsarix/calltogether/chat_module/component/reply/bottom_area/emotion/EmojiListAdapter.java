/*
 * Fills one grid page with emoji cells plus one trailing delete cell. The view type separates the
 * two kinds of cell by position. Emoji cells load their image with Glide, and clicks on either
 * kind go to the listener that the page adapter sets.
 */
package com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.ui_widgets.adapter.rcv.core.CommonViewHolder;

import java.util.List;

public class EmojiListAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private Context context;
    private List<EmojiVO> emojis;

    private IReplyEmotionLayout.OnItemClickListener onItemClickListener;

    public EmojiListAdapter(Context context, List<EmojiVO> list) {
        this.context = context;
        this.emojis = list;
    }

    /**
     * The slot just past the last emoji is the delete key and gets type 1; all others get 0. For
     * example, with 20 emojis, positions 0 to 19 are emojis and position 20 is delete.
     */
    @Override
    public int getItemViewType(int position) {
        return isDeletePosition(position) ? 1 : 0;
    }



    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        if (isDeleteType(itemType)) {
            return CommonViewHolder.create(LayoutInflater.from(context).inflate(R.layout.listitem_reply_emotion_type_delete, parent, false));
        } else {
            return CommonViewHolder.create(LayoutInflater.from(context).inflate(R.layout.listitem_reply_emotion_type_emoji, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // Branches on the holder's view type, so getEmoji is only reached for positions below the
        // list size and never indexes past the end.
        if (isDeleteType(holder.getItemViewType())) {
            bindDeleteHolder(holder);
        } else {
            EmojiVO curEmoji = getEmoji(position);
            bindEmojiItem(holder, curEmoji);
        }
    }

    @Override
    public int getItemCount() {
        // one extra slot for the delete key
        return emojis.size() + 1;
    }

    public EmojiVO getEmoji(int position) {
        return emojis.get(position);
    }

    // private method

    private void bindDeleteHolder(CommonViewHolder holder) {
        // The delete click calls the listener with no null check, so a listener must be set before
        // a delete cell can be clicked.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.delete();
            }
        });
        holder.setImageResource2( R.id.iv_icon,  R.drawable.chat_module_ic_reply_emoji_keyboard_delete);
    }

    private void bindEmojiItem(CommonViewHolder holder, final EmojiVO emoji) {

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks on this page.
                if (onItemClickListener != null) {
                    onItemClickListener.emoji(emoji);
                }
            }
        });
        // Loads the emoji's location as a bitmap into the cell icon. For EmojiWrapper items, that
        // location is a path into the app's bundled assets.
        Glide.with(context).load(emoji.getUrl() ).asBitmap().into((ImageView) holder.findView(R.id.iv_icon));
    }



    // internal Method

    private boolean isDeletePosition(int position) {
        return position == emojis.size();
    }

    private boolean isDeleteType(int viewType) {
        return viewType == 1;
    }

    public void setOnItemClickListener(IReplyEmotionLayout.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
