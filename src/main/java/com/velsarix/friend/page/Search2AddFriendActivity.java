/*
 * Searches for a phone number in order to add a friend. Input is limited to digits, at most 20 of
 * them. Immediate search calls search2 on each change. search2 stores the query in phoneQuery,
 * shows a header offering an online search for that number, and, when permission 103 is granted,
 * filters the user's contacts by phone substring. The contact list is fetched once and cached in
 * UserSession. Tapping a contact hit, or a successful online search, opens the friend detail page
 * with request code 102.
 */
package com.velsarix.friend.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseSearchActivity;
import com.velsarix.calltogether.common_library.model.ContactFriend;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.build.AndroidUtils;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.friend.R;
import com.velsarix.friend.adapter.ContactHolder;
import com.velsarix.friend.model.ContactItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Func1;

// 搜索添加好友页面
@Route("Search2AddFriendActivity")
public class Search2AddFriendActivity extends BaseSearchActivity<ContactItemData> implements OnItemClickListener {
    private View onlineSearchView;
    private TextView searchContentText;
    private View searchInBookView;
    private View headerView;
    /**
     * The most recent keyword given to search2; the online search in onClick sends exactly this
     * value.
     */
    private String phoneQuery;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleRes(R.string.search_phone_number);

        adapter.setOnItemClickListener(this);
        searchView.setSearchEditHint(getString(R.string.search_phone_number));
        searchView.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        // The key listener accepts only 0-9, so the keyword holds no regex metacharacters when
        // filterContacts compiles it directly as a pattern.
        searchView.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        searchView.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});   // 限制手机号1-20位数字
    }

    @Override
    protected List<ContactItemData> loadItems() {
        // The list starts empty; items appear only as search results.
        return new ArrayList<>();
    }

    @Override
    protected boolean useImmediateSearch() {
        return true;
    }

    @Override
    protected void onSearchCleared() {
        // The header is hidden when the search is cleared and shown again by the next search2.
        headerView.setVisibility(View.GONE);
    }

    @Override
    protected boolean isEmptyViewEnabled() {
        // With no empty view, the header alone stays visible even when no contacts match.
        return false;
    }

    @Override
    protected void onAdapterReady() {
        super.onAdapterReady();

        // The header is built once the adapter is ready; search2 and onClick use its views, so
        // they rely on this running first.
        headerView = View.inflate(this, R.layout.header_search_friend, null);
        onlineSearchView = headerView.findViewById(R.id.layout_search_online);
        onlineSearchView.setOnClickListener(this);
        searchContentText = (TextView) headerView.findViewById(R.id.text_search_content);
        searchInBookView = headerView.findViewById(R.id.search_in_book);
        adapter.addHeaderView(headerView, "search_header");
    }

    @Override
    protected RecyclerViewHolder<ContactItemData> createViewHolder(Context context) {
        return new ContactHolder(context);
    }

    @Override
    protected Observable<List<ContactItemData>> search2(final String keyword) {
        // Assigned only here, so the header and the online search always refer to the same number.
        phoneQuery = keyword;   // 唯一一次 搜索关键字赋值位置

        if (headerView.getVisibility() == View.GONE) {
            headerView.setVisibility(View.VISIBLE);
        }

        // The whole keyword is coloured with the link colour after the localized search prefix,
        // e.g. typing 138 shows the prefix followed by a coloured 138.
        SpannableString show = new SpannableString(keyword);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_link_color));
        show.setSpan(colorSpan, 0, show.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        searchContentText.setText(getString(R.string.search) + ": ");
        searchContentText.append(show);

        Observable<List<ContactItemData>> observable;
        if (PermissionManager.getInstance().hasPermission(this, 103)) {
            // 从通讯录中搜索，通讯录未加载时通过网络加载
            List<ContactFriend> contacts = UserSession.getInstance().contactFriends;
            if (contacts != null) {
                observable = Observable.just(filterContacts(keyword, contacts));
            } else {
                observable = RetrofitStore.getInstance()
                        .getApiService()
                        .provideApi(FriendService.class)
                        .getContacts()
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .compose(ResultTransformers.listResultTransformer())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .map(new Func1<List<ContactFriend>, List<ContactItemData>>() {
                            @Override
                            public List<ContactItemData> call(List<ContactFriend> contactFriends) {
                                UserSession.getInstance().contactFriends = contactFriends;
                                return filterContacts(keyword, contactFriends);
                            }
                        });
            }
        } else {
            // Without permission 103 the in-book label is hidden, an empty list is returned, and
            // only the online search is offered.
            searchInBookView.setVisibility(View.GONE);
            observable = Observable.just(new ArrayList<ContactItemData>());
        }

        return observable;
    }

    @NonNull
    private List<ContactItemData> filterContacts(String keyword, List<ContactFriend> contacts) {
        List<ContactItemData> result = new ArrayList<>();
        Pattern pattern = Pattern.compile(keyword);
        for (ContactFriend friend : contacts) {
            if (!TextUtils.isEmpty(friend.getFriendId()) && friend.getPhone().contains(keyword)) {
                ContactItemData ci = new ContactItemData();
                ci.setKey(friend.getProfileImg());
                ci.setTitle(friend.getNickname());
                ci.setAvatarUrl(friend.getNickname());
                ci.setData(friend);

                SpannableString show = new SpannableString("手机号: " + friend.getPhone());
                StringBuilder indexPos = new StringBuilder();   // 命中数据的起始索引位置
                Matcher matcher = pattern.matcher(friend.getPhone());
                while (matcher.find()) {    // 支持多处命中高亮
                    ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.text_link_color));
                    show.setSpan(span, matcher.start() + "手机号: ".length(), matcher.end() + "手机号: ".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Match start positions are appended as two-digit numbers, e.g. keyword 13 in
                    // phone 13813 matches at 0 and 3, giving "0003".
                    indexPos.append(String.format(Locale.ENGLISH, "%02d", matcher.start()));
                }
                ci.setSubtitle(show);
                ci.setDescription(indexPos.toString());
                result.add(ci);
            }
        }

        searchInBookView.setVisibility(result.size() == 0 ? View.GONE : View.VISIBLE);
        return result;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The item's data was set to the ContactFriend in filterContacts, which makes this cast
        // hold.
        ContactFriend friend = (ContactFriend) results.get(position).getData();
        RouteProxy.openFriendInfoWithSource(this, 102, friend.getFriendId(), Constant.juStatusSigningUp);
    }

    @Override
    public void onClick(View v) {
        // Searches the server for the exact number in phoneQuery instead of the local contacts;
        // the keyboard is hidden first.
        if (v.getId() == onlineSearchView.getId()) {
            AndroidUtils.hideKeyboard(this);    // 隐藏键盘
            HashMap<String, Object> params = new HashMap<>();
            params.put("phone", phoneQuery);
            RetrofitStore.getInstance()
                    .getApiService()
                    .provideApi(FriendService.class)
                    .search(params)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(ResultTransformers.resultTransformer())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<FriendInfo>(this, false) {
                        @Override
                        protected void onSuccess(FriendInfo friendInfo) {
                            // 显示查找的用户信息
                            RouteProxy.openFriendInfoWithSource(activity, 102, friendInfo.getId(), Constant.juStatusSigningUp);
                        }

                        @Override
                        protected void onFailed(String errorMsg, int errorCode) {
                            // Error code -2000 clears the list and hides the header, then shows
                            // the empty state without a toast. Any other error shows the message
                            // and the error list before clearing.
                            if (errorCode == -2000) {
                                results.clear();
                                headerView.setVisibility(View.GONE);
                                adapter.refreshData();
                                updateEmptyState();
                            } else {
                                showToast(errorMsg);
                                showListOnError();
                                results.clear();
                                headerView.setVisibility(View.GONE);
                                adapter.refreshData();
                            }
                        }
                    });
        }
    }
}
