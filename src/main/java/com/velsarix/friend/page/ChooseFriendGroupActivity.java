/*
 * Shows the user's tags as a starrable list, plus one extra entry for picking individual friends,
 * and returns or submits whatever is starred when the complete button is pressed. provideItems
 * seeds the list with that friend-picker entry. loadData then inserts every cached tag in front of
 * it, so it always stays last. Row clicks either toggle a tag's star or open a friend chooser
 * whose result lands in onActivityResult. onClick gathers the starred items into selectedTags. It
 * then either hands them back to the caller or sends them as the allowed or forbidden groups of
 * the ju named by juId, depending on command.
 */
package com.velsarix.friend.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.chat_module.repository.ju.Status;
import com.velsarix.calltogether.common_library.base.AbstractRefreshListActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.Logger;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.cathe.TagCache;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuUpdate;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;
import com.velsarix.friend.R;
import com.velsarix.friend.adapter.TagChooseHolder;
import com.velsarix.friend.model.ChooseGroupItem;
import com.velsarix.friend.tag.TagConverter;
import com.velsarix.friend.tag.TagIdUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@Route(value = {"ChooseFriendGroupActivity"})
public class ChooseFriendGroupActivity extends AbstractRefreshListActivity<ChooseGroupItem> implements OnItemClickListener{
    // Starts as the "tagList" extra and decides which loaded tags begin starred. onClick clears
    // and refills it with the current selection.
    private ArrayList<TagInfo> selectedTags;
    // -1, also the default when the extra is missing, returns the selection as an activity result.
    // 1 submits it as allowable tags and users, 2 as forbidden ones. Any other value makes the
    // complete button do nothing beyond collecting.
    private int command;
    private String juId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.choose_group);
        setRightTextRes(R.string.complete);
        // Hidden until the user changes something; enableCompleteButton is the only place that
        // shows it again.
        setRightVisible(false);
        setRightTextClickListener(this);
        adapter.setOnItemClickListener(this);

        container.setBackgroundColor(getResources().getColor(R.color.unit_color_bg));
        // The paging arguments are ignored by loadData. Because the load runs asynchronously,
        // command and juId are already set by the time its results are used.
        loadData(true, 20, 0);
        command = getIntent().getIntExtra("command", -1);
        juId = getIntent().getStringExtra("juId");
    }

    @Override
    public void onListReady() {
        super.onListReady();
        adapter.addHeaderView(createDivider(), "header_padding");
    }

    @Override
    public List<ChooseGroupItem> provideItems() {
        // Only a tag with an empty id counts as a previous ad-hoc friend pick. The loop stops at
        // the first such tag even if it has no friends. In that case the blank entry below is used
        // instead.
        selectedTags = (ArrayList<TagInfo>) getIntent().getSerializableExtra("tagList");

        List<ChooseGroupItem> resultItems = new ArrayList<>();
        boolean hasHeaderItem = false;
        if (!CollectionUtils.isEmpty(selectedTags)) {
            for (TagInfo tagInfo : selectedTags) {
                if (TextUtils.isEmpty(tagInfo.getId())) {
                    if (!CollectionUtils.isEmpty(tagInfo.getFriends())) {
                        ChooseGroupItem item = new ChooseGroupItem();
                        bindGroupItem(item, tagInfo);
                        resultItems.add(item);
                        hasHeaderItem = true;
                    }
                    break;
                }
            }
        }

        // Guarantees exactly one friend-picker item is returned. onActivityResult and loadData's
        // inserts both depend on that entry being present at the end.
        if (!hasHeaderItem) {
            ChooseGroupItem item = new ChooseGroupItem();
            bindGroupItem(item, new TagInfo());
            resultItems.add(item);
        }

        return resultItems;
    }

    @Override
    public void loadData(boolean isFirst, int pageSize, int pageNum) {
        // Each cached tag becomes one ChooseGroupItem. It is starred when its id matches one in
        // selectedTags. For example, if the caller passed tags with ids "t1" and "t3", only those
        // two loaded rows start starred.
        TagCache.getInstance()
                .getTags()
                .flatMap(new Func1<List<TagInfo>, Observable<TagInfo>>() {
                    @Override
                    public Observable<TagInfo> call(List<TagInfo> tagInfos) {
                        return Observable.from(tagInfos);
                    }
                })
                .map(new Func1<TagInfo, ChooseGroupItem>() {
                    @Override
                    public ChooseGroupItem call(TagInfo tagInfo) {
                        return TagConverter.toTagItem(tagInfo);
                    }
                })
                .map(new Func1<ChooseGroupItem, ChooseGroupItem>() {
                    @Override
                    public ChooseGroupItem call(ChooseGroupItem tagItem) {
                        tagItem.setStarred(containsTagId(tagItem.getTagInfo().getId()));
                        return tagItem;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ChooseGroupItem>() {
                    @Override
                    protected void onSuccess(ChooseGroupItem chooseGroupItem) {
                        // Inserting at size - 1 puts each tag before the last element, so the
                        // friend-picker entry stays at the end in load order.
                        items.add(items.size() -1, chooseGroupItem);
                    }

                    @Override
                    protected void onFailure(String err) {
                        Logger.log(getClass(), err);
                        setLoadingState(false);
                    }

                    @Override
                    protected void onFinish() {
                        adapter.refresh();
                        setLoadingState(true);
                    }
                });
    }

    @Override
    public RecyclerViewHolder<ChooseGroupItem> createItemHolder(Context context) {
        return new TagChooseHolder(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == TitleBar.rightTitleTextBtnId) {
            if (selectedTags == null) {
                // The list can be null when the intent had no "tagList" extra. Otherwise the same
                // list is reused and emptied first.
                selectedTags = new ArrayList<>();
            } else {
                selectedTags.clear();
            }
            // The friend-picker entry is always starred by bindGroupItem, so its TagInfo (empty
            // id, possibly with friends) is always part of the result.
            for (ChooseGroupItem item : items){
                if (item.isStarred())
                    selectedTags.add(item.getTagInfo());
            }

            switch (command) {
                case -1:
                    Intent data = new Intent();
                    data.putExtra("tagList", selectedTags);
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case 1:
                    initViews();
                    break;
                case 2:
                    submitForbiddenGroup();
                    break;
            }
        }
    }

    // Despite its name, this submits the selection as the ju's allowable tags and users; only the
    // fields set here are filled in the JuUpdate.
    private void initViews() {
        JuUpdate juUpdate = new JuUpdate();
        juUpdate.id = juId;
        juUpdate.allowableTags = TagIdUtils.collectTagIds(selectedTags);
        juUpdate.allowableUsers = TagIdUtils.collectFriendIds(selectedTags);
        submitJuUpdate(juUpdate);
    }

    private void submitForbiddenGroup() {
        JuUpdate juUpdate = new JuUpdate();
        juUpdate.id = juId;
        juUpdate.forbiddenTags = TagIdUtils.collectTagIds(selectedTags);
        juUpdate.forbiddenUsers = TagIdUtils.collectFriendIds(selectedTags);
        submitJuUpdate(juUpdate);
    }

    // On success the screen closes without setting a result. On failure the error is shown and the
    // screen stays open, so the user can retry.
    private void submitJuUpdate(JuUpdate juUpdate) {
        JuRepository.getInstance()
                .updateJu(juUpdate)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<JuPO>(this, true) {
                    @Override
                    protected void onSuccess(JuPO juPO) {
                        JuViewModel.getInstance().postUpdateResult(new Result2.Builder<JuPO>()
                                .setData(juPO).setId(juPO.getJuId()).setStatus(Status.succeed).build());
                        finish();
                    }

                    @Override
                    protected void onFailure(String err) {
                        showToast(err);
                    }
                });
    }

    // Returns false when nothing was preselected; otherwise it does a linear scan by exact id
    // match.
    private boolean containsTagId(String tagId) {
        if (!CollectionUtils.isEmpty(selectedTags)) {
            for (TagInfo selectedTagInfo : selectedTags) {
                if (tagId.equals(selectedTagInfo.getId()))
                    return true;
            }
        }
        return false;
    }

    // Both branches star the item, so the friend-picker entry can never be unstarred from the
    // list. Its id holds the joined friend names only when friends exist, otherwise null. For
    // example, 3 friends gives the numbered label with 3.
    private void bindGroupItem(ChooseGroupItem groupItem, TagInfo tagInfo) {
        groupItem.setMuted(false);
        groupItem.setTagInfo(tagInfo);

        if (tagInfo == null || CollectionUtils.isEmpty(tagInfo.getFriends())) {
            groupItem.setName(getString(R.string.choose_from_friends));
            groupItem.setStarred(true);
            groupItem.setId(null);
        } else {
            groupItem.setName(getString(R.string.choose_from_friends_with_number, tagInfo.getFriends().size()));
            groupItem.setStarred(true);
            groupItem.setId(TagConverter.joinFriendNames(tagInfo));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ChooseGroupItem item = items.get(position);
        // An empty tag id marks the friend-picker entry. The ids of its current friends are passed
        // on so the chooser opens with them preselected.
        if (TextUtils.isEmpty(item.getTagInfo().getId())) {
            List<Friend> itemFriends = item.getTagInfo().getFriends();
            ArrayList<String> friendIds = new ArrayList<>();
            if (!CollectionUtils.isEmpty(itemFriends)) {
                for (Friend friend : itemFriends) {
                    friendIds.add(friend.getId());
                }
            }
            // Without a juId the generic chooser is used; with one, the ju-specific chooser is
            // used. Both use request code 102, which onActivityResult handles.
            if (TextUtils.isEmpty(juId))
                RouteProxy.openChooseFriendWithDisable(this, 102, friendIds, true, -1);
            else
                RouteProxy.openSetFriendVisible(activity, 102, friendIds, 0, juId);
        } else {
            // A plain tag toggles its star in place; nothing is sent until complete is pressed.
            item.setStarred(!item.isStarred());
            adapter.refresh();
            enableCompleteButton();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 102 && data != null) {
            // Each returned id becomes a Friend that carries only its id. A null or empty list
            // leaves the entry with no friends, which brings back the plain label and a null id.
            ArrayList<String> frientIds = data.getStringArrayListExtra("tempChoice");
            // The last item is the friend-picker entry, kept at the end by the insert position in
            // loadData.
            TagInfo tagInfo = items.get(items.size() - 1).getTagInfo();
            List<Friend> selectFriends = new ArrayList<>();
            if (!CollectionUtils.isEmpty(frientIds)) {
                Friend friend;
                for (String friendId : frientIds) {
                    friend = new Friend();
                    friend.setId(friendId);
                    selectFriends.add(friend);
                }
            }
            tagInfo.setFriends(selectFriends);
            bindGroupItem(items.get(items.size() - 1), tagInfo);
            adapter.refresh();
            enableCompleteButton();
        }
    }

    private void enableCompleteButton () {
        setRightVisible(true);
    }
}
