/*
 * Searches the phone contacts kept in UserSession as the user types, and lists the matches. From
 * the list the user can open a contact's profile, add a registered contact as a friend, or invite
 * an unregistered one. The base class calls search2 with each keyword. Matches are converted by
 * toContactItem, sorted with FriendComparator and returned as one Observable emission. The add
 * button reaches onClick, which updates both the shared contact list and the shown item, so later
 * searches and the current list agree.
 */
package com.velsarix.friend.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseSearchActivity;
import com.velsarix.calltogether.common_library.letter_index.PinyinHelper;
import com.velsarix.calltogether.common_library.model.ContactFriend;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.friend.R;
import com.velsarix.friend.adapter.ContactFriendHolder;
import com.velsarix.friend.comparator.FriendComparator;
import com.velsarix.friend.model.FriendListItem;
import com.velsarix.sharemodule.shareImpl.ShareHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * 搜索手机通讯录
 */
@Route("SearchContactActivity")
public class SearchContactActivity extends BaseSearchActivity<FriendListItem> implements OnItemClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter.setOnItemClickListener(this);
        searchView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    @Override
    protected List<FriendListItem> loadItems() {
        // The list starts empty; rows come only from search2.
        return new ArrayList<>();
    }

    @Override
    protected boolean useImmediateSearch() {
        return true;
    }

    @Override
    protected RecyclerViewHolder<FriendListItem> createViewHolder(Context context) {
        return new ContactFriendHolder(recyclerView, this);
    }

    @Override
    protected Observable<List<FriendListItem>> search2(String keyword) {
        // Name and nickname are compared in upper case, so letter case does not matter. The phone
        // is compared against the same upper-cased text, which leaves digits unchanged. An empty
        // keyword is contained in every string, so it matches every contact with at least one
        // non-null field.
        final String text = keyword.toUpperCase();
        final List<FriendListItem> friends = new ArrayList<FriendListItem>();
        List<ContactFriend> contactFriends = UserSession.getInstance().contactFriends;
        for (ContactFriend friend : contactFriends) {
            // The three tests are joined by or, so a contact is added once even when several
            // fields match.
            if ((friend.getName() != null && friend.getName().toUpperCase().contains(text))
                    || (friend.getNickname() != null && friend.getNickname().toUpperCase().contains(text))
                    || (friend.getPhone() != null && friend.getPhone().contains(text))) {
                friends.add(toContactItem(friend));
            }
        }
        Collections.sort(friends, new FriendComparator());
        return Observable.just(friends);
    }

    private FriendListItem toContactItem(ContactFriend friend) {
        FriendListItem item = new FriendListItem();
        item.setName(friend.getName());
        // A non-empty friendId marks a registered user. Only those get a nickname and, when not
        // yet a friend, an add button. Everyone else gets the default avatar.
        if (!TextUtils.isEmpty(friend.getFriendId())) {
            item.setNickname(friend.getNickname());
            item.setShowAddButton(!friend.isFriendFlag());
            item.setFriend(friend.isFriendFlag());
        } else {
            item.setUseDefaultAvatar(true);
        }
        PinyinHelper pinyinHelper = PinyinHelper.getInstance();
        item.setSortKey(pinyinHelper.getPinyin(friend.getName()));
        item.setData(friend);
        return item;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the clicked contact's profile with request code 102, passing that contact's friend
        // id.
        RouteProxy.openFriendInfoWithSource(this, 102, ((ContactFriend) results.get(position).getData()).getFriendId(),
                Constant.sourceContacts);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_add) {
            // The add button's tag must hold the FriendListItem whose data is a ContactFriend;
            // otherwise these casts fail.
            final FriendListItem item = (FriendListItem) v.getTag();
            final ContactFriend contact = (ContactFriend) item.getData();
            if (!TextUtils.isEmpty(contact.getFriendId())) {
                FriendUtils.addFriend(SearchContactActivity.this, contact.getFriendId(), Constant.sourceContacts, 0L, true, new FriendUtils.FriendActionListener() {
                    @Override
                    public void onSuccess(boolean addSuccessFlag) {
                        // When addSuccessFlag is true the friendship took effect at once, so the
                        // cached FriendInfo is flagged as a friend and saved. When it is false,
                        // only a verification request was sent.
                        if (addSuccessFlag) {
                            String name = FriendUtils.getDisplayNameById(contact.getFriendId());
                            showToast("添加成功，" + name + "已经是你的好友");
                            FriendInfo info = FriendInfoCache.getInstance().getFriendInfo(contact.getFriendId());
                            FriendUtils.setFriend(info, true);
                            FriendInfoCache.getInstance().saveFriend(info);
                        } else {
                            showToast("添加成功，已发送验证消息");
                        }
                        // Both outcomes flag the matching shared contact as a friend, so a new
                        // search over UserSession shows no add button for it.
                        List<ContactFriend> contacts = UserSession.getInstance().contactFriends;
                        for (ContactFriend friend : contacts) {
                            // 未注册的联系人没有 friendId
                            if (contact.getFriendId().equals(friend.getFriendId())) {
                                friend.setFriendFlag(true);
                                break;
                            }
                        }
                        // RESULT_OK tells the caller that contacts changed. The clicked item is
                        // updated in place and the adapter refreshed instead of running the search
                        // again.
                        setResult(RESULT_OK);
                        item.setShowAddButton(false);
                        item.setFriend(true);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String reason) {
                        showToast(reason);
                    }
                });
            } else {
                // A contact with no friend id is not a registered user, so the button sends an
                // invite through ShareHelper to the contact's phone number.
                ShareHelper.share(this, 2, 9, contact.getPhone());
            }
        }
    }

}
