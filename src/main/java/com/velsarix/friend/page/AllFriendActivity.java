/*
 * Lists the user's friends from FriendInfoCache as a letter-indexed list built by
 * BaseLetterActivity, with add-friend and tag-list entries added as headers. Pull-to-refresh and the reload
 * action both sync from the server, then reload from the cache whatever the sync result. A tap
 * opens friend detail, and a long press offers deletion. Any RESULT_OK from a child page reloads
 * the list and passes RESULT_OK on to this page's caller.
 */
package com.velsarix.friend.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.MenuDialog;
import com.velsarix.calltogether.common_library.base.BaseLetterActivity;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.baoyz.widget.PullRefreshLayout;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemLongClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.friend.R;
import com.velsarix.friend.adapter.LetterBlackHolder;
import com.velsarix.friend.model.FriendListItem;
import com.velsarix.uiview.itemview.ItemArrowRightView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 全部好友列表，按字母分组显示；下拉刷新好友列表，长按可删除好友
 */
@Route("AllFriendActivity")
public class AllFriendActivity extends BaseLetterActivity<FriendListItem> implements OnItemClickListener, OnItemLongClickListener {

    /**
     * Static, so every instance shares them. They are used for the tag list, friend detail and
     * search pages respectively.
     */
    private static int tagRequestCode = 101, friendDetailRequestCode = 102, addFriendRequestCode = 103;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleRes(R.string.all_friend);

        searchView.setOnClickListener(this);
        searchView.setSearchText(getString(R.string.search_friend));

        adapter.setOnItemClickListener((OnItemClickListener) this);
        adapter.setOnItemLongClickListener((OnItemLongClickListener) this);
        showLoading();
    }

    @Override
    protected void initViews() {
        super.initViews();

        emptyLayout.setDefaultEmptyMsg("这里没有任何人");

        // Pull-to-refresh is turned on explicitly here. It calls the same sync as onReload2.
        refreshLayout.setRefreshEnable(true);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFriends();
            }
        });
    }

    private void refreshFriends() {
        // Both callbacks reload, so a failed sync still shows whatever the cache already holds and
        // gives no error message.
        FriendUtils.syncFriendList(getApplicationContext(), new FriendUtils.FriendActionListener() {
            @Override
            public void onSuccess(boolean done) {
                loadData();
            }

            @Override
            public void onFailed(String errMsg) {
                loadData();
            }
        });
    }

    @Override
    protected RecyclerViewHolder<Item<FriendListItem>> createViewHolder(ViewGroup parent, int viewType) {
        return new LetterBlackHolder(parent, viewType);
    }

    @Override
    protected Observable<List<Item<FriendListItem>>> loadItems() {
        // Reads only the local cache, so the Observable emits at once. Fresh server data arrives
        // only through refreshFriends.
        List<FriendInfo> friendInfoList = FriendInfoCache.getInstance().getFriendList();
        List<Item<FriendListItem>> items = new ArrayList<>();
        for (FriendInfo info : friendInfoList) {
            Item<FriendListItem> item = new Item<>();
            FriendListItem value = new FriendListItem();
            // The shown name comes from FriendUtils.getDisplayName, while nickname keeps the raw
            // value.
            value.setName(FriendUtils.getDisplayName(info));
            value.setNickname(info.getNickname());
            value.setImageUrl(info.getProfileImg());
            value.setVerificationIcon(info.getVerification() == null ? null : info.getVerification().getIcon());
            // A friend without verification gets null icon and description rather than an
            // exception.
            value.setVerificationDesc(info.getVerification() == null ? null : info.getVerification().getDesc());
            value.setData(info);
            item.setValue(value);
            // The label is the display name, the same text the row shows.
            item.setLabel(value.getName());
            // The selected state mirrors the friend's isSpecial flag.
            item.setSelected(info.isSpecial());
            items.add(item);
        }
        return Observable.just(items);
    }

    @Override
    protected boolean hasSearchHead() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == searchView.getId()) {
            // The search page is opened with addFriendRequestCode. Like every other request code,
            // its RESULT_OK triggers a reload.
            RouteProxy.openSearchMyFriend(this, addFriendRequestCode);
            openWithFadeAnim();
        }
    }

    @Override
    protected void onReload2() {
        // Reload shares the pull-to-refresh path, so it also syncs with the server first.
        refreshFriends();
    }

    @Override
    public void onItemClick(View view, int position) {
        Item<FriendListItem> item = items.get(position);
        // Only items whose getIndex() is 1 open friend detail. juStatusDisbanded is passed as the
        // source value.
        if (item.getIndex() == 1) {
            FriendInfo info = (FriendInfo) item.getValue().getData();
            RouteProxy.openFriendInfoWithSource(this, friendDetailRequestCode, info.getId(), Constant.juStatusDisbanded);
        }
    }

    @Override
    protected void initSearchHead() {
        super.initSearchHead();
        ItemArrowRightView addItem = new ItemArrowRightView(this);
        addItem.setImgTitle(R.drawable.ic_add_blue);
        addItem.setTitle(R.string.title_add_friend);
        addItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteProxy.openAddFriend(activity);
            }
        });
        adapter.addHeaderView(addItem, "header_add_friend");
        ItemArrowRightView teamItem = new ItemArrowRightView(this);
        teamItem.setImgTitle(R.drawable.ic_tag);
        teamItem.setTitle(R.string.tag);
        teamItem.setDividerEnable(false);
        teamItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity field because this is inside an anonymous listener.
                RouteProxy.openTagList(activity, tagRequestCode);
            }
        });
        // The header is registered under the key "header_tag".
        adapter.addHeaderView(teamItem, "header_tag");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored. RESULT_OK from the tag list, detail or search page all
        // reload, and RESULT_OK is passed on so the caller can refresh too.
        if (resultCode == RESULT_OK) {
            loadData();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onItemLongClick(View v, final int position) {
        Item<FriendListItem> item = items.get(position);
        // This check differs from onItemClick: any index other than 0 offers deletion, not only
        // index 1.
        if (item.getIndex() != 0) {
            final String friendId = ((FriendInfo) item.getValue().getData()).getId();
            MenuDialog.showMenu(this, null, new String[]{"删除好友"}, new MenuDialog.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int whichItem) {
                    // The menu has a single entry, so index 0 is the delete action.
                    if (whichItem == 0) {
                        FriendUtils.deleteFriend(activity, friendId, true, new FriendUtils.FriendActionListener() {
                            @Override
                            public void onSuccess(boolean done) {
                                // After the server delete, the cached FriendInfo is marked as no
                                // longer a friend and saved, so the cache-driven reload drops or
                                // updates the row.
                                FriendInfo friend = FriendInfoCache.getInstance().getFriendInfo(friendId);
                                FriendUtils.setFriend(friend, false);
                                FriendInfoCache.getInstance().saveFriend(friend);
                                // 开始刷新
                                loadData();
                                setResult(RESULT_OK);
                            }

                            @Override
                            public void onFailed(String errMsg) {
                                showToast(errMsg);
                            }
                        });
                    }
                }
            }).show();
        }
    }
}
