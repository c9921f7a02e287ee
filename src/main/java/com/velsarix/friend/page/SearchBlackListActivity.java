/*
 * Searches inside a blacklist that the caller passes as the "black_list" extra, matching the
 * keyword against the remark first and the nickname second, ignoring case. Each hit becomes a
 * ContactItemData with its matches highlighted in the title. Results are sorted with
 * ContactComparator and emitted synchronously, and tapping one opens the friend detail page with
 * request code 102.
 */
package com.velsarix.friend.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.base.BaseSearchActivity;
import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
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

// 搜索黑名单列表页面
@Route("SearchBlackListActivity")
public class SearchBlackListActivity extends BaseSearchActivity<ContactItemData> implements OnItemClickListener {
    /**
     * The initial empty list is replaced in onCreate by the intent extra, and search2 then
     * iterates that list.
     */
    private List<Friend> blackList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchView.setSearchEditHint(getString(R.string.search_friend));

        adapter.setOnItemClickListener(this);

        blackList = (List<Friend>) getIntent().getSerializableExtra("black_list");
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
        // Both sides are uppercased, so keyword "ab" matches nickname "Abc".
        keyword = keyword.toUpperCase();    // 忽略大小写

        // 从黑名单中搜索
        List<ContactItemData> results = new ArrayList<>();
        for (Friend friend : blackList) {
            if (friend.getRemark() != null) {
                String remarkU = friend.getRemark().toUpperCase();
                if (remarkU.contains(keyword)) {
                    results.add(buildFriendResult(keyword, friend, remarkU));
                    // A remark hit wins and skips the nickname check, so each friend appears once,
                    // titled by the remark even when the nickname also matches.
                    continue;
                }
            }

            if (friend.getNickname() != null) {
                String nicknameU = friend.getNickname().toUpperCase();
                if (nicknameU.contains(keyword)) {
                    results.add(buildFriendResult(keyword, friend, nicknameU));
                }
            }
        }

        // 排序
        Collections.sort(results, new ContactComparator());

        // The search runs entirely in memory, so the result is emitted at once.
        return Observable.just(results);
    }

    /**
     * The title is the uppercased name, e.g. nickname "Abc" is shown as "ABC", with every keyword
     * occurrence coloured. The description records each match start as two digits, in the same
     * format as the phone search.
     */
    private ContactItemData buildFriendResult(String keyword, Friend friend, String nameU) {
        ContactItemData ci = new ContactItemData();
        ci.setData(friend);
        ci.setAvatarUrl(friend.getNickname());
        ci.setKey(friend.getProfileImg());
        ci.setSortLetter(friend.getVerification() == null ? null : friend.getVerification().getIcon());

        // The keyword is quoted, so any character in a name or keyword is matched literally.
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        Matcher matcher = pattern.matcher(nameU);
        SpannableString display = new SpannableString(nameU);
        StringBuilder indexPos = new StringBuilder();
        while (matcher.find()) {    // 支持多处命中高亮
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.text_link_color));
            display.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            indexPos.append(String.format(Locale.CHINA, "%02d", matcher.start()));
        }
        ci.setTitle(display);
        ci.setDescription(indexPos.toString());

        return ci;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The data was set to the Friend in buildFriendResult, so the cast matches what the search
        // stored.
        Friend friend = (Friend) results.get(position).getData();
        RouteProxy.openFriendInfoWithSource(this, 102, friend.getId(), Constant.juStatusDisbanded);
    }
}
