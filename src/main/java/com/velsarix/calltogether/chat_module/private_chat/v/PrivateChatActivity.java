/*
 * Shows a one-to-one chat with the friend named in the launching intent. It builds a message list
 * panel and an input panel on the same container view. Both panels get one MessageMediator and one
 * P2P SessionInfo keyed by the friend id. The activity forwards resume, pause, destroy, back,
 * permission and activity-result events to the panels. It also asks PrivateChatViewModel to load
 * the friend and sets the title bar from what the observer receives.
 */
package com.velsarix.calltogether.chat_module.private_chat.v;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.private_chat.vm.PrivateChatViewModel;
import com.velsarix.calltogether.chat_module.private_chat.vo.FriendPageVO;
import com.velsarix.calltogether.chat_module.session.module.MessageMediator;
import com.velsarix.calltogether.chat_module.session.module.input.InputEx;
import com.velsarix.calltogether.chat_module.session.module.input.InputPresenter;
import com.velsarix.calltogether.chat_module.session.module.input.menu.P2PMenuManager;
import com.velsarix.calltogether.chat_module.session.module.list.IMessagePanelEx;
import com.velsarix.calltogether.chat_module.session.module.list.SessionInfo;
import com.velsarix.calltogether.chat_module.session.module.list.SessionMessagePanel;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.im_library.core.entity.msg.IMQueryDirection;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;

import java.util.List;

@Route("/pChat")
public final class PrivateChatActivity extends BaseActivity {
    /**
     * Read from the "friendId" extra. initPanels, updateTitle and onClick call methods on it, so
     * it must be non-null before initPanels runs.
     */
    private String friendId;
    /**
     * Anchor time for the message panel; 0 when the intent has no "msgTime" extra.
     */
    private long msgTime;

    private View container;
    private PrivateChatViewModel viewModel;
    private InputEx inputPanel;
    private IMessagePanelEx messagePanel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read first because initPanels and loadFriend need friendId and msgTime.
        // The layout is set before initContainer so that findViewById can find the container the
        // panels attach to.
        readIntent(getIntent());
        initViewModel();
        setContentView(R.layout.activity_private_chat);
        initContainer();
        initPanels();
        loadFriend();
        observeFriend();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent returns it rather than the one that started the
        // activity.
        setIntent(intent);
        readIntent(getIntent());
        // The panels are rebuilt for the new friend and anchor time, replacing the fields that the
        // lifecycle callbacks forward to.
        messagePanel.onDestroy();
        initPanels();
        loadFriend();
        observeFriend();
    }

    private void readIntent(Intent intent) {
        // Without extras, both fields keep their current values: null and 0 on first creation, or
        // the previous friend on a new intent.
        if (intent == null || intent.getExtras() == null) return;
        friendId = intent.getStringExtra("friendId");
        msgTime = intent.getLongExtra("msgTime", 0);
    }

    private void initViewModel() {
        // Scoped to this activity, so the same instance and its friendLiveData come back after a
        // configuration change.
        viewModel = ViewModelProviders.of(this).get(PrivateChatViewModel.class);
    }

    private void initContainer() {
        container = findViewById(R.id.container);
    }

    private void initPanels() {
        // One mediator instance, shared by the list and input panels and created fresh on every
        // rebuild.
        MessageMediator mediator = new MessageMediator();
        // The session id is the friend id in lower case; for example, "AbC9" becomes "abc9".
        SessionInfo sessionInfo = new SessionInfo.SessionInfoBuilder()
                .setSessionId(friendId.toLowerCase())
                .setSessionType(IMSessionType.P2P)
                .build();
        // Loads pages of 20 messages going toward older ones from msgTime, with the cache on and
        // an empty team id.
        messagePanel = new SessionMessagePanel.MessagePanelBuilder(this)
                .setRootView(container)
                .setTeamId("")
                .setMediator(mediator)
                .setQueryDirection(IMQueryDirection.QUERY_OLD)
                .setAnchorTime(msgTime)
                .setPageSize(20)
                .setUseCache(true)
                .setSessionInfo(sessionInfo)
                .build();
        inputPanel = new InputPresenter.Builder(this)
                .setMenuFlag(false)
                .setMediator(mediator)
                .setRootView(container)
                .setSessionInfo(sessionInfo)
                .build();
        // The menu is set after build. For the Constant.assistantId id, speaking is then
        // disabled.
        inputPanel.setMenuManager(P2PMenuManager.create(this, friendId));
        if (friendId.equals(Constant.assistantId)) {
            inputPanel.forbiddenSpeak();
        }
    }

    private void loadFriend() {
        viewModel.loadFriend(friendId);
    }

    private void observeFriend() {
        // The Observer's onChanged sends each FriendInfo, null included, through onFriendLoaded to
        // updateTitle.
        viewModel.friendLiveData.removeObservers(this);
        viewModel.friendLiveData.observe(this, new Observer<FriendInfo>() {
            @Override
            public void onChanged(@Nullable FriendInfo friendInfo) {
                onFriendLoaded(friendInfo);
            }

            public void onFriendLoaded(@Nullable FriendInfo friend) {
                updateTitle(friend);
            }
        });
    }

    private void updateTitle(FriendInfo friend) {
        // a failed load delivers null
        if (friend != null) {
            setTitleText(new FriendPageVO(friend).getTitle());
        }
        // The overflow icon and click listener are set on every delivery, even a null one, except
        // for the Constant.assistantId id.
        if (!friendId.equals(Constant.assistantId)) {
            setRightIconRes(R.drawable.ic_navigation_overflow);
            setRightIconClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the title bar's right image button opens this friend's chat settings; the base
        // class sees every click first.
        if (v.getId() == TitleBar.rightImgBtnId) {
            RouteProxy.openSingleChatSetting(this, friendId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        messagePanel.onResume();
        inputPanel.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        messagePanel.onPause();
        inputPanel.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messagePanel.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The input panel gets the back press first, and the activity goes back only when it
        // returns false.
        if (!inputPanel.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPermissionsRequested(List<String> used, int code) {
        super.onPermissionsRequested(used, code);
        // The list received here is passed unchanged to the message panel's sendImageMessages.
        messagePanel.sendImageMessages(used);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // An OK result for request code 100 reloads the friend so the title refreshes. The
            // message panel still receives every result afterwards.
            if (requestCode == 100) {
                loadFriend();
            }
        }
        messagePanel.onActivityResult(requestCode, resultCode, data);
    }
}
