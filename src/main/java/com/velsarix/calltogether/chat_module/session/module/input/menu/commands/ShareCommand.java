/*
 * Shares one group chat (a JuBase) from the chat menu. execute shows a share dialog with a list of
 * channel codes, and the dialog reports the chosen code back through onActionClick. Codes 1 and 2
 * close the dialog and route to in-app screens at once. Every other code goes to requestShare,
 * which shows a progress indicator and asks the server for ShareInfo. On the main thread it then
 * maps the code to a platform for shareByPlatform, or handles the code inline. shareByPlatform
 * renders a chat card or poster bitmap when the platform needs one, then hands it to ShareUtils.
 */
package com.velsarix.calltogether.chat_module.session.module.input.menu.commands;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.Command;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.http.HttpProgress;
import com.velsarix.calltogether.common_library.utils.TextFormatter.ScreenUtils;
import com.velsarix.calltogether.coredata.network.api.ShareApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.coredata.network.dto.share.ShareInfo;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.sharemodule.ShareManager;
import com.velsarix.sharemodule.ShareUtils;
import com.velsarix.sharemodule.share.ShareListener;
import com.velsarix.sharemodule.shareImpl.ShareDialog;
import com.velsarix.uiview.JuPosterView;
import com.velsarix.uiview.JuShareView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ShareCommand implements Command, ShareDialog.OnShareActionListener {
    /**
     * Serves as the dialog host, navigation source, toast target and share context throughout.
     */
    private final BaseActivity activity;
    /**
     * The chat being shared; its id, type and member list are read.
     */
    private final JuBase juBase;

    public ShareCommand(BaseActivity activity, JuBase juBase) {
        this.activity = activity;
        this.juBase = juBase;
    }

    @Override public void execute() {
        // Each code added here is handed back by the dialog through onActionClick. requestShare's
        // switch covers 3, 4, 6, 7, 9, 10 and 11; codes 1 and 2 are handled before any request.
        List<Integer> channels = new ArrayList<>();
        channels.add(1);
        channels.add(11);
        channels.add(2);
        channels.add(3);
        channels.add(4);
        channels.add(9);
        channels.add(6);
        channels.add(7);
        channels.add(10);
        // The int literal picks the remove(int index) overload, not remove(Object). For type 3 the
        // list 1, 11, 2, 3, 4, 9, 6, 7, 10 becomes 1, 2, 3, 4, 9, 6, 7, 10, so code 11 is not
        // offered.
        if (3 == juBase.type) {
            // removes the entry at index 1
            channels.remove(1);
        }
        new ShareDialog.Builder()
                .setTitle("更多分享方式")
                .setDescription("不符合条件的用户需申请入局")
                .setChannels(channels)
                .setListener(this)
                .build()
                .show(activity.getSupportFragmentManager(), "share_dialog");
        activity.setDarkHoverLevel(2);
        MtaAnalytics.getInstance().trackEvent("JuChat_ShareBtn");
    }

    /**
     * Codes 1 and 2 dismiss the dialog immediately. Every other code leaves it open until the
     * server replies successfully, since only requestShare's success callback dismisses it.
     */
    @Override public void onActionClick(DialogFragment dialog, int channel) {
        if (channel == 1) {
            dialog.dismiss();
            // Member ids are passed as the exclusion list; a null member list yields an empty list
            // rather than skipping the route.
            ArrayList<String> excludeUids = new ArrayList<>();
            if (juBase.juLeaguers != null) {
                for (JuLeaguer juLeaguer : juBase.juLeaguers) {
                    excludeUids.add(juLeaguer.id);
                }
            }
            RouteProxy.openInviteJuFriend(activity, 4, juBase, 1, excludeUids);
        } else if (channel == 2) {
            dialog.dismiss();
            RouteProxy.openChooseJuChat(activity, 1, juBase, 2);
        } else {
            requestShare(dialog, channel);
        }
    }

    /**
     * The positive button only closes the dialog and shares nothing.
     */
    @Override public void onPositiveButtonClick(DialogFragment dialog) {
        dialog.dismiss();
    }

    /**
     * 依赖平台分享组件，执行分享逻辑
     * @param target 分享目标平台
     * @param shareInfo 服务端返回的分享信息
     */
    private void shareByPlatform(final ShareUtils.SharePlatform target, final ShareInfo shareInfo) {
        // Each of the three outcomes shows a toast. The rendering error callbacks below reuse
        // onError so that failures look the same to the user.
        ShareListener shareListener = new ShareListener() {
            @Override public void onComplete() {
                activity.showToastRes(R.string.share_success);
            }

            @Override public void onCancel() {
                activity.showToastRes(R.string.share_cancel);
            }

            @Override public void onError(Exception e) {
                activity.showToastRes(R.string.share_failed);
            }
        };

        ShareUtils.SharePlatform sharePlatform = target;
        // WX is upgraded to WX_MP only when the server sent both mpId and mpPath. For example,
        // mpId set with an empty mpPath keeps plain WX, which falls through to the generic web
        // share at the end.
        if (sharePlatform == ShareUtils.SharePlatform.WX
                && !TextUtils.isEmpty(shareInfo.mpId)
                && !TextUtils.isEmpty(shareInfo.mpPath)) {
            // The mini-program id is set on the shared ShareManager instance before the share is
            // started, so it must be in place first.
            ShareManager.getInstance().setMiniProgramId(shareInfo.mpId);
            sharePlatform = ShareUtils.SharePlatform.WX_MP;
        }

        // These platforms need a rendered chat card as the thumbnail, so JuShareView is bound to
        // the chat data asynchronously before anything is shared.
        if (sharePlatform == ShareUtils.SharePlatform.WX_MP || sharePlatform==ShareUtils.SharePlatform.WEIBO) {
            final JuShareView shareView = new JuShareView(activity);
            // sharePlatform is reassigned above, so it cannot be captured by the anonymous
            // subscriber; this final copy can.
            final ShareUtils.SharePlatform finalSharePlatform = sharePlatform;
            shareView.bind(juBase, false).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Object>() {
                @Override protected void onFinish() {
                    shareView.setDrawingCacheEnabled(true);
                    // The view is never attached to a window. It is measured with UNSPECIFIED so
                    // it takes its own desired size, then laid out by hand; without both steps it
                    // has zero size and the cache bitmap has nothing to draw.
                    shareView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
                    shareView.buildDrawingCache();
                    Bitmap juBitmap = shareView.getDrawingCache();

                    if (finalSharePlatform == ShareUtils.SharePlatform.WX_MP) {
                        ShareUtils.shareMiniProgram(activity, shareInfo.link, shareInfo.mpPath,
                                shareInfo.title, shareInfo.content, juBitmap, shareListener);
                    } else {
                        ShareUtils.shareWeb(activity, finalSharePlatform,
                                shareInfo.title, shareInfo.title,
                                shareInfo.link, juBitmap, shareListener);
                    }
                    // Sharing is handed off asynchronously to ShareUtils, so the progress
                    // indicator started in requestShare is closed here rather than after the share
                    // completes.
                    HttpProgress.dismiss();
                }

                @Override protected void onError(String err) {
                    // Rendering failures close the progress indicator and report through the
                    // listener with a null exception, which shows the failure toast.
                    HttpProgress.dismiss();
                    shareListener.onError(null);
                }
            });
        } else if (sharePlatform == ShareUtils.SharePlatform.WX_TIMELINE) {
            // The timeline share posts a poster image instead of a link. The poster is bound with
            // the server's mpQr and then drawn onto a new ARGB_8888 bitmap through a Canvas.
            final JuPosterView posterView = new JuPosterView(activity);
            posterView.bind(juBase, shareInfo.mpQr).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Object>() {
                @Override protected void onSuccess(Object o) {
                    posterView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    posterView.layout(0, 0, posterView.getMeasuredWidth(), posterView.getMeasuredHeight());
                    Bitmap posterBitmap = Bitmap.createBitmap(
                            posterView.getMeasuredWidth(), posterView.getMeasuredHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(posterBitmap);
                    posterView.draw(canvas);

                    ShareUtils.shareImage(activity, ShareUtils.SharePlatform.WX_TIMELINE,
                            posterBitmap, shareListener);
                    HttpProgress.dismiss();
                }

                @Override protected void onError(String err) {
                    HttpProgress.dismiss();
                    shareListener.onError(null);
                }
            });
        } else {
            // QQ, QZONE and plain WX without mini-program data share a web link. The icon path is
            // turned into a full service URL, and since nothing is rendered the progress indicator
            // is closed at once.
            ShareUtils.shareWeb(activity, sharePlatform,
                    shareInfo.title, shareInfo.content,
                    shareInfo.link, EnvironmentManager.getInstance().toServiceUrl(shareInfo.icon),
                    shareListener);
            HttpProgress.dismiss();
        }
    }

    /**
     * 请求服务端生成分享信息
     * <p>此处直接处理了QQ、微信、微博、粘贴板等跳转分享
     * <p>不处理入局好友、聚聊等分享
     * @param channel 分享渠道
     */
    private void requestShare(final DialogFragment dialog, final int channel) {
        // The request carries a fixed type of 1, the chat id and the chosen channel code.
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("type", 1);
        parameter.put("juId", juBase.id);
        parameter.put("channel", channel);

        // The progress indicator is shown before the request; the branch that finishes the work
        // dismisses it.
        HttpProgress.show(activity, null, null);
        // The network call runs on the io scheduler, and results are delivered on the main thread
        // because every branch touches dialogs, views or toasts.
        RetrofitStore.getInstance()
                .getApiService()
                .provideApi(ShareApi.class)
                .add(parameter)
                .subscribeOn(Schedulers.io())
                .compose(ResultTransformers.<ShareInfo>resultTransformer())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ShareInfo>() {
                    @Override
                    protected void onSuccess(ShareInfo shareInfo) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Codes 3, 4, 6, 7 and 10 map to WX, WX_TIMELINE, QQ, QZONE and WEIBO.
                        // shareByPlatform then closes the progress indicator on its own paths.
                        switch (channel) {
                            case 3: {
                                shareByPlatform(ShareUtils.SharePlatform.WX, shareInfo);
                                break;
                            }
                            case 4: {
                                shareByPlatform(ShareUtils.SharePlatform.WX_TIMELINE, shareInfo);
                                break;
                            }
                            case 6: {
                                shareByPlatform(ShareUtils.SharePlatform.QQ, shareInfo);
                                break;
                            }
                            case 7: {
                                shareByPlatform(ShareUtils.SharePlatform.QZONE, shareInfo);
                                break;
                            }
                            // The server-supplied title is copied as the text, with an empty
                            // string as the other argument, and no platform share follows.
                            case 9: {
                                HttpProgress.dismiss();
                                ScreenUtils.copyText(activity, "", shareInfo.title);
                                break;
                            }
                            case 10: {
                                shareByPlatform(ShareUtils.SharePlatform.WEIBO, shareInfo);
                                break;
                            }
                            // This code only needs the server call to succeed; it shows a success
                            // toast without opening any platform.
                            case 11: {
                                HttpProgress.dismiss();
                                activity.showToast("分享成功");
                                break;
                            }
                            // Any other code ends here without a share action.
                            default: {
                                break;
                            }
                        }
                    }

                    // On failure the dialog is left open, so the user can pick another channel.
                    @Override protected void onError(String err) {
                        activity.showToast("分享失败");
                        HttpProgress.dismiss();
                    }
                });
    }
}
