/*
 * Shows the phone contacts as a letter-indexed list that BaseLetterActivity builds from the Items
 * emitted by loadItems. Without contact permission, loadItems emits an empty list and
 * setLoadingState swaps the empty layout for a permission prompt. Once permission arrives, through
 * the prompt button or detected in onResume, uploadContacts sends the contacts and then loadData
 * fetches them back from FriendService. toContactItems turns each ContactFriend into a row and
 * also stores the raw list in UserSession. The add callback and the search-result path update
 * those same ContactFriend objects.
 */
package com.velsarix.friend.page;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseLetterActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.model.ContactFriend;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;
import com.velsarix.calltogether.common_library.utils.http.HttpProgress;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.contact.ContactService;
import com.velsarix.friend.R;
import com.velsarix.friend.adapter.LetterContactHolder;
import com.velsarix.friend.model.FriendListItem;
import com.velsarix.sharemodule.shareImpl.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 用户管理通讯录，整体概念就是：
 * 上传通讯录 -> 获取通讯录 -> 展示通讯录列表
 * - 上传通讯录的时候
 *      判断是否有通讯录权限，
 *          否，那么显示一个授权按钮
 *          是，那么弹出一个上传状态对话框，表示正在上传
 * - 获取通讯录的时候
 *      从服务端获取通讯录，并保存到用户会话中
 * - 展示通讯录的时候
 *      表明有没有添加过
 *      已注册的联系人，item 可以点击；没有添加过的，去添加
 *      未注册的联系人，去邀请
 */
@Route("AddContactsFriendActivity")
public class AddContactsFriendActivity extends BaseLetterActivity<FriendListItem> implements OnItemClickListener {

    /**
     * Holds the inflated permission prompt. setLoadingState dereferences it, so initViews must
     * have run before any loading state change.
     */
    private ViewGroup noPermissionContainer;

    /**
     * Only ever moves from false to true in this class. loadItems uses it to choose between the
     * server and an empty list.
     */
    private boolean hasContactPermission;
    /**
     * Passed when opening the search page (101) and the friend detail page (102), then matched in
     * onActivityResult.
     */
    private final int addFriendRequestCode = 101, friendDetailRequestCode = 102;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleRes(R.string.phone_contacts);

        searchView.setOnClickListener(this);
        searchView.setSearchText(getString(R.string.search_phone_number));

        adapter.setOnItemClickListener(this);
        showLoading();
    }

    @Override
    protected void initHook() {
        super.initHook();
        // Caches the check so that loadItems and setLoadingState can read the flag. 103 is the
        // same code passed to requestPermission and rechecked in onResume.
        hasContactPermission = PermissionManager.getInstance().hasPermission(this, 103);
    }

    @Override
    protected void initViews() {
        super.initViews();
        noPermissionContainer = findViewById(R.id.other_container);

        // With a non-null root, View.inflate attaches the layout to noPermissionContainer and
        // returns that container. findViewById on it still finds the button.
        View noPermissionView = View.inflate(this, R.layout.view_no_contact_permission, noPermissionContainer);
        TextView openPermissionBtn = noPermissionView.findViewById(R.id.btn_open_permission);
        // Bolds the label through the Paint, without needing a bold typeface.
        openPermissionBtn.getPaint().setFakeBoldText(true);
        openPermissionBtn.setOnClickListener(this);
    }

    @Override
    protected RecyclerViewHolder<Item<FriendListItem>> createViewHolder(ViewGroup parent, int viewType) {
        // The holder is given this activity. onClick below expects the btn_add view's tag to be
        // that row's Item.
        return new LetterContactHolder(parent, viewType, this);
    }

    @Override
    protected Observable<List<Item<FriendListItem>>> loadItems() {
        Observable<List<Item<FriendListItem>>> source;
        // Without permission the server is never asked. The empty list lets setLoadingState show
        // the prompt instead of the empty layout.
        if (hasContactPermission) {
            // The server's ContactFriend list passes through listResultTransformer, then a Func1
            // hands it to toContactItems. So UserSession.contactFriends is rewritten on every
            // successful load.
            source = RetrofitStore.getInstance().getApiService()
                    .provideApi(FriendService.class)
                    .getContacts()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(ResultTransformers.<ContactFriend>listResultTransformer())
                    .map(new Func1<List<ContactFriend>, List<Item<FriendListItem>>>() {
                        @Override
                        public List<Item<FriendListItem>> call(List<ContactFriend> contactFriends) {
                            return toContactItems(contactFriends);
                        }
                    });
        } else {
            // 就算通讯录中存在数据，也不被返回
            source = Observable.just(new ArrayList<Item<FriendListItem>>());
        }
        return source;
    }

    /**
     * Builds one Item per contact in server order. Each row's data is the very ContactFriend
     * object also kept in UserSession, so later flag changes made through either path are visible
     * to both.
     */
    public List<Item<FriendListItem>> toContactItems(List<ContactFriend> list) {
        List<Item<FriendListItem>> items = new ArrayList<>();
        UserSession.getInstance().contactFriends = list;
        for (ContactFriend contact : list) {
            Item<FriendListItem> item = new Item<>();

            FriendListItem rvItem = new FriendListItem();
            // Falls back to the phone number when the contact has no name. Example: an empty name
            // with phone "5551234" displays "5551234".
            rvItem.setName(TextUtils.isEmpty(contact.getName()) ? contact.getPhone() : contact.getName());

            // A non-empty friendId marks a contact with an account. Only these rows get a
            // nickname, a server avatar and the friend and add-button flags.
            if (!TextUtils.isEmpty(contact.getFriendId())) {
                rvItem.setNickname(contact.getNickname());
                rvItem.setShowAddButton(!contact.isFriendFlag());
                rvItem.setFriend(contact.isFriendFlag());
                rvItem.setImageUrl(contact.getProfileImg());
                // Verification may be absent, so the icon is left null rather than dereferenced.
                rvItem.setVerificationIcon(contact.getVerification() == null ? null : contact.getVerification().getIcon());
            } else {
                // Contacts without an account keep every flag false and use the bundled default
                // avatar from the app assets.
                rvItem.setUseDefaultAvatar(true);
                rvItem.setImageUrl("file:///android_asset/ic_default_profile.png");
            }

            rvItem.setData(contact);
            item.setValue(rvItem);
            // The label uses the raw name, not the phone fallback above. A nameless contact
            // therefore has an empty label even though its row shows a number.
            item.setLabel(contact.getName());

            items.add(item);
        }
        return items;
    }


    @Override
    protected boolean hasSearchHead() {
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only items whose getIndex() is 1 respond. Even then, a contact without a friendId does
        // nothing. The detail page is opened with friendDetailRequestCode so a RESULT_OK reloads
        // the list.
        if (items.get(position).getIndex() == 1) {
            if (!TextUtils.isEmpty(((ContactFriend) items.get(position).getValue().getData()).getFriendId()))
                RouteProxy.openFriendInfoWithSource(this, friendDetailRequestCode, ((ContactFriend) items.get(position).getValue().getData()).getFriendId(), Constant.sourceContacts);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The add button carries its row's Item as the view tag.
        if (v.getId() == R.id.btn_add) {
            Item<FriendListItem> item = (Item<FriendListItem>) v.getTag();
            final ContactFriend contact = (ContactFriend) item.getValue().getData();
            final String friendId = contact.getFriendId();
            // Contacts with an account get a friend request. All others fall through to a share
            // invitation that carries their phone number.
            if (!TextUtils.isEmpty(friendId)) {
                // sourceContacts is the same source value used when opening friend detail from this
                // page.
                FriendUtils.addFriend(this, friendId, Constant.sourceContacts, 0L, true, new FriendUtils.FriendActionListener() {
                    @Override
                    public void onSuccess(boolean done) {
                        // done true means the friend was added at once, so the cached FriendInfo
                        // is marked as a friend and saved. false means only a verification message
                        // went out.
                        if (done) {
                            String name = FriendUtils.getDisplayNameById(friendId);
                            showToast("添加成功，" + name + "已经是你的好友");
                            FriendInfo friend = FriendInfoCache.getInstance().getFriendInfo(friendId);
                            FriendUtils.setFriend(friend, true);
                            FriendInfoCache.getInstance().saveFriend(friend);
                        } else showToast("添加成功，已发送验证消息");
                        // Both outcomes then mark the session contact and the row as a friend. The
                        // loop stops at the first matching friendId, and friendId is non-empty
                        // here, so equals cannot hit null.
                        for (ContactFriend temp : UserSession.getInstance().contactFriends) {
                            if (friendId.equals(temp.getFriendId())) {
                                temp.setFriendFlag(true);
                                break;
                            }
                        }
                        FriendListItem itemData = item.getValue();
                        itemData.setShowAddButton(false);
                        itemData.setFriend(true);
                        // Redraws the adapter so the add button disappears without a reload.
                        adapter.refresh();
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        showToast(errMsg);
                    }
                });
            } else {
                ShareHelper.share(this, 2, 9, contact.getPhone());
            }
        } else if (v.getId() == searchView.getId()) {
            // The search page returns RESULT_OK to addFriendRequestCode, which resyncs the rows
            // from their ContactFriend data.
            RouteProxy.openSearchContact(this, addFriendRequestCode);
            openWithFadeAnim();
        } else if (v.getId() == R.id.btn_open_permission) {
            requestContactPermission();
        }
    }

    private void requestContactPermission() {
        // The listener goes on the shared PermissionManager instance and must be set before
        // requestPermission so the result reaches this page.
        PermissionManager.getInstance().setOnPermissionRequestListener(new PermissionManager.OnPermissionRequestListener() {
            @Override
            public void onPermissionRequestSucceed(int requestCode) {
                // 已经获取到通讯录权限，显示列表
                hasContactPermission = true;
                // Uploads first, so the list fetched afterwards includes this device's contacts.
                uploadContacts();
            }

            @Override
            public void onPermissionRequestFailed(int requestCode, boolean requested) {
                // After a plain refusal (requested) nothing is shown. When the system no longer
                // asks, a dialog offers to continue or to open settings.
                if (!requested) {
                    CTDialogFactory.DialogBuilder dialog = new CTDialogFactory.DialogBuilder(activity);
                    dialog.setTitle("无法访问通讯录")
                            .setMessage("请在[设置]-[隐私]-[通讯录]中，允许攒局访问你的通讯录")
                            .setLeftText("继续使用")
                            .setRightText("去设置")
                            .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClick(Dialog dialog, int which) {
                                    dialog.dismiss();
                                    // which == 1 opens the app settings screen. Any other button
                                    // only closes the dialog.
                                    if (which == 1) {
                                        AppSystemUtils.openAppSettings(activity);
                                    }
                                }
                            })
                            .create().show();
                }
            }
        });
        PermissionManager.getInstance().requestPermission(this, 103);
    }

    private void uploadContacts() {
        // The progress dialog stays up until the upload callback dismisses it on either outcome.
        HttpProgress.show(this, null, null);
        // 给服务端更新通讯列表，成功后重新加载列表
        ContactService.uploadContacts2(true, new ContactService.OnUploadListener() {
            @Override
            public void onResult(boolean successfully) {
                HttpProgress.dismiss();
                if (successfully) {
                    // loadData re-runs loadItems, which now queries the server because the flag is
                    // already true.
                    loadData();
                } else {
                    showToast("网络异常");
                    // The flag is already true here, so setLoadingState hides the prompt even
                    // though no list was loaded.
                    setLoadingState(false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from friend detail with RESULT_OK triggers a full server reload.
        if (requestCode == friendDetailRequestCode && resultCode == RESULT_OK) {
            loadData();
        } else if (requestCode == addFriendRequestCode && resultCode == RESULT_OK) {
            // Returning from search avoids the network: each row with an account has its flags
            // recomputed from its ContactFriend, which is shared with UserSession.contactFriends,
            // and then every row is redrawn.
            for (Item<FriendListItem> item : items) {
                if (item.getIndex() == 1 && !TextUtils.isEmpty(((ContactFriend) item.getValue().getData()).getFriendId())) {
                    FriendListItem friendItem = item.getValue();
                    ContactFriend contact = (ContactFriend) friendItem.getData();
                    friendItem.setFriend(contact.isFriendFlag());
                    friendItem.setShowAddButton(!contact.isFriendFlag());
                }
            }
            adapter.refreshAll();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a permission granted outside the app, for example through the settings screen,
        // on the next resume. It is only rechecked while the flag is still false.
        if (!hasContactPermission && PermissionManager.getInstance().hasPermission(this, 103)) {
            hasContactPermission = true;
            uploadContacts();
        }
    }

    @Override
    protected void setLoadingState(boolean loading) {
        // Runs after the base class has set its views, so these visibility choices win. Without
        // permission the empty layout is hidden and the prompt shown; with permission the prompt
        // is hidden.
        super.setLoadingState(loading);

        if (!hasContactPermission)
            emptyLayout.setVisibility(View.GONE);
        noPermissionContainer.setVisibility(hasContactPermission ? View.GONE : View.VISIBLE);
    }
}
