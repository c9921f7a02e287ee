/*
 * Lets the user pick one or more friends from the cached friend list and returns their ids.
 * initHook reads the starting choice, the unchecking flag, the limit and the title from the
 * intent; loadItems turns each cached friend into a row whose check state is -1 (locked), 1
 * (chosen) or 0 (free). onItemClick toggles rows, keeps tempChoice in step and updates the
 * Complete button, which returns tempChoice under "tempChoice" with RESULT_OK.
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
import com.velsarix.friend.R;
import com.velsarix.uiview.chooser.FriendViewHolder;
import com.velsarix.uiview.model.FriendItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@Route("ChooseFriendActivity")
public class ChooseFriendActivity extends BaseLetterActivity<FriendItem> implements OnItemClickListener {

  /**
   * Ids chosen before this page opened; null when the caller passes none.
   */
  private ArrayList<String> lastChoice;
  /**
   * The working choice that is returned; it is seeded with every id from lastChoice, locked ones
   * included.
   */
  private ArrayList<String> tempChoice = new ArrayList<>();
  // 是否支持点开后取消选择
  private boolean supportDisChoose;
  private String titleText;
  /**
   * -1 means no limit; 1 switches onItemClick to single choice.
   */
  private int maxNumber = -1;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // titleText is only set in initHook; when it is null or empty the default choose_friend title
    // is used.
    setTitleText(TextUtils.isEmpty(titleText) ? getString(
        R.string.choose_friend) : titleText);
    setRightTextRes(R.string.complete);
    setRightTextClickListener(this);
    // Complete stays hidden until the choice differs from lastChoice.
    setRightVisible(false);
    adapter.setOnItemClickListener(this);
  }

  @Override protected void initHook() {
    lastChoice = getIntent().getStringArrayListExtra("lastChoice");
    // Defaults to true, so previous choices can be unchecked unless the caller sends false.
    supportDisChoose = getIntent().getBooleanExtra("support_dis_choose", true);
    if (lastChoice != null) {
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
      if (letterIndex(friend.getId())) {
        value.setCheckState(-1);
      } else if (isTempChosen(friend.getId())) {
        value.setCheckState(1);
      } else {
        value.setCheckState(0);
      }
      item.setValue(value);
      item.setLabel(value.getName());
      // The selected flag comes from isSpecial and is separate from the check state.
      item.setSelected(friend.isSpecial());
      items.add(item);
    }
    return Observable.just(items);
  }

  @Override protected boolean hasSearchHead() {
    return false;
  }

  private boolean letterIndex(String id) {
    // True only when unchecking is off and the id is in lastChoice; with support_dis_choose true
    // nothing is ever locked.
    return supportDisChoose ? false : lastChoice == null ? false : lastChoice.contains(id);
  }

  private boolean isTempChosen(String id) {
    return tempChoice == null ? false : tempChoice.contains(id);
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == TitleBar.rightTitleTextBtnId) {
      Intent data = new Intent();
      data.putExtra("tempChoice", tempChoice);
      setResult(RESULT_OK, data);
      finish();
    } else if (v.getId() == R.id.img_checked) {
      int position = (int) v.getTag();
    }
  }

  // 判断选择是否改变
  private boolean isChoiceChanged() {
    return !CollectionUtils.sameElements(lastChoice, tempChoice);
  }

  @Override public void onItemClick(View v, int position) {
    Item<FriendItem> item = items.get(position);
    // Items with index 0 cannot be chosen.
    if (item.getIndex() == 0) {
      return;
    }
    FriendItem value = items.get(position).getValue();

    // Locked rows never change, in either mode.
    if (value.getCheckState() == -1) { // 以前选择了
      return;
    }

    // 单选
    if (maxNumber == 1) {
      // Single choice clears every row whose index is not 0, then marks the tapped one, and
      // tempChoice is reduced to that one id.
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
    // The count leaves out locked ids: two in lastChoice with unchecking off and five in
    // tempChoice shows 3. Single choice or an empty choice uses the plain Complete text.
    if (choiceChanged && tempChoice.size() > 0 && maxNumber != 1) {
      int size = tempChoice.size();
      if (!supportDisChoose) {
        // 去除下最开始已经选择的数量
        size -= lastChoice == null ? 0 : lastChoice.size();
      }
      setRightText(getString(R.string.complete_with_number, size));
    } else {
      setRightTextRes(R.string.complete);
    }
    // Redraws every row because a single-choice tap can change many rows at once.
    adapter.notifyDataSetChanged();
  }

  /**
   * Sets the state on every row with index 1 whose subtitle, the friend id, equals id, so several
   * rows for one friend stay in step.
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
