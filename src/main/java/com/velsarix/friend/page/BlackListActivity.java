/*
 * Shows the blacklist as a lettered, searchable list. loadItems fetches the blacklisted friends
 * from FriendService, unwraps them with the list result transformer and maps each one into an Item
 * labelled with its display name. The raw list is kept in blackFriends so the search page gets the
 * same friends. Tapping a row opens that friend's info page with request code 102, and a
 * successful return from it reloads the list.
 */
package com.velsarix.friend.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.base.BaseLetterActivity;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.friend.R;
import com.velsarix.friend.adapter.LetterBlackHolder;
import com.velsarix.friend.model.FriendListItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 黑名单列表
 */
@Route("BlackListActivity")
public class BlackListActivity extends BaseLetterActivity<FriendListItem> implements OnItemClickListener {

  /**
   * Starts empty and is replaced by the list from each successful load, so a search opened before
   * the first load finishes receives an empty list.
   */
  private ArrayList<Friend> blackFriends = new ArrayList<>();

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleRes(R.string.blacklist);
  }

  /**
   * Registers this activity as the click target for both the search view and the rows, so those
   * taps end in onClick and onItemClick below.
   */
  @Override protected void initViews() {
    super.initViews();
    emptyLayout.setDefaultEmptyMsg("这里没有任何人");
    searchView.setOnClickListener(this);
    searchView.setSearchText(getString(R.string.search_friend));
    adapter.setOnItemClickListener(this);
    refreshLayout.setRefreshEnable(true);
    showLoading();
  }

  @Override protected RecyclerViewHolder<Item<FriendListItem>> createViewHolder(ViewGroup parent,
      int viewType) {
    return new LetterBlackHolder(parent, viewType);
  }

  @Override protected Observable<List<Item<FriendListItem>>> loadItems() {
    return RetrofitStore.getInstance()
        .getApiService()
        .provideApi(FriendService.class)
        .blackList()
        .compose(ResultTransformers.<Friend>listResultTransformer())
        .map(new Func1<List<Friend>, List<Item<FriendListItem>>>() {
          @Override public List<Item<FriendListItem>> call(List<Friend> friends) {
            List<Item<FriendListItem>> items = new ArrayList<>();
            // Runs once per load and replaces blackFriends with the received list before the rows
            // are built from it.
            blackFriends = (ArrayList<Friend>) friends;
            for (Friend info : blackFriends) {
              Item<FriendListItem> item = new Item<>();
              FriendListItem friendListItem = new FriendListItem();
              // A non-empty remark wins: remark "Boss" with nickname "Tom" gives the name "Boss",
              // while a null or empty remark falls back to "Tom". The same name becomes the item's
              // label.
              friendListItem.setName(TextUtils.isEmpty(info.getRemark()) ? info.getNickname() : info.getRemark());
              friendListItem.setNickname(info.getNickname());
              friendListItem.setImageUrl(info.getProfileImg());
              friendListItem.setVerificationIcon(
                  info.getVerification() == null ? null : info.getVerification().getIcon());
              friendListItem.setData(info);
              item.setValue(friendListItem);
              item.setLabel(friendListItem.getName());
              items.add(item);
            }
            return items;
          }
        });
  }

  @Override protected boolean hasSearchHead() {
    return true;
  }

  /**
   * Shows the loading state again before loadData, so a reload looks the same as the first load.
   */
  @Override protected void onReload2() {
    showLoading();
    loadData();
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    // Only the search view is handled here; every click first goes through the base onClick. The
    // search page receives the full list from the last load.
    if (v.getId() == searchView.getId()) {
      RouteProxy.openSearchBlackList(this, blackFriends);
      openWithFadeAnim();
    }
  }

  @Override public void onItemClick(View v, int position) {
    Item<FriendListItem> item = items.get(position);
    // Only items whose index is 1 open a page; other taps are ignored. The cast relies on
    // loadItems having stored the Friend as the row's data, and 102 pairs with onActivityResult
    // below.
    if (item.getIndex() == 1) {
      RouteProxy.openFriendInfoWithSource(this, 102, ((Friend) item.getValue().getData()).getId(), Constant.juStatusDisbanded);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reloads only when the page opened with 102 returns RESULT_OK; a cancelled return keeps the
    // current list.
    if (requestCode == 102 && resultCode == RESULT_OK) {
      loadData();
    }
  }
}
