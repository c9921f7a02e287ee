/*
 * Creates chat row holders from message types. getType returns the message's own type number as
 * the RecyclerView view type. onCreateViewHolder maps that number to a holder class and a
 * direction: it inflates the receive or send base row, passes it to the holder's factory method,
 * then injects the click and long-click listeners given when this factory was created.
 */
package com.velsarix.calltogether.chat_module.component.msg.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.msg.AudioMsgHolder;
import com.velsarix.calltogether.chat_module.component.msg.CallMsgHolder;
import com.velsarix.calltogether.chat_module.component.msg.CardMsgHolder;
import com.velsarix.calltogether.chat_module.component.msg.ImageMsgHolder;
import com.velsarix.calltogether.chat_module.component.msg.InviteMsgHolder;
import com.velsarix.calltogether.chat_module.component.msg.LocationMsgHolder;
import com.velsarix.calltogether.chat_module.component.msg.ShareMsgHolder;
import com.velsarix.calltogether.chat_module.component.msg.TextMsgViewHolder;
import com.velsarix.calltogether.chat_module.component.msg.TipMsgViewHolder;
import com.velsarix.calltogether.chat_module.component.msg.VideoMsgViewHolder;
import com.velsarix.calltogether.chat_module.component.msg.VoteMsgViewHolder;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;

public final class DefaultMsgViewHolderFactory implements MsgViewHolderFactory {
    public static MsgViewHolderFactory create(View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        return new DefaultMsgViewHolderFactory(clickListener, longClickListener);
    }

    private View.OnClickListener clickListener;

    private View.OnLongClickListener longClickListener;

    private DefaultMsgViewHolderFactory(View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public int getType(IMMsg imMsg) {
        // The view type is exactly the message type, so each number reaching onCreateViewHolder is
        // one produced here.
        return imMsg.getMsgType();
    }

    @Override
    public BaseMsgViewHolder onCreateViewHolder(LayoutInflater inflater, int viewType, ViewGroup parent) {
        final BaseMsgViewHolder viewHolder;
        // Most kinds come in pairs. For 3/4 and 5/6 the odd number uses the send row and the even
        // number the receive row, while for 7 to 14 and 17 to 22 the odd number uses the receive
        // row. Type 1 is an outgoing text; for example, 8 inflates the send row and builds an
        // outgoing card holder.
        switch (viewType) {
            case 1:
                viewHolder = TextMsgViewHolder.create(inflateItemView(inflater, false, parent), false);
                break;
            case 3:
                viewHolder = ImageMsgHolder.create(inflateItemView(inflater, false, parent));
                break;
            case 4:
                viewHolder = ImageMsgHolder.create(inflateItemView(inflater, true, parent));
                break;
            case 5:
                viewHolder = LocationMsgHolder.create(inflateItemView(inflater, false, parent));
                break;
            case 6:
                viewHolder = LocationMsgHolder.create(inflateItemView(inflater, true, parent));
                break;
            case 7:
                viewHolder = CardMsgHolder.create(inflateItemView(inflater, true, parent), true);
                break;
            case 8:
                viewHolder = CardMsgHolder.create(inflateItemView(inflater, false, parent), false);
                break;
            case 9:
                viewHolder = InviteMsgHolder.create(inflateItemView(inflater, true, parent), true);
                break;
            case 10:
                viewHolder = InviteMsgHolder.create(inflateItemView(inflater, false, parent), false);
                break;
            case 11:
                viewHolder = ShareMsgHolder.create(inflateItemView(inflater, true, parent), true);
                break;
            case 12:
                viewHolder = ShareMsgHolder.create(inflateItemView(inflater, false, parent), false);
                break;
            case 13:
                viewHolder = VoteMsgViewHolder.create(inflateItemView(inflater, true, parent), true);
                break;
            case 14:
                viewHolder = VoteMsgViewHolder.create(inflateItemView(inflater, false, parent), false);
                break;
            case 15:
                // Tips have no direction: they take the receive row, whose avatar and name areas
                // the tip holder hides.
                viewHolder = TipMsgViewHolder.create(inflateItemView(inflater, true, parent));
                break;
            case 17:
                viewHolder = AudioMsgHolder.create(inflateItemView(inflater, true, parent), true);
                break;
            case 18:
                viewHolder = AudioMsgHolder.create(inflateItemView(inflater, false, parent), false);
                break;
            case 19:
                // Video holders get no incoming flag. Only the row differs, and the holder picks
                // its bubble from the message direction at bind time.
                viewHolder = VideoMsgViewHolder.create(inflateItemView(inflater, true, parent));
                break;
            case 20:
                viewHolder = VideoMsgViewHolder.create(inflateItemView(inflater, false, parent));
                break;
            case 21:
                viewHolder = CallMsgHolder.create(inflateItemView(inflater, true, parent), true);
                break;
            case 22:
                viewHolder = CallMsgHolder.create(inflateItemView(inflater, false, parent), false);
                break;
            default:
                // Any type not listed, such as 2 or 16, falls back to an incoming text row.
                viewHolder = TextMsgViewHolder.create(inflateItemView(inflater, true, parent), true);
                break;
        }
        // Listeners are set after the holder's constructor has run, so constructors must not rely
        // on them; holders read them when binding.
        viewHolder.setClickListener(clickListener);
        viewHolder.setLongClickListener(longClickListener);
        return viewHolder;
    }

    private View inflateItemView(LayoutInflater inflater, boolean isReceiveMsg, ViewGroup parent) {
        int resId = isReceiveMsg ? R.layout.listitem_msg_type_base_recv : R.layout.listitem_msg_type_base_send;
        // attachToRoot is false so that RecyclerView adds the row itself, while parent still
        // supplies the layout parameters.
        View view = inflater.inflate(resId, parent, false);
        return view;
    }
}
