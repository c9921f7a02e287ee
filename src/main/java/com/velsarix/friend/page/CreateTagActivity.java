/*
 * Creates a new friend tag or edits the one passed as the "tagInfo" extra. It shows the tag's
 * members under a header that holds a name field, a member count and an add-member button.
 * editingTag holds the working member list, and loadItems rebuilds the rows and currentFriendIds
 * from it after every change. The complete button appears only when the trimmed name is non-empty
 * and either the name or the member ids differ from the starting state. Saving sends the name and
 * currentFriendIds through TagService, forces a tag cache reload and returns the edited tag.
 */
package com.velsarix.friend.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.MenuDialog;
import com.velsarix.calltogether.common_library.base.BaseLetterActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemLongClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.cathe.TagCache;
import com.velsarix.calltogether.coredata.network.api.TagService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.friend.R;
import com.velsarix.friend.adapter.LetterBlackHolder;
import com.velsarix.friend.model.FriendListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

@Route(value = {"CreateTagActivity"})
public class CreateTagActivity extends BaseLetterActivity<FriendListItem> implements OnItemClickListener, OnItemLongClickListener {
    private boolean isEditMode;
    private TagInfo editingTag;
    // Snapshot of the member ids taken when the screen opens; updateSaveState compares against it
    // to detect member changes.
    private List<String> initialFriendIds = new ArrayList<>();
    // Rebuilt by loadItems. It holds only members that passed the FriendUtils.isFriend check, so
    // it can be shorter than editingTag's friend list.
    private List<String> currentFriendIds = new ArrayList<>();
    private TextView memberCountView;
    private TextView addMemberView;
    private EditText tagNameInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // editingTag is assigned only in initHook. This check therefore sees the extra only if
        // initHook has already run during super.onCreate.
        isEditMode = editingTag != null;
        setTitleRes(isEditMode ? R.string.edit_tag : R.string.new_tag);
        // From here on editingTag is never null. isEditMode keeps the original answer for whether
        // a tag was passed in.
        if (editingTag == null) editingTag = new TagInfo();
        setRightTextRes(R.string.complete);
        setRightVisible(false);
        setRightTextClickListener(this);
        adapter.setOnItemClickListener((OnItemClickListener)this);
        adapter.setOnItemLongClickListener((OnItemLongClickListener)this);
        // tagNameInput is assigned only in initSearchHead, so this relies on the header having
        // been built during super.onCreate. Every CharSequence delivered for the field re-runs
        // updateSaveState.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(tagNameInput).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                updateSaveState();
            }
        });
    }

    @Override
    protected void initHook() {
        super.initHook();
        editingTag = (TagInfo) getIntent().getSerializableExtra("tagInfo");
        // Records the starting member ids once, before any additions or removals change
        // editingTag.
        if (editingTag != null && !CollectionUtils.isEmpty(editingTag.getFriends())) {
            for (Friend friend : editingTag.getFriends()) {
                initialFriendIds.add(friend.getId());
            }
        }
    }

    @Override
    protected RecyclerViewHolder<Item<FriendListItem>> createViewHolder(ViewGroup parent, int viewType) {
        return new LetterBlackHolder(parent, viewType);
    }

    @Override
    protected Observable<List<Item<FriendListItem>>> loadItems() {
        List<Item<FriendListItem>> resultItems = new ArrayList<>();
        currentFriendIds.clear();
        // A friend whose cached FriendInfo fails FriendUtils.isFriend is left out both of the rows
        // and of currentFriendIds. The count and the saved ids therefore match what is displayed.
        if (editingTag != null && editingTag.getFriends() != null) {
            for (Friend friend : editingTag.getFriends()) {
                Item<FriendListItem> item = new Item<>();
                FriendListItem friendListItem = new FriendListItem();
                FriendInfo friendInfo = FriendInfoCache.getInstance().getFriendInfo(friend.getId());
                if (FriendUtils.isFriend(friendInfo)) {
                    friendListItem.setName(FriendUtils.getDisplayName(friendInfo));
                    friendListItem.setNickname(friendInfo.getNickname());
                    // The image comes from the Friend held in the tag, while the name and nickname
                    // come from the cached FriendInfo.
                    friendListItem.setImageUrl(friend.getProfileImg());
                    friendListItem.setData(friend);
                    item.setValue(friendListItem);
                    item.setLabel(friendListItem.getName());
                    resultItems.add(item);

                    currentFriendIds.add(friend.getId());
                }
            }
        }

        // the whole list is emitted as one value
        return Observable.<List<Item<FriendListItem>>>just(resultItems);
    }

    @Override
    protected boolean hasSearchHead() {
        return false;
    }

    @Override
    protected void initSearchHead() {
        super.initSearchHead();
        View editView = View.inflate(this, R.layout.header_edit_tag, null);
        memberCountView = (TextView) editView.findViewById(R.id.tv_member_count);
        tagNameInput = (EditText) editView.findViewById(R.id.et_tag_name);
        addMemberView = (TextView) editView.findViewById(R.id.tv_add_member);
        addMemberView.getPaint().setFakeBoldText(true);
        addMemberView.setOnClickListener(this);
        adapter.addHeaderView(editView, "edit_tag");
    }

    private void updateHeaderViews() {
        memberCountView.setText(getString(R.string.tag_members, currentFriendIds.size()));

        // Fills the name only while the field is empty, so a reload does not overwrite what the
        // user has typed.
        if (tagNameInput.getText().length() == 0) {
            tagNameInput.setText(editingTag != null ? editingTag.getName() : "");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == TitleBar.rightTitleTextBtnId) {
            HashMap<String, Object> params = new HashMap<>();
            // The id is sent only when the tag already has one; a new tag goes out with just a
            // name and members.
            if (!TextUtils.isEmpty(editingTag.getId()))
                params.put("id", editingTag.getId());
            final String tagName = tagNameInput.getText().toString().trim();
            params.put("name", tagName);
            // Sends currentFriendIds, the filtered ids, rather than the raw friend list of
            // editingTag.
            params.put("friendIds", currentFriendIds);
            RetrofitStore.getInstance()
                    .getApiService()
                    .provideApi(TagService.class)
                    .update(params)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(ResultTransformers.resultTransformer())
                    .flatMap(new Func1<Object, Observable<List<TagInfo>>>() {
                        @Override
                        public Observable<List<TagInfo>> call(Object o) {
                            // Once the update succeeds, the tag cache is reloaded with true before
                            // returning. A failure in either step reaches onFailure and keeps the
                            // screen open.
                            return TagCache.getInstance().loadTags(true);
                        }
                    })
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<List<TagInfo>>(this, true) {
                        @Override
                        protected void onSuccess(List<TagInfo> tagInfos) {
                            Intent data = new Intent();
                            // The returned tag carries the trimmed new name and editingTag's
                            // current friend list. Its id is unchanged, so a new tag comes back
                            // without one.
                            editingTag.setName(tagName);
                            data.putExtra("tagInfo", editingTag);
                            setResult(RESULT_OK, data);
                            finish();
                        }

                        @Override
                        protected void onFailure(String err) {
                            showToast(err);
                        }
                    });
        } else if (v.getId() == addMemberView.getId()) {
            // Stays null when the tag has no members yet; otherwise the chooser gets the current
            // ids so they start preselected.
            ArrayList<String> existFriendIds = null;
            if (!CollectionUtils.isEmpty(editingTag.getFriends())) {
                existFriendIds = new ArrayList<>();
                for (Friend friend : editingTag.getFriends()) {
                    existFriendIds.add(friend.getId());
                }
            }
            RouteProxy.openChooseFriendWithTitle(this, 101, existFriendIds, false, -1, getString(R.string.add_members));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
            ArrayList<String> selectedIds = data.getStringArrayListExtra("tempChoice");
            // An empty selection is ignored, so the chooser can never clear every member. A
            // non-empty one fully replaces the member list with cached FriendInfo objects. This
            // compiles only because FriendInfo is a Friend.
            if (!CollectionUtils.isEmpty(selectedIds)) {
                if (editingTag.getFriends() == null) editingTag.setFriends(new ArrayList<Friend>());
                editingTag.getFriends().clear();
                for (String friendId : selectedIds) {
                    editingTag.getFriends().add(FriendInfoCache.getInstance().getFriendInfo(friendId));
                }
                loadData();
            }
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            loadData();
            setResult(RESULT_OK);
        }
    }

    private void updateSaveState() {
        String tagNameText = tagNameInput.getText().toString().trim();
        if (tagNameText.length() == 0) {
            setRightVisible(false);
        }else if (editingTag != null) {
            boolean hasChange = false;
            if (!tagNameText.equals(editingTag.getName())) {
                hasChange = true;
            }
            if (hasChange) {
                setRightVisible(true);
            } else {
                setRightVisible(!CollectionUtils.sameElements(initialFriendIds, currentFriendIds));
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rows whose getIndex() is 0 ignore clicks. The others open the member's detail screen
        // with request code 102.
        if (items.get(position).getIndex() != 0) {
            RouteProxy.openFriendInfoWithSource(this, 102, ((Friend)items.get(position).getValue().getData()).getId(), Constant.juStatusDisbanded);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (items.get(position).getIndex() != 0) {
            final String friendId = ((Friend)items.get(position).getValue().getData()).getId();
            // The menu has a single entry, and only choosing index 0 removes the member.
            MenuDialog.showMenu(this, null, new String[]{"\u5220\u9664"}, new MenuDialog.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int which) {
                    if (which == 0) {
                        for (Friend friend : editingTag.getFriends()){
                            if (friend.getId().equals(friendId)) {
                                // Breaking right after the remove avoids continuing the for-each
                                // over a list that was just modified, which would throw
                                // ConcurrentModificationException. Only the first friend with that
                                // id is removed.
                                editingTag.getFriends().remove(friend);
                                break;
                            }
                        }
                        loadData();
                    }
                }
            }).show();
        }
    }

    @Override
    protected void setLoadingState(boolean isEnable) {
        updateSaveState();
        updateHeaderViews();
    }
}
