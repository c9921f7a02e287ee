/*
 * Shows one ju invitation, fetched by the id from the launching intent, and lets the receiver
 * agree to it or reject it. onCreate binds the views, reads the intent extras and starts the
 * detail request. On success the response is stored in invitationDetail, drawn by bindInvitation
 * and, when allowed, marked read. Agree and reject post to the invite API, change the stored
 * status locally, redraw through the same bindInvitation and set an activity result with the new
 * status and id. bindInvitation must only run after a successful load, because every branch reads
 * invitationDetail.
 */
package com.velsarix.explore.page;

import android.app.Dialog;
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
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkImageView;
import com.velsarix.calltogether.common_library.utils.date.DateUtils;
import com.velsarix.calltogether.coredata.cathe.AddressFormatter;
import com.velsarix.calltogether.coredata.network.api.JuInviteApi;
import com.velsarix.calltogether.coredata.network.api.MessageApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.invite.InviteOrApplyDetail;
import com.velsarix.calltogether.coredata.network.dto.message.RcvSnder;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.explore.R;
import com.velsarix.uiview.ProfileView;
import com.velsarix.uiview.ProfileViewCluster;
import com.velsarix.uiview.dialog.JuDetailDialog;
import com.velsarix.uiview.dialog.LeaguerComparator;

import java.util.Collections;
import java.util.HashMap;

import rx.functions.Func1;

@Route("/inviteDetail")
public class InvitationActivity extends BaseActivity {
    private TextView categoryText;
    private TextView timeText;
    private TextView addressText;
    private TextView discussText;
    private TextView nickText;
    private TextView tipText;
    private TextView rejectButton;
    private TextView agreeButton;
    private CTNetworkImageView categoryIcon;
    private View cardView;
    private ProfileView profileView;
    private ProfileViewCluster profileCluster;
    /**
     * Holds the last successful detail response. It is null until loadInvitation succeeds, and
     * agree and reject later change it in place so the redraw shows the new status without a
     * reload.
     */
    private InviteOrApplyDetail invitationDetail;
    private String inviteId;
    /**
     * When false, bindInvitation shows no action buttons and no status tip; only the relationOfUJ
     * 2 tip can still appear.
     */
    private boolean supportAction;
    /**
     * The field default is replaced in readIntentExtras, whose own default is also true; the flag
     * only gates markInviteRead.
     */
    private boolean notificationFlag = true;
    //邀请被对方拒绝标志
    private boolean inviteRefusedByOther = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_invitation);
        setTitleText("");
        bindViews();
        // Extras must be read before loadInvitation, which puts inviteId into the request map.
        readIntentExtras();
        loadInvitation();
    }

    private void readIntentExtras() {
        // There is no default, so a missing extra leaves inviteId null, and that null goes into
        // every request map.
        inviteId = getIntent().getStringExtra("inviteId");
        supportAction = getIntent().getBooleanExtra("support_action", true);
        notificationFlag = getIntent().getBooleanExtra("notification_flag", true);
        inviteRefusedByOther = getIntent().getBooleanExtra("invite_refuse_by_other", false);
    }

    private void loadInvitation() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", inviteId);
        showLoading();
        RetrofitStore.getInstance()
                .getApiService()
                .provideApi(JuInviteApi.class)
                .detail(map)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<InviteOrApplyDetail>resultTransformer())
                .map(new Func1<InviteOrApplyDetail, InviteOrApplyDetail>() {
                    @Override
                    public InviteOrApplyDetail call(InviteOrApplyDetail inviteOrApplyDetail) {
                        // Sorts the leaguer list in place with LeaguerComparator before the result
                        // reaches the UI, so profileCluster receives it already ordered.
                        Collections.sort(inviteOrApplyDetail.getJu().juLeaguers, new LeaguerComparator());
                        return inviteOrApplyDetail;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<InviteOrApplyDetail>(this, true) {
                    @Override
                    protected void onSuccess(InviteOrApplyDetail data) {
                        // Stored before binding because bindInvitation and later clicks read the
                        // field, not the callback argument.
                        invitationDetail = data;
                        InvitationActivity.this.setLoadingState(true);
                        bindInvitation();
                        // Runs after every successful load, so a reload through onReload2 sends
                        // the read mark again.
                        markInviteRead();
                    }

                    @Override
                    protected void onError(String msg) {
                        InvitationActivity.this.showToast(msg);
                        // On failure invitationDetail keeps its previous value, which is null on
                        // the first load.
                        InvitationActivity.this.setLoadingState(false);
                    }
                });
    }

    /**
     * Sends the read mark without waiting on it: the invite id goes with type 1, and a plain
     * ApiSubscriber subscribes, so the outcome never changes this screen.
     */
    private void markInviteRead() {
        if (notificationFlag) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", inviteId);
            map.put("type", 1);
            RetrofitStore.getInstance()
                    .getApiService()
                    .provideApi(MessageApi.class)
                    .mark(map)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(ResultTransformers.<Object>resultTransformer())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Object>());
        }
    }

    private void bindInvitation() {
        // Header card text is the category name, the begin time formatted by DateUtils and the
        // address expanded by AddressFormatter.
        categoryText.setText(invitationDetail.getJu().category.name);
        timeText.setText(DateUtils.format(invitationDetail.getJu().beginTime));
        addressText.setText(AddressFormatter.formatFullAddress(invitationDetail.getJu().address));

        profileCluster.bindLeaguers(invitationDetail.getJu().juLeaguers, false);
        // The member count is the leaguer list size, filled into the mp_ju_member_discuss format
        // string; for example, 4 leaguers gives that string with 4.
        discussText.setText(getString(R.string.mp_ju_member_discuss, invitationDetail.getJu().juLeaguers.size()));

        String name = null;
        // A non-empty remark wins over the nickname for the display name, but the default avatar
        // still uses the nickname.
        if (TextUtils.isEmpty(invitationDetail.getSender().getRemark())) {
            name = invitationDetail.getSender().getNickname();
        } else {
            name = invitationDetail.getSender().getRemark();
        }
        profileView.setDefaultProfile(invitationDetail.getSender().getNickname());
        profileView.setProfile(invitationDetail.getSender().getProfileImg());
        if (invitationDetail.getSender().getVerification() != null) {
            profileView.setAuth(invitationDetail.getSender().getVerification().getIcon());
        }
        SpannableString spannableString = new SpannableString(name + " 邀请你加入该局");
        // Only the name is coloured. The span runs from 0 to name.length(), so for the name "Ann"
        // characters 0 to 2 are text_black and the suffix keeps the view's own colour.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), 0, name.length(), 0);
        nickText.setText(spannableString);

        // The tip and both buttons are reset to GONE first, so a redraw after a status change
        // never leaves stale buttons or tips visible.
        tipText.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);
        agreeButton.setVisibility(View.GONE);
        // relationOfUJ 2 takes priority over every invitation status and over supportAction.
        if (invitationDetail.getJu().relationOfUJ == 2) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("你已加入过该局");
        } else {
            if (supportAction) {
                // Status 1 is the only state that shows both buttons. Values 2 and 3 are the ones
                // agreeInvite and rejectInvite write locally, and any value outside 0 to 3 leaves
                // every action view hidden.
                if (invitationDetail.getStatus() == 1) {
                    rejectButton.setVisibility(View.VISIBLE);
                    agreeButton.setVisibility(View.VISIBLE);
                } else if (invitationDetail.getStatus() == 2) {
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText("已同意");
                } else if (invitationDetail.getStatus() == 3) {
                    // In this case the tip stays hidden and the header line is rewritten with the
                    // receiver's nickname. A missing receiver gives an empty name and a
                    // zero-length span.
                    if (inviteRefusedByOther) {
                        RcvSnder receiver = invitationDetail.getReceiver();
                        String deName = receiver != null ? receiver.getNickname() : "";
                        SpannableString spannableString1 = new SpannableString(deName + " 拒绝加入该局");
                        spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), 0, deName.length(), 0);
                        nickText.setText(spannableString1);
                    } else {
                        tipText.setVisibility(View.VISIBLE);
                        tipText.setText("已拒绝");
                    }

                } else if (invitationDetail.getStatus() == 0) {
                    //超时的显示原因
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(invitationDetail.getAbateReason());
                }
            }
        }

        // The card background is a vertical gradient from the parent category's bgColorL at the
        // top to its bgColorR at the bottom, with corners rounded by the dp_750_32 dimension.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
                , new int[]{Color.parseColor(invitationDetail.getJu().category.parent.bgColorL), Color.parseColor(invitationDetail.getJu().category.parent.bgColorR)});
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.dp_750_32));
        cardView.setBackground(gradientDrawable);

        categoryIcon.setImageUrl(invitationDetail.getJu().category.bgImage);
    }

    private void bindViews() {
        categoryText = (TextView) findViewById(R.id.tv_category);
        // Every text view is drawn with fake bold through its Paint rather than through a
        // typeface.
        categoryText.getPaint().setFakeBoldText(true);
        timeText = (TextView) findViewById(R.id.tv_time);
        timeText.getPaint().setFakeBoldText(true);
        addressText = (TextView) findViewById(R.id.tv_address);
        addressText.getPaint().setFakeBoldText(true);
        discussText = (TextView) findViewById(R.id.tv_discuss);
        discussText.getPaint().setFakeBoldText(true);
        nickText = (TextView) findViewById(R.id.tv_nick);
        nickText.getPaint().setFakeBoldText(true);
        tipText = (TextView) findViewById(R.id.text_tip);
        tipText.getPaint().setFakeBoldText(true);
        rejectButton = (TextView) findViewById(R.id.btn_reject);
        rejectButton.getPaint().setFakeBoldText(true);
        agreeButton = (TextView) findViewById(R.id.btn_agree);
        agreeButton.getPaint().setFakeBoldText(true);

        categoryIcon = (CTNetworkImageView) findViewById(R.id.img_category_icon);
        categoryIcon.setDontLoadSameUrl(true);
        // The default drawable is the transparent colour, so the card's gradient shows through
        // until the category image loads.
        categoryIcon.setDefaultDrawableRes(R.color.transparent);

        cardView = findViewById(R.id.layout_ju_card);
        profileView = (ProfileView) findViewById(R.id.img_profile);
        profileCluster = (ProfileViewCluster) findViewById(R.id.profile_cluster);

        // The activity itself is the listener, and onClick tells the three views apart by view id.
        rejectButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        cardView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == rejectButton.getId()) {
            rejectInvite();
        } else if (view.getId() == agreeButton.getId()) {
            // A tap always sends an unconfirmed agree first; the confirmed resend comes only from
            // the -5 dialog in agreeInvite.
            agreeInvite(false);
        } else if (view.getId() == cardView.getId()) {
            // Opens the detail dialog for this invitation's ju, tagged INVITATION. It reads
            // invitationDetail, which is set only after a successful load.
            JuDetailDialog dialog = new JuDetailDialog(this, invitationDetail.getJu().id, null, JuDetailDialog.From.INVITATION);
            dialog.show();
        }
    }

    @Override
    protected void onReload2() {
        // Retry hook from the base class: it repeats the full detail request, including the read
        // mark on success.
        super.onReload2();
        showLoading();
        loadInvitation();
    }

    /**
     * 同意邀请
     */
    private void agreeInvite(boolean publish) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", inviteId);
        // publish is sent as "confirmed". The button path passes false, and true is sent only
        // after the user accepts the dialog shown for code -5.
        map.put("confirmed", publish);
        RetrofitStore.getInstance()
                .getApiService()
                .provideApi(JuInviteApi.class)
                .agree(map)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<Object>resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object data) {
                        // The local copy is set to status 2 and redrawn, so the buttons disappear
                        // without a refetch, and the new status is passed back to the caller.
                        invitationDetail.setStatus(2);
                        bindInvitation();
                        returnResult();
                    }

                    @Override
                    protected void onError(String msg, int code) {
                        super.onError(msg, code);
                        // super.onError has already run for every code; for -5 the server message
                        // goes into a cancel/ok dialog instead of a toast.
                        if (code == -5) {
                            // 需要用户确认后再次提交
                            new CTDialogFactory.DialogBuilder(InvitationActivity.this)
                                    .setMessage(msg)
                                    .setLeftText(InvitationActivity.this.getString(R.string.cancel))
                                    .setRightText(InvitationActivity.this.getString(R.string.ok))
                                    .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                        @Override
                                        public void onDialogButtonClick(Dialog dialog, int whichOnDialog) {
                                            // Only button index 1 resends with confirmed true, and
                                            // every button dismisses the dialog.
                                            if (whichOnDialog == 1) {
                                                agreeInvite(true);
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                                    .create().show();
                        } else {
                            InvitationActivity.this.showToast(msg);
                        }
                    }
                });
    }

    /**
     * 拒绝邀请
     */
    private void rejectInvite() {
        // Rejecting has no confirmation step; only the id is posted.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", inviteId);
        RetrofitStore.getInstance()
                .getApiService()
                .provideApi(JuInviteApi.class)
                .reject(map)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<Object>resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object data) {
                        // Same as the agree path but with status 3. Because inviteRefusedByOther
                        // comes from the intent, the redraw shows either the refused tip or the
                        // receiver line.
                        invitationDetail.setStatus(3);
                        bindInvitation();
                        returnResult();
                    }

                    @Override
                    protected void onError(String msg) {
                        // Errors only show a toast; the status and buttons stay as they were, so
                        // the user can try again.
                        InvitationActivity.this.showToast(msg);
                    }
                });
    }

    /**
     * Sets RESULT_OK with the new status and the response's invite id without finishing, so the
     * caller receives it whenever this screen closes. A later action overwrites the earlier
     * result.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("status", invitationDetail.getStatus());
        intent.putExtra("inviteId", invitationDetail.getId());
        setResult(RESULT_OK, intent);
    }
}
