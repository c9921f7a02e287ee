/*
 * Lets the user pick friends from the cache, plus previously chosen users who are no longer
 * friends. On Complete it either returns the picks or saves them as a ju's allowable or forbidden
 * users. initHook reads the incoming choice and limits and seeds chosenUsers. loadItems builds one
 * row per friend, and groupByLetter appends rows for former choices found on the stored ju.
 * onItemClick keeps chosenUsers and each row's check state in step, and onClick acts on the choice
 * according to command. Check states are -1 locked, 0 unchecked and 1 checked.
 */
package com.velsarix.friend.page;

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
import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.db.store.JuStore;
import com.velsarix.calltogether.coredata.network.dto.ju.JuUpdate;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;
import com.velsarix.friend.R;
import com.velsarix.uiview.chooser.FriendViewHolder;
import com.velsarix.uiview.model.FriendItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@Route("SetFriendVisibleActivity")
public class SetFriendVisibleActivity extends BaseLetterActivity<FriendItem> implements OnItemClickListener {

    /**
     * -1 means no limit; a value of 1 switches onItemClick to single choice.
     */
    private int maxNumber = -1;
    private String titleText;
    /**
     * 0 returns the choice to the caller, 1 saves allowable users and 2 saves forbidden users. For
     * -1 or any other value, Complete does nothing.
     */
    private int command;
    private ArrayList<String> lastChoice;
    /**
     * The current selection as user ids. It starts as a copy of lastChoice and is what gets
     * returned or saved.
     */
    private final ArrayList<String> chosenUsers = new ArrayList<>();
    private boolean supportDisChoose;
    private String juId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleText is assigned only in initHook, so a custom title shows only if the base class
        // runs initHook before this line. Otherwise the default title is used.
        setTitleText(TextUtils.isEmpty(titleText) ? getString(R.string.choose_friend) : titleText);
        setRightTextRes(R.string.complete);
        setRightTextClickListener(this);
        // Complete stays hidden until the selection first differs from lastChoice.
        setRightVisible(false);
        adapter.setOnItemClickListener(this);
        juId = getIntent().getStringExtra("juId");
        command = getIntent().getIntExtra("command", -1);
    }

    @Override
    protected void initHook() {
        lastChoice = getIntent().getStringArrayListExtra("lastChoice");
        supportDisChoose = getIntent().getBooleanExtra("support_dis_choose", true);
        if(lastChoice != null) {
            chosenUsers.addAll(lastChoice);
        }
        maxNumber = getIntent().getIntExtra("max_number", -1);
        titleText = getIntent().getStringExtra("title_text");
    }

    @Override
    protected RecyclerViewHolder<Item<FriendItem>> createViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(parent, viewType);
    }

    @Override
    protected Observable<List<Item<FriendItem>>> loadItems() {
        List<FriendInfo> friends = FriendInfoCache.getInstance().getFriendList();
        List<Item<FriendItem>> chosenList = new ArrayList<>();
        for (FriendInfo friend : friends) {
            addFriendItem(chosenList, friend);
        }
        // 将上次已保存的禁止好友/允许被看到，但是已经不是玩伴的用户也显示出来
        groupByLetter(chosenList);
        return Observable.just(chosenList);
    }

    /**
     * 把不是已经是玩伴的禁止/允许用户添加到集合
     */
    private void groupByLetter(final List<Item<FriendItem>> chosenList) {
        // This step runs only when there was a previous choice. It uses a ju stored locally
        // under juId, when one exists.
        if (!CollectionUtils.isEmpty(lastChoice)) {
            JuPO po = JuStore.getInstance().createDBService().searchJuByJuId(juId);
            List<Friend> friendList = new ArrayList<>();
            List<Friend> allowableUsers = po == null ? null : po.getAllowableUsers();
            List<Friend> forbiddenUsers = po == null ? null : po.getForbiddenUsers();
            if(allowableUsers != null) {
                friendList.addAll(allowableUsers);
            }
            if(forbiddenUsers != null){
                friendList.addAll(forbiddenUsers);
            }
            // For each previous choice that is no longer a friend, every Friend with that id in
            // the ju's allowable or forbidden lists adds a row. An id found in both lists gets two
            // rows, which updateChoiceState keeps in step.
            for (String chosenId : lastChoice) {
                if (!FriendInfoCache.getInstance().isFriendById(chosenId)) {
                    for (Friend chosenUser : friendList) {
                        if (chosenId.equals(chosenUser.getId())) {
                            addFriendItem(chosenList, chosenUser);
                        }
                    }
                }
            }
        }
    }

    /**
     * 把当前玩伴加入到集合
     */
    private void addFriendItem(final List<Item<FriendItem>> friends, Friend friend) {
        Item<FriendItem> item = new Item<>();
        FriendItem value = new FriendItem();
        // The remark is shown when non-empty, otherwise the nickname. The id goes into subtitle,
        // which the click handlers use as the user's key.
        value.setName(TextUtils.isEmpty(friend.getRemark())? friend.getNickname() : friend.getRemark());
        value.setRemark(friend.getVerification() == null? null : friend.getVerification().getDesc());
        value.setDefaultProfile(friend.getNickname());
        value.setProfile(friend.getProfileImg());
        value.setAuth(friend.getVerification() == null? null : friend.getVerification().getIcon());
        value.setSubtitle(friend.getId());
        // The order of checks matters: a locked row gets -1 even though its id is also in
        // chosenUsers.
        if (letterIndex(friend.getId())) {
            //不可选择
            value.setCheckState(-1);
        } else if (isChosen(friend.getId())) {
            //已经选中
            value.setCheckState(1);
        } else {
            //未选中
            value.setCheckState(0);
        }
        item.setValue(value);
        item.setLabel(value.getName());
        // The selected flag mirrors friend.isSpecial(), not the check state.
        item.setSelected(friend.isSpecial());
        friends.add(item);
    }

    @Override
    protected boolean hasSearchHead() {
        return false;
    }

    /**
     * 当前item已经在lastChoice中，但是外围又禁止此次操作
     */
    private boolean letterIndex(String id) {
        // True only when deselecting old choices is disallowed and the id was in lastChoice.
        return !supportDisChoose && lastChoice != null && lastChoice.contains(id);
    }

    /**
     * 当前item是否已经被选中在chosenUsers中
     */
    private boolean isChosen(String id) {
        return chosenUsers != null && chosenUsers.contains(id);
    }

    /**
     * 顶部栏完成按钮
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // 点击完成按钮
        if (i == TitleBar.rightTitleTextBtnId) {
            // Case 0 returns the ids as "tempChoice" at once. Cases 1 and 2 close the screen only
            // after the server update succeeds.
            switch (command) {
                case 0:
                    Intent data = new Intent();
                    data.putExtra("tempChoice", chosenUsers);
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case 1:
                    saveAllowableUsers();
                    break;
                case 2:
                    saveForbiddenUsers();
                    break;
                default:
                    break;
            }
        }
    }

    private void saveAllowableUsers() {
        JuUpdate juUpdate = new JuUpdate();
        juUpdate.id = juId;
        // Only the list matching this command is set on the update.
        juUpdate.allowableUsers = chosenUsers;
        submitJuUpdate(juUpdate);
    }

    private void saveForbiddenUsers(){
        JuUpdate juUpdate = new JuUpdate();
        juUpdate.id = juId;
        juUpdate.forbiddenUsers = chosenUsers;
        submitJuUpdate(juUpdate);
    }

    private void submitJuUpdate(JuUpdate juUpdate) {
        JuRepository.getInstance().updateJu(juUpdate)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<JuPO>(this, true) {
                    @Override
                    protected void onSuccess(JuPO response) {
                        // The screen closes only on success. On failure the error code is shown
                        // and the user can press Complete again.
                        JuViewModel.getInstance().postUpdateResult(new Result2.Builder<JuPO>()
                                .setData(response).setId(response.getJuId()).setStatus(Status.succeed).build());
                        finish();
                    }

                    @Override
                    protected void onFailed(String errorCode) {
                        showToast(errorCode);
                    }
                });
    }

    private boolean hasSelectionChanged() {
        return !CollectionUtils.sameElements(lastChoice, chosenUsers);
    }

    @Override
    public void onItemClick(View holder, int position) {
        // Rows with index 0 and locked rows (-1) ignore clicks.
        if (items.get(position).getIndex() == 0) {
            return;
        }
        FriendItem friendItem = items.get(position).getValue();
        if(friendItem.getCheckState() == -1){
            return;
        }
        // Single choice clears every row except index-0 ones and checks the clicked one. Tapping
        // the current pick keeps it selected, and chosenUsers always holds exactly one id.
        if(maxNumber == 1){
            //只能单选
            for (Item<FriendItem> item : items) {
                if (item.getIndex() == 0) continue;
                FriendItem friend = item.getValue();
                friend.setCheckState(0);
            }
            friendItem.setCheckState(1);
            updateChoiceState(friendItem.getSubtitle(), 1);
            chosenUsers.clear();
            chosenUsers.add(friendItem.getSubtitle());
        } else {
            //多选
            if (friendItem.getCheckState() == 0 && (chosenUsers.size() >= maxNumber && maxNumber != -1)) {
                return;
            }
            if (friendItem.getCheckState() == 0) {
                friendItem.setCheckState(1);
                updateChoiceState(friendItem.getSubtitle(), 1);
                chosenUsers.add(friendItem.getSubtitle());
            } else if (friendItem.getCheckState() == 1) {
                friendItem.setCheckState(0);
                updateChoiceState(friendItem.getSubtitle(), 0);
                chosenUsers.remove(friendItem.getSubtitle());
            }
        }
        boolean hasSelectionChanged = hasSelectionChanged();
        setRightVisible(hasSelectionChanged);
        if (hasSelectionChanged && chosenUsers.size() > 0 && maxNumber != 1) {
            int size = chosenUsers.size();
            // Locked previous choices stay in chosenUsers and cannot be removed, so they are left
            // out of the count. For example, 2 locked plus 3 new picks give 5 - 2 = 3.
            if (!supportDisChoose) {
                size -= lastChoice == null? 0 : lastChoice.size();
            }
            setRightText(getString(R.string.complete_with_number, size));
        } else {
            setRightTextRes(R.string.complete);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新同一用户所有条目的选中状态
     */
    private void updateChoiceState(String id, int check) {
        for (Item<FriendItem> item : items) {
            // Only rows with index 1 are compared, so index-0 rows are never touched.
            if (item.getIndex() == 1 && item.getValue().getSubtitle().equals(id)) {
                item.getValue().setCheckState(check);
            }
        }
    }

    /**
     * 处理大伙伴发生变化的情况
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the list when a screen started with request code 102 returns RESULT_OK.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            loadData();
        }
    }

}
