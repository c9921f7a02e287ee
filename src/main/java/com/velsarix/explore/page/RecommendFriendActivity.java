/*
 * Shows a paged list of recommended friends on top of AbstractRefreshListActivity, whose items
 * list and adapter it fills. loadData maps each RecommendFriend from FriendService.recommend to a
 * FriendRecommendItem with count 1. Once the server's o reaches t, it appends one invite row with
 * count 4. The row buttons record outcomes in ExploreCounter and set RESULT_OK, and tapping a
 * type-1 row opens that user's info screen.
 */
package com.velsarix.explore.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.base.AbstractRefreshListActivity;
import com.velsarix.calltogether.common_library.model.RecommendFriend;
import com.velsarix.calltogether.common_library.model.set.PageRespWithNum;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.explore.ExploreCounter;
import com.velsarix.explore.holder2.RecommendFriendViewHolder;
import com.velsarix.explore.model.FriendRecommendItem;
import com.velsarix.res.R;
import com.velsarix.uiview.ExtraTitleBar;

import java.util.HashMap;
import java.util.List;

@Route("RecommendFriendActivity")
public class RecommendFriendActivity extends AbstractRefreshListActivity<FriendRecommendItem> implements OnItemClickListener {
    private ExtraTitleBar titleBar4;

    /**
     * abs_container, recyclerView and adapter are used only after the base onCreate. The title bar
     * is inserted at index 0 so it sits above the list, and the first page (limit 20, offset 0)
     * then loads with the loading view shown.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarVisible(false);

        LinearLayout mainContainer = (LinearLayout) findViewById(R.id.abs_container);
        titleBar4 = new ExtraTitleBar(this);
        titleBar4.setTitle(R.string.mp_maybe_you_know);
        titleBar4.setTitleScaleEnable(false);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.dp_750_110));

        mainContainer.addView(titleBar4, 0, layoutParams);

        showLoading();
        loadData(false, 20, 0);
        adapter.setOnItemClickListener(this);

        // Forwards every dy this callback receives to titleBar4.onScroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                titleBar4.onScroll(dy);
            }
        });
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    /**
     * No initial items are supplied here; rows come only from loadData.
     */
    @Override
    public List<FriendRecommendItem> provideItems() {
        return null;
    }

    @Override
    public RecyclerViewHolder<FriendRecommendItem> createItemHolder(Context context) {
        return new RecommendFriendViewHolder(recyclerView, this);
    }

    /**
     * Sends o/l paging plus pbOpen, which holds PermissionManager's result for permission check
     * 103.
     */
    @Override
    public void loadData(final boolean refresh, int limit, int offset) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("o", offset);
        params.put("l", limit);
        params.put("pbOpen", PermissionManager.getInstance().checkPermission(this, 103));

        RetrofitStore.getInstance().getApiService()
                .provideApi(FriendService.class)
                .recommend(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<PageRespWithNum<RecommendFriend>>resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PageRespWithNum<RecommendFriend>>() {

                    @Override
                    protected void onSuccess(PageRespWithNum<RecommendFriend> result) {
                        if (refresh) {
                            items.clear();
                        }
                        // Count 1 marks a friend row for the btn_add handler. The summary shows
                        // the remark if one is set and the nickname otherwise, and the status is
                        // whatever ExploreCounter recorded for the id, so earlier add or ignore
                        // results survive a reload.
                        for (RecommendFriend friend : result.getList()) {
                            FriendRecommendItem item = new FriendRecommendItem();
                            item.setFriend(friend);
                            item.setSummary(
                                    TextUtils.isEmpty(friend.getRemark()) ? friend.getNickname() : friend.getRemark());
                            item.setSubtitle(friend.getReason());
                            item.setCount(1);
                            item.setStatus(ExploreCounter.getCount(friend.getId()));
                            item.setName(friend.getProfileImg());
                            item.setAvatarUrl(friend.getVerification() == null ? null : friend.getVerification().getIcon());

                            items.add(item);
                        }
                        // When o is at or past t, the list is complete and the invite row is
                        // appended after the last friend; finishLoading receives o < t. For
                        // example, o=40 and t=40 appends the invite row, while o=20 and t=40
                        // leaves more to load.
                        if (result.getO() >= result.getT()) {
                            initViews();
                        }
                        finishLoading(result.getO() < result.getT());
                        setLoadingState(true);

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailed(String msg) {
                        showToast(msg);
                        setLoadingState(false);
                    }
                });
    }

    /**
     * Builds the invite row: count 4 with no friend attached, which btn_add routes to the
     * invite-app screen.
     */
    private void initViews() {
        FriendRecommendItem adapterItem = new FriendRecommendItem();
        adapterItem.setCount(4);
        adapterItem.setSummary(getString(R.string.invite_main_tip));
        adapterItem.setSubtitle(getString(R.string.invite_minor_tip));

        items.add(adapterItem);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_add) {
            final FriendRecommendItem item = (FriendRecommendItem) v.getTag();
            // Count 1 rows send a friend request with source sourceRecommend; count 4 rows open the
            // invite screen with the slide animation.
            if (item.getCount() == 1) {
                FriendUtils.addFriend(this, item.getFriend().getId(), Constant.sourceRecommend, 0L, true,
                        new FriendUtils.FriendActionListener() {

                            @Override
                            public void onSuccess(boolean friendAlready) {
                                // friendAlready separates an immediate friendship (status 2) from
                                // a pending verification (status 1). The same value is stored in
                                // ExploreCounter so later loads of this friend show it.
                                if (friendAlready) {
                                    String name = item.getSummary().toString();
                                    showToast("添加成功，" + name + "已经是你的好友");
                                    ExploreCounter.setCount(item.getFriend().getId(), 2);
                                    item.setStatus(2);
                                } else {
                                    showToast("添加成功，已发送验证消息");
                                    ExploreCounter.setCount(item.getFriend().getId(), 1);
                                    item.setStatus(1);
                                }
                                // RESULT_OK tells the caller that a recommendation's state
                                // changed.
                                setResult(RESULT_OK);

                                adapter.notifyItemChanged();
                            }

                            @Override
                            public void onFailed(String message) {
                                showToast(message);
                            }
                        });
            } else if (item.getCount() == 4) {
                RouteProxy.openInviteApp(this);
                openWithSlideAnim();
            }
        } else if (v.getId() == R.id.btn_ignore) {
            //不再推荐
            final FriendRecommendItem item = (FriendRecommendItem) v.getTag();
            // The row is removed locally only after the server accepts the ignore, and status 3 is
            // recorded in ExploreCounter for that id.
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", item.getFriend().getId());
            RetrofitStore.getInstance().getApiService()
                    .provideApi(FriendService.class)
                    .ignoreCommend(params)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(ResultTransformers.resultTransformer())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Object>() {

                        @Override
                        protected void onSuccess(Object result) {
                            items.remove(item);
                            adapter.notifyItemChanged();
                            ExploreCounter.setCount(item.getFriend().getId(), 3);
                            setResult(RESULT_OK);
                        }

                        @Override
                        protected void onFailed(String msg) {
                            showToast(msg);
                        }
                    });
        }
    }

    /**
     * Only friend rows (count 1) open friend info, with request code 102 and source sourceRecommend.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (items.get(position).getCount() == 1) {
            RouteProxy.openFriendInfoWithSource(this, 102,
                    items.get(position).getFriend().getId(), Constant.sourceRecommend);
        }
    }

    /**
     * Adds nothing to the base handling, so results from the friend info screen change no rows
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
