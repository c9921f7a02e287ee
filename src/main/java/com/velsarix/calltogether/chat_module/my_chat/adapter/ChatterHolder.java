package com.velsarix.calltogether.chat_module.my_chat.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.chat.ChatMsgCountViewModel;
import com.velsarix.calltogether.chat_module.my_chat.vm.MyChatModel;
import com.velsarix.calltogether.chat_module.my_chat.vo.ChatterVO;
import com.velsarix.calltogether.chat_module.my_chat.vo.ChatterVOImpl;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.MenuDialog;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.NewCountView;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.db.po.ChatterPO;
import com.velsarix.calltogether.coredata.db.store.ChatterStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.uiview.ProfileView;

import java.util.HashMap;
import java.util.List;

/**
 * One chatter row. The bound ChatterPO is kept in the item view's tag, so click handlers and async
 * callbacks read whichever chatter the recycled view currently shows.
 */
public final class ChatterHolder extends ChatterItemHolder implements View.OnClickListener,View.OnLongClickListener{
    /*-------------create holder method-------------*/
    public static ChatterHolder create(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.listitem_chater, parent, false);
        return new ChatterHolder(root);
    }

    private ChatterHolder(View view) {
        super(view);
        avatarView = view.findViewById(R.id.iv_avatar);
        userNameView = view.findViewById(R.id.tv_user_name);
        userNameView.getPaint().setFakeBoldText(true);
        latestMessageView = view.findViewById(R.id.tv_latest_message);
        timestampView = view.findViewById(R.id.tv_timestamp);
        badgeView = view.findViewById(R.id.badge);
        iconView = view.findViewById(R.id.iv_icon);
        muteIconView = view.findViewById(R.id.iv_icon_mute);
        topDividerView = view.findViewById(R.id.top_divider);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    /*-------------ui binding ---------------*/
    @Override
    public void bind(List<ChatterPO> chatters, int position) {
        // Position is the index into chatters, not the adapter position; the adapter has already
        // subtracted its header count.
        ChatterPO chatter = chatters.get(position);
        ChatterVO vo = new ChatterVOImpl(chatter);

        bindFriend(chatter);
        latestMessageView.setText(vo.getLastMsgContent());
        timestampView.setText(vo.getLastMsgTime());

        // Without a draft or message the preview text stays INVISIBLE to keep its space, while the
        // timestamp is GONE.
        latestMessageView.setVisibility(vo.isMsgVisible() ? View.VISIBLE : View.INVISIBLE);
        timestampView.setVisibility(vo.isMsgVisible() ? View.VISIBLE : View.GONE);
        badgeView.setCount(vo.getBadgeNum());
        badgeView.setSolidColor(vo.getBadgeColor());
        iconView.setVisibility(vo.isTop() ? View.VISIBLE : View.GONE);
        muteIconView.setVisibility(vo.isMute() ? View.VISIBLE : View.GONE);
        // The first chatter has no divider above it.
        topDividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    private void bindFriend(ChatterPO chatter) {
        // The tag must be set before the async friend lookup starts, because the callback compares
        // against it.
        itemView.setTag(chatter);
        FriendUtils.getFriendInfo(chatter.getFriendId())
                .subscribe(new ApiSubscriber<FriendInfo>() {
                    @Override
                    protected void onSuccess(FriendInfo friend) {
                        // The view may have been recycled for another chatter before the lookup
                        // returns; applying the result only when the friend id still matches the
                        // current tag keeps a stale avatar or name off the row.
                        if (TextUtils.equals(((ChatterPO) itemView.getTag()).getFriendId(), friend.getId())) {
                            // The friend whose id equals Constant.assistantId gets a bundled
                            // drawable as its fallback avatar instead of one drawn from the
                            // nickname.
                            if (friend.getId().equals(Constant.assistantId)) {
                                Bitmap bitmap = BitmapFactory.decodeResource(BaseApp.getInstance().getResources(), R.drawable.chat_module_ic_assistor);
                                avatarView.setDefaultDrawable(new BitmapDrawable(bitmap));
                            } else {
                                avatarView.setDefaultProfile(friend.getNickname());
                            }
                            avatarView.setProfile(friend.getProfileImg());
                            avatarView.setAuth(friend.getVerification() == null ? null : friend.getVerification().getIcon());
                            userNameView.setText(FriendUtils.getDisplayName(friend));
                        }
                    }
                });
    }

    /*------------ event method -------------*/
    @Override
    public void onClick(View v) {
        ChatterPO chatter = (ChatterPO) itemView.getTag();
        RouteProxy.openPrivateChat(context, chatter.getFriendId());
    }

    @Override
    public boolean onLongClick(View v) {
        final ChatterPO chatter = (ChatterPO) itemView.getTag();
        // getTop is a nullable Boolean; null counts as not pinned.
        final boolean isTop = chatter.getTop() != null && chatter.getTop();
        String topLabel = (isTop ? "取消置顶" : "置顶聊天");
        // For the Constant.assistantId chatter the delete entry is null, so the menu offers only
        // the pin toggle.
        String deleteLabel = chatter.getFriendId().equals(Constant.assistantId) ? null : "删除聊天";
        MenuDialog.showMenu(context, null, new String[]{topLabel, deleteLabel},
                new MenuDialog.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        switch (position) {
                            case 0://置顶/取消置顶
                                // The new pin state is written first and the list reloaded after,
                                // so the reload reads the updated row.
                                ChatterStore.getInstance().createDBService().setTop(chatter.getFriendId(), !isTop);
                                MyChatModel.getInstance().loadChatters();
                                HashMap<String,String> map=new HashMap<>();
                                // The analytics value is the new state: 1 when pinning, 0 when
                                // unpinning.
                                map.put("value",String.valueOf(isTop?0:1));
                                MtaAnalytics.getInstance().trackEvent("PChatSetting_TopBtn",map);
                                break;
                            case 1://删除聊天
                                // Deleting a chatter can drop unread messages, so both unread
                                // counters are refreshed after the list reload.
                                FriendUtils.deleteChatter(chatter.getFriendId());
                                MyChatModel.getInstance().loadChatters();
                                ChatMsgCountViewModel.getInstance().refreshTotalCount();
                                ChatMsgCountViewModel.getInstance().refreshPersonalCount();
                                break;
                        }
                    }
                }).show();
        // Returning true consumes the long press so no click follows it.
        return true;
    }

    /*--------------------分割线---------------------*/
    private ProfileView avatarView;
    private TextView userNameView;
    private TextView latestMessageView;
    private TextView timestampView;
    private NewCountView badgeView;
    private View iconView;
    private View muteIconView;
    private View topDividerView;
}
