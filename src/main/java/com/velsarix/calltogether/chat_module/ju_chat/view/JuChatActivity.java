/*
 * Shows the chat screen for one ju. A collapsible header with its title, time, place, members and
 * enroll button sits above a team message list and an input panel. onCreate reads the ju id, team
 * id and anchor time from the intent and builds the views. If the team id is already known it
 * creates the message and input panels at once, then asks the shared JuViewModel to fetch the ju
 * and observes its results. Each successful result goes through onJuLoaded, which fills in a
 * missing team id, creates the panels, rebinds the header, menus and input permission, and shows
 * status dialogs. The ju field and both panels are shared by click handlers and lifecycle
 * callbacks, and those handlers assume a ju has loaded and a team id is known.
 */
package com.velsarix.calltogether.chat_module.ju_chat.view;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.ju_info.ILayout;
import com.velsarix.calltogether.chat_module.component.ju_info.JuInfoLayout;
import com.velsarix.calltogether.chat_module.ju_chat.view.adapter.LeaguerAdapter;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_header.JuHeaderVO;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_header.JuHeaderVOImpl;
import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.chat_module.repository.ju.Status;
import com.velsarix.calltogether.chat_module.session.module.MessageMediator;
import com.velsarix.calltogether.chat_module.session.module.input.InputPresenter;
import com.velsarix.calltogether.chat_module.session.module.input.menu.JuMenuManager;
import com.velsarix.calltogether.chat_module.session.module.list.IMessagePanelEx;
import com.velsarix.calltogether.chat_module.session.module.list.SessionInfo;
import com.velsarix.calltogether.chat_module.session.module.list.SessionMessagePanel;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.DividerDecoration;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.UIImageButton;
import com.velsarix.calltogether.common_library.ui_widgets.style_button.UITextButton;
import com.velsarix.calltogether.common_library.utils.CalendarUtils;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.db.store.JuStore;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;
import com.velsarix.calltogether.im_library.core.entity.msg.IMQueryDirection;
import com.velsarix.calltogether.im_library.core.entity.msg.IMSessionType;
import com.velsarix.uiview.JuVo.JuBaseMapper;
import com.velsarix.uiview.dialog.JuDetailDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

@Route("/juChat")
public final class JuChatActivity extends BaseActivity {
    /**
     * Request code for the ju detail screen opened from the overflow button; a RESULT_OK reply
     * with this code closes the chat in onActivityResult.
     */
    private static final int REQUEST_EDIT_JU = 99;

    /**
     * Read from the "juID" extra; every view model result is matched against it, and it is the
     * target of the menus, fetches and enroll cancellation.
     */
    private String juId;
    /**
     * Read from the "tid" extra and may be empty; onJuLoaded fills it from the loaded ju, and the
     * panels are created only once it is set.
     */
    private String teamId;
    /**
     * Anchor time handed to the message panel; 0 when the intent has no "msgTime" extra.
     */
    private long msgTime;

    /**
     * Most recent ju from a successful result, null until the first one arrives; the click
     * handlers, the fold listener and the dialogs all read it.
     */
    private JuPO ju;

    private View container;
    private View backButton;

    private UIImageButton overflowButton;

    private JuInfoLayout juInfoLayout;
    private TextView titleView2;
    private TextView subTitleView;

    private TextView beginTimeView;
    private TextView locationView;
    private ImageView locationArrow;
    private View addCalendarView;
    private View navigationView;

    private RecyclerView joinMembersView;
    private LeaguerAdapter joinMembersAdapter;
    private TextView joinInfoView;
    private UITextButton enrollButton;
    private ImageView infoPullerButton;
    /**
     * Set on the first bindJu so the saved fold state is applied once per activity instance, not
     * on every reload.
     */
    private boolean initialized;

    /**
     * Both panels stay null until initMessagePanels runs, which is why the lifecycle callbacks
     * check them before use.
     */
    private InputPresenter inputPanel;
    private IMessagePanelEx messagePanel;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent(getIntent());
        initState();
        setContentView(R.layout.activity_ju_chat);
        initViews();
        // The panels need container and juInfoLayout from initViews plus a team id; without an id
        // they are created later in onJuLoaded.
        if (!TextUtils.isEmpty(teamId)) {
            initMessagePanels();
        }
        // Starts loading the ju through the shared view model; the outcome is handled by the
        // observers set up in observeViewModel, filtered by juId.
        loadJu();
        observeViewModel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, which readIntent then
        // parses.
        setIntent(intent);
        // If the new intent carries no extras, readIntent leaves the previous juId, teamId and
        // msgTime in place.
        readIntent(getIntent());
        loadJu();
        if (!TextUtils.isEmpty(teamId)) {
            if (messagePanel != null) {
                messagePanel.onDestroy();
            }
            initMessagePanels();
        }
        observeViewModel();
    }

    private void readIntent(Intent intent) {
        // Guards against both a null intent and an empty bundle; in either case the fields keep
        // their current values.
        if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            juId = intent.getStringExtra("juID");
            teamId = intent.getStringExtra("tid");
            msgTime = intent.getLongExtra("msgTime", 0L);
        }
    }

    private void initState() {
    }


    private void initViews() {
        container = findViewById(R.id.container);

        backButton = findViewById(R.id.uiib_back);

        titleView2 = findViewById(R.id.tv_title);
        titleView2.getPaint().setFakeBoldText(true);

        subTitleView = findViewById(R.id.tv_sub_title);
        overflowButton = findViewById(R.id.uiib_overflow);
        beginTimeView = findViewById(R.id.tv_begin_time);
        locationView = findViewById(R.id.tv_location);
        locationArrow = findViewById(R.id.img_location_arrow);
        addCalendarView = findViewById(R.id.ll_add_calendar);
        navigationView = findViewById(R.id.ll_redirect_to_navigation);

        joinMembersView = findViewById(R.id.rcv_join_members);
        joinInfoView = findViewById(R.id.tv_join_info);
        enrollButton = findViewById(R.id.uitb_enroll);
        enrollButton.getPaint().setFakeBoldText(true);
        infoPullerButton = findViewById(R.id.iv_info_puller);
        juInfoLayout = findViewById(R.id.jic_container);

        setTitleBarVisible(false);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for juId with REQUEST_EDIT_JU so its reply reaches
                // onActivityResult, then records an analytics event.
                RouteProxy.openJuDetail(JuChatActivity.this, REQUEST_EDIT_JU, juId);
                MtaAnalytics.getInstance().trackEvent("JuChat_SettingBtn");
            }
        });

        addCalendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CTDialogFactory.DialogBuilder(activity)
                        .setMessage("是否把局添加到日历？")
                        .setLeftText(getString(R.string.cancel))
                        .setRightText(getString(R.string.ok))
                        .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClick(Dialog dialog, int buttonValue) {
                                dialog.dismiss();
                                // Only button value 1 adds the event; any other button just closes
                                // the dialog.
                                if (buttonValue == 1) {
                                    addToCalendar();
                                }
                            }
                        }).create().show();
            }
        });

        navigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is offered only when the ju has loaded and has an address title; the
                // address is rebuilt from the ju's stored fields on each click.
                if (ju != null && !TextUtils.isEmpty(ju.getJuAddressTitle())) {
                    CTAddress address = new CTAddress();
                    address.setLat(ju.getJuAddressLat());
                    address.setLng(ju.getJuAddressLng());
                    address.setAddress(ju.getJuAddressAddress());
                    address.setTitle(ju.getJuAddressTitle());
                    address.setDesc(ju.getJuAddressDesc());
                    RouteProxy.openShowAddress(activity, address);
                }
            }
        });

        // The header layout reports when it opens or closes. Both cases sync the subtitle and
        // puller icon and pass the new header height to the message panel.
        juInfoLayout.setOnViewDragProgressListener(new ILayout.OnViewDragProgressListener() {
            @Override
            public void onOpened(int height, boolean userAction) {
                setInfoFolded(true);
                messagePanel.onOpenOrClose(height);
                // The fold flag is written to the store only when userAction is false and the ju
                // has loaded; bindJu reads it back on the first load to restore the header.
                if (!userAction && ju != null) {
                    ju.setFold(false);
                    JuStore.getInstance().createDBService().insertOrReplace(ju);
                }
            }

            @Override
            public void onClosed(int height, boolean userAction) {
                setInfoFolded(false);
                messagePanel.onOpenOrClose(height);
                if (!userAction && ju != null) {
                    ju.setFold(true);
                    JuStore.getInstance().createDBService().insertOrReplace(ju);
                }
            }
        });

        infoPullerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the header; the resulting open or close comes back through the listener
                // above.
                juInfoLayout.openOrClose(false);
            }
        });

        joinMembersView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        joinMembersView.setItemAnimator(new DefaultItemAnimator());
        joinMembersView.addItemDecoration(
                DividerDecoration.create(
                        0,
                        getResources().getDimensionPixelOffset(R.dimen.dp_750_12)
                )
        );
        // Filled in bindJu from the ju's leaguers, invitees and open-invite flag.
        joinMembersAdapter = new LeaguerAdapter(this, true);
        joinMembersView.setAdapter(joinMembersAdapter);
    }

    private void initMessagePanels() {
        // One mediator and one sessionInfo for the team session are shared by the message and
        // input panels.
        MessageMediator mediator = new MessageMediator();
        SessionInfo sessionInfo = new SessionInfo.SessionInfoBuilder()
                .setSessionId(teamId)
                .setSessionType(IMSessionType.TEAM)
                .build();

        // Loads older messages 20 per page from msgTime with the cache enabled, and is given
        // juInfoLayout as its layout.
        messagePanel = new SessionMessagePanel
                .MessagePanelBuilder(this)
                .setRootView(container)
                .setTeamId(juId)
                .setMediator(mediator)
                .setQueryDirection(IMQueryDirection.QUERY_OLD)
                .setPageSize(20)
                .setAnchorTime(msgTime)
                .setUseCache(true)
                .setSessionInfo(sessionInfo)
                .setLayout(juInfoLayout)
                .build();

        // Its menus are set in setupMenu and enabled or disabled in updateInputPermission after
        // each load.
        inputPanel = new InputPresenter.Builder(this)
                .setMenuFlag(true)
                .setTargetId(juId)
                .setMediator(mediator)
                .setRootView(container)
                .setSessionInfo(sessionInfo)
                .build();
    }

    private void addToCalendar() {
        // Reads the ju field, so it needs a loaded ju; the location comes from the text already
        // bound in locationView, so the event matches what the header shows.
        CalendarUtils.addEvent(
                activity,
                String.format(Locale.CHINA, "%s局", ju.getJuCategoryName()),
                locationView.getText().toString(),
                ju.getJuBeginTime()
        );
    }

    private void loadJu() {
        JuViewModel.getInstance().fetchJu(juId, true);
    }

    private void observeViewModel() {
        JuViewModel.getInstance().juLiveData.observe(this, new Observer<Result2<JuPO>>() {
            @Override
            public void onChanged(@Nullable Result2<JuPO> result) {
                // The view model instance is shared, so results for any other ju are ignored here.
                if (!juId.equals(result.getId())) {
                    return;
                }

                // succeed rebinds through onJuLoaded, failed shows the message in a toast, and any
                // other status does nothing.
                switch (result.getStatus()) {
                    case succeed: {
                        JuChatActivity.this.onJuLoaded(result.getData());
                        break;
                    }
                    case failed:
                        showToast("加载局信息失败:" + result.getMessage());
                        break;
                }
                JuViewModel.getInstance().juLiveData.removeObserver(this);
            }
        });
        // Receives updates such as the one posted after cancelling enrollment; only succeed
        // results rebind.
        JuViewModel.getInstance().juUpdateLiveData.removeObservers(this);
        JuViewModel.getInstance().juUpdateLiveData.observe(this, new Observer<Result2<JuPO>>() {
            @Override
            public void onChanged(@Nullable Result2<JuPO> result) {
                if (!juId.equals(result.getId())) {
                    return;
                }

                switch (result.getStatus()) {
                    case succeed: {
                        JuChatActivity.this.onJuLoaded(result.getData());
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The panels are null until a team id is known.
        if (inputPanel != null) {
            inputPanel.onResume();
        }
        if (messagePanel != null) {
            messagePanel.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (inputPanel != null) {
            inputPanel.onPause();
        }
        if (messagePanel != null) {
            messagePanel.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inputPanel != null) {
            inputPanel.onDestroy();
        }
        if (messagePanel != null) {
            messagePanel.onDestroy();
        }

        // The panels are released before the shared view model instance is cleared.
        JuViewModel.clearInstance();
    }

    @Override
    public void onBackPressed() {
        // the panels only exist once the team id is known
        if (inputPanel == null || !inputPanel.onBackPressed()) {
            // Reached only when there is no input panel yet or the input panel returns false,
            // leaving the press unhandled.
            super.onBackPressed();
        }
    }

    @Override
    public void onPermissionsRequested(List<String> successGrantPermission, int requestCode) {
        super.onPermissionsRequested(successGrantPermission, requestCode);

        // Forwards the granted permissions to the message panel, which sends image messages with
        // them.
        messagePanel.sendImageMessages(successGrantPermission);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the message panel first; a successful reply from the ju edit screen
        // then also closes the chat.
        if (messagePanel != null) {
            messagePanel.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_EDIT_JU && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void bindJu(final JuPO ju) {
        if (juInfoLayout.getVisibility() != View.VISIBLE) {
            juInfoLayout.setVisibility(View.VISIBLE);
        }
        // JuHeaderVOImpl turns the ju into display strings and decides the navigation arrow and
        // enroll button state.
        JuHeaderVO vo = new JuHeaderVOImpl(ju);
        titleView2.setText(vo.getTitle());
        subTitleView.setText(vo.getSubTitle());
        beginTimeView.setText(vo.getBeginTime());
        locationView.setText(vo.getAddress());
        // The arrow follows canNavigate, but the navigation click itself checks only the address
        // title.
        locationArrow.setVisibility(vo.canNavigate() ? View.VISIBLE : View.GONE);

        joinMembersAdapter.setJuBase(new JuBaseMapper(ju).toJuBase());
        joinMembersAdapter.mergeLeaguers(
                vo.getLeaguers(),
                ju.getInvitees(),
                ju.getOpenInvite()
        );
        joinInfoView.setText(vo.getEnrollStatus());
        // The enroll button's callbacks route to the cancel confirmation or to the ju detail
        // dialog.
        vo.setupEnrollBtn(enrollButton, new JuHeaderVO.Callback() {
            @Override
            public void showCancelAlert() {
                showCancelEnrollDialog();
            }

            @Override
            public void showJuDetailAlert() {
                showJuDetail();
            }
        });

        if (!initialized) {
            initialized = true;
            // Deferred with post so it runs in a later main-thread message, after the header has
            // been bound. A stored fold flag of true closes the header unless it is already
            // closed. Otherwise, including a null flag, the message panel gets the current header
            // height.
            locationArrow.post(new Runnable() {
                @Override
                public void run() {
                    if (ju.getFold() != null && ju.getFold()) {
                        if (!juInfoLayout.isClosed()) {
                            juInfoLayout.openOrClose(true);
                        }
                    }
                    else {
                        messagePanel.onOpenOrClose(juInfoLayout.getJuInfoHeight());
                    }
                }
            });
        }
    }

    private void setInfoFolded(boolean folded) {
        // A folded header hides the subtitle and shows the up icon; an unfolded one shows the
        // subtitle and the down icon.
        subTitleView.setVisibility(folded ? View.GONE : View.VISIBLE);
        infoPullerButton.setImageResource(
                folded
                        ? R.drawable.chat_module_ic_pull_bar_up
                        : R.drawable.chat_module_ic_pull_bar_down
        );
    }

    private void onJuLoaded(JuPO ju) {
        // Assigned first because the helpers below read this.ju rather than the parameter.
        this.ju = ju;

        // Example: opened with only juID, teamId is empty and ju.getTeamId() of 123 becomes "123".
        // The panels are created here before bindJu and updateJuMaster use them.
        if (TextUtils.isEmpty(teamId)) {
            teamId = String.valueOf(ju.getTeamId());
            initMessagePanels();
        }

        // The panels must exist before these calls; the dialogs come last, after the screen
        // reflects the new data.
        bindJu(ju);
        updateJuMaster(ju.getCreatorId());
        setupMenu(ju);
        showSuccessTip(ju);
        showStatusDialog();
        showRemovedDialog();
        updateInputPermission();
    }

    private void updateJuMaster(String masterId) {
        // Passes the ju's creator id to the message panel.
        this.messagePanel.updateJuMaster(masterId);
    }

    private void showCancelEnrollDialog() {
        CancelEnrollDialog.showCancelConfirm(
                JuChatActivity.this,
                new CTDialogFactory.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Dialog dialog, int buttonValue) {
                        dialog.dismiss();
                        // Only value 1 sends the cancellation; other values just dismiss.
                        switch (buttonValue) {
                            case 1: {
                                // The request body is a map holding juId under the key "id".
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("id", juId);
                                RetrofitStore.getInstance().getApiService()
                                        .provideApi(JuApi.class)
                                        .cancelEnroll(map)
                                        .subscribeOn(rx.schedulers.Schedulers.io())
                                        .compose(ResultTransformers.resultTransformer())
                                        .flatMap(new Func1<Object, Observable<JuPO>>() {
                                            @Override
                                            public Observable<JuPO> call(Object o) {
                                                // After the cancellation result passes the
                                                // transformer, the ju is fetched again so the screen
                                                // gets fresh enrollment data.
                                                return JuRepository.getInstance().fetchJu(juId, true);
                                            }
                                        })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ApiSubscriber<JuPO>(activity, true) {
                                            @Override
                                            protected void onSuccess(JuPO ju) {
                                                showToast("取消报名成功");
                                                // The result carries juId so the update observer's
                                                // id check accepts it and rebinds through
                                                // onJuLoaded.
                                                Result2<JuPO> juResult2 = new Result2.Builder<JuPO>()
                                                        .setData(ju)
                                                        .setStatus(Status.succeed)
                                                        .setId(juId)
                                                        .build();
                                                JuViewModel.getInstance().juUpdateLiveData.setValue(juResult2);
                                            }

                                            @Override
                                            protected void onFailure(String errMsg) {
                                                showToast(errMsg);
                                            }
                                        });
                                break;
                            }
                        }
                    }
                }
        );
    }

    private void showJuDetail() {
        // Opened for juId with null as the third argument and the ENROLL_FROM_CHATVIEW origin.
        JuDetailDialog juDetailDialog = new JuDetailDialog(
                JuChatActivity.this,
                juId,
                null,
                JuDetailDialog.From.ENROLL_FROM_CHATVIEW
        );
        juDetailDialog.show();
    }

    private void setupMenu(JuPO juPO) {
        // The menu manager is rebuilt from each loaded ju so the menus follow its latest state.
        inputPanel.setMenuManager(
                JuMenuManager.create(
                        JuChatActivity.this,
                        juPO
                )
        );
    }

    private void showSuccessTip(JuPO juPO) {
        // ju and juPO are the same object here because onJuLoaded assigned it first. Example:
        // juStatus 3, status 1 and successTip null sets the flag, saves it and shows the dialog;
        // later loads skip it. Status 4 skips it too, and showRemovedDialog handles that case.
        if (juPO.getJuStatus() == 3
                && ju.getStatus() != 4
                && (juPO.getSuccessTip() == null || !juPO.getSuccessTip())) {
            // The flag is saved before the dialog opens, so a reload or a restart does not show it
            // again.
            juPO.setSuccessTip(true);
            JuStore.getInstance().createDBService().insertOrReplace(juPO);
            JuDetailDialog2 juDetailDialog2 = new JuDetailDialog2(
                    activity,
                    juId
            );
            juDetailDialog2.show();
        }
    }

    private void showStatusDialog() {
        String alertMessage = null;
        boolean removeTeam = false;

        // Status 5 gives a message plus removal of the local record; status 6 gives a message
        // only; any other value shows no dialog.
        switch (ju.getJuStatus()) {
            case 5: {
                alertMessage = "局已解散";
                removeTeam = true;
                break;
            }
            case 6: {
                alertMessage = "局已冻结";
                break;
            }
        }

        if (!TextUtils.isEmpty(alertMessage)) {
            final boolean finalRemoveTeam = removeTeam;
            // Not cancelable and with only the right button, so it can be left only by pressing
            // that button, which finishes the activity.
            new CTDialogFactory.DialogBuilder(this)
                    .setMessage(alertMessage)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setRightText(getString(R.string.ok))
                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(Dialog dialog, int buttonValue) {
                            dialog.dismiss();
                            if (buttonValue == 1) {
                                if (finalRemoveTeam) {
                                    // Deletes the local record for this team and ju before
                                    // closing.
                                    JuStore.getInstance().createDBService().remove(teamId, juId, true);
                                }
                                finish();
                            }
                        }
                    }).create().show();
        }
    }

    private void showRemovedDialog() {
        // Status 4 gives a removal notice; confirming deletes the local record for teamId and juId
        // and closes the chat.
        if (ju.getStatus() == 4) {
            new CTDialogFactory.DialogBuilder(this)
                    .setMessage("你已被移出局")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setRightText(getString(R.string.ok))
                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(Dialog dialog, int buttonValue) {
                            dialog.dismiss();
                            if (buttonValue == 1) {
                                JuStore.getInstance().createDBService().remove(teamId, juId, true);
                                finish();
                            }
                        }
                    }).create().show();
        }
    }

    private void updateInputPermission() {
        boolean includeCurrentUser = false;
        boolean isMember = false;
        // Scans the leaguers for the current user and stops at the first match.
        for (JuLeaguer leaguer : ju.getJuLeaguers()) {
            if (leaguer.id.equals(UserSession.getCurrentUserId())) {
                includeCurrentUser = true;
                // open invite, or the current user holds role 1 or 2
                isMember = ju.getOpenInvite() || leaguer.role == 1 || leaguer.role == 2;
                break;
            }
        }
        // Menus are enabled only for a listed user who is also a member. Example: a user listed
        // with role 3 and openInvite false gets false; the same user with openInvite true gets
        // true; an unlisted user always gets false.
        inputPanel.loadMenus(includeCurrentUser && isMember);
    }

}
