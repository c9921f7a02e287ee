/*
 * Shows one application to join a ju and lets the current user agree to it or reject it. onCreate
 * binds the views, reads the application id and two flags from the launching intent, then fetches
 * the detail. On success the detail is kept in a field and drawn by bindDetail, and the message
 * may be marked read. Agree and reject send a request, then change the stored detail in place,
 * redraw it through the same bindDetail and set a result for the caller. The status code and the
 * handling user together decide whether buttons or a tip line are shown.
 */
package com.velsarix.explore.page;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkImageView;
import com.velsarix.calltogether.common_library.utils.date.DateUtils;
import com.velsarix.calltogether.coredata.cathe.AddressFormatter;
import com.velsarix.calltogether.coredata.network.api.JuApplyApi;
import com.velsarix.calltogether.coredata.network.api.MessageApi;
import com.velsarix.calltogether.coredata.network.dto.invite.InviteOrApplyDetail;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.coredata.network.dto.message.RcvSnder;
import com.velsarix.calltogether.coredata.network.dto.share.ShareOrDealUser;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.explore.R;
import com.velsarix.uiview.ProfileView;
import com.velsarix.uiview.ProfileViewCluster;
import com.velsarix.uiview.dialog.JuDetailDialog;
import com.velsarix.uiview.dialog.LeaguerComparator;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route("/applyDetail")
public class JuApplyActivity extends BaseActivity {
    /**
     * Read from the "applyId" extra and sent as the "id" parameter of every request here: detail,
     * mark, agree and reject.
     */
    private String applyId;

    /**
     * A missing extra counts as true, so marking the message read is the default after a load.
     */
    private boolean notificationFlag = true;// 是否从通知而来
    /**
     * Only consulted for status 3, where it makes the tip read "已拒绝" even when the recorded deal
     * user is someone else.
     */
    private boolean refusedByManager = false;// 申请被管理员拒绝

    /**
     * Assigned only by a successful load; agree and reject later change its status and deal user
     * in place before redrawing.
     */
    private InviteOrApplyDetail detail;
    private TextView categoryView;
    private TextView timeView;
    private TextView addressView;
    private TextView discussView;
    private TextView nickView;
    private TextView tipView;
    private TextView rejectButton;
    private TextView agreeButton;
    private TextView shareByView;

    private CTNetworkImageView categoryIcon;
    private ProfileView profileView;
    private ProfileViewCluster profileCluster;
    private View cardLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_ju_apply);
        setLeftVisible(false);
        setSwipeBackEnable(false);
        setLeftIconRes(R.drawable.ic_close);
        // The title bar's left icon click arrives in onClick as TitleBar.leftImgBtnId and closes
        // the page.
        setLeftIconClickListener(this);
        setTitleText("");
        // Views must be bound and the extras read before loadDetail, because the request needs
        // applyId and its callbacks write into these views.
        bindViews();
        readIntentExtras();
        loadDetail();
    }

    private void readIntentExtras() {
        applyId = getIntent().getStringExtra("applyId");
        notificationFlag = getIntent().getBooleanExtra("notification_flag", true);
        refusedByManager = getIntent().getBooleanExtra("apply_refuse_by_manager", false);
    }

    /**
     * 加载申请详情
     */
    private void loadDetail() {
        showLoading();
        HashMap<String, Object> inviteDetailParams = new HashMap<>();
        inviteDetailParams.put("id", applyId);
        RetrofitStore.getInstance().getApiService()
                .provideApi(JuApplyApi.class)
                .detail(inviteDetailParams)
                .subscribeOn(Schedulers.io())
                .compose(ResultTransformers.<InviteOrApplyDetail>resultTransformer())
                .map(new Func1<InviteOrApplyDetail, InviteOrApplyDetail>() {
                    @Override
                    public InviteOrApplyDetail call(InviteOrApplyDetail inviteOrApplyDetail) {
                        return sortLeaguers(inviteOrApplyDetail);
                    }

                    public InviteOrApplyDetail sortLeaguers(InviteOrApplyDetail inviteOrApplyDetail) {
                        Collections.sort(inviteOrApplyDetail.getJu().juLeaguers, new LeaguerComparator());
                        return inviteOrApplyDetail;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<InviteOrApplyDetail>(this, true) {
                    @Override
                    protected void onSuccess(InviteOrApplyDetail result) {
                        // Store the detail first: bindDetail, onClick and the agree/reject
                        // callbacks all read this field.
                        detail = result;
                        bindDetail();
                        setLoadingState(true);
                        // Called only after a successful load, so a failed load never marks the
                        // message read.
                        markMessageRead();
                    }

                    @Override
                    protected void onError(String msg) {
                        showToast(msg);
                        // onReload2 runs this whole method again, which restarts the loading
                        // display and the request.
                        setLoadingState(false);
                    }
                });
    }


    private void markMessageRead() {
        // Pages opened with notification_flag false skip the mark request entirely.
        if (!notificationFlag) {
            return;
        }
        HashMap<String, Object> updateStatusParams = new HashMap<>();
        updateStatusParams.put("id", applyId);
        updateStatusParams.put("type", 2);
        RetrofitStore.getInstance().getApiService()
                .provideApi(MessageApi.class)
                .mark(updateStatusParams)
                .subscribeOn(Schedulers.io())
                .compose(ResultTransformers.<Object>resultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber());
    }

    private void bindDetail() {
        List<JuLeaguer> juLeaguers = detail.getJu().juLeaguers;
        // Also runs again after agree or reject, so every view it sets must be fully reset here,
        // not only filled in.
        categoryView.setText(detail.getJu().category.name);
        timeView.setText(DateUtils.formatTime(detail.getJu().beginTime));
        addressView.setText(AddressFormatter.formatAddress(detail.getJu().address));
        profileCluster.bindLeaguers(juLeaguers, false);
        // The member count shown is the size of the same sorted leaguer list passed to the
        // cluster.
        discussView.setText(getString(R.string.mp_ju_member_discuss, detail.getJu().juLeaguers.size()));

        // A non-empty remark wins over the nickname for the text line, while the default avatar
        // below always uses the nickname.
        String nick = TextUtils.isEmpty(detail.getSender().getRemark())
                ? detail.getSender().getNickname()
                : detail.getSender().getRemark();
        profileView.setDefaultProfile(detail.getSender().getNickname());
        profileView.setProfile(detail.getSender().getProfileImg());
        if (detail.getSender().getVerification() != null) {
            profileView.setAuth(detail.getSender().getVerification().getIcon());
        }
        SpannableString nickSpannableString = new SpannableString(nick + " 申请加入该局");
        // The span covers indices 0 to nick.length(), so only the name is coloured; for nick "Amy"
        // characters 0 to 3 are black and " 申请加入该局" keeps the default colour.
        nickSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), 0, nick.length(), 0);
        nickView.setText(nickSpannableString);

        String shareNick = detail.getShareUser() != null ? detail.getShareUser().getNickname() : "";
        if (!TextUtils.isEmpty(shareNick)) {
            SpannableString shareNickSpannableString = new SpannableString("通过 " + shareNick + " 的分享申请加入");
            // Offset 3 is the length of the "通过 " prefix; for shareNick "Bob" the span covers
            // indices 3 to 6, just the name.
            shareNickSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), 3, 3 + shareNick.length(), 0);
            shareByView.setVisibility(View.VISIBLE);
            shareByView.setText(shareNickSpannableString);
        } else {
            shareByView.setVisibility(View.GONE);
        }

        // Hide the tip and both buttons before choosing, so a redraw after agree or reject never
        // leaves the old buttons visible.
        tipView.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);
        agreeButton.setVisibility(View.GONE);
        RcvSnder sender = detail.getSender();
        String senderId = sender != null ? sender.getId() : "";
        // 申请者是否已经加入该局
        boolean alreadyInJu = false;
        // Linear scan of the leaguers by id to see whether the applicant is already a member.
        for (JuLeaguer leaguer : juLeaguers) {
            if (leaguer.id.equals(senderId)) {
                alreadyInJu = true;
                break;
            }
        }
        ShareOrDealUser dealUser = detail.getDealUser();
        String dealUserId = dealUser != null ? dealUser.getId() : "";
        // True when nobody has handled the application yet.
        boolean unrelated = dealUser == null;
        boolean dealUserIsMe = UserSession.getCurrentUserId().equals(dealUserId);

        // Branch order matters: an applicant already in the leaguer list with no deal user gets
        // only the tip, even when status is 1. Otherwise status 1 is the only value that shows the
        // buttons, 2 and 3 show agreed or rejected text based on who handled it, 0 shows the
        // server's abate reason, and any other value leaves all three hidden.
        if (alreadyInJu && unrelated) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText("申请者已加入该局");
        } else if (detail.getStatus() == 1) {
            rejectButton.setVisibility(View.VISIBLE);
            agreeButton.setVisibility(View.VISIBLE);
        } else if (detail.getStatus() == 2) {
            tipView.setVisibility(View.VISIBLE);
            if (dealUserIsMe) {
                tipView.setText("已同意");
            } else {
                tipView.setText("其他管理员已同意");
            }
        } else if (detail.getStatus() == 3) {
            tipView.setVisibility(View.VISIBLE);
            if (dealUserIsMe || refusedByManager) {
                tipView.setText("已拒绝");
            } else {
                tipView.setText("其他管理员已拒绝");
            }
        } else if (detail.getStatus() == 0) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(detail.getAbateReason());
        }

        // Top-to-bottom gradient from the parent category's bgColorL to its bgColorR;
        // Color.parseColor throws IllegalArgumentException if either string is not a colour it can
        // parse.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.parseColor(detail.getJu().category.parent.bgColorL),
                Color.parseColor(detail.getJu().category.parent.bgColorR)
        });
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.dp_750_32));
        cardLayout.setBackground(gradientDrawable);
        categoryIcon.setImageUrl(detail.getJu().category.bgImage);
    }

    /**
     * Every text view gets fake bold through its paint rather than through a typeface.
     */
    private void bindViews() {
        categoryView = (TextView) findViewById(R.id.tv_category);
        categoryView.getPaint().setFakeBoldText(true);
        timeView = (TextView) findViewById(R.id.tv_time);
        timeView.getPaint().setFakeBoldText(true);
        addressView = (TextView) findViewById(R.id.tv_address);
        addressView.getPaint().setFakeBoldText(true);
        discussView = (TextView) findViewById(R.id.tv_discuss);
        discussView.getPaint().setFakeBoldText(true);
        nickView = (TextView) findViewById(R.id.tv_nick);
        nickView.getPaint().setFakeBoldText(true);
        shareByView = (TextView) findViewById(R.id.tv_share_by);
        shareByView.getPaint().setFakeBoldText(true);
        tipView = (TextView) findViewById(R.id.text_tip);
        tipView.getPaint().setFakeBoldText(true);
        rejectButton = (TextView) findViewById(R.id.btn_reject);
        rejectButton.getPaint().setFakeBoldText(true);
        agreeButton = (TextView) findViewById(R.id.btn_agree);
        agreeButton.getPaint().setFakeBoldText(true);

        categoryIcon = (CTNetworkImageView) findViewById(R.id.img_category_icon);
        categoryIcon.setDontLoadSameUrl(true);
        categoryIcon.setDefaultDrawableRes(R.color.transparent);
        profileView = (ProfileView) findViewById(R.id.profile_view);
        profileCluster = (ProfileViewCluster) findViewById(R.id.profile_cluster);
        cardLayout = findViewById(R.id.layout_ju_card);
        // The card, both buttons and the title bar icon all send their clicks to this activity's
        // onClick.
        cardLayout.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this method dispatches on view id.
        super.onClick(v);
        if (v.getId() == rejectButton.getId()) {
            rejectApply();
        } else if (v.getId() == agreeButton.getId()) {
            agreeApply();
        } else if (v.getId() == cardLayout.getId()) {
            // Opens the ju's detail dialog using the id from the loaded detail, marked as coming
            // from ENROLL_APPLY.
            JuDetailDialog dialog = new JuDetailDialog(this, detail.getJu().id, null, JuDetailDialog.From.ENROLL_APPLY);
            dialog.show();
        } else if (v.getId() == TitleBar.leftImgBtnId) {
            finishWithSlideAnim();
        }
    }

    @Override
    protected void onReload2() {
        loadDetail();
    }

    /**
     * Uses the same id parameter as loadDetail; nothing on screen changes until the server
     * answers.
     */
    private void agreeApply() {
        HashMap<String, Object> agreeInviteParams = new HashMap<>();
        agreeInviteParams.put("id", applyId);
        RetrofitStore.getInstance().getApiService()
                .provideApi(JuApplyApi.class)
                .agree(agreeInviteParams)
                .subscribeOn(Schedulers.io())
                .compose(ResultTransformers.<Object>resultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object o) {
                        // The server change is copied into the stored detail instead of loading it
                        // again: status 2 with the current user as deal user makes bindDetail show
                        // "已同意".
                        detail.setStatus(2);
                        ShareOrDealUser me = new ShareOrDealUser();
                        me.setId(UserSession.getCurrentUserId());
                        detail.setDealUser(me);
                        bindDetail();
                        // The result is recorded as soon as the request succeeds, so it is already
                        // set whichever way the page is later closed.
                        setResultIntent();
                    }

                    @Override
                    protected void onError(String msg) {
                        showToast(msg);
                    }
                });
    }

    private void rejectApply() {
        HashMap<String, Object> rejectInviteParams = new HashMap<>();
        rejectInviteParams.put("id", applyId);
        RetrofitStore.getInstance().getApiService()
                .provideApi(JuApplyApi.class)
                .reject(rejectInviteParams)
                .subscribeOn(Schedulers.io())
                .compose(ResultTransformers.<Object>resultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object o) {
                        // Mirrors agreeApply with status 3, so bindDetail shows "已拒绝" because the
                        // deal user is now the current user.
                        detail.setStatus(3);
                        ShareOrDealUser me = new ShareOrDealUser();
                        me.setId(UserSession.getCurrentUserId());
                        detail.setDealUser(me);
                        bindDetail();
                        setResultIntent();
                    }

                    @Override
                    protected void onError(String msg) {
                        showToast(msg);
                    }
                });
    }

    private void setResultIntent() {
        Intent intent = new Intent();
        // The caller receives the updated status and detail.getId() under "inviteId", which comes
        // from the detail rather than from applyId.
        intent.putExtra("status", detail.getStatus());
        intent.putExtra("inviteId", detail.getId());
        // A later successful action calls this again and replaces the earlier result.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // The back key closes the page with the same slide animation as the close icon.
        finishWithSlideAnim();
    }
}
