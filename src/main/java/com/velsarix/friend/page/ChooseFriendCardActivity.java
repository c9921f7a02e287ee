/*
 * Lets the user pick a friend and returns that friend as a card attachment instead of a list of
 * ids. initHook reads the starting choice, flags, limit and title; loadItems builds rows with
 * check states from the friend cache, and onItemClick keeps tempChoice in step with the rows. On
 * Complete, the first chosen id is resolved to a FriendInfo, from the cache or, when needed, from
 * FriendService.detail, and sendCardResult packs it into a CardAttachment returned under
 * "extras_attachment".
 */
package com.velsarix.friend.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseLetterActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.CardAttachment;
import com.velsarix.friend.R;
import com.velsarix.uiview.chooser.FriendViewHolder;
import com.velsarix.uiview.model.FriendItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择好友名片
 */
@Route("ChooseFriendCardActivity")
public class ChooseFriendCardActivity extends BaseLetterActivity<FriendItem> implements OnItemClickListener {

  /**
   * Ids chosen before this page opened; may be null.
   */
  private ArrayList<String> lastChoice;
  /**
   * Holds lastChoice only when unchecking is allowed; otherwise it starts empty and earlier
   * choices stay out of it.
   */
  private ArrayList<String> tempChoice = new ArrayList<>();
  // 是否支持点开后取消选择
  private boolean supportDisChoose;
  private String titleText;
  private int maxNumber = -1;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleText(TextUtils.isEmpty(titleText) ? getString(R.string.choose_friend) : titleText);
    setRightTextRes(R.string.complete);
    setRightTextClickListener(this);
    setRightVisible(false);
    adapter.setOnItemClickListener(this);
  }

  @Override protected void initHook() {
    lastChoice = getIntent().getStringArrayListExtra("lastChoice");
    // Defaults to true, which lets previous choices start as chosen and be unchecked.
    supportDisChoose = getIntent().getBooleanExtra("support_dis_choose", true);
    if (lastChoice != null && supportDisChoose) {
      tempChoice.addAll(lastChoice);
    }
    maxNumber = getIntent().getIntExtra("max_number", -1);
    titleText = getIntent().getStringExtra("title_text");
  }

  @Override
  protected RecyclerViewHolder<Item<FriendItem>> createViewHolder(ViewGroup parent, int viewType) {
    return new FriendViewHolder(parent, viewType);
  }

  @Override protected Observable<List<Item<FriendItem>>> loadItems() {
    List<FriendInfo> friends = FriendInfoCache.getInstance().getFriendList();
    List<Item<FriendItem>> items = new ArrayList<>();
    for (FriendInfo friend : friends) {
      Item<FriendItem> item = new Item<>();
      FriendItem value = new FriendItem();
      value.setName(FriendUtils.getDisplayName(friend));
      value.setRemark(friend.getVerification() == null ? null : friend.getVerification().getDesc());
      value.setDefaultProfile(friend.getNickname());
      value.setProfile(friend.getProfileImg());
      value.setAuth(friend.getVerification() == null ? null : friend.getVerification().getIcon());
      value.setSubtitle(friend.getId());
      // 如果数据提供选中则设置选中
      if (isTempChosen(friend.getId())) {
        value.setCheckState(1);
      } else if (letterIndex(friend.getId())) {
        value.setCheckState(-1);
      } else {
        value.setCheckState(0);
      }
      item.setValue(value);
      item.setLabel(value.getName());
      item.setSelected(friend.isSpecial());
      items.add(item);
    }
    return Observable.just(items);
  }

  @Override protected boolean hasSearchHead() {
    return false;
  }

  private boolean letterIndex(String id) {
    // Ignores supportDisChoose; it only decides the state of ids that are not already in
    // tempChoice.
    return lastChoice == null ? false : lastChoice.contains(id);
  }

  private boolean isTempChosen(String id) {
    return tempChoice == null ? false : tempChoice.contains(id);
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == TitleBar.rightTitleTextBtnId) {
      // Only the first chosen id becomes the card, whatever max_number allows.
      final String userId = tempChoice.get(0);
      final FriendInfo userInfo = FriendInfoCache.getInstance().getFriendInfo(userId);
      // When the cache has no entry or the entry's sex value is -5, the friend's detail is fetched
      // by id before the card is sent.
      if (userInfo == null || userInfo.getSex() == -5) {
        HashMap option = new HashMap<>();
        option.put("id", userId);
        RetrofitStore.getInstance()
            .getApiService()
            .provideApi(FriendService.class)
            .detail(option)
            .subscribeOn(Schedulers.io())
            .compose(ResultTransformers.<FriendInfo>resultTransformer())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<FriendInfo>(activity, true) {
              @Override protected void onSuccess(FriendInfo friendInfo) {
                FriendInfoCache.getInstance().saveFriend(friendInfo);
                sendCardResult(friendInfo);
              }

              @Override protected void onError(String error) {
                ChooseFriendCardActivity.this.showToast(error);
              }
            });
      } else {
        sendCardResult(userInfo);
      }
    } else if (v.getId() == R.id.img_checked) {
      int position = (int) v.getTag();
    }
  }

  /**
   * Copies nickname, sex, avatar, id and the verification icon, which is null when there is no
   * verification, into the attachment, then returns it with RESULT_OK and closes.
   */
  private void sendCardResult(FriendInfo friendInfo) {
    Intent data = new Intent();
    CardAttachment attachment = new CardAttachment();
    attachment.setcName(friendInfo.getNickname());
    attachment.setcSex(friendInfo.getSex());
    attachment.setcAvatar(friendInfo.getProfileImg());
    attachment.setcId(friendInfo.getId());
    attachment.setcVIcon(friendInfo.getVerification() == null ? null : friendInfo.getVerification().getIcon());
    data.putExtra("extras_attachment", attachment);
    setResult(RESULT_OK, data);
    finish();
  }

  // 判断选择是否改变
  private boolean isChoiceChanged() {
    // With a null or empty lastChoice, the choice counts as changed exactly when something is
    // chosen now.
    if (CollectionUtils.isEmpty(lastChoice)) {
      if (tempChoice.size() > 0) {
        return true;
      }
      return false;
    }
    if (tempChoice.size() != lastChoice.size()) {
      return true;
    }
    // The sizes match here, so a change means some chosen id is missing from lastChoice: last [a,
    // b] and temp [a, c] fail on c and return true.
    for (String change : tempChoice) {
      boolean contain = false;
      for (String source : lastChoice) {
        if (change.equals(source)) {
          contain = true;
          break;
        }
      }
      if (!contain) {
        return true;
      }
    }
    return false;
  }

  @Override public void onItemClick(View v, int position) {
    Item<FriendItem> item = items.get(position);
    // Items with index 0 cannot be chosen.
    if (item.getIndex() == 0) {
      return;
    }
    FriendItem value = items.get(position).getValue();

    // 单选
    if (maxNumber == 1) {
      // Single choice resets every row whose index is not 0, including rows in state -1, and
      // chooses the tapped row even if it was locked.
      for (Item<FriendItem> friendItem : items) {
        if (friendItem.getIndex() != 0) {
          friendItem.getValue().setCheckState(0);
        }
      }
      value.setCheckState(1);
      setItemState(value.getSubtitle(), 1);
      tempChoice.clear();
      tempChoice.add(value.getSubtitle());
    } else { // 多选
      if (value.getCheckState() == 0) { //选择
        // 如果已经选择了指定数量
        if (tempChoice.size() >= maxNumber && maxNumber != -1) {
          return;
        }
      }
      // Rows in state -1 match neither branch, so in multiple choice a tap on them changes
      // nothing, though the button and the list are still refreshed below.
      if (value.getCheckState() == 0) {
        // 未选状态
        value.setCheckState(1);
        setItemState(value.getSubtitle(), 1);
        tempChoice.add(value.getSubtitle());
      } else if (value.getCheckState() == 1) {
        // 已选状态
        value.setCheckState(0);
        setItemState(value.getSubtitle(), 0);
        tempChoice.remove(value.getSubtitle());
      }
    }

    boolean choiceChanged = isChoiceChanged();
    setRightVisible(choiceChanged);
    // The count is the full size of tempChoice, also in single choice, where one chosen id shows
    // 1.
    if (choiceChanged && tempChoice.size() > 0) {
      int size = tempChoice.size();
      setRightText(getString(R.string.complete_with_number, size));
    } else {
      setRightTextRes(R.string.complete);
    }
    // Redraws every row because a single-choice tap can change many rows at once.
    adapter.notifyDataSetChanged();
  }

  /**
   * Sets the state on every row with index 1 whose subtitle, the friend id, equals id.
   */
  private void setItemState(String id, int state) {
    for (Item<FriendItem> item : items) {
      if (item.getIndex() == 1) {
        FriendItem friendItem = item.getValue();
        if (friendItem.getSubtitle().equals(id)) {
          friendItem.setCheckState(state);
        }
      }
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Rebuilds the list from the cache when a 102 request returns RESULT_OK.
    if (requestCode == 102 && resultCode == RESULT_OK) {
      loadData();
    }
  }
}
