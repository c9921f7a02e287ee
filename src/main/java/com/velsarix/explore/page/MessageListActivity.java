/*
 * Shows the current user's notification messages as a paged list, split into an unread section and
 * a read section that each start with a type-0 header row. loadMessages fetches pages of 20 from
 * MessageApi. addMessages then adds headers and mapped rows to the shared messages list that the
 * adapter renders, and markMessagesRead runs after each successful load until one mark request
 * succeeds. Clicking a row opens a detail screen with request code 102, 103 or 104, and
 * onActivityResult patches the matching row's status in place when that screen returns. Row
 * buttons call agree, reject or ignore endpoints and replace the row with a re-mapped copy.
 */
package com.velsarix.explore.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.ExceptionLayout;
import com.velsarix.calltogether.common_library.uiview.baoyz.widget.PullRefreshLayout;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.PullUpLoader;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.uiview.rv.LoadMoreFooter;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.api.JuApplyApi;
import com.velsarix.calltogether.coredata.network.api.MessageApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.message.MessageSet;
import com.velsarix.calltogether.coredata.network.dto.message.NotifyMessage;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.explore.holder2.MessageViewHolder;
import com.velsarix.explore.mapper.NotifyMessageMapper;
import com.velsarix.explore.model.NotifyInfo;
import com.velsarix.res.R;
import com.velsarix.uiview.ExtraTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route("/messageList")
public class MessageListActivity extends BaseActivity implements PullRefreshLayout.OnRefreshListener, OnItemClickListener, PullUpLoader.OnLoadListener {
    protected RecyclerView recyclerView;
    protected PullRefreshLayout refreshLayout;
    protected RecyclerViewAdapter<NotifyInfo> adapter;
    private LoadMoreFooter loadMoreFooter;
    private ExceptionLayout emptyLayout;
    private ExtraTitleBar titleBar3;

    /**
     * Count of messages received so far, sent as the "o" paging parameter for the next page;
     * onRefresh resets it to 0 and header rows are never counted.
     */
    private long offset;
    /**
     * Backing list of the adapter, mixing header rows (type 0) with message rows in the order
     * addMessages builds them.
     */
    protected List<NotifyInfo> messages = new ArrayList<>();

    /**
     * Set once the section header has been added, so each header appears at most once across
     * pages; only a refresh load clears it.
     */
    private boolean hasUnreadHeader;
    private boolean hasReadHeader;
    /**
     * Becomes true after a mark request succeeds, which stops further mark requests; onNewIntent
     * clears it so messages get marked again.
     */
    private boolean allMarkedRead;

    /**
     * Header rows (type 0) ignore clicks. For message rows, the message's own type picks the
     * screen: 1 opens invite detail (103), 2 apply detail (104), 3 friend apply info (102);
     * onActivityResult handles what they return.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (messages.get(position).getType() != 0) {
            NotifyMessage message = messages.get(position).getMessage();
            switch (messages.get(position).getMessage().getType()) {
                case 1:
                    RouteProxy.openInviteDetail(this, 103, message.getBody().getId(),
                            true, message.isNotification());
                    break;
                case 2:
                    RouteProxy.openApplyDetail(this, 104, message.getBody().getId(),
                            message.isNotification());
                    openWithSlideAnim();
                    break;
                case 3:
                    // Passes the other party's id (the receiver if the current user sent the
                    // request or no sender is given, otherwise the sender) and whether the body
                    // status equals 1.
                    RouteProxy.openFriendInfoApply(this, 102,
                            message.getBody().getSender() == null
                            || message.getBody().getSender().getId().equals(UserSession.getCurrentUserId()) ?
                            message.getBody().getReceiver().getId() : message.getBody().getSender().getId(),
                            message.getBody().getStatus() == 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests the next page from the current offset without clearing, so new rows are appended
     * below the existing ones.
     */
    @Override
    public void onLoadMore() {
        loadMessages(false, offset, false);
    }

    /**
     * Resetting offset makes the reload start at the first page; refresh=true makes onSuccess
     * clear the list and both header flags before adding rows.
     */
    @Override
    public void onRefresh() {
        offset = 0;
        loadMessages(true, offset, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_message_list);
        setTitleBarVisible(false);
        setSwipeBackEnable(false);

        RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.baseContainer);

        titleBar3 = new ExtraTitleBar(this);
        titleBar3.setId(R.id.extra_title_id);
        titleBar3.setTitle(R.string.message);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.dp_750_110));
        // Puts the title bar below the status bar container; the next step adds a rule to the
        // content container's existing params so the content sits below the title bar.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.meizuStatusBarContainer);

        mainContainer.addView(titleBar3, layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.baseContainerWithoutStatusBar).getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, titleBar3.getId());

        initList();

        // The first load runs in a Runnable posted to the title bar, after onCreate returns, with
        // the loading view shown; it starts at offset 0 without refresh because the list is still
        // empty.
        titleBar3.post(new Runnable() {
            @Override
            public void run() {
                loadMessages(false, 0, true);
            }
        });
    }

    /**
     * When the activity is reopened, allMarkedRead is cleared so the next successful load marks
     * messages again; offset is reset and refresh is true, so rows from this load replace those
     * already in messages.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        allMarkedRead = false;
        offset = 0;
        loadMessages(true, 0, true);
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.pullLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(layoutManager);

        // Each row's view type is its NotifyInfo type, passed to MessageViewHolder, so header rows
        // and message rows are told apart by type 0 versus non-zero.
        adapter = new RecyclerViewAdapter<NotifyInfo>(this, messages, recyclerView) {
            @Override
            public RecyclerViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                return new MessageViewHolder(parent, viewType, MessageListActivity.this);
            }

            @Override
            public int getItemType(int position) {
                return messages.get(position).getType();
            }
        };

        // Adds a blank footer of height bottom_height after the rows, before the load-more footer.
        Space spaceView = new Space(activity);
        spaceView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.bottom_height));
        adapter.addFooterView(spaceView, "footer_space");

        // The load-more footer calls back onLoadMore; loadMessages sets its hasMore flag from each
        // page's size.
        loadMoreFooter = LoadMoreFooter.create(recyclerView, this);
        adapter.addLoadMoreFooter(loadMoreFooter, "footer_tag");

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

        emptyLayout = (ExceptionLayout) findViewById(R.id.pull_empty_layout);
        emptyLayout.setDefaultEmptyMsg("暂无新消息");

        // Forwards every dy this callback receives to titleBar3.onScroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                titleBar3.onScroll(dy);
            }
        });
    }

    /**
     * Requests one page of up to 20 messages from the given offset. showLoading only governs the
     * loading view and the failure state, while refresh decides whether existing rows are dropped
     * before the page is added.
     */
    private void loadMessages(final boolean refresh, long offset, final boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("o", offset);
        params.put("l", 20);
        RetrofitStore.getInstance().getApiService()
                .provideApi(MessageApi.class)
                .list(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<MessageSet>resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MessageSet>() {

                    @Override
                    protected void onSuccess(MessageSet result) {
                        // The header flags are cleared together with the list so that addMessages
                        // adds fresh headers for the reloaded data.
                        if (refresh) {
                            messages.clear();
                            hasReadHeader = false;
                            hasUnreadHeader = false;
                        }
                        // Advances the paging offset by the rows actually received; for example, a
                        // first page of 20 sets offset to 20 for the next onLoadMore.
                        MessageListActivity.this.offset += result.getList().size();
                        // A full page of exactly 20 means more may exist, while a shorter page,
                        // even an empty one, turns load-more off. If exactly 20 remain, one extra
                        // request returns 0 rows before it stops.
                        loadMoreFooter.setHasMore(result.getList().size() == 20);
                        refreshLayout.setRefreshing(false);

                        addMessages(result);

                        adapter.notifyDataSetChanged();

                        // Runs after every successful load until one mark call succeeds.
                        markMessagesRead();
                        setLoadingState(true);
                        // The empty view and the list swap visibility depending on whether
                        // messages holds any rows at all.
                        emptyLayout.setVisibility(CollectionUtils.isEmpty(messages) ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(!CollectionUtils.isEmpty(messages) ? View.VISIBLE : View.GONE);
                    }

                    // setLoadingState receives false only when this load had shown the loading
                    // view, so a failed pull-to-refresh or load-more passes true.
                    @Override
                    protected void onFailed(String msg) {
                        showToast(msg);
                        refreshLayout.setRefreshing(false);
                        setLoadingState(!showLoading);
                    }
                });
    }

    /**
     * Sends a mark request with empty params. On success it sets allMarkedRead, so later loads
     * skip the call, and sets UserSession's isNotificationOn to true. A failure leaves the flag
     * false, so the next successful load tries again.
     */
    private void markMessagesRead() {
        if (!allMarkedRead) {
            RetrofitStore.getInstance().getApiService()
                    .provideApi(MessageApi.class)
                    .mark(new HashMap<String, Object>())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(ResultTransformers.resultTransformer())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Object>() {

                        @Override
                        protected void onSuccess(Object result) {
                            allMarkedRead = true;
                            UserSession.getInstance().isNotificationOn = true;
                        }
                    });
        }
    }

    /**
     * Headers go in just before the first message that needs them. For example, a page of U1, R1
     * becomes [unread header, U1, read header, R1], and a later page with only read messages adds
     * no header.
     */
    private void addMessages(MessageSet result) {
        // Each message is preceded by the matching section header, added only once per section
        for (NotifyMessage messageInfo : result.getList()) {
            if (messageInfo.isRead()) {
                addReadHeader();
            } else {
                addUnreadHeader(result);
            }
            messages.add(NotifyMessageMapper.toItem(messageInfo));
        }
    }

    /**
     * The unread header carries the response's unread total, not the number of unread rows on this
     * page. It is skipped when that total is 0 or less, and unread rows are then added without a
     * header.
     */
    private void addUnreadHeader(MessageSet result) {
        if (result.getUnreadCount() > 0 && !hasUnreadHeader) {
            NotifyInfo headerInfo = new NotifyInfo();
            headerInfo.setType(0);
            headerInfo.setText("新消息");
            headerInfo.setCount(result.getUnreadCount());
            messages.add(headerInfo);
            hasUnreadHeader = true;
        }
    }

    /**
     * The read header has no count and depends only on hasReadHeader.
     */
    private void addReadHeader() {
        if (!hasReadHeader) {
            NotifyInfo headerInfo = new NotifyInfo();
            headerInfo.setType(0);
            headerInfo.setText("已读消息");
            messages.add(headerInfo);
            hasReadHeader = true;
        }
    }

    /**
     * Row buttons carry their NotifyInfo in the view tag. The left button rejects message type 2
     * and ignores type 3, and the right button agrees to either type; other types and other view
     * ids get only the base handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.btn_left) {
            NotifyInfo messageInfo = (NotifyInfo) v.getTag();
            if (messageInfo.getMessage().getType() == 2) {
                rejectJuApply(messageInfo);
            } else if (messageInfo.getMessage().getType() == 3) {
                ignoreFriendApply(messageInfo);
            }
        } else if (v.getId() == R.id.btn_right) {
            NotifyInfo messageInfo = (NotifyInfo) v.getTag();
            if (messageInfo.getMessage().getType() == 2) {
                agreeJuApply(messageInfo);
            } else if (messageInfo.getMessage().getType() == 3) {
                agreeFriendApply(messageInfo);
            }
        }
    }

    /**
     * Reloads from the first page with refresh on and the loading view shown.
     */
    @Override
    protected void onReload2() {
        loadMessages(true, 0, true);
    }

    /**
     * On success the body status becomes 3 and the row is rebuilt at the same index. The other
     * party's friend info is then requested through FriendUtils, using the same sender/receiver
     * choice as onItemClick.
     */
    private void agreeFriendApply(final NotifyInfo messageInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", messageInfo.getMessage().getBody().getId());
        RetrofitStore.getInstance().getApiService()
                .provideApi(FriendService.class)
                .agree(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(this, true) {

                    @Override
                    protected void onSuccess(Object result) {
                        // indexOf finds the tapped row by equals; mapping the updated message
                        // again through NotifyMessageMapper rebuilds the row from its new status.
                        int i = messages.indexOf(messageInfo);
                        NotifyMessage message = messageInfo.getMessage();
                        message.getBody().setStatus(3);
                        messages.remove(i);
                        messages.add(i, NotifyMessageMapper.toItem(message));
                        adapter.notifyItemChanged();

                        FriendUtils.getFriendInfo(
                                message.getBody().getSender().getId().equals(UserSession.getCurrentUserId()) ?
                                message.getBody().getReceiver().getId() : message.getBody().getSender().getId())
                                .subscribe(new ApiSubscriber());
                    }

                    @Override
                    protected void onFailed(String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * Same replace-in-place steps as the friend agree, with body status 2 and a full adapter
     * refresh.
     */
    private void agreeJuApply(final NotifyInfo messageInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", messageInfo.getMessage().getBody().getId());
        RetrofitStore.getInstance().getApiService()
                .provideApi(JuApplyApi.class)
                .agree(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(this, true) {

                    @Override
                    protected void onSuccess(Object result) {
                        int i = messages.indexOf(messageInfo);
                        NotifyMessage message = messageInfo.getMessage();
                        message.getBody().setStatus(2);
                        messages.remove(i);
                        messages.add(i, NotifyMessageMapper.toItem(message));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailed(String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * Same replace-in-place steps, with body status 4.
     */
    private void ignoreFriendApply(final NotifyInfo messageInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", messageInfo.getMessage().getBody().getId());
        RetrofitStore.getInstance().getApiService()
                .provideApi(FriendService.class)
                .ignoreApply(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(this, true) {

                    @Override
                    protected void onSuccess(Object result) {
                        int i = messages.indexOf(messageInfo);
                        NotifyMessage message = messageInfo.getMessage();
                        message.getBody().setStatus(4);
                        messages.remove(i);
                        messages.add(i, NotifyMessageMapper.toItem(message));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailed(String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * Same replace-in-place steps, with body status 3.
     */
    private void rejectJuApply(final NotifyInfo messageInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", messageInfo.getMessage().getBody().getId());
        RetrofitStore.getInstance().getApiService()
                .provideApi(JuApplyApi.class)
                .reject(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(this, true) {

                    @Override
                    protected void onSuccess(Object result) {
                        int i = messages.indexOf(messageInfo);
                        NotifyMessage message = messageInfo.getMessage();
                        message.getBody().setStatus(3);
                        messages.remove(i);
                        messages.add(i, NotifyMessageMapper.toItem(message));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailed(String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * Closes with finishWithSlideAnim rather than the base back handling.
     */
    @Override
    public void onBackPressed() {
        finishWithSlideAnim();
    }

    /**
     * Only RESULT_OK results are applied. For 103 and 104 the intent carries the invite id and the
     * new status, which defaults to 0 when missing. The first row of item type 1 and message type 1
     * (for 103), or item type 3 and message type 2 (for 104), whose body id matches takes that status.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 103:
                case 104:
                    if (data != null) {
                        String appointment = data.getStringExtra("inviteId");
                        int status = data.getIntExtra("status", 0);
                        // The loop breaks right after changing the list, so the for-each iterator
                        // is never advanced after a removal.
                        for (NotifyInfo message : messages) {
                            if (message.getType() == (requestCode == 103 ? 1 : 3) && message.getMessage().getType() ==
                                    (requestCode == 103 ? 1 : 2) &&
                                    message.getMessage().getBody().getId().equals(appointment)) {
                                NotifyMessage notifyMessage = message.getMessage();
                                notifyMessage.getBody().setStatus(status);
                                int i = messages.indexOf(message);
                                messages.remove(message);
                                messages.add(i, NotifyMessageMapper.toItem(notifyMessage));
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    break;
                // For 102 no intent data is read. The first friend-apply row still in status 1
                // whose other party FriendInfoCache reports as a friend moves to status 3, and only
                // one row changes per result.
                case 102:
                    for (NotifyInfo messageInfo : messages) {
                        if (messageInfo.getType() == 2 &&
                                messageInfo.getMessage().getType() == 3) {
                            NotifyMessage message = messageInfo.getMessage();
                            String otherId = message.getBody().getSender().getId().equals(UserSession.getCurrentUserId()) ?
                                    message.getBody().getReceiver().getId() : message.getBody().getSender().getId();
                            if (message.getBody().getStatus() == 1 && FriendInfoCache.getInstance().isFriendById(otherId)) {
                                message.getBody().setStatus(3);

                                int i = messages.indexOf(messageInfo);
                                messages.remove(messageInfo);
                                messages.add(i, NotifyMessageMapper.toItem(message));
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
