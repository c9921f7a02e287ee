/*
 * Adapter for a chat session's message list in a RecyclerView, backed by one in-memory list of
 * IMMsg objects that the load, update, revoke and delete methods change in place. View types and
 * holders come from a message view holder factory that is given this adapter, so row clicks and
 * long clicks come back here. Binding sets send status, timestamp visibility, avatar and then
 * content, and a received message's friend info loads asynchronously. Clicks read the message from
 * the view tag and pick an action by its numeric type, and long clicks open a fixed-position
 * action menu. Audio playback status changes come back through onPlayStatusChanged, which
 * refreshes the list.
 */
package com.velsarix.calltogether.chat_module.session.module.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.msg.core.BaseMsgViewHolder;
import com.velsarix.calltogether.chat_module.component.msg.core.DefaultMsgViewHolderFactory;
import com.velsarix.calltogether.chat_module.component.msg.core.FriendAvatarVO;
import com.velsarix.calltogether.chat_module.component.msg.core.MsgViewHolderFactory;
import com.velsarix.calltogether.chat_module.component.msg.core.SelfAvatarVO;
import com.velsarix.calltogether.chat_module.component.msg.timing.TimeUtils;
import com.velsarix.calltogether.chat_module.component.reply.utils.AudioPlayManager;
import com.velsarix.calltogether.chat_module.ju_memo.convert.MemoConverter;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.MenuDialog;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.bottomsheet.ActionSheetDialog;
import com.velsarix.calltogether.common_library.utils.http.NetworkStatus;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.im.msg.FriendMsgHelper;
import com.velsarix.calltogether.coredata.im.msg.MsgContentProcessor;
import com.velsarix.calltogether.coredata.im.msg.MsgRepository;
import com.velsarix.calltogether.coredata.im.msg.RevokeMsgHandler;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsgDirection;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.calltogether.im_library.core.entity.msg.RevokeMsgPair;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.CardAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.JuInviteAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.JuShareAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.LocationAttachment;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.VoteAttachment;
import com.velsarix.uiview.dialog.JuDetailDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves as click listener, long-click listener and audio play notifier for every row
 * it binds.
 */
public final class SessionMsgListAdapter extends RecyclerView.Adapter
        implements View.OnClickListener, View.OnLongClickListener, AudioPlayManager.OnPlayNotifier {

    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Positions in the RecyclerView are indexes into this list; it is also handed whole to the
     * image query and the audio player so they can work across the session's messages.
     */
    private final List<IMMsg> msgList;
    private final MsgViewHolderFactory viewHolderFactory;

    /**
     * Only read when a message is added to a memo, as the "juId" request parameter.
     */
    private String juId;

    private ImFacade imService;
    private ImageMessageQuery mediaResolver;

    /**
     * Receives resent messages and friend-verification tips from the send-failed click path.
     */
    private IMessagePanelEx messagePanel;

    /**
     * Stays null until setSessionId is called; it is passed into both the self and the friend
     * avatar view objects.
     */
    private String sessionId;


    /**
     * 构造方法
     */
    SessionMsgListAdapter(Context context, String juId, IMessagePanelEx messagePanel) {
        this.context = context;
        this.juId = juId;
        this.msgList = new ArrayList<>(0);
        // The adapter is passed to the factory twice, so the holders it builds can report row
        // events back to this adapter's listener methods.
        this.viewHolderFactory = DefaultMsgViewHolderFactory.create(this, this);
        this.inflater = LayoutInflater.from(this.context);
        this.imService = ImFacade.getInstance();
        this.mediaResolver = ImageMessageQuery.getInstance();
        this.messagePanel = messagePanel;
    }

    /**
     * 获取消息类型
     *
     * @param position 位置
     * @return 消息类型
     */
    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the message at that position, so the factory must map any
        // message in the list to a type it can also create.
        return viewHolderFactory.getType(getMessage(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMsgViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder returning only holders from createMsgViewHolder,
        // which are always BaseMsgViewHolder instances.
        bindViewHolder((BaseMsgViewHolder) holder, position);
    }

    /**
     * 创建ViewHolder
     *
     * @param parent   父控件
     * @param viewType 消息类型
     * @return ViewHolder
     */
    public BaseMsgViewHolder createMsgViewHolder(ViewGroup parent, int viewType) {
        return viewHolderFactory.onCreateViewHolder(inflater, viewType, parent);
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder   ViewHolder
     * @param position 消息位置
     */
    @SuppressWarnings("unchecked")
    public void bindViewHolder(BaseMsgViewHolder holder, int position) {
        IMMsg msg = getMessage(position);
        // Status, timestamp and avatar are bound before bindMessage fills in the message content.
        bindSendStatus(holder, msg);
        bindTime(holder, msg.getTime());
        bindDirection(holder, msg);
        holder.bindMessage(msg);
    }

    /**
     * 获取消息条目个数
     *
     * @return 消息个数
     */
    @Override
    public int getItemCount() {
        return msgList.size();
    }

    /**
     * 设置账号ID
     *
     * @param sessionId 账号ID
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        // Every row's avatar view object carries the session id, so all rows are redrawn.
        notifyDataSetChanged();
    }

    /**
     * 设置消息集合
     */
    public void setMessages(List<IMMsg> messages) {
        // The list field is final, so its contents are replaced in place instead of swapping in a
        // new list.
        msgList.clear();
        msgList.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * 加载历史消息
     */
    public void prependMessages(List<IMMsg> messages) {
        // The count is taken before the insert so the notification covers exactly the new rows.
        // With 20 rows shown and 10 older messages, new rows take positions 0–9 and the old ones
        // move to 10–29.
        final int count = messages.size();
        msgList.addAll(0, messages);

        notifyItemRangeInserted(0, count);

    }

    /**
     * 加载末尾消息
     *
     * @param messages 消息列表
     */
    public void appendMessages(List<IMMsg> messages) {
        // A full refresh follows, so rows already on screen are rebound along with the new tail.
        msgList.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * 更新某条消息
     *
     * @param msg 要更新的消息
     */
    public void updateMessage(IMMsg msg) {
        // The message is looked up by UUID, so an updated copy still matches the entry already in
        // the list.
        int index = indexOfMessage(msg.getUUId());
        if (index >= 0 && index < msgList.size()) {
            // The status update goes to the IM service only when the message is in this list.
            imService.updateMessageStatus(msg);
            // Only messages with an AVChatAttachment are swapped into the list for the new object;
            // other types keep the object already stored. The list is refreshed either way, even
            // when no match was found.
            if (msg.getAttachment() instanceof AVChatAttachment) {
                msgList.remove(index);
                msgList.add(index, msg);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 消息被撤回
     *
     * @param pair 消息对
     */
    public void onMessageRevoked(RevokeMsgPair pair) {
        // The revoked original is removed if it is still present.
        int index = indexOfMessage(pair.revokeMsg.getUUId());
        if (index >= 0) {
            msgList.remove(index);
        }

        // The tip message is appended at the end of the list, not at the revoked message's old
        // index.
        msgList.add(pair.tipMsg);
        notifyDataSetChanged();
    }

    /**
     * 根据位置获消息
     *
     * @param position 位置
     * @return 消息
     */
    public IMMsg getMessage(int position) {
        return msgList.get(position);
    }

    /**
     * 获取消息索引
     *
     * @param uuid 消息ID
     * @return 消息索引
     */
    private int indexOfMessage(String uuid) {
        // Linear scan that returns the first matching index, or -1 when none matches;
        // TextUtils.equals also handles null UUIDs.
        int index = -1;
        for (int i = 0; i < msgList.size(); i++) {
            if (TextUtils.equals(msgList.get(i).getUUId(), uuid)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * 是否应该显示时间
     *
     * @param position 位置
     * @return true/<code>false</code>
     */
    private boolean shouldShowTime(int position) {
        // The first row always shows its time. Any later row shows it only when its time is
        // outside the default window measured from the row just above, so a quick run of messages
        // shares one header.
        return (position != 0) ? (!TimeUtils.isWithinDefaultWindow(
                msgList.get(position).getTime(),
                msgList.get(position - 1).getTime()))
                : true;
    }

    /**
     * 绑定时间
     *
     * @param holder ViewHolder
     * @param time   时间
     */
    private void bindTime(BaseMsgViewHolder holder, long time) {
        // The visibility check uses the holder's own position, not the position value passed to
        // bindViewHolder.
        holder.bindTimestamp(time, shouldShowTime(holder.getPosition()));
    }

    /**
     * 绑定方向
     *
     * @param holder ViewHolder
     * @param msg    消息
     */
    private void bindDirection(BaseMsgViewHolder holder, IMMsg msg) {
        IMMsgDirection mDir = msg.getDirection();
        switch (mDir) {
            // Sent messages get the local user's avatar at once, with no lookup.
            case Send:
                holder.bindAvatar(new SelfAvatarVO(sessionId));
                break;
            case Receive:
                // Received messages of type 15 get no friend lookup, and directions other than
                // Send and Receive bind no avatar.
                if (msg.getMsgType() != 15) {
                    loadFriendInfo(holder, msg.getFromId());
                }
                break;
        }
    }

    /**
     * 绑定发送状态
     *
     * @param holder ViewHolder
     * @param msg    消息
     */
    private void bindSendStatus(BaseMsgViewHolder holder, IMMsg msg) {
        // Type 15 is left out here as well, so those sent messages show no send status.
        if (msg.getDirection() == IMMsgDirection.Send && msg.getMsgType() != 15) {
            holder.bindSendStatus(msg);
        }
    }

    @Override
    public void onClick(View view) {
        // Relies on the clicked view's tag holding the IMMsg for its row.
        final IMMsg msg = (IMMsg) view.getTag();

        // 发送状态被点击
        if (view.getId() == R.id.iv_send_failed) {

            // p2p，且与当前账号不是好友，需要验证好友
            if (msg.getSessionType() == IMSessionType.P2P) {
                // The session id is upper-cased before the special-friend check.
                String account = msg.getSessionId().toUpperCase();
                boolean isSpecialFriend = FriendUtils.isSpecialFriend(account);
                // For a P2P chat whose peer fails the special-friend check, a friend-verification
                // message is sent instead of the resend, and the method returns.
                if (!isSpecialFriend) {
                    // 加好友
                    IMMsg tip = FriendMsgHelper.createFriendVerifyMsg(account);
                    messagePanel.sendMessage(tip);
                    return;
                }
            }

            // Resends with the flag set to true on the io scheduler. On success the message object
            // is removed from the list and handed to the panel's send path.
            MsgRepository.getInstance().sendMessage(msg, true)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Void>() {
                        @Override
                        protected void onSuccess(Void aVoid) {
                            msgList.remove(msg);
                            messagePanel.sendMessage(msg);
                        }
                    });

            // 非发送状态被点击
        } else {

            switch (msg.getMsgType()) {

                // 图片消息
                case 3:
                case 4:
                    // The resolver gets the clicked message plus the whole list and emits a pair;
                    // its second value (a list of paths) and its first value (an Integer) go to
                    // the image viewer.
                    mediaResolver.queryImagePaths(msg, msgList)
                            .subscribeOn(rx.schedulers.Schedulers.computation())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<Pair<Integer, List<String>>>() {
                                @Override
                                protected void onSuccess(Pair<Integer, List<String>> pair) {
                                    RouteProxy.openViewImageWithResource(SessionMsgListAdapter.this.context,
                                            pair.second, pair.first, -1, false, false);
                                    ((BaseActivity) SessionMsgListAdapter.this.context).openWithFadeAnim();
                                }
                            });

                    break;

                // 位置消息
                case 5:
                case 6:
                    // Assumes messages of type 5 and 6 always carry a LocationAttachment; each
                    // field is copied into a CTAddress for the map screen.
                    LocationAttachment attachment = (LocationAttachment) msg.getAttachment();

                    CTAddress address = new CTAddress();
                    address.setLat(attachment.getlLat());
                    address.setLng(attachment.getlLng());
                    address.setAddress(attachment.getlAddr());
                    address.setTitle(attachment.getlTitle());
                    address.setDesc(attachment.getlDesc());

                    RouteProxy.openShowAddress(context, address);
                    break;

                // 名片消息
                case 7:
                case 8:
                    CardAttachment cardAttachment = (CardAttachment) msg.getAttachment();
                    // Opens the card's contact using the card id, with Constant.juStatusDisbanded
                    // passed as the source argument.
                    RouteProxy.openFriendInfoWithSource(context, 0, cardAttachment.getcId(), Constant.juStatusDisbanded);
                    break;

                // Ju 消息
                case 9:
                case 10:
                    JuInviteAttachment juInviteAttachment = (JuInviteAttachment) msg.getAttachment();
                    // Invite messages open the detail dialog with no share id, while share
                    // messages below also pass juShareId.
                    new JuDetailDialog(context, juInviteAttachment.juId, null).show();
                    break;

                // Ju 分享消息
                case 11:
                case 12:
                    JuShareAttachment juShareAttachment = (JuShareAttachment) msg.getAttachment();
                    new JuDetailDialog(context, juShareAttachment.juId, juShareAttachment.juShareId).show();
                    break;

                // vote
                case 13:
                case 14:
                    VoteAttachment voteAttachment = (VoteAttachment) msg.getAttachment();
                    RouteProxy.openWebView(context,
                            EnvironmentManager.getInstance().toFileUrl(voteAttachment.vURL));
                    break;

                // 音频消息
                case 17:
                case 18:

                    // This adapter registers as notifier before playback starts, so play status
                    // changes arrive in onPlayStatusChanged.
                    AudioPlayManager.getInstance().setOnPlayNotifier(SessionMsgListAdapter.this);
                    AudioPlayManager.getInstance().play(msg, msgList, true);
                    break;

                // 视频消息
                case 19:
                case 20:
                    // 判断是否是 WiFi 连接
                    if (NetworkStatus.isWifi(BaseApp.getAppContext())) {
                        // Requires the adapter's context to be an Activity.
                        RouteProxy.openPlayVideo((Activity) context, msg.getDelegate(), null);
                    } else {
                        new CTDialogFactory.DialogBuilder(context)
                                .setLeftText(context.getString(R.string.cancel))
                                .setRightText("播放")
                                .setMessage("现在不在 WiFi 条件下，播放视频可能会消耗流量。继续播放吗？")
                                .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                    @Override
                                    public void onDialogButtonClick(Dialog dialog, int which) {
                                        // The dialog is dismissed for every button, and only which
                                        // == 1 starts playback.
                                        dialog.dismiss();

                                        if (which == 1) {
                                            RouteProxy.openPlayVideo(
                                                    (Activity) SessionMsgListAdapter.this.context,
                                                    msg.getDelegate(), null);
                                        }
                                    }
                                })
                                .create().show();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        final IMMsg msg = (IMMsg) view.getTag();
        int msgType = msg.getMsgType();
        // The menu always holds five entries; an action that does not apply is added as null, so
        // the menu position still matches the switch below: 0 copy, 1 forward, 2 memo, 3 revoke, 4
        // delete.
        List<String> optionItems = new ArrayList<>();
        // Copy is offered only for message types 1 and 2.
        optionItems.add((msgType == 2 || msgType == 1) ?
                "复制" : null);
        // Forward is left out for types 13, 14, 17 and 18.
        optionItems.add((msgType == 17 || msgType == 18
                || msgType == 13 || msgType == 14) ?
                null : "转发");
        optionItems.add((msg.getSessionType() == IMSessionType.TEAM) ? "添加到局备忘" : null);
        // Revoke is offered for sent messages less than 120000 ms (two minutes) after their time.
        // A message sent at T qualifies at T+119999 and no longer at T+120000.
        optionItems.add((msg.getDirection() == IMMsgDirection.Send
                && System.currentTimeMillis() < msg.getTime() + 1000 * 120) ? "撤回" : null);
        optionItems.add("删除");
        String[] items = new String[optionItems.size()];
        optionItems.toArray(items);
        MenuDialog.showMenu(context, null, items,
                new MenuDialog.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        switch (position) {
                            case 0:
                                /*
                                复制
                                 */
                                ((ClipboardManager) BaseApp.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE))
                                        .setText(msg.getContent());
                                break;
                            case 1:
                                /*
                                转发
                                 */
                                ActionSheetDialog.Builder builder = new ActionSheetDialog
                                        .Builder(context, 1);
                                // Forward target 0 opens the Ju chat picker and 1 opens the friend
                                // picker; both receive the message's delegate object.
                                builder.setItems(new String[]{"局", "私聊"})
                                        .setPositiveText("取消")
                                        .setListener(new ActionSheetDialog.ActionSheetListener() {
                                            @Override
                                            public void onPositiveButtonClick() {
                                            }

                                            @Override
                                            public void onActionClick(int which) {
                                                if (which == 0) {
                                                    RouteProxy.openTrans2JuChat(context, (Object) msg.getDelegate());
                                                } else if (which == 1) {
                                                    RouteProxy.openTrans2Friend(context, (Object) msg.getDelegate());
                                                }
                                            }
                                        });
                                builder.build().show();
                                break;
                            case 2:
                                /*
                                添加到局备忘
                                 */
                                HashMap<String, Object> paramters = new HashMap<>();
                                paramters.put("juId", juId);
                                paramters.put("messageId", msg.getUUId());
                                paramters.put("mUser", msg.getFromId());
                                // The memo content is the whole message serialized by
                                // MemoConverter, sent together with the message UUID and sender
                                // id.
                                paramters.put("content", MemoConverter.serializeMessage(msg));
                                // The request runs on io, is unwrapped by the result transformer,
                                // and its error text or a success toast is shown on the main
                                // thread.
                                RetrofitStore.getInstance().getApiService()
                                        .provideApi(JuApi.class)
                                        .addMemo(paramters)
                                        .subscribeOn(rx.schedulers.Schedulers.io())
                                        .compose(ResultTransformers.resultTransformer())
                                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new ApiSubscriber<Object>() {
                                            @Override
                                            protected void onError(String error) {
                                                Toast.makeText(context, error, Toast.LENGTH_SHORT)
                                                        .show();
                                            }

                                            @Override
                                            protected void onSuccess(Object data) {
                                                Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        });

                                break;
                            case 3:
                                /*
                                撤回
                                 */
                                MsgRepository.getInstance().revokeMessage(msg)
                                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new ApiSubscriber<Void>() {
                                            @Override
                                            protected void onError(String error) {
                                                Toast.makeText(context, "消息撤回失败", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            protected void onSuccess(Void aVoid) {
                                                RevokeMsgHandler.handleRevoke(msg, null);
                                            }
                                        });
                                break;
                            case 4:
                                /*
                                删除
                                 */
                                MsgRepository.getInstance().deleteMessage(msg);
                                // Found by UUID, so a message object replaced by a reload or
                                // update is still removed; one no longer in the list is skipped.
                                int index = indexOfMessage(msg.getUUId());
                                if (index >= 0) {
                                    msgList.remove(index);
                                    // Only the removed row is animated out, not a full refresh.
                                    notifyItemRemoved(index);
                                }
                                ApiSubscriber<Object> emptySubscriber = new ApiSubscriber<>();
                                // The session's last-message content is then recomputed from the
                                // new last message. If the list is now empty, it is processed with
                                // null for that session id and type, and the emitted results are
                                // discarded.
                                if (msgList.size() > 0) {
                                    MsgContentProcessor.process(msgList.get(msgList.size() - 1))
                                            .subscribe(emptySubscriber);// 以剩余的最后一条消息处理
                                } else {
                                    MsgContentProcessor.process(null, msg.getSessionId(),
                                            msg.getSessionType())
                                            .subscribe(emptySubscriber);// 列表删空
                                }

                                break;
                        }
                    }
                })
                .show();
        return true;
    }

    @Override
    public void onPlayFileOver(String filePath) {
    }

    @Override
    public void onPlayStatusChanged(IMMsg msg) {
        // Each play status change re-runs updateMessage, which refreshes the whole list.
        updateMessage(msg);
    }

    private void loadFriendInfo(final BaseMsgViewHolder holder, final String account) {
        // Holders are recycled, so the account is stored as the row view's tag before the
        // asynchronous lookup starts.
        holder.getItemView().setTag(account);

        FriendUtils.getFriendInfo(account)
                .subscribe(new ApiSubscriber<FriendInfo>() {
                    @Override
                    protected void onSuccess(FriendInfo friendInfo) {
                        // By the time the result arrives, the row may have been rebound to another
                        // account.
                        Object tag = holder.getItemView().getTag();

                        // 核对 tag，确认该 item 仍对应此账号
                        if (TextUtils.equals((String) tag, account)) {
                            holder.bindAvatarWithName(new FriendAvatarVO(sessionId, friendInfo));
                        }
                    }
                });
    }

}
