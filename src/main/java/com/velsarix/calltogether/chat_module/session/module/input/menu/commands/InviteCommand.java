/*
 * Invites people to a ju from the chat menu. The command shows a share dialog with six channels.
 * Operations 1 and 2 open in-app pickers directly. Any other operation first posts an invite
 * request carrying the ju id and the channel, and uses the ShareInfo the server returns to share
 * to a platform or copy text. When shareInfo has mini-program data, a WeChat share becomes a
 * mini-program share whose cover is drawn from an offscreen JuShareView.
 */
package com.velsarix.calltogether.chat_module.session.module.input.menu.commands;

import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.Command;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.TextFormatter.ScreenUtils;
import com.velsarix.calltogether.coredata.network.api.JuInviteApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.invite.InviteReq;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.coredata.network.dto.share.ShareInfo;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.sharemodule.ShareManager;
import com.velsarix.sharemodule.ShareUtils;
import com.velsarix.sharemodule.share.ShareListener;
import com.velsarix.sharemodule.shareImpl.ShareDialog;
import com.velsarix.uiview.JuShareView;

import java.util.ArrayList;

final public class InviteCommand implements Command,ShareDialog.OnShareActionListener {

    private BaseActivity activity;
    private JuBase juInfo;

    public InviteCommand(BaseActivity activity, JuBase juInfo) {
        this.activity = activity;
        this.juInfo = juInfo;
    }

    @Override
    public void execute() {
        // The channel array sets the choices the dialog offers, and the dialog reports each choice
        // back to onActionClick through this listener.
        new ShareDialog.Builder()
                .setTitle("更多邀请方式")
                .setDescription("被邀请的用户可直接加入局")
                .setChannels(new Integer[]{
                        3,
                        1,
                        2,
                        9,
                        6,
                        4
                }).setListener(this).build().show(activity.getSupportFragmentManager(), "share_dialog");
        activity.setDarkHoverLevel(2);
        MtaAnalytics.getInstance().trackEvent("JuChat_InviteBtn");
    }

    @Override
    public void onActionClick(DialogFragment fragment, int operation) {
        // Operations 1 and 2 dismiss at once and route locally without a network call, so they
        // never reach invite.
        if(operation==1){
            fragment.dismiss();
            ArrayList<String> allIds = new ArrayList<>();
            // A null member list is passed on as an empty id list rather than skipped.
            if (juInfo.juLeaguers != null) {
                for (JuLeaguer leaguer : juInfo.juLeaguers) {
                    allIds.add(leaguer.id);
                }
            }
            RouteProxy.openInviteJuFriend(activity,4,juInfo,1,allIds);
        }else if(operation==2){
            fragment.dismiss();
            RouteProxy.openChooseJuChat(activity,4,juInfo,1);
        }else {
            // Here the dialog stays open until the invite request succeeds, so a failed request
            // leaves it showing.
            invite(fragment,operation);
        }
    }

    @Override
    public void onPositiveButtonClick(DialogFragment fragment) {
        fragment.dismiss();
    }

    private void shareTo(ShareUtils.SharePlatform platform, final ShareInfo shareInfo){
        ShareListener listener=new ShareListener() {
            @Override
            public void onComplete() {
                activity.showToastRes(R.string.share_success);

            }

            @Override
            public void onError(Exception e) {
                activity.showToastRes(R.string.share_failed);

            }

            @Override
            public void onCancel() {
                activity.showToastRes(R.string.share_cancel);

            }
        };
        // WeChat is upgraded to a mini-program share only when both mpId and mpPath are non-empty;
        // the id is stored on the ShareManager singleton before the share call that relies on it.
        if(platform== ShareUtils.SharePlatform.WX&&!TextUtils.isEmpty(shareInfo.mpId)&&!TextUtils.isEmpty(shareInfo.mpPath)){
            platform= ShareUtils.SharePlatform.WX_MP;
            ShareManager.getInstance().setMiniProgramId(shareInfo.mpId);
        }
        if(platform== ShareUtils.SharePlatform.WX_MP){
            final JuShareView view=new JuShareView(activity);
            // JuShareView is built and drawn in code, so its results are observed on the main
            // thread, where view work must run.
            view.bind(juInfo,true).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Object>() {
                @Override
                protected void onFinish() {
                    view.setDrawingCacheEnabled(true);
                    // Measuring with UNSPECIFIED lets the view take its natural size. Laying it
                    // out at that size gives it non-zero bounds before buildDrawingCache, so a
                    // bitmap can be captured from a view that is never attached to a window.
                    int width= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int height=View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                    view.measure(width, height);
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    view.buildDrawingCache();
                    Bitmap bitmap=view.getDrawingCache();
                    ShareUtils.shareMiniProgram(activity,shareInfo.link,shareInfo.mpPath, shareInfo.title,shareInfo.content,bitmap,listener);
                }
            });
        }else {
            // Other platforms share a link card; the icon path is resolved to a full service URL
            // first.
            ShareUtils.share(activity,platform, shareInfo.title, shareInfo.content,shareInfo.link, EnvironmentManager.getInstance().toServiceUrl(shareInfo.icon),listener);
        }

    }

    private void invite(final DialogFragment fragment,final int channel){

        InviteReq req = new InviteReq();
        req.setJuId(juInfo.id);
        req.setChannel(channel);

        // The request runs on the io scheduler, and results are delivered on the main thread
        // because both callbacks touch UI.
        RetrofitStore.getInstance().getApiService().provideApi(JuInviteApi.class)
                .add(req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ShareInfo>(activity,true) {
                    @Override
                    protected void onSuccess(ShareInfo shareInfo) {
                        // The dialog is dismissed only after the server returns share data.
                        if(fragment!=null) {
                            fragment.dismiss();
                        }
                        // The channel picks the target: 3 is WeChat, 4 the timeline, 6 QQ and 10
                        // Weibo, while 9 copies the title. Any other channel only dismisses the
                        // dialog.
                        switch (channel){
                            case 3:
                                shareTo(ShareUtils.SharePlatform.WX,shareInfo);
                                break;
                            case 4:
                                shareTo(ShareUtils.SharePlatform.WX_TIMELINE,shareInfo);
                                break;
                            case 6:
                                shareTo(ShareUtils.SharePlatform.QQ,shareInfo);
                                break;
                            case 9:
                                // This copies the returned title with an empty clip label.
                                ScreenUtils.copyToClipboard(activity,"",shareInfo.title);
                                break;
                            case 10:
                                shareTo(ShareUtils.SharePlatform.WEIBO,shareInfo);
                                break;
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // A fixed toast is shown; the server message in msg is not displayed.
                        activity.showToast("邀请失败");
                    }
                });
    }

}
