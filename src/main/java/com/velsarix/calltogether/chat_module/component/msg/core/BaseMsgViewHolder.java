/*
 * Base for every chat row holder. The constructor fills the row's view stub with the subtype's
 * layout and exposes it as contentView. Subclasses then bind message content, while the shared
 * helpers bind avatar, name, timestamp and send status by view id through a per-holder cache.
 * Click and long-click listeners are injected after construction and read at bind time, and each
 * bound view is tagged with its message.
 */
package com.velsarix.calltogether.chat_module.component.msg.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.reply.filter.AtViewModel;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.uiview.ProfileView;

public abstract class BaseMsgViewHolder extends RecyclerView.ViewHolder {
    private final View itemView;

    /**
     * Maps view ids to views already found in itemView, so repeated binds skip findViewById.
     */
    private final SparseArray<View> viewCache;

    private final Context context;

    private ViewStub viewStub;

    protected View contentView;

    protected View.OnClickListener clickListener;

    protected View.OnLongClickListener longClickListener;

    public BaseMsgViewHolder(View itemView, int layoutId) {
        super(itemView);
        this.itemView = itemView;
        viewCache = new SparseArray<>();
        context = itemView.getContext();
        // contentView stays null when the item layout has no view_stub, and subclass constructors
        // use it right after super. Any item layout used with a subclass here must therefore
        // contain that stub.
        viewStub = itemView.findViewById(R.id.view_stub);
        if (viewStub != null) {
            viewStub.setLayoutResource(layoutId);
            contentView = viewStub.inflate();
        }
    }

    public final View getItemView() {
        return itemView;
    }

    public final Context getContext() {
        return context;
    }

    public abstract void bindMessage(IMMsg imMsg);

    public final <T extends View> T getView(int resId) {
        // A missing view is cached as null, and SparseArray.get also returns null for it, so such
        // ids are looked up again on every call. The cast is unchecked, so asking for the wrong
        // type fails at the caller's assignment.
        View view = viewCache.get(resId);
        if (view == null) {
            view = itemView.findViewById(resId);
            viewCache.put(resId, view);
        }

        return (T) view;
    }

    public final void setTextById(int resId, CharSequence text) {
        TextView textView = getView(resId);
        textView.setText(text);
    }

    public final void setVisibilityById(int resId, int visibility) {
        View view = getView(resId);
        view.setVisibility(visibility);
    }

    public final void bindAvatar(final AvatarVO avatar) {
        ProfileView ivAvatar = getView(R.id.iv_avatar);
        if (ivAvatar != null) {
            ivAvatar.setDefaultProfile(avatar.getNickName());
            ivAvatar.setProfile(avatar.getAvatarUrl());
            ivAvatar.setAuth(avatar.getAuthIconUrl());
        }

        ImageView ivRoleBadge = getView(R.id.iv_role_badge);
        if (ivRoleBadge != null) {
            ivRoleBadge.setImageResource(R.drawable.chat_module_ic_crown);
            ivRoleBadge.setVisibility(avatar.displayCrown() ? View.VISIBLE : View.GONE);
        }

        // Tapping the avatar opens the friend's info page, passing 100 and
        // Constant.sourceChatAvatar.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteProxy.openFriendInfoWithSource(context, 100, avatar.getFriendId(), Constant.sourceChatAvatar);
            }
        });
    }

    /**
     * Like bindAvatar, but it also shows the display name and registers a long press that posts a
     * mention. The avatar, badge and name views are used without null checks, so the layout must
     * contain all three.
     */
    public final void bindAvatarWithName(final AvatarVO avatar) {
        ProfileView ivAvatar = getView(R.id.iv_avatar);
        // The assistant account gets a bundled image as the default and an empty profile URL
        // instead of its own data.
        if (avatar.getFriendId().equals(Constant.assistantId)) {
            Bitmap bitmap = BitmapFactory.decodeResource(BaseApp.getInstance().getResources(), R.drawable.chat_module_ic_assistor);
            ivAvatar.setDefaultDrawable(new BitmapDrawable(bitmap));
            ivAvatar.setProfile("");
        } else {
            ivAvatar.setDefaultProfile(avatar.getNickName());
            ivAvatar.setProfile(avatar.getAvatarUrl());
            ivAvatar.setAuth(avatar.getAuthIconUrl());
        }

        ImageView ivRoleBadge = getView(R.id.iv_role_badge);
        ivRoleBadge.setImageResource(R.drawable.chat_module_ic_crown);
        ivRoleBadge.setVisibility(avatar.displayCrown() ? View.VISIBLE : View.GONE);

        TextView tvPeerName = getView(R.id.tv_peer_name);
        tvPeerName.setText(avatar.getShowName());

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteProxy.openFriendInfoWithSource(context, 100, avatar.getFriendId(), Constant.sourceChatAvatar);
            }
        });

        ivAvatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing the avatar posts a mention of this user to AtViewModel. Returning
                // true consumes the event, so no other long-click handling follows.
                AtViewModel.getInstance().postMention(avatar.getFriendId(), avatar.getNickName(), 1);
                return true;
            }
        });
    }

    /**
     * The text is set on every call; only the container's visibility depends on show.
     */
    public final void bindTimestamp(long timestamp, boolean show) {
        setTextById(R.id.tv_timestamp, TimeFormatter.formatTimestamp(timestamp));
        setVisibilityById(R.id.uirl_timestamp_container, show ? View.VISIBLE : View.GONE);
    }

    public final void bindSendStatus(IMMsg imMsg) {
        View pb_progress = getView(R.id.pb_progress);
        View iv_send_failed = getView(R.id.iv_send_failed);

        // Sending shows only the spinner, Failed shows only the failure icon, and Succeed and Read
        // hide both. A status not listed here leaves both views as they were.
        switch (imMsg.getIMMsgStatus()) {
            case Sending:
                pb_progress.setVisibility(View.VISIBLE);
                iv_send_failed.setVisibility(View.GONE);
                break;
            case Succeed:
            case Read:
                pb_progress.setVisibility(View.GONE);
                iv_send_failed.setVisibility(View.GONE);
                break;
            case Failed:
                pb_progress.setVisibility(View.GONE);
                iv_send_failed.setVisibility(View.VISIBLE);
                break;
        }

        // The tag tells the shared click listener which message the failure icon belongs to.
        iv_send_failed.setTag(imMsg);
        iv_send_failed.setOnClickListener(clickListener);
    }

    /**
     * The factory calls this right after construction. Bind code reads the field, so changing it
     * later affects only later binds.
     */
    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
