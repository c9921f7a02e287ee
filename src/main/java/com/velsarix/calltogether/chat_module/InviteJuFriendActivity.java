/*
 * Lets the user pick friends from the cached friend list and then either sends them an invite to a
 * ju or asks the server to share it. initHook reads the options from intent extras. loadItems
 * turns each cached friend into a list item whose check state follows those options. onItemClick
 * keeps the items' check states, chosenUserIds and the title bar's complete button in step.
 * Tapping that button calls submitInvite when the type extra is 1 and shareInvite otherwise. Both
 * finish with RESULT_OK only after the server call succeeds, and show the error message otherwise.
 */
package com.velsarix.calltogether.chat_module;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.chat_module.repository.ju.Status;
import com.velsarix.calltogether.common_library.base.BaseLetterActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.api.JuInviteApi;
import com.velsarix.calltogether.coredata.network.api.ShareApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.invite.InviteReq;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.share.ShareInfo;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;
import com.velsarix.uiview.chooser.FriendViewHolder;
import com.velsarix.uiview.model.FriendItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

@Route("InviteJuFriendActivity")
public class InviteJuFriendActivity extends BaseLetterActivity<FriendItem>
        implements OnItemClickListener {
    /**
     * Friend ids currently ticked, matched against FriendItem subtitles; submitInvite sends
     * exactly this list, so it must stay in step with the items whose check state is 1.
     */
    private ArrayList<String> chosenUserIds = new ArrayList<>();
    /**
     * Defaults to true. When false, friends from lastChoice are shown locked and are never added
     * to chosenUserIds, so only newly ticked friends are invited.
     */
    private boolean supportDisChoose;
    /**
     * May be null when the extra is absent; every use checks for null first.
     */
    private ArrayList<String> lastChoice;
    /**
     * -1 means no limit, 1 switches onItemClick to single-choice behaviour, and any other value
     * caps how many friends can be ticked.
     */
    private int maxNumber = -1;
    private JuBase juBase;
    /**
     * Defaults to 1, which selects submitInvite on the complete button; any other value selects
     * shareInvite.
     */
    private int inviteType;
    private String titleText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleText is filled from the intent in initHook; if it is still empty here, the built-in
        // default title is used.
        setTitleText(TextUtils.isEmpty(titleText) ? "选择好友" : titleText);
        setRightTextRes(R.string.complete);
        setRightTextClickListener(this);
        // The complete button stays hidden until onItemClick finds at least one selected friend.
        setRightVisible(false);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initHook() {
        // With lastChoice ["a","b"] and this extra true, both ids start out chosen and can be
        // unticked. With it false, they are not added here and instead show as locked (-1) in
        // loadItems.
        supportDisChoose = getIntent().getBooleanExtra("support_dis_choose", true);
        lastChoice = getIntent().getStringArrayListExtra("lastChoice");
        if (lastChoice != null && supportDisChoose) {
            chosenUserIds.addAll(lastChoice);
        }
        maxNumber = getIntent().getIntExtra("max_number", -1);
        titleText = getIntent().getStringExtra("title_text");
        juBase = (JuBase) getIntent().getSerializableExtra("ju_base");
        inviteType = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected RecyclerViewHolder<Item<FriendItem>> createViewHolder(ViewGroup viewGroup,
            int index) {
        return new FriendViewHolder(viewGroup, index);
    }

    @Override
    protected Observable<List<Item<FriendItem>>> loadItems() {
        List<FriendInfo> friendInfos = FriendInfoCache.getInstance().getFriendList();
        List<Item<FriendItem>> items = new ArrayList<>();
        for (FriendInfo friendInfo : friendInfos) {
            Item<FriendItem> item = new Item<>();
            FriendItem friendItem = new FriendItem();
            friendItem.setName(FriendUtils.getDisplayName(friendInfo));
            friendItem.setRemark(friendInfo.getVerification() == null ? null
                    : friendInfo.getVerification().getDesc());
            friendItem.setDefaultProfile(friendInfo.getNickname());
            friendItem.setProfile(friendInfo.getProfileImg());
            friendItem.setAuth(friendInfo.getVerification() == null ? null
                    : friendInfo.getVerification().getIcon());
            friendItem.setSubtitle(friendInfo.getId());
            // Locked friends get -1 before the chosen test, so a locked id is never shown as
            // ticked even if it also appears in chosenUserIds.
            if (letterIndex(friendInfo.getId())) {
                friendItem.setCheckState(-1);
            } else {
                if (isChosen(friendInfo.getId())) {
                    friendItem.setCheckState(1);
                } else {
                    friendItem.setCheckState(0);
                }
            }
            item.setValue(friendItem);
            // Items are sorted by the display name, not by the friend id kept in the subtitle.
            item.setSortKey(friendItem.getName());
            item.setSpecial(friendInfo.isSpecial());
            items.add(item);
        }
        return Observable.<List<Item<FriendItem>>>just(items);
    }

    @Override
    protected boolean hasSearchHead() {
        return false;
    }

    // A friend from the last choice is locked when deselecting is not supported.
    private boolean letterIndex(String uid) {
        return !supportDisChoose && lastChoice != null && lastChoice.contains(uid);
    }

    private boolean isChosen(String uid) {
        return chosenUserIds != null && chosenUserIds.contains(uid);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == TitleBar.rightTitleTextBtnId) {
            if (inviteType == 1) {
                submitInvite();
            } else {
                shareInvite();
            }
        } else if (v.getId() == R.id.img_checked) {
            int position = (int) v.getTag();
        }
    }

    private boolean hasSelection() {
        return chosenUserIds.size() > 0;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Items with index 0 are never treated as friends here; updateSelectionState only touches
        // items with index 1.
        if (items.get(position).getIndex() == 0) {
            return;
        }
        FriendItem friendItem = items.get(position).getValue();
        if (friendItem.getCheckState() == -1) {
            return;
        }
        // Single-choice mode clears every friend item, ticks the tapped one and replaces
        // chosenUserIds, so a second tap on another friend moves the tick instead of adding one.
        if (maxNumber == 1) {
            for (Item<FriendItem> item : items) {
                if (item.getIndex() != 0) {
                    item.getValue().setCheckState(0);
                }
            }
            friendItem.setCheckState(1);
            updateSelectionState(friendItem.getSubtitle(), 1);
            chosenUserIds.clear();
            chosenUserIds.add(friendItem.getSubtitle());
        } else {
            // Only a new tick is refused at the cap; unticking still works. For example, with
            // maxNumber 3 and three ids chosen, tapping an unticked friend returns here, while
            // tapping a ticked one drops the count to 2.
            if (friendItem.getCheckState() == 0 && chosenUserIds.size() >= maxNumber
                    && maxNumber != -1) {
                return;
            }
            if (friendItem.getCheckState() == 0) {
                friendItem.setCheckState(1);
                updateSelectionState(friendItem.getSubtitle(), 1);
                chosenUserIds.add(friendItem.getSubtitle());
            } else if (friendItem.getCheckState() == 1) {
                friendItem.setCheckState(0);
                updateSelectionState(friendItem.getSubtitle(), 0);
                chosenUserIds.remove(friendItem.getSubtitle());
            }
        }
        boolean visible = hasSelection();
        setRightVisible(visible);
        // With two friends chosen in multi-choice mode the button shows complete_with_number
        // filled with 2; single-choice mode keeps the plain complete text.
        if (visible && chosenUserIds.size() > 0 && maxNumber != 1) {
            setRightText(getString(R.string.complete_with_number, chosenUserIds.size()));
        } else {
            setRightTextRes(R.string.complete);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Every index 1 item whose subtitle equals the id gets the new state, so all entries for the
     * same friend stay in step with the tapped one.
     */
    private void updateSelectionState(String userId, int checkState) {
        for (Item<FriendItem> item : items) {
            if (item.getIndex() == 1 && item.getValue().getSubtitle().equals(userId)) {
                item.getValue().setCheckState(checkState);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 102 result reloads the list through loadData, which rebuilds every item's check state
        // from chosenUserIds and lastChoice.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            loadData();
        }
    }

    /**
     * juBase comes from the ju_base extra and must be non-null here; channel is fixed at 1.
     */
    private void submitInvite() {
        InviteReq inviteDoReq = new InviteReq();
        inviteDoReq.setJuId(juBase.id);
        inviteDoReq.setUserIds(chosenUserIds);
        inviteDoReq.setChannel(1);
        RetrofitStore.getInstance()
                .getApiService().provideApi(JuInviteApi.class)
                .add(inviteDoReq)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ShareInfo>(this, true) {
                    @Override
                    protected void onSuccess(ShareInfo shareInfo) {
                        // After the invite succeeds, the ju is fetched again and posted to
                        // JuViewModel as a succeeded Result keyed by its ju id, so observers get
                        // the refreshed record.
                        JuRepository.getInstance()
                                .fetchJu(juBase.id, true)
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber<JuPO>() {
                                    @Override
                                    protected void onSuccess(JuPO juPO) {
                                        Result2 result = new Result2
                                                .Builder<>()
                                                .setData(juPO)
                                                .setId(juPO.getJuId())
                                                .setStatus(Status.succeed)
                                                .build();
                                        JuViewModel.getInstance().postUpdateResult(result);
                                    }
                                });
                        // The activity finishes straight away and does not wait for the refetch
                        // above; the refetch has no failure handler.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        showToast(errMsg);
                    }
                });
    }

    private void shareInvite() {
        // Sends only the ju id with type 1 and channel 1; the selected friends are not part of
        // this request, and the returned ShareInfo is not used.
        HashMap params = new HashMap<>();
        params.put("type", 1);
        params.put("juId", juBase.id);
        params.put("channel", 1);
        RetrofitStore.getInstance()
                .getApiService().provideApi(ShareApi.class)
                .add(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ShareInfo>(this, true) {
                    @Override
                    protected void onSuccess(ShareInfo shareBean) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        showToast(errMsg);
                    }
                });
    }
}
