/*
 * Shows a summary of a ju that was just published and offers ways to invite people to it. onCreate
 * must run initViews before bindJuData, because the card, status and album binders it fills are
 * created there. Every invite channel except friend-picking and chat-choosing goes through
 * inviteAndShare: it first registers the invite with the server for that channel, then hands the
 * returned ShareInfo to SMS or shareToPlatform. Opening the page calls publish on
 * PublishAnimationViewModel. Both the close button and back press go through closeWithAnimation,
 * which resets that model before the page shrinks away and finishes.
 */
package com.velsarix.calltogether.chat_module;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;
import com.velsarix.calltogether.coredata.network.api.JuInviteApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.invite.InviteReq;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.share.ShareInfo;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.viewModle.PublishAnimationViewModel;
import com.velsarix.sharemodule.ShareManager;
import com.velsarix.sharemodule.ShareUtils;
import com.velsarix.sharemodule.share.ShareListener;
import com.velsarix.sharemodule.shareImpl.ShareDialog;
import com.velsarix.uiview.JuShareView;
import com.velsarix.uiview.dialog.JuAvatarGroup;
import com.velsarix.uiview.dialog.JuCardBinder;
import com.velsarix.uiview.dialog.EnrollStatusHolder;

@Route("PublishSuccessActivity")
public class PublishSuccessActivity extends BaseActivity implements ShareDialog.OnShareActionListener {
    private View closeButton;
    private View moreInviteWays;
    private View wxSessionLayout;
    private View inviteFriendLayout;
    private View wechatTimelineLayout;
    private TextView noticeText;
    private TextView showAllButton;
    private View noticeLayout;
    private JuBase juBase;
    private JuCardBinder detailHeader;
    private EnrollStatusHolder detailStatus;
    private JuAvatarGroup detailAlbum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarVisible(false);
        setContentView(R.layout.page_publish_success);
        // With swipe-back off, leaving the page runs only through closeWithAnimation (close button
        // or back press), so the animation model is always reset.
        setSwipeBackEnable(false);
        initViews();
        bindJuData();
        startPublishAnimation();
    }

    private void startPublishAnimation() {
        PublishAnimationViewModel.getInstance().publish();
    }

    private void bindJuData() {
        // The ju_base extra must be present; every line below and later invites read juBase
        // without a null check.
        juBase = (JuBase) getIntent().getSerializableExtra("ju_base");
        detailHeader.bind(juBase);
        detailStatus.bind(juBase);
        detailAlbum.setMode(1);
        detailAlbum.setPhotos(juBase.album);
        if (TextUtils.isEmpty(juBase.notice)) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeText.setText(juBase.notice);
            // The line count is only known after the first layout pass, so the check waits for it.
            // For a 5-line notice, the show-all button becomes visible and the text is cut to 3
            // lines; for 3 lines or fewer, the button stays hidden.
            noticeText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    showAllButton.setVisibility(noticeText.getLineCount() <= 3 ?
                            View.GONE : View.VISIBLE);
                    // The listener removes itself so the collapse runs once; otherwise later
                    // layouts after show-all, which has more than 3 lines, would clamp the text
                    // again.
                    noticeText.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                    if (noticeText.getLineCount() > 3) {
                        noticeText.setMaxLines(3);
                    }
                }
            });
        }
    }

    private void initViews() {
        closeButton = findViewById(R.id.img_close);
        moreInviteWays = findViewById(R.id.more_invite_ways);
        wxSessionLayout = findViewById(R.id.wx_session_layout);
        inviteFriendLayout = findViewById(R.id.invite_friend_layout);
        wechatTimelineLayout = findViewById(R.id.wechat_timeline_invite_ways);
        noticeLayout = findViewById(R.id.layout_publish_ju_notice);
        showAllButton = (TextView) findViewById(R.id.btn_publish_ju_notice_all);
        noticeText = (TextView) findViewById(R.id.text_publish_ju_notice);
        detailHeader = new JuCardBinder(findViewById(R.id.layout_publish_detail_head));
        detailStatus = new EnrollStatusHolder(findViewById(R.id.layout_publish_detail_status));
        detailAlbum = new JuAvatarGroup(findViewById(R.id.layout_publish_detail_album));
        closeButton.setOnClickListener(this);
        inviteFriendLayout.setOnClickListener(this);
        wxSessionLayout.setOnClickListener(this);
        moreInviteWays.setOnClickListener(this);
        showAllButton.setOnClickListener(this);
        wechatTimelineLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Clicks are matched by comparing view ids, so each listener registered in initViews needs
        // its own branch here.
        if (id == closeButton.getId()) {
            closeWithAnimation();
        } else if (id == moreInviteWays.getId()) {
            showMoreShareDialog();
            MtaAnalytics.getInstance().trackEvent("Sponsor_MoreInvite");
        } else if (id == wxSessionLayout.getId()) {
            // Page buttons pass a null dialog, which inviteAndShare checks for. Action 3 shares to
            // a WeChat chat and 4 to the WeChat timeline.
            onActionClick(null, 3);
            MtaAnalytics.getInstance().trackEvent("Sponsor_WechatInvite");
        } else if (id == inviteFriendLayout.getId()) {
            RouteProxy.openInviteJuFriend(activity, 0, juBase, 1, null);
            MtaAnalytics.getInstance().trackEvent("Sponsor_FriendInvite");
        } else if (id == wechatTimelineLayout.getId()) {
            onActionClick(null, 4);
            MtaAnalytics.getInstance().trackEvent("Sponsor_WechatInvite");
        } else if (id == showAllButton.getId()) {
            // Undoes the 3-line clamp set in bindJuData; the button stays hidden afterwards, so
            // the notice cannot be collapsed again.
            showAllButton.setVisibility(View.GONE);
            noticeText.setMaxLines(Integer.MAX_VALUE);
        }
    }

    private void showMoreShareDialog() {
        new ShareDialog.Builder()
                .setTitle("更多邀请方式")
                .setDescription("被邀请的用户可直接加入局")
                .setChannels(new Integer[]{2, 9, 6, 10})
                .setListener(this)
                .build()
                .show(getSupportFragmentManager(), "share_dialog");
        setDarkHoverLevel(2);
    }

    @Override
    public void onActionClick(DialogFragment dialog, int action) {
        if (action == 1) {
            // Only action 1 dereferences the dialog, so it must come from the dialog and never
            // from a page button that passes null.
            dialog.dismiss();
            RouteProxy.openInviteJuFriend(activity, 0, juBase, 1, null);
        } else if (action == 2) {
            // Choosing a chat sends no invite request from this page; only the other actions reach
            // inviteAndShare.
            RouteProxy.openChooseJuChat(activity, 0, juBase, 1);
        } else {
            inviteAndShare(dialog, action);
        }
    }

    @Override
    public void onPositiveButtonClick(DialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        closeWithAnimation();
    }

    private void shareToPlatform(ShareUtils.SharePlatform platform, ShareInfo info) {
        ShareListener shareListener = new ShareListener() {
            @Override
            public void onComplete() {
                showToastRes(R.string.share_success);
            }

            @Override
            public void onError(Exception e) {
                showToastRes(R.string.share_failed);
            }

            @Override
            public void onCancel() {
                showToastRes(R.string.share_cancel);
            }
        };
        // A plain WeChat share is upgraded to a mini-program share only when both mpId and mpPath
        // are present; the mini-program id is set on ShareManager before sharing.
        if (platform == ShareUtils.SharePlatform.WX
                && !TextUtils.isEmpty(info.mpId)
                && !TextUtils.isEmpty(info.mpPath)) {
            ShareManager.getInstance().setMiniProgramId(info.mpId);
            platform = ShareUtils.SharePlatform.WX_MP;
        }
        if (platform == ShareUtils.SharePlatform.WX_MP) {
            final JuShareView shareView = new JuShareView(this);
            // The share card is built off-screen only after the bind stream completes, so the view
            // already holds the ju's data when its picture is taken.
            shareView.bind(juBase, true)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Object>() {
                        @Override
                        protected void onFinish() {
                            shareView.setDrawingCacheEnabled(true);
                            // An unattached view has no size, so it is measured with UNSPECIFIED
                            // specs and laid out at its own measured size before the drawing cache
                            // can give a bitmap.
                            shareView.measure(
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
                            shareView.buildDrawingCache();
                            Bitmap bitmap = shareView.getDrawingCache();
                            ShareUtils.shareMiniProgram(activity, info.link, info.mpPath, info.title, info.content,
                                    bitmap, shareListener);
                        }
                    });
        } else {
            // Other platforms share a link; the icon path is turned into a full service URL
            // through EnvironmentManager.
            ShareUtils.share(this, platform, info.title, info.content, info.link,
                    EnvironmentManager.getInstance().toServiceUrl(info.icon),
                    shareListener);
        }
    }


    private void inviteAndShare(final DialogFragment dialogFragment, final int shareAction) {
        InviteReq inviteDoReq = new InviteReq();
        inviteDoReq.setJuId(juBase.id);
        // The share action code doubles as the invite channel, so the server records which route
        // was used.
        inviteDoReq.setChannel(shareAction);
        RetrofitStore.getInstance()
                .getApiService()
                .provideApi(JuInviteApi.class)
                .add(inviteDoReq)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ShareInfo>(this, true) {
                    @Override
                    protected void onSuccess(ShareInfo shareInfo) {
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                        // Codes without a case here, such as 1 or 2, do nothing after the invite
                        // succeeds; onActionClick never routes them here.
                        switch (shareAction) {
                            case 9:
                                // The SMS is opened with an empty recipient and the share title as
                                // its text.
                                AppSystemUtils.sendSms(PublishSuccessActivity.this.activity, "", shareInfo.title);
                                break;
                            case 3:
                                shareToPlatform(ShareUtils.SharePlatform.WX, shareInfo);
                                break;
                            case 4:
                                shareToPlatform(ShareUtils.SharePlatform.WX_TIMELINE, shareInfo);
                                break;
                            case 6:
                                shareToPlatform(ShareUtils.SharePlatform.QQ, shareInfo);
                                break;
                            case 10:
                                shareToPlatform(ShareUtils.SharePlatform.WEIBO, shareInfo);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        // A fixed message is shown instead of the server's error text.
                        showToast("邀请失败");
                    }
                });
    }

    private void closeWithAnimation() {
        // Resets the publish animation state before the page goes away, pairing with the publish
        // call in onCreate.
        PublishAnimationViewModel.getInstance().reset();
        // Scales the whole container from full size to nothing, pivoting at 85% of its width.
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.85f,
                        Animation.RELATIVE_TO_SELF, UserSession.getInstance().fontScale);
        scaleAnimation.setDuration(500);
        // Keeping the final frame stops the page from flashing back to full size before finish
        // takes effect.
        scaleAnimation.setFillAfter(true);
        findViewById(R.id.baseContainer).startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
                // A zero transition suppresses the default exit animation, so the shrink above is
                // the only visible close effect.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
