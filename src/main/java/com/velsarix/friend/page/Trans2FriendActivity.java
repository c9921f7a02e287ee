/*
 * Lets the user pick a friend to forward an IM message to. The message comes from the
 * "_im_message" extra in initHook. The list is built synchronously from FriendInfoCache in
 * loadItems, one item per friend, with the friend id stored as the subtitle. Item taps update
 * check states and selectedIds, which drive the visibility and label of the right title button.
 * Pressing that button forwards the message to the first selected id and closes the page.
 */
package com.velsarix.friend.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chenenyu.router.annotation.Route;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velsarix.calltogether.common_library.base.BaseLetterActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.im.msg.MsgRepository;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.calltogether.im_library.core.service.msg.MsgFactory;
import com.velsarix.friend.R;
import com.velsarix.uiview.chooser.FriendViewHolder;
import com.velsarix.uiview.model.FriendItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

@Route("Trans2FriendActivity")
public class Trans2FriendActivity extends BaseLetterActivity<FriendItem> implements OnItemClickListener {

    /**
     * Set in initHook and later passed unchanged to MsgFactory.
     */
    private IMMessage imMessage;
    /**
     * Friend ids, taken from item subtitles, in the order they were chosen.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    // 1: single choice, -1: no limit, otherwise the maximum number of choices
    private int selectionMode = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText((CharSequence) getString(R.string.choose_friend));
        setRightTextRes(R.string.complete);
        setRightTextClickListener(this);
        setRightVisible(false);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initHook() {
        imMessage = (IMMessage) getIntent().getSerializableExtra("_im_message");
    }

    @Override
    protected RecyclerViewHolder<Item<FriendItem>> createViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(parent, viewType);
    }

    /**
     * Wraps an already built list in Observable.just, so no work is deferred. Check states survive
     * a reload because they are rebuilt from selectedIds.
     */
    @Override
    protected Observable<List<Item<FriendItem>>> loadItems() {
        List<FriendInfo> friendInfos = FriendInfoCache.getInstance().getFriendList();
        List<Item<FriendItem>> items = new ArrayList<>();
        for (FriendInfo friendInfo : friendInfos) {
            Item<FriendItem> item = new Item<>();
            FriendItem friendItem = new FriendItem();
            friendItem.setName(FriendUtils.getDisplayName(friendInfo));
            // The remark and the auth icon come from the verification record and are null when the
            // friend has none.
            friendItem.setRemark(friendInfo.getVerification() == null ? null : friendInfo.getVerification().getDesc());
            friendItem.setDefaultProfile(friendInfo.getNickname());
            friendItem.setProfile(friendInfo.getProfileImg());
            friendItem.setAuth(friendInfo.getVerification() == null ? null : friendInfo.getVerification().getIcon());
            friendItem.setSubtitle(friendInfo.getId());
            // Check states are 1 if the id is already selected, -1 when letterIndex reports true,
            // and 0 otherwise. letterIndex returns false for every id, so -1 is never assigned
            // here.
            if (isSelected(friendInfo.getId())) {
                friendItem.setCheckState(1);
            } else {
                if (letterIndex(friendInfo.getId())) {
                    friendItem.setCheckState(-1);
                } else {
                    friendItem.setCheckState(0);
                }
            }
            item.setValue(friendItem);
            item.setLabel(friendItem.getName());
            item.setSelected(friendInfo.isSpecial());
            items.add(item);
        }
        return Observable.just(items);
    }

    @Override
    protected boolean hasSearchHead() {
        return false;
    }

    private boolean letterIndex(String sessionId) {
        return false;
    }

    private boolean isSelected(String friendId) {
        return selectedIds != null && selectedIds.contains(friendId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == TitleBar.rightTitleTextBtnId) {
            // The button only becomes visible after a selection, so selectedIds has an element
            // here. Only the first id is used, lower-cased, as a P2P session.
            IMMsg forwardMessage = MsgFactory.newForwardMsg(imMessage, selectedIds.get(0).toLowerCase(), IMSessionType.P2P);
            // Sending is subscribed on the io scheduler without waiting for the result; the page
            // finishes at once.
            MsgRepository.getInstance().sendMessage(forwardMessage, false)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ApiSubscriber());
            finish();
        }
    }

    private boolean hasSelection() {
        return selectedIds.size() > 0;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Items whose index is 0 ignore taps.
        if (items.get(position).getIndex() != 0) {
            FriendItem item = items.get(position).getValue();
            // In single-choice mode, which is the value selectionMode starts with, every other
            // item is cleared and the tapped friend becomes the only id in selectedIds.
            if (selectionMode == 1) {
                for (Item<FriendItem> item1 : items) {
                    if (item1.getIndex() != 0) {
                        item1.getValue().setCheckState(0);
                    }
                }
                item.setCheckState(1);
                setItemState(item.getSubtitle(), 1);

                selectedIds.clear();
                selectedIds.add(item.getSubtitle());
            } else {
                // In multi-choice mode an unchecked item cannot be added once the limit is
                // reached; e.g. with selectionMode 3 and three ids chosen, a fourth tap is
                // ignored. The value -1 never blocks.
                if (item.getCheckState() == 0
                        && selectedIds.size() >= selectionMode
                        && selectionMode != -1) {
                    return;
                }

                // Checked items toggle off and unchecked ones toggle on; an item in state -1 is
                // left unchanged.
                if (item.getCheckState() == 0) {
                    item.setCheckState(1);
                    setItemState(item.getSubtitle(), 1);
                    selectedIds.add(item.getSubtitle());
                } else if (item.getCheckState() == 1) {
                    item.setCheckState(0);
                    setItemState(item.getSubtitle(), 0);
                    selectedIds.remove(item.getSubtitle());
                }
            }
            boolean hasSelection = hasSelection();
            setRightVisible(hasSelection);
            // When more than one choice is allowed, the label uses complete_with_number with the
            // current count; single-choice keeps the plain complete label.
            if (hasSelection && selectedIds.size() > 0 && selectionMode != 1) {
                setRightText((CharSequence) getString(R.string.complete_with_number, selectedIds.size()));
            } else {
                setRightTextRes(R.string.complete);
            }
            adapter.notifyItemsChanged();
        }
    }

    /**
     * Applies the state to every item with index 1 whose subtitle equals the id, not only to the
     * tapped item.
     */
    private void setItemState(String id, int state) {
        for (Item<FriendItem> item : items) {
            if (item.getIndex() == 1 && item.getValue().getSubtitle().equals(id)) {
                item.getValue().setCheckState(state);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 102 with RESULT_OK reloads the list.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            loadData();
        }
    }
}
