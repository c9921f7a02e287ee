/*
 * Shows and edits the settings of one friend: remark, tags, recommending the friend's card, three
 * switches (refuse joining, special, blacklist) and deleting the friend. onCreate loads one
 * FriendInfo from FriendInfoCache using the "friendId" extra, and refreshFriendInfo paints every
 * view from that shared object. A switch change goes to updateFriendSetting, which posts a single
 * key to the server. Only on success does it change the friend, save it back to the cache and
 * repaint; on failure toggleSwitch flips the switch back. Child pages return through request codes
 * 101 and 102, and setResult(RESULT_OK) tells the caller that the friend changed.
 */
package com.velsarix.friend.page;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.model.Tag;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.SwitchView;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.im.msg.MsgRepository;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.calltogether.im_library.core.service.msg.MsgFactory;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.CardAttachment;
import com.velsarix.friend.R;
import com.velsarix.uiview.FriendTagView;
import com.velsarix.uiview.TagContainer;
import com.velsarix.uiview.itemview.ItemArrowRightView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 更多好友信息页面
@Route("MoreFriendInfoActivity")
public class MoreFriendInfoActivity extends BaseActivity {
    private ItemArrowRightView setRemarkItem;
    private View addTagItem;
    private ItemArrowRightView recommendItem;
    /**
     * Checked means the friend may not join, so it is the inverse of FriendInfo's canJoinMe.
     */
    private SwitchView disallowJoinSwitch;      // 拒绝
    private SwitchView specialSwitch;
    private SwitchView blackSwitch;
    private View deleteButton;

    private TagContainer tagContainer;
    /**
     * The one friend record that every view reads and every callback mutates; it is replaced by a
     * fresh cache read when request 101 returns.
     */
    private FriendInfo friend;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_more_friend_info);
        setTitleRes(R.string.personal_setting);

        // Views must be bound before refreshFriendInfo, which writes to all of them.
        initViews();

        String friendId = getIntent().getStringExtra("friendId");
        // Read from the local cache rather than the network, so the page starts from whatever was
        // last saved there.
        friend = FriendInfoCache.getInstance().getFriendInfo(friendId);

        refreshFriendInfo();
    }

    private void initViews() {
        setRemarkItem = (ItemArrowRightView) findViewById(R.id.item_set_remark);
        addTagItem = findViewById(R.id.item_add_tag);
        recommendItem = (ItemArrowRightView) findViewById(R.id.item_recommend);
        disallowJoinSwitch = (SwitchView) findViewById(R.id.switch_disallow_join);
        specialSwitch = (SwitchView) findViewById(R.id.switch_special);
        blackSwitch = (SwitchView) findViewById(R.id.switch_black);
        deleteButton = findViewById(R.id.btn_delete);

        tagContainer = (TagContainer) findViewById(R.id.tag_container);

        setRemarkItem.setOnClickListener(this);
        addTagItem.setOnClickListener(this);
        recommendItem.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        disallowJoinSwitch.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The inversion turns the switch state into the server key, e.g. checking the
                // switch sends canJoinMe=false.
                updateFriendSetting("canJoinMe", !isChecked);
            }
        });
        specialSwitch.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateFriendSetting("special", isChecked);
            }
        });
        blackSwitch.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean checked) {
                // Only turning the blacklist on needs confirmation; turning it off is sent
                // straight away in the else branch.
                if (checked) {  // 拉黑需要弹窗确认
                    List<String> list = new ArrayList<>();
                    list.add("该用户将不能发消息给你");
                    list.add("该用户将不能加入你创建的局");
                    list.add("该用户将不能加你为好友");
                    list.add("有该用户的局会提示你");
                    list.add("你将看不到该用户创建的局");
                    list.add("如果你们是好友，你将同时解除好友关系");

                    CTDialogFactory.DialogBuilder builder = new CTDialogFactory.DialogBuilder(activity);
                    builder
                            .setLeftText(getText(R.string.cancel))
                            .setRightText(getText(R.string.ok))
                            .setTitle("确定拉黑吗？")
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setItems(list)
                            .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClick(Dialog dialog, int buttonType) {
                                    dialog.dismiss();
                                    // buttonType 1 is the right (OK) button. Any other choice
                                    // leaves the switch visibly checked without a request, so it
                                    // must be flipped back.
                                    if (buttonType == 1) {
                                        updateFriendSetting("black", checked);
                                    } else {
                                        toggleSwitch("black");  // 恢复switch原状
                                    }
                                }
                            }).create().show();
                } else {
                    updateFriendSetting("black", checked);
                }
            }
        });
    }

    private void refreshFriendInfo() {
        // Tag editing, the special switch and the delete button are offered only while the record
        // is a friend, so blacklisting or deleting hides them on the next refresh.
        if (FriendUtils.isFriend(friend)) {
            addTagItem.setVisibility(View.VISIBLE);
            specialSwitch.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            addTagItem.setVisibility(View.GONE);
            specialSwitch.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }

        setRemarkItem.setDividerEnable(FriendUtils.isFriend(friend));   // 确定是否显示分隔线
        recommendItem.setDividerEnable(FriendUtils.isFriend(friend));   // 确定是否显示分隔线

        setRemarkItem.setContent(friend.getRemark());

        // The displayed state is the inverse of canJoinMe, matching the inversion in the switch
        // listener.
        disallowJoinSwitch.setCheckedAnimated(!friend.isCanJoinMe(), false);
        blackSwitch.setCheckedAnimated(FriendUtils.isBlacklisted(friend), false);
        specialSwitch.setCheckedAnimated(friend.isSpecial(), false);

        showTags();
    }

    private void showTags() {
        // Cleared first so that repeated calls, after each update or after returning from tag
        // editing, do not stack duplicate tag views; a null tag list leaves the container empty.
        tagContainer.removeAllViews();
        if (friend.getTags() != null) {
            for (Tag tag : friend.getTags()) {
                FriendTagView tagView = new FriendTagView(this);
                tagView.setName(tag.getTagName());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each tag gets the same right margin so the tags are spaced in a row.
                params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_750_24);
                tagContainer.addView(tagView, params);
            }
        }
    }

    /**
     * Sends a map holding one setting key plus friendId. By the time this runs the switch already
     * shows the new value, so the local model changes only after the server accepts it, and a
     * failure reverts the switch through toggleSwitch(key). The key must be canJoinMe, special or
     * black for either branch to act.
     */
    private void updateFriendSetting(final String key, final boolean checked) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(key, checked);
        params.put("friendId", friend.getId());
        RetrofitStore.getInstance()
                .getApiService()
                .provideApi(FriendService.class)
                .update(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object object) {
                        // The key chooses which field to update; canJoinMe alone does not set a
                        // result for the caller.
                        switch (key) {
                            case "canJoinMe":   // 允许加入我的局
                                friend.setCanJoinMe(checked);
                                break;
                            case "special":
                                friend.setSpecial(checked);
                                setResult(RESULT_OK);
                                break;
                            case "black":
                                // Blacklisting also ends the friendship and removes the chat entry
                                // locally, as the confirmation dialog warns. Turning the blacklist
                                // off does not restore the friendship.
                                FriendUtils.setBlacklisted(friend, checked);

                                // 自动删除好友
                                if (checked) {
                                    FriendUtils.setFriend(friend, false);
                                    FriendUtils.deleteChatter(friend.getId());
                                }
                                setResult(RESULT_OK);
                                break;
                            default:
                                break;
                        }
                        // Saved before the repaint so that other pages reading the cache see the
                        // same state this page shows.
                        FriendInfoCache.getInstance().saveFriend(friend);
                        refreshFriendInfo();
                    }

                    @Override
                    protected void onFailed(String errorMsg, int errorCode) {
                        showToast(errorMsg);
                        // 回复开关的原状态
                        toggleSwitch(key);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Compares view ids, so each clickable view needs a distinct id.
        if (v.getId() == setRemarkItem.getId()) {
            // Remark and tag editing share request code 101 because both are handled alike on
            // return: re-read from the cache and repaint remark and tags.
            RouteProxy.openSetRemark(this, 101, friend.getRemark(), friend.getId());
        } else if (v.getId() == addTagItem.getId()) {
            RouteProxy.openSetTag(this, 101, friend.getId());
        } else if (v.getId() == recommendItem.getId()) {
            // Request 102 opens the contact chooser, whose result is the recipient of the friend's
            // card.
            RouteProxy.openChooseFriendWithDisable(this, 102, null, false, 1);
        } else if (v.getId() == deleteButton.getId()) {
            // Uses the remark when it is set and otherwise the nickname; an empty remark counts as
            // unset.
            String name = TextUtils.isEmpty(friend.getRemark()) ? friend.getNickname() : friend.getRemark();
            CTDialogFactory.DialogBuilder builder = new CTDialogFactory.DialogBuilder(this);
            builder
                    .setMessage(getString(R.string.delete_friend_tip, name))
                    .setLeftText(getString(R.string.cancel))
                    .setRightText(getString(R.string.ok))
                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(Dialog dialog, int buttonType) {
                            dialog.dismiss();
                            if (buttonType == 1) {   // 右键表示确定删除
                                deleteFriend();
                            }
                        }
                    }).create().show();
        }
    }

    private void deleteFriend() {
        // The server call is delegated to FriendUtils. On success only the friend flag is cleared,
        // the record stays in the cache, and the repaint hides the friend-only items.
        FriendUtils.deleteFriend(this, friend.getId(), true, new FriendUtils.FriendActionListener() {
            @Override
            public void onSuccess(boolean quiet) {
                FriendUtils.setFriend(friend, false);
                FriendInfoCache.getInstance().saveFriend(friend);
                setResult(RESULT_OK);
                refreshFriendInfo();
            }

            @Override
            public void onFailed(String errorMsg) {
                showToast(errorMsg);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are cancelled or not OK are ignored and leave the page unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // The remark and tag pages save their edits to the cache, so the record is re-read
                // instead of being patched here. Only the remark and tags are repainted, not the
                // switches.
                friend = FriendInfoCache.getInstance().getFriendInfo(friend.getId());

                setRemarkItem.setContent(friend.getRemark());
                showTags();
                setResult(RESULT_OK);
            } else if (requestCode == 102) {
                if (data != null) {
                    ArrayList<String> tempChoice = data.getStringArrayListExtra("tempChoice");

                    // 推荐内容发送用户卡片
                    CardAttachment attachment = new CardAttachment();
                    attachment.setcName(friend.getNickname());
                    attachment.setcSex(friend.getSex());
                    attachment.setcAvatar(friend.getProfileImg());
                    attachment.setcId(friend.getId());
                    attachment.setcVIcon(friend.getVerification() == null ? null : friend.getVerification().getIcon());

                    // Only the first chosen contact receives the card; its id is lowercased and
                    // used as the P2P target.
                    final IMMsg msg = MsgFactory.newCustomMsg(null, tempChoice.get(0).toLowerCase(), IMSessionType.P2P, attachment);
                    // The send result is reported only as a toast; page state does not change.
                    MsgRepository.getInstance().sendMessage(msg, false).subscribe(new ApiSubscriber<Void>() {
                        @Override
                        protected void onSuccess(Void ignored) {
                            showToast("发送成功");
                        }

                        @Override
                        protected void onFailed(String errorMsg) {
                            showToast("发送失败");
                        }
                    });
                }
            }
        }
    }

    /**
     * Maps a setting key to its switch and inverts whatever that switch currently shows. It
     * therefore assumes the switch still displays the value the user just set. An unknown key does
     * nothing.
     */
    private void toggleSwitch(final String key) {
        SwitchView sw = null;
        switch (key) {
            case "canJoinMe":
                sw = disallowJoinSwitch;
                break;
            case "special":
                sw = specialSwitch;
                break;
            case "black":
                sw = blackSwitch;
                break;
            default:
                break;
        }
        if (sw != null) {
            sw.setCheckedAnimated(sw.isChecked() ? false : true, false);
        }
    }
}
