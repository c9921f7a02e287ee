/*
 * Shows a person's profile page, either another user's or the signed-in user's own. onCreate reads
 * the intent extras and compares friendId with the session user id. For another user it fetches
 * the record through FriendUtils.loadFriendInfo and, on success, fills the views with
 * bindFriendInfo and bindTags; for oneself it fills them once from UserSession with bindSelfInfo
 * and makes no network call. The friendInfo field is the shared state that the click and result
 * handlers read. Screens opened with request codes 101 and 102 report back through
 * onActivityResult, which re-reads the cached record and rebinds only the affected part.
 */
package com.velsarix.friend.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.res.ResourceHelper;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.CategorySubItem;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.model.Tag;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.DividerDecoration;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.build.AndroidUtils;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.friend.R;
import com.velsarix.friend.adapter.InterestingHolder;
import com.velsarix.uiview.FriendTagView;
import com.velsarix.uiview.PersonalAlbumView;
import com.velsarix.uiview.ProfileView;
import com.velsarix.uiview.TagContainer;
import com.velsarix.uiview.itemview.ItemArrowRightView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with the router under the string FriendInfoActivity, which is how other screens open
 * it.
 */
@Route("FriendInfoActivity")
public class FriendInfoActivity extends BaseActivity {
    /**
     * Passed unchanged to FriendUtils.addFriend; it is Constant.DEFAULT_SOURCE when the extra is
     * absent.
     */
    private int source;
    /**
     * Used only as an argument to addFriend; it is 0 when the extra is absent.
     */
    private long associatedId;
    /**
     * Identifies whose page this is; it is compared with the session user to set isSelf and is the
     * id used to open the chat.
     */
    private String friendId;
    /**
     * True while the page shows a pending friend application, so the action button accepts it. It
     * is cleared after a successful accept so the next bind shows the normal labels.
     */
    private boolean isFriendApply;
    /**
     * Chooses between the session user's data and friendInfo in onCreate and in the album and
     * avatar clicks.
     */
    private boolean isSelf;
    /**
     * Record of the other user, taken from the cache in onCreate, replaced on each successful load
     * and re-read after screens 101 and 102 return. It is never assigned on the own page.
     */
    private FriendInfo friendInfo;

    //-------------------- views ---------------------
    private ItemArrowRightView remarkItem;
    /**
     * Opens the tag screen. It is also the fallback last row whose divider is switched off when
     * there is no album.
     */
    private View addTagView;
    private PersonalAlbumView albumView;
    private RecyclerView interestingList;
    private DividerDecoration interestingDecoration;
    private View interestingTitle;
    /**
     * Shown only when location, school and company are all missing.
     */
    private View defaultView;

    private ProfileView profileView;
    private TextView nicknameText;
    private TextView minorText;
    private Button actionButton;
    private TagContainer tagContainer;
    /**
     * Visible together with the album; hidden when there is no album and on the own page.
     */
    private View tagDivider;

    private TextView interestingTitleText;
    private View locationLayout;
    private View schoolLayout;
    private View companyLayout;
    private TextView locationText;
    private TextView schoolText;
    private TextView companyText;
    private ImageView specialImage;
    private ImageView genderImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_friend_info);
        setTitleRes(R.string.personal_info);

        remarkItem = (ItemArrowRightView) findViewById(R.id.item_set_remark);
        addTagView = findViewById(R.id.item_add_tag);
        albumView = (PersonalAlbumView) findViewById(R.id.album_view);
        albumView.setOnClickListener(this);
        interestingList = (RecyclerView) findViewById(R.id.rcv_interesting);
        interestingTitle = findViewById(R.id.interesting_title);
        defaultView = findViewById(R.id.tv_default);
        profileView = (ProfileView) findViewById(R.id.profile_view);
        nicknameText = (TextView) findViewById(R.id.tv_main);
        minorText = (TextView) findViewById(R.id.tv_minor);
        actionButton = (Button) findViewById(R.id.btn_action);
        actionButton.setOnClickListener(this);
        remarkItem.setOnClickListener(this);
        addTagView.setOnClickListener(this);
        profileView.setOnClickListener(this);

        tagContainer = (TagContainer) findViewById(R.id.tag_container);
        tagDivider = findViewById(R.id.divider_for_tag);
        locationLayout = findViewById(R.id.layout_location);
        schoolLayout = findViewById(R.id.layout_school);
        companyLayout = findViewById(R.id.layout_company);
        locationText = (TextView) findViewById(R.id.tv_location);
        schoolText = (TextView) findViewById(R.id.tv_school);
        companyText = (TextView) findViewById(R.id.tv_company);
        interestingTitleText = (TextView) findViewById(R.id.tv_whose_interesting);
        specialImage = (ImageView) findViewById(R.id.img_special);
        genderImage = (ImageView) findViewById(R.id.img_gender);
        // The extras are read after every view is found because both bind paths below write into
        // those views.
        isFriendApply = getIntent().getBooleanExtra("friend_apply", false);
        friendId = getIntent().getStringExtra("friendId");
        source = getIntent().getIntExtra("source", Constant.DEFAULT_SOURCE);
        associatedId = getIntent().getLongExtra("associatedId", 0L);
        // isSelf decides the whole flow. Another user gets the more icon, the cached record and a
        // network load, while the own page is bound straight from the session.
        isSelf = friendId.equals(UserSession.getCurrentUserId());
        if (!isSelf) {
            setRightIconRes(R.drawable.ic_more);
            setRightIconClickListener(this);
            // Takes any cached record first, so friendInfo is already set while the network load
            // runs.
            friendInfo = FriendInfoCache.getInstance().getFriendInfo(friendId);
            // The loading state lasts until loadFriendInfo's callback reports success or failure.
            showLoading();
            loadFriendInfo();
        } else {
            bindSelfInfo();
        }
    }

    //---------------->>>>>>>>>>>>>>>>>>>Load FriendInfo
    private void loadFriendInfo() {
        // The second argument true is passed through to FriendUtils. The result arrives in an
        // ApiSubscriber whose onSuccess stores the record and then rebinds both the profile and
        // the tags.
        FriendUtils.loadFriendInfo(friendId, true)
                .subscribe(new ApiSubscriber<FriendInfo>() {
                    @Override
                    protected void onSuccess(FriendInfo result) {
                        friendInfo = result;
                        // Marks the load as succeeded before binding. onFailure marks it failed
                        // instead, after which onReload2 can start another attempt.
                        setLoadingState(true);
                        bindFriendInfo();
                        bindTags();
                    }

                    @Override
                    protected void onFailure(String s) {
                        // Only the failure hint is shown; friendInfo keeps whatever the cache
                        // returned.
                        showToast(s);
                        setLoadingState(false);
                    }
                });
    }

    @Override
    protected void onReload2() {// retry when loading failed
        // Goes back to the loading state and repeats the same request.
        showLoading();
        // load data
        loadFriendInfo();
    }

    /**
     * Fills the views from friendInfo. It runs after every successful load and after request 101
     * returns, so most rows set their visibility in both branches to undo an earlier bind.
     */
    private void bindFriendInfo() {
        nicknameText.setText(friendInfo.getNickname());
        // Sex -1 hides the icon. 0 shows the male icon and any other value shows the female one,
        // so 1 shows female.
        if (friendInfo.getSex() != -1) {
            genderImage.setVisibility(View.VISIBLE);
            genderImage.setImageResource(friendInfo.getSex() == 0 ? R.drawable.ic_male : R.drawable.ic_female);
        } else {
            genderImage.setVisibility(View.GONE);
        }
        if (friendInfo.getVerification() != null && !TextUtils.isEmpty(friendInfo.getVerification().getDesc())) {
            minorText.setVisibility(View.VISIBLE);
            minorText.setText(friendInfo.getVerification().getDesc());
        }
        // A pending application takes priority over the blacklist state, and a blacklisted user
        // gets a disabled button. Otherwise the label depends on whether the user is already a
        // friend.
        if (isFriendApply) {
            actionButton.setEnabled(true);
            actionButton.setText("通过好友申请");
        } else if (FriendUtils.isBlacklisted(friendInfo)) {
            actionButton.setEnabled(false);
            actionButton.setText(R.string.has_pull_to_black);
        } else {
            actionButton.setEnabled(true);
            actionButton.setText(FriendUtils.isFriend(friendInfo) ? R.string.send_message : R.string.add_friend);
        }
        profileView.setDefaultProfile(friendInfo.getNickname());
        profileView.setProfile(friendInfo.getProfileImg());
        profileView.setAuth(friendInfo.getVerification() == null ? null : friendInfo.getVerification().getIcon());
        // Cleared by any one of location, school or company; interests, album and tags don't
        // count. For example, a user with only a school set hides the default view.
        boolean isInfoEmpty = true;

        // The location row needs an address with a non-empty full region. A null address, a null
        // region or an empty region all hide it.
        if (friendInfo.getAddress() != null && friendInfo.getAddress().getFullRegion() != null
                && !friendInfo.getAddress().getFullRegion().isEmpty()) {
            locationLayout.setVisibility(View.VISIBLE);
            locationText.setText(AndroidUtils.formatRegion(friendInfo.getAddress()));
            isInfoEmpty = false;
        } else {
            locationLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(friendInfo.getSchool())) {
            schoolLayout.setVisibility(View.VISIBLE);
            schoolText.setText(friendInfo.getSchool());
            isInfoEmpty = false;
        } else {
            schoolLayout.setVisibility(View.GONE);
        }
        // The combined company and job text from AndroidUtils decides the company row; an empty
        // result hides it.
        String company = AndroidUtils.joinWithDot(friendInfo.getCompany(), friendInfo.getJob());
        if (!TextUtils.isEmpty(company)) {
            companyLayout.setVisibility(View.VISIBLE);
            companyText.setText(company);
            isInfoEmpty = false;
        } else {
            companyLayout.setVisibility(View.GONE);
        }
        // Interests appear as a horizontal list with its title only when the like list is
        // non-empty.
        if (!CollectionUtils.isEmpty(friendInfo.getLike())) {
            interestingList.setVisibility(View.VISIBLE);
            interestingTitle.setVisibility(View.VISIBLE);
            setupInterestingList(friendInfo.getLike());
        } else {
            interestingList.setVisibility(View.GONE);
            interestingTitle.setVisibility(View.GONE);
        }
        remarkItem.setContent(friendInfo.getRemark());
        // divider tracks the last visible row: the tag entry by default, or the album when there
        // is one.
        View divider = addTagView;
        addTagView.setVisibility(View.VISIBLE);
        tagDivider.setVisibility(View.VISIBLE);

        // With an album, the tag divider stays between tags and album. Without one, both the album
        // and the tag divider are hidden.
        if (!CollectionUtils.isEmpty(friendInfo.getAlbum())) {
            divider = albumView;
            albumView.setVisibility(View.VISIBLE);
            albumView.setAlbumList(friendInfo.getAlbum());
        } else {
            albumView.setVisibility(View.GONE);
            tagDivider.setVisibility(View.GONE);
        }
        defaultView.setVisibility(isInfoEmpty ? View.VISIBLE : View.GONE);
        // The remark row always keeps its divider. Only the last row loses it, and only when that
        // row is an ItemArrowRightView.
        remarkItem.setDividerEnable(true);
        // the last visible item shows no divider
        if (divider instanceof ItemArrowRightView) {
            ((ItemArrowRightView) divider).setDividerEnable(false);
        }
        // INVISIBLE rather than GONE keeps the badge's space in the layout when the user is not
        // special.
        specialImage.setVisibility(friendInfo.isSpecial() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Builds a new horizontal LinearLayoutManager, DividerDecoration and adapter over the given
     * list each time it runs, so a rebind replaces the adapter with one holding the new items. The
     * decoration is created with dp_750_16 and given dp_750_30 as first and last space; each row
     * is an InterestingHolder.
     */
    private void setupInterestingList(List<CategorySubItem> items) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        interestingList.setLayoutManager(layoutManager);
        interestingList.setItemAnimator(new DefaultItemAnimator());
        DividerDecoration decoration = DividerDecoration.create(
                0, getResources().getDimensionPixelOffset(R.dimen.dp_750_16));
        decoration.setFirstSpace(ResourceHelper.getInstance().getDimen(R.dimen.dp_750_30));
        decoration.setLastSpace(ResourceHelper.getInstance().getDimen(R.dimen.dp_750_30));
        if (interestingDecoration != null) {
            interestingList.removeItemDecoration(interestingDecoration);
        }
        interestingDecoration = decoration;
        interestingList.addItemDecoration(decoration);
        RecyclerViewAdapter<CategorySubItem> adapter = new RecyclerViewAdapter<CategorySubItem>(this, items, interestingList) {
            @Override
            public RecyclerViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
                return new InterestingHolder(context, parent, viewType);
            }
        };
        interestingList.setAdapter(adapter);
    }

    /**
     * Rebuilds the tag row from scratch. The container is emptied first so that a rebind after the
     * tag screen does not duplicate tags. A null tag list leaves the row empty, and each tag gets
     * a wrap-content FriendTagView with a right margin of dp_750_24.
     */
    private void bindTags() {
        tagContainer.removeAllViews();
        if (friendInfo.getTags() != null) {
            for (Tag tag : friendInfo.getTags()) {
                FriendTagView tagView = new FriendTagView(this);
                tagView.setName(tag.getTagName());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_750_24);
                tagContainer.addView(tagView, params);
            }
        }
    }

    /**
     * Own-profile counterpart of bindFriendInfo, reading the session User instead of friendInfo
     * and run once from onCreate. The action button, remark row, tag entry and tag divider are
     * hidden, because their click handlers work on friendInfo.
     */
    private void bindSelfInfo() {
        User user = UserSession.getInstance().getUser();
        nicknameText.setText(user.getNickname());
        if (user.getSex() != -1) {
            genderImage.setVisibility(View.VISIBLE);
            genderImage.setImageResource(user.getSex() == 0 ? R.drawable.ic_male : R.drawable.ic_female);
        } else {
            genderImage.setVisibility(View.GONE);
        }
        if (user.getVerification() != null && !TextUtils.isEmpty(user.getVerification().getDesc())) {
            minorText.setVisibility(View.VISIBLE);
            minorText.setText(user.getVerification().getDesc());
        }
        actionButton.setVisibility(View.GONE);
        profileView.setDefaultProfile(user.getNickname());
        profileView.setProfile(user.getProfileImg());
        profileView.setAuth(user.getVerification() == null ? null : user.getVerification().getIcon());
        boolean isInfoEmpty = true;

        if (user.getAddress() != null && user.getAddress().getFullRegion() != null
                && !user.getAddress().getFullRegion().isEmpty()) {
            locationLayout.setVisibility(View.VISIBLE);
            locationText.setText(AndroidUtils.formatRegion(user.getAddress()));
            isInfoEmpty = false;
        } else {
            locationLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(user.getSchool())) {
            schoolLayout.setVisibility(View.VISIBLE);
            schoolText.setText(user.getSchool());
            isInfoEmpty = false;
        } else {
            schoolLayout.setVisibility(View.GONE);
        }
        String company = AndroidUtils.joinWithDot(user.getCompany(), user.getJob());
        if (!TextUtils.isEmpty(company)) {
            companyLayout.setVisibility(View.VISIBLE);
            companyText.setText(company);
            isInfoEmpty = false;
        } else {
            companyLayout.setVisibility(View.GONE);
        }
        // Only the own page replaces the interests title with a fixed label; bindFriendInfo leaves
        // it as laid out.
        interestingTitleText.setText("我的兴趣");
        if (!CollectionUtils.isEmpty(user.getLike())) {
            interestingList.setVisibility(View.VISIBLE);
            interestingTitle.setVisibility(View.VISIBLE);
            setupInterestingList(user.getLike());
        } else {
            interestingList.setVisibility(View.GONE);
            interestingTitle.setVisibility(View.GONE);
        }
        remarkItem.setVisibility(View.GONE);
        addTagView.setVisibility(View.GONE);
        tagDivider.setVisibility(View.GONE);
        // Only the own page gives the album an extra top margin of dp_750_40, set on its existing
        // layout params before it is shown.
        if (!CollectionUtils.isEmpty(user.getAlbum())) {
            ((ViewGroup.MarginLayoutParams) albumView.getLayoutParams()).topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_750_40);
            albumView.setVisibility(View.VISIBLE);
            albumView.setAlbumList(user.getAlbum());
        } else {
            albumView.setVisibility(View.GONE);
        }
        defaultView.setVisibility(isInfoEmpty ? View.VISIBLE : View.GONE);
        // The special badge never shows on the own page, but it still keeps its space.
        specialImage.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id after the base class handles the click. Requests 101 (more menu
        // and remark) and 102 (tags) come back through onActivityResult.
        super.onClick(v);
        // The right title icon exists only for other users, because onCreate sets it only in that
        // branch.
        if (v.getId() == TitleBar.rightImgBtnId) {
            if (friendInfo != null) {
                RouteProxy.openMoreFriendInfo(this, 101, friendInfo.getId());
            }
        } else if (v.getId() == actionButton.getId()) {
            // A pending application is accepted through FriendService.agree, with the record id
            // under the key "id". On success the flag is cleared and the record is reloaded so the
            // button shows the friend label. RESULT_OK tells the caller that something changed.
            if (isFriendApply) {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", friendInfo.getId());
                RetrofitStore.getInstance()
                        .getApiService()
                        .provideApi(FriendService.class)
                        .agree(map)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .compose(ResultTransformers.<Object>resultTransformer())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())//设置结果返回到mian线程
                        .subscribe(new ApiSubscriber<Object>(this, true) {
                            @Override
                            protected void onSuccess(Object result) {
                                isFriendApply = false;//已经同意
                                loadFriendInfo();
                                setResult(RESULT_OK);
                            }

                            @Override
                            protected void onFailure(String errorHint) {
                                showToast(errorHint);
                            }
                        });
            } else {
                // A friend opens the chat by friendId; anyone else is sent a friend request
                // carrying source and associatedId.
                if (FriendUtils.isFriend(friendInfo)) {
                    RouteProxy.openPrivateChat(this, friendId);
                } else {
                    FriendUtils.addFriend(this, friendInfo.getId(),
                            source, associatedId,
                            true, new FriendUtils.FriendActionListener() {
                                @Override
                                public void onSuccess(boolean isDoneImmediately) {
                                    // When isDoneImmediately is true, the friendship exists now,
                                    // so the record is reloaded and RESULT_OK is set. Otherwise
                                    // only a verification message was sent and the page stays as
                                    // it is.
                                    if(isDoneImmediately){
                                        showToast("添加成功，" + FriendUtils.getDisplayName(friendInfo) + "已经是你的好友");
                                        loadFriendInfo();
                                        setResult(RESULT_OK);
                                    }else {
                                        showToast("添加成功，已发送验证消息");
                                    }
                                }

                                @Override
                                public void onFailed(String errorHint) {
                                    showToast(errorHint);
                                }
                            });
                }
            }
        } else if (v.getId() == remarkItem.getId()) {
            RouteProxy.openSetRemark(this, 101, friendInfo.getRemark(), friendInfo.getId());
        } else if (v.getId() == albumView.getId()) {
            // The album list comes from the session user or from friendInfo and is cast to
            // ArrayList for the router.
            if (isSelf) {
                RouteProxy.openEditAlbumWithList(this, (ArrayList) UserSession.getInstance().getUser().getAlbum(), true);
            } else {
                RouteProxy.openEditAlbumWithList(this, (ArrayList) friendInfo.getAlbum(), true);
            }
        } else if (v.getId() == addTagView.getId()) {
            RouteProxy.openSetTag(this, 102, friendInfo.getId());
        } else if (v.getId() == profileView.getId()) {
            // The avatar preview opens a one-item list at index 0, titled with the same person's
            // nickname.
            String url = isSelf ? UserSession.getInstance().getUser().getProfileImg() : friendInfo.getProfileImg();
            String title = isSelf ? UserSession.getInstance().getUser().getNickname() : friendInfo.getNickname();
            RouteProxy.openViewImageWithDrawable(this, Collections.singletonList(url), 0, title, false, false);
            openWithFadeAnim();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Both codes re-read friendInfo from FriendInfoCache
        // by its id, which relies on the other screen having updated the cache.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 101 rebinds the whole profile and passes RESULT_OK on to this page's
                // caller.
                case 101:
                    friendInfo = FriendInfoCache.getInstance().getFriendInfo(friendInfo.getId());//获取修改后的
                    setResult(RESULT_OK);
                    bindFriendInfo();
                    break;
                // Request 102 only rebuilds the tags and sets no result.
                case 102:
                    friendInfo = FriendInfoCache.getInstance().getFriendInfo(friendInfo.getId());
                    bindTags();
                    break;
            }
        }
    }


}
