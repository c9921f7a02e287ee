package com.velsarix.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.baoyz.widget.PullRefreshLayout;
import com.velsarix.calltogether.coredata.network.api.MessageApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.message.UnreadMessage;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.explore.viewBlock.ExcitingContentBlock;
import com.velsarix.explore.viewBlock.MaybeKnowBlock;
import com.velsarix.pushmodule.notification.TNViewModel;
import com.velsarix.uiview.ProfileView;

/**
 * 首页：精彩内容区和“你可能认识的人”，下拉同时刷新两块。
 * The header's avatar opens the mine page and the message icon the message list.
 */
public class ExplorerFragment extends Fragment implements PullRefreshLayout.OnRefreshListener,
        MaybeKnowBlock.OnEventListener, View.OnClickListener {
    private static final int REQUEST_MINE = 101;
    private static final int REQUEST_RECOMMEND_FRIEND = 102;

    private PullRefreshLayout refreshLayout;
    private ExcitingContentBlock excitingContentBlock;
    private MaybeKnowBlock maybeKnowBlock;
    private ProfileView profileView;
    /**
     * Blocks still loading for the current pull; the pull ends when both have finished.
     */
    private int pendingLoads;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The blocks cast their context to the activity, so they are inflated with the
        // activity's inflater.
        View root = inflater.inflate(R.layout.fragment_explorer, container, false);
        refreshLayout = (PullRefreshLayout) root.findViewById(R.id.refresh_layout);
        excitingContentBlock = (ExcitingContentBlock) root.findViewById(R.id.exciting_content_block);
        maybeKnowBlock = (MaybeKnowBlock) root.findViewById(R.id.maybe_know_block);
        profileView = (ProfileView) root.findViewById(R.id.img_profile);

        refreshLayout.setOnRefreshListener(this);
        maybeKnowBlock.setOnEventListener(this);
        profileView.setOnClickListener(this);
        root.findViewById(R.id.img_message).setOnClickListener(this);

        // The first load also looks for an ongoing ju of the user once the location is known.
        excitingContentBlock.refreshContent(null, true);
        maybeKnowBlock.load(null);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        bindProfile();
        // Also on return from the message centre, which marks its messages read.
        loadMessageCount();
        // Loads the recommendations if the contacts permission was granted meanwhile.
        maybeKnowBlock.resumeWithPermission();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        excitingContentBlock.stopLocationLoad();
    }

    private void bindProfile() {
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            profileView.setDefaultProfile(user.getNickname());
            profileView.setProfile(user.getProfileImg());
        }
    }

    @Override
    public void onRefresh() {
        pendingLoads = 2;
        OnPullOverListener listener = new OnPullOverListener() {
            @Override
            public void onFinish() {
                pendingLoads--;
                if (pendingLoads <= 0) {
                    refreshLayout.setRefreshing(false);
                }
            }
        };
        excitingContentBlock.refreshContent(listener, false);
        maybeKnowBlock.load(listener);
        loadMessageCount();
    }

    /**
     * The message centre's unread count, shown on the explore tab's badge.
     */
    private void loadMessageCount() {
        RetrofitStore.getInstance().getApiService()
                .provideApi(MessageApi.class)
                .count()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<UnreadMessage>resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UnreadMessage>() {
                    @Override
                    protected void onSuccess(UnreadMessage unread) {
                        TNViewModel.getInstance().exploreCountObserver.setValue(unread.count);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_profile) {
            RouteProxy.openMine(this, REQUEST_MINE);
        } else if (v.getId() == R.id.img_message) {
            RouteProxy.openMessageList(getContext());
        }
    }

    @Override
    public void gotoFriendDetail(String friendId) {
        RouteProxy.openFriendInfoWithSource(getContext(), 0, friendId, Constant.sourceRecommend);
    }

    @Override
    public void onGotoRecommendFriendList() {
        RouteProxy.openRecommendFriend(this, REQUEST_RECOMMEND_FRIEND);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_RECOMMEND_FRIEND) {
            // Friend statuses changed on the list page; the block rebuilds from ExploreCounter.
            maybeKnowBlock.refresh();
        } else if (requestCode == REQUEST_MINE) {
            bindProfile();
        }
    }

    /**
     * 通知下拉刷新结束
     */
    public interface OnPullOverListener {
        void onFinish();
    }
}
