package com.velsarix.calltogether.chat_module.session.module.list;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.ju_info.ILayout;
import com.velsarix.calltogether.chat_module.session.module.IMediator;
import com.velsarix.calltogether.common_library.uiview.ClickableRecyclerView;
import com.velsarix.calltogether.common_library.uiview.baoyz.widget.PullRefreshLayout;
import com.velsarix.calltogether.coredata.im.msg.RevokeMsgHandler;
import com.velsarix.calltogether.coredata.im.msg.UnreadCounter;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMQueryDirection;
import com.velsarix.calltogether.im_library.core.entity.msg.RevokeMsgPair;
import com.velsarix.calltogether.im_library.core.service.msg.MsgFactory;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.CustomAttachment;

import java.io.File;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

/**
 * <p/>
 * 消息列表模块
 * Owns the message list inside rootView: loads a page of messages from the anchor time, loads
 * older pages on pull, shows the messages the mediator sends and the ones that arrive for this
 * session, and turns the chat menu's activity results into messages sent through the mediator.
 */
public final class SessionMessagePanel implements IMessagePanelEx {
    /**
     * Request code of the take-photo page (CameraCommand); its result carries a file path and
     * whether it is a photo.
     */
    private static final int REQUEST_TAKE_PHOTO = 6;

    private final FragmentActivity activity;
    private final View rootView;
    private final String teamId;
    private final IMediator mediator;
    private final IMQueryDirection queryDirection;
    private final int pageSize;
    private final long anchorTime;
    private final boolean useCache;
    private final SessionInfo sessionInfo;
    private final ILayout layout;

    private MessagePanelExModel viewModel;
    private PullRefreshLayout refreshLayout;
    private ClickableRecyclerView msgListView;
    private SessionMsgListAdapter adapter;
    private Subscription receiveSubscription;
    private Subscription revokeSubscription;

    public SessionMessagePanel(MessagePanelBuilder builder) {
        activity = builder.activity;
        rootView = builder.rootView;
        teamId = builder.teamId;
        mediator = builder.mediator.setMessagePanelEx(this);
        queryDirection = builder.queryDirection;
        pageSize = builder.pageSize;
        anchorTime = builder.anchorTime;
        useCache = builder.useCache;
        sessionInfo = builder.sessionInfo;
        layout = builder.layout;
        init();
    }

    private void init() {
        viewModel = ViewModelProviders.of(activity).get(MessagePanelExModel.class);
        viewModel.resetSession(sessionInfo.getSessionId(), sessionInfo.getSessionType());

        refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        msgListView = (ClickableRecyclerView) rootView.findViewById(R.id.rcv_msg_list);
        msgListView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SessionMsgListAdapter(activity, teamId, this);
        msgListView.setAdapter(adapter);
        // The list starts below the info header when the header is open.
        if (layout != null) {
            onOpenOrClose(layout.isClosed() ? 0 : layout.getJuInfoHeight());
        }

        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOlderMessages();
            }
        });

        receiveSubscription = viewModel.observeReceivedMessages()
                .subscribe(new ApiSubscriber<IMMsg>() {
                    @Override
                    protected void onSuccess(IMMsg imMsg) {
                        if (!isOfSession(imMsg)) {
                            return;
                        }
                        // A message already in the list only changed its status.
                        if (indexOfMessage(imMsg) >= 0) {
                            adapter.updateMessage(imMsg);
                        } else {
                            onReceivedMsg(imMsg);
                        }
                    }
                });

        revokeSubscription = RevokeMsgHandler.observeRevoked()
                .subscribe(new ApiSubscriber<RevokeMsgPair>() {
                    @Override
                    protected void onSuccess(RevokeMsgPair pair) {
                        if (isOfSession(pair.revokeMsg)) {
                            onRevokeMsg(pair);
                        }
                    }
                });

        loadMessages();
    }

    /**
     * 从锚点时间加载第一页消息，锚点时间为 0 时从当前时间开始
     */
    private void loadMessages() {
        long time = anchorTime > 0 ? anchorTime : System.currentTimeMillis();
        IMMsg anchor = MsgFactory.newEmptyMsg(sessionInfo.getSessionId(), sessionInfo.getSessionType(), time);
        viewModel.queryMessages(anchor, queryDirection, pageSize, useCache)
                .subscribe(new ApiSubscriber<List<IMMsg>>() {
                    @Override
                    protected void onSuccess(List<IMMsg> imMsgs) {
                        adapter.setMessages(imMsgs);
                        scrollToBottom();
                    }
                });
    }

    /**
     * 下拉加载更早的消息，以列表中的第一条消息为锚点
     */
    private void loadOlderMessages() {
        if (adapter.getItemCount() == 0) {
            refreshLayout.setRefreshing(false);
            return;
        }
        viewModel.queryNewMessages(adapter.getMessage(0), IMQueryDirection.QUERY_OLD, pageSize, useCache)
                .subscribe(new ApiSubscriber<List<IMMsg>>() {
                    @Override
                    protected void onSuccess(List<IMMsg> imMsgs) {
                        adapter.prependMessages(imMsgs);
                        // A short page means there is nothing older left to load.
                        if (imMsgs.size() < pageSize) {
                            refreshLayout.setRefreshEnable(false);
                        }
                    }

                    @Override
                    protected void onFinish() {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private boolean isOfSession(IMMsg imMsg) {
        return imMsg.getSessionType() == sessionInfo.getSessionType()
                && imMsg.getSessionId() != null
                && imMsg.getSessionId().equalsIgnoreCase(sessionInfo.getSessionId());
    }

    private int indexOfMessage(IMMsg imMsg) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (TextUtils.equals(adapter.getMessage(i).getUUId(), imMsg.getUUId())) {
                return i;
            }
        }
        return -1;
    }

    private void scrollToBottom() {
        if (adapter.getItemCount() > 0) {
            msgListView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * The ju master's id; the list marks that member's name as 局主.
     */
    @Override
    public void updateJuMaster(String masterUid) {
        adapter.setSessionId(masterUid);
    }

    /**
     * Shows a message that the mediator is sending, at the end of the list.
     */
    @Override
    public void sendMessage(IMMsg message) {
        adapter.appendMessages(Collections.singletonList(message));
        scrollToBottom();
    }

    @Override
    public void updateMsgStatus(IMMsg imMsg) {
        adapter.updateMessage(imMsg);
    }

    @Override
    public void sendImageMessages(List<String> images) {
        if (images == null) {
            return;
        }
        for (String path : images) {
            mediator.sendMessage(MsgFactory.newImageMsg(teamId, sessionInfo.getSessionId(),
                    sessionInfo.getSessionType(), new File(path)));
        }
    }

    /**
     * The chat menu's pages (address, card, ju card, vote) return a custom attachment under
     * "extras_attachment"; the take-photo page returns a file and whether it is a photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            String path = data.getStringExtra("_file_name");
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            IMMsg msg = data.getBooleanExtra("_is_photo", true)
                    ? MsgFactory.newImageMsg(teamId, sessionInfo.getSessionId(), sessionInfo.getSessionType(), file)
                    : MsgFactory.newVideoMsg(activity, teamId, sessionInfo.getSessionId(), sessionInfo.getSessionType(), file, file.getName());
            mediator.sendMessage(msg);
        } else if (data.getSerializableExtra("extras_attachment") instanceof CustomAttachment) {
            CustomAttachment attachment = (CustomAttachment) data.getSerializableExtra("extras_attachment");
            mediator.sendMessage(MsgFactory.newCustomMsg(teamId, sessionInfo.getSessionId(),
                    sessionInfo.getSessionType(), attachment));
        }
    }

    @Override
    public void onResume() {
        // Marks this session as the one being viewed again, e.g. after a page opened on top.
        viewModel.resetSession(sessionInfo.getSessionId(), sessionInfo.getSessionType());
        UnreadCounter.clearUnread(sessionInfo.getSessionId(), sessionInfo.getSessionType());
    }

    /**
     * Messages that arrived while the session was shown have been read.
     */
    @Override
    public void onPause() {
        UnreadCounter.clearUnread(sessionInfo.getSessionId(), sessionInfo.getSessionType());
    }

    /**
     * The info header's height in pixels, 0 when it is closed; the list keeps that much room at
     * its top so the header does not cover messages.
     */
    @Override
    public void onOpenOrClose(int state) {
        msgListView.setClipToPadding(false);
        msgListView.setPadding(msgListView.getPaddingLeft(), state,
                msgListView.getPaddingRight(), msgListView.getPaddingBottom());
    }

    @Override
    public void onDestroy() {
        if (receiveSubscription != null && !receiveSubscription.isUnsubscribed()) {
            receiveSubscription.unsubscribe();
        }
        revokeSubscription.unsubscribe();
    }

    @Override
    public void onReceivedMsg(IMMsg imMsg) {
        adapter.appendMessages(Collections.singletonList(imMsg));
        scrollToBottom();
    }

    @Override
    public void onRevokeMsg(RevokeMsgPair revokeMsgPair) {
        adapter.onMessageRevoked(revokeMsgPair);
    }

    public static final class MessagePanelBuilder {
        private FragmentActivity activity;
        private View rootView;
        private String teamId;
        private IMediator mediator;
        private IMQueryDirection queryDirection;
        private int pageSize;
        private long anchorTime;
        private boolean useCache;
        private SessionInfo sessionInfo;
        private ILayout layout;

        public MessagePanelBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public MessagePanelBuilder setRootView(View val) {
            rootView = val;
            return this;
        }

        public MessagePanelBuilder setTeamId(String val) {
            teamId = val;
            return this;
        }

        public MessagePanelBuilder setMediator(IMediator val) {
            mediator = val;
            return this;
        }

        public MessagePanelBuilder setQueryDirection(IMQueryDirection val) {
            queryDirection = val;
            return this;
        }

        public MessagePanelBuilder setPageSize(int val) {
            pageSize = val;
            return this;
        }

        public MessagePanelBuilder setAnchorTime(long val) {
            anchorTime = val;
            return this;
        }

        public MessagePanelBuilder setUseCache(boolean val) {
            useCache = val;
            return this;
        }

        public MessagePanelBuilder setSessionInfo(SessionInfo val) {
            sessionInfo = val;
            return this;
        }

        public MessagePanelBuilder setLayout(ILayout val) {
            layout = val;
            return this;
        }

        public SessionMessagePanel build() {
            return new SessionMessagePanel(this);
        }
    }
}
