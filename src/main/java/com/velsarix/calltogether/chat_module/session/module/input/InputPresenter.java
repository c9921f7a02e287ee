/*
 * Drives the chat input area of a session screen. The constructor registers the presenter with the
 * mediator, then init runs initViewModel, findViews, bindListeners and loadData in that order.
 * Text and audio from the reply layout are turned into IMMsg objects by MsgFactory and handed to
 * the mediator. Menu taps are mapped to commands through the injected menu manager. Drafts are
 * saved per session to ChatterStore for P2P or JuStore for TEAM and restored when the presenter
 * starts. Action bar, menu and emoji assets load asynchronously through InputExModel and are
 * pushed into the reply layout on the main thread.
 */
package com.velsarix.calltogether.chat_module.session.module.input;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.record.IRecordLayout;
import com.velsarix.calltogether.chat_module.component.reply.IReplyLayout;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.ActionBarAssets;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.AtMemberCommand;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.DraftCommand;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.SendAudioCommand;
import com.velsarix.calltogether.chat_module.component.reply.action_bar.SendTxtCommand;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion.EmojiVO;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.Command;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.IReplyMenuLayout;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.MenuVO;
import com.velsarix.calltogether.chat_module.session.module.IMediator;
import com.velsarix.calltogether.chat_module.session.module.input.menu.IMenuManager;
import com.velsarix.calltogether.chat_module.session.module.list.SessionInfo;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.ClickableRecyclerView;
import com.velsarix.calltogether.common_library.uiview.baoyz.widget.PullRefreshLayout;
import com.velsarix.calltogether.common_library.utils.TextFormatter.AddressFormatter;
import com.velsarix.calltogether.coredata.db.po.ChatterPO;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.db.store.ChatterStore;
import com.velsarix.calltogether.coredata.db.store.JuStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.calltogether.im_library.core.service.msg.MsgFactory;

import java.io.File;
import java.util.List;

/**
 * <p/>
 * 输入模块
 */

public final class InputPresenter implements InputEx {
    /**
     * Holds the value returned by setInputEx, which is the same mediator once this presenter is
     * registered.
     */
    private final IMediator mediator;
    private final FragmentActivity activity;
    private final View rootView;
    private final SessionInfo sessionInfo;
    /**
     * Must be set on the Builder: getMenus takes a primitive boolean, so a null here fails when it
     * is unboxed.
     */
    private final Boolean menuFlag;
    /**
     * Used as the message target, as the at-member route argument and as the JuStore key for team
     * drafts, while P2P drafts are keyed by the upper-cased session id instead.
     */
    private final String targetId;
    private InputExModel viewModel;
    private PullRefreshLayout refreshLayout;
    private IReplyLayout replyLayout;
    private IRecordLayout recordLayout;
    private ClickableRecyclerView msgListView;
    /**
     * Assigned only through setMenuManager after construction, so it must be set before the user
     * taps a menu item.
     */
    private IMenuManager menuManager;

    public InputPresenter(Builder builder) {
        activity = builder.activity;
        rootView = builder.rootView;
        // Registers this presenter and stores the mediator in one step, because setInputEx returns
        // the mediator itself.
        mediator = builder.mediator.setInputEx(this);
        sessionInfo = builder.sessionInfo;
        menuFlag = builder.menuFlag;
        targetId = builder.targetId;
        // Runs last so every field is set before views are looked up; rootView must already
        // contain the refresh, reply, record and message-list ids.
        init();
    }

    /**
     * Same menu path as loadData, but the caller chooses forceReload; the result replaces the
     * reply layout's menu assets.
     */
    public void loadMenus(boolean forceReload) {
        viewModel.getMenus(menuFlag, forceReload)
                .subscribe(new ApiSubscriber<List<MenuVO>>() {
                    @Override
                    protected void onSuccess(List<MenuVO> menuVOS) {
                        replyLayout.setMenuNeedAssets(menuVOS);
                    }
                });
    }

    /**
     * The order matters: findViews must run before bindListeners, which configures the reply
     * layout found there, and the view model must exist before loadData uses it.
     */
    private void init() {
        initViewModel();
        findViews();
        bindListeners();
        loadData();
    }

    private void initViewModel() {
        // Scoping by activity lets the model outlive configuration changes and be shared with
        // other users of the same activity.
        viewModel = ViewModelProviders.of(activity).get(InputExModel.class);
    }

    private void findViews() {
        //find views
        refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        replyLayout = (IReplyLayout) rootView.findViewById(R.id.reply_layout);
        recordLayout = (IRecordLayout) rootView.findViewById(R.id.record_layout);
        msgListView = (ClickableRecyclerView) rootView.findViewById(R.id.rcv_msg_list);
        // set touch listener
        msgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AddressFormatter.hideSoftInput(activity);
                replyLayout.idle(null);
                // Returning false leaves the touch unconsumed, so the list can still scroll and
                // handle clicks.
                return false;
            }
        });
    }

    private void bindListeners() {
        replyLayout.bindContentView(refreshLayout);
        replyLayout.bindRecordLayout(recordLayout);
        replyLayout.setOnMenuClickListener(new IReplyMenuLayout.OnItemClickListener() {
            @Override
            public Command onItemClick(MenuVO item) {
                // Each menu item's symbol selects its command from the menu manager.
                return menuManager.provideCommand(item.getSymbol());
            }
        });
        replyLayout.setSendTxtCommand(new SendTxtCommand() {
            @Override
            public void sendTxt(String txt, List<String> atList, boolean isRobot) {
                // The mediator both shows the built message in the panel and decides whether it is
                // sent.
                mediator.sendMessage(buildTxtMessage(txt, atList, isRobot));

            }
        });
        replyLayout.setSendAudioCommand(new SendAudioCommand() {
            @Override
            public void sendAudio(File audioFile, long duration) {
                mediator.sendMessage(buildAudioMessage(audioFile, duration));
            }
        });
        replyLayout.setAtCommand(new AtMemberCommand() {
            @Override
            public void action() {
                // The at-member screen opens only when a target id is present.
                if (!TextUtils.isEmpty(targetId)) {
                    RouteProxy.openAtMember(activity , targetId);
                }
            }
        });
        replyLayout.setDraftCommand(new DraftCommand() {
            @Override
            public void sendDraft(String draft) {
                // A P2P draft creates a new ChatterPO owned by the current user when none exists
                // for the upper-cased session id. A team draft updates only an existing JuPO and
                // creates none, and other session types are not saved.
                if (sessionInfo.getSessionType() == IMSessionType.P2P) {
                    ChatterStore.ChatterDBService service = ChatterStore.getInstance().createDBService();
                    ChatterPO chatterDAO = service.find(sessionInfo.getSessionId().toUpperCase());
                    if (chatterDAO == null) {
                        chatterDAO = new ChatterPO();
                        chatterDAO.setOwnerId(UserSession.getCurrentUserId());
                        chatterDAO.setFriendId(sessionInfo.getSessionId().toUpperCase());
                    }
                    chatterDAO.setDraftContent(draft);
                    // An empty or null draft stores a null time; for example, a draft of "hi"
                    // stores the current millis, while a draft of "" clears the time.
                    chatterDAO.setDraftTime(TextUtils.isEmpty(draft) ? null : System.currentTimeMillis());
                    // Called before insertOrReplace, so whatever it sets on the object is written
                    // by the insert that follows.
                    service.updateLastUpdateTime(chatterDAO);
                    service.insertOrReplace(chatterDAO);
                } else if (sessionInfo.getSessionType() == IMSessionType.TEAM){
                    JuStore.JuDBService service = JuStore.getInstance().createDBService();
                    JuPO juDAO = service.searchJuByJuId(targetId);
                    if (juDAO != null) {
                        juDAO.setDraftContent(draft);
                        juDAO.setDraftTime(TextUtils.isEmpty(draft) ? null : System.currentTimeMillis());
                        service.updateLastUpdateTime(juDAO);
                        service.insertOrReplace(juDAO);
                    }
                }
            }
        });

        // The draft is read back with the same keys used for saving. If no row exists, or the
        // session type is neither P2P nor TEAM, idle receives null.
        String initText = null;
        if (sessionInfo.getSessionType() == IMSessionType.P2P) {
            ChatterPO chatterPO = ChatterStore.getInstance().createDBService().find(sessionInfo.getSessionId().toUpperCase());
            if (chatterPO != null) {
                initText = chatterPO.getDraftContent();
            }
        } else if (sessionInfo.getSessionType() == IMSessionType.TEAM) {
            JuPO juDAO = JuStore.getInstance().createDBService().searchJuByJuId(targetId);
            if (juDAO != null) {
                initText = juDAO.getDraftContent();
            }
        }
        replyLayout.idle(initText);
    }

    /**
     * Three independent asynchronous loads, whose results can arrive in any order; each one fills
     * its own part of the reply layout. Menus use forceReload false here.
     */
    private void loadData() {
        viewModel.getActionBar().subscribe(new ApiSubscriber<ActionBarAssets>() {
            @Override
            protected void onSuccess(ActionBarAssets actionBarAssets) {
                replyLayout.setActionBarNeedAssets(actionBarAssets);
            }
        });
        viewModel.getMenus(menuFlag, false).subscribe(new ApiSubscriber<List<MenuVO>>() {
            @Override
            protected void onSuccess(List<MenuVO> menuVOS) {
                replyLayout.setMenuNeedAssets(menuVOS);
            }
        });
        viewModel.getEmojis().subscribe(new ApiSubscriber<List<EmojiVO>>() {
            @Override
            protected void onSuccess(List<EmojiVO> emojiVOS) {
                replyLayout.setEmojiNeedAssets(emojiVOS);
            }
        });

    }

    @Override
    public void forbiddenSpeak() {
        // Hides both the reply layout and the record layout, so neither text nor audio can be
        // entered.
        replyLayout.hide();
        recordLayout.hide();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        replyLayout.onDestroy();
    }

    @Override
    public boolean onBackPressed() {

        // The reply layout decides whether the back press is consumed, for example to close an
        // open panel.
        return replyLayout.onBackPressed();
    }

    @Override
    public void setMenuManager(IMenuManager menuManager) {
        this.menuManager = menuManager;
    }

    private IMMsg buildTxtMessage(String text, List<String> aiteList, boolean isRobot) {
        // Both targetId and the session id are passed, along with the at list and robot flag
        // supplied by the reply layout.
        return MsgFactory.newTextMsg(targetId, sessionInfo.getSessionId(), sessionInfo.getSessionType(), text, aiteList, isRobot);
    }

    private IMMsg buildAudioMessage(File file, long duration) {
        return MsgFactory.newAudioMsg(targetId, sessionInfo.getSessionId(), sessionInfo.getSessionType(), file, duration);
    }

    /**
     * Only the activity is taken in the constructor, but the root view, mediator and session info
     * must also be set before build, since the constructor and init use all three at once.
     */
    public static final class Builder {
        private FragmentActivity activity;
        private View rootView;
        private IMediator mediator;
        private SessionInfo sessionInfo;
        private Boolean menuFlag;
        private String targetId;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setRootView(View val) {
            rootView = val;
            return this;
        }

        public Builder setMediator(IMediator val) {
            mediator = val;
            return this;
        }

        public Builder setSessionInfo(SessionInfo val) {
            sessionInfo = val;
            return this;
        }
        public Builder setMenuFlag(Boolean val) {
            menuFlag = val;
            return this;
        }

        public Builder setTargetId(String targetId) {
            this.targetId = targetId;
            return this;
        }

        public InputPresenter build() {
            return new InputPresenter(this);
        }
    }

}
