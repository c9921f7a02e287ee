/*
 * Builds message-list rows for one notification list. Type 0 is a status row that this holder
 * binds itself with a title and an unread-count badge. Types 1 to 5 each get their own layout, and
 * their setup and binding are handed to a BaseCardHolder delegate picked in the constructor. The
 * same view type chooses both the layout in getLayoutRes and the delegate in createDelegate, so
 * the two switches must stay aligned. The constructor's click listener reaches only the two apply
 * delegates.
 */
package com.velsarix.explore.holder2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.app.R;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.explore.holder.BaseCardHolder;
import com.velsarix.explore.holder.FriendApplyHolder;
import com.velsarix.explore.holder.FriendResultHolder;
import com.velsarix.explore.holder.InviteHolder;
import com.velsarix.explore.holder.JuApplyHolder;
import com.velsarix.explore.holder.JuNoticeHolder;
import com.velsarix.explore.model.NotifyInfo;

public class MessageViewHolder extends RecyclerViewHolder<NotifyInfo> {

    private View.OnClickListener clickListener;

    public MessageViewHolder(ViewGroup parent, int viewType, View.OnClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(viewType), parent, false));
        clickListener = listener;
        // clickListener is assigned before createDelegate on purpose: FriendApplyHolder and
        // JuApplyHolder receive it in their constructors, and calling createDelegate first would
        // hand them null.
        createDelegate(viewType);
    }

    /**
     * Only types 1 to 5 get a delegate; for any other type delegate stays null.
     */
    private void createDelegate(int viewType) {
        switch (viewType) {
            case 1:
                delegate = new InviteHolder();
                break;
            case 2:
                delegate = new FriendApplyHolder(clickListener);
                break;
            case 4:
                delegate = new FriendResultHolder();
                break;
            case 3:
                delegate = new JuApplyHolder(clickListener);
                break;
            case 5:
                delegate = new JuNoticeHolder();
                break;
            default:
                break;
        }
    }

    /**
     * Types 3 and 4 are listed out of numeric order, but each still maps to its own layout; every
     * unlisted type, 0 included, gets the status-row layout.
     */
    private static int getLayoutRes(int viewType) {
        int itemLayout;
        switch (viewType) {
            case 1:
                itemLayout = R.layout.item_message_invite;
                break;
            case 2:
                itemLayout = R.layout.item_message_friend_apply;
                break;
            case 4:
                itemLayout = R.layout.item_message_friend_notification;
                break;
            case 3:
                itemLayout = R.layout.item_message_ju_apply;
                break;
            case 5:
                itemLayout = R.layout.item_message_ju_notification;
                break;
            default:
                itemLayout = R.layout.item_message_status;
                break;
        }
        return itemLayout;
    }

    private TextView titleText;
    private TextView countText;
    private BaseCardHolder delegate;

    @Override
    public void initViews(int viewType) {
        // Only type 0 uses the local title and count fields; every other type relies on the
        // delegate created in the constructor.
        if (viewType == 0) {
            titleText = itemView.findViewById(R.id.tv_content);
            titleText.getPaint().setFakeBoldText(true);
            countText = itemView.findViewById(R.id.tv_count);
        } else {
            delegate.setupView(itemView);
        }
    }

    @Override
    public void bindData(int position, NotifyInfo item, int viewType) {
        if (viewType == 0) {
            titleText.setText(item.getText());
            // A count of zero or less hides the badge, but its text is still set. Values over 99
            // are capped: 150 shows "99+", 99 shows "99", 7 shows "7".
            countText.setVisibility(item.getCount() > 0 ? View.VISIBLE : View.GONE);
            if (item.getCount() > 99) {
                countText.setText("99+");
            } else {
                countText.setText(String.valueOf(item.getCount()));
            }
        } else {
            delegate.bind(item);
        }
    }

}
