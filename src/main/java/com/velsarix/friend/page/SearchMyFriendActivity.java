/*
 * Filters the cached friend list by a keyword as the user types and builds rows with the matched
 * text highlighted. Remark is tried first, then nickname. The friend list is read once in onCreate
 * and reused for every search2 call. Each match becomes a ContactItemData via toFriendItem, and
 * the list is sorted with ContactComparator before being returned as one Observable emission.
 * Clicking a row opens that friend's profile.
 */
package com.velsarix.friend.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.base.BaseSearchActivity;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.friend.R;
import com.velsarix.friend.adapter.ContactHolder;
import com.velsarix.friend.comparator.ContactComparator;
import com.velsarix.friend.model.ContactItemData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

/**
 * 搜索我的大伙伴列表
 */
@Route("SearchMyFriendActivity")
public class SearchMyFriendActivity extends BaseSearchActivity<ContactItemData> implements OnItemClickListener {

    private List<FriendInfo> myFriends;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is a snapshot taken once. Friends added or removed while this screen is open are
        // not searched until it is recreated.
        myFriends = FriendInfoCache.getInstance().getFriendList();
        adapter.setOnItemClickListener(this);
        searchView.setSearchEditHint(getString(R.string.search_friend));
    }

    @Override
    protected List<ContactItemData> loadItems() {
        return new ArrayList<>();
    }

    @Override
    protected boolean useImmediateSearch() {
        return true;
    }

    @Override
    protected RecyclerViewHolder<ContactItemData> createViewHolder(Context context) {
        return new ContactHolder(context);
    }

    @Override
    protected Observable<List<ContactItemData>> search2(String keyword) {
        String text = keyword.toUpperCase();
        List<ContactItemData> data = new ArrayList<>();
        for (FriendInfo myFriend : myFriends) {
            // added gives the remark precedence: the nickname is tested only when there is no
            // remark or the remark did not match. So one friend yields at most one row. For
            // example, remark "Bob", nickname "Bobby" and keyword "bo" give a single row built
            // from "BOB".
            boolean added = false;
            String name;
            if(myFriend.getRemark() != null) {
                name = myFriend.getRemark().toUpperCase();
                if (name.contains(text)) {
                    // The name passed on is the upper-cased one, so titles are shown in upper
                    // case.
                    data.add(toFriendItem(text, myFriend, name));
                    added = true;
                }
            }
            if(!added &&  myFriend.getNickname() != null){
                name = myFriend.getNickname().toUpperCase();
                if(name.contains(text)){
                    data.add(toFriendItem(text, myFriend, name));
                }
            }
        }
        Collections.sort(data, new ContactComparator());
        return Observable.just(data);
    }

    private ContactItemData toFriendItem(String text, FriendInfo friend, String name) {
        ContactItemData itemData = new ContactItemData();
        itemData.setData(friend);
        itemData.setAvatarUrl(friend.getNickname());
        itemData.setKey(friend.getProfileImg());
        itemData.setSortLetter(friend.getVerification() == null? null : friend.getVerification().getIcon());
        // 关键字按字面匹配，不作为正则表达式
        Pattern pattern = Pattern.compile(Pattern.quote(text));
        Matcher matcher = pattern.matcher(name);
        SpannableString spannable = new SpannableString(name);
        StringBuilder position = new StringBuilder();
        // Each non-overlapping match is coloured, and its start offset is appended as two digits.
        // For name "ABAB" and keyword "AB", matches start at 0 and 2, giving the description
        // "0002".
        while (matcher.find()){
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_link_color)),
                    matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            position.append(String.format(Locale.CHINA, "%02d", matcher.start()));
        }
        itemData.setTitle(spannable);
        itemData.setDescription(position.toString());
        return itemData;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the clicked friend's profile with request code 102 and the friend's id.
        RouteProxy.openFriendInfoWithSource(this, 102, ((FriendInfo) results.get(position).getData()).getId(), Constant.juStatusDisbanded);
    }

}
