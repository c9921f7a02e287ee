/*
 * Fetches share content from the server for a share type and channel, then sends it on. share
 * posts both values through ShareApi on an io thread and handles the reply on the main thread.
 * Channels 6 and 3 go to shareToPlatform with a ShareUtils platform, channel 9 sends a message
 * carrying extra and the fetched title, and any other channel does nothing after the request.
 * Results reach the user as toasts on the given activity.
 */
package com.velsarix.sharemodule.shareImpl;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.api.ShareApi;
import com.velsarix.calltogether.coredata.network.dto.share.ShareInfo;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.common_library.utils.TextFormatter;
import com.velsarix.sharemodule.R;
import com.velsarix.sharemodule.ShareUtils;
import com.velsarix.sharemodule.share.ShareListener;

import java.util.HashMap;

public class ShareHelper {
    public static void share(final BaseActivity activity, final int type, final int channel) {
        // Passes an empty extra, which only channel 9 uses.
        share(activity, type, channel, "");
    }

    /**
     * 根据参数获取分享内容并分享
     *
     * @param type    分享类型
     * @param channel 分享通道
     */
    public static void share(final BaseActivity activity, final int type, final int channel, final String extra) {
        // The request body holds the two ids under the keys type and channel.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("channel", channel);
        ShareApi service = RetrofitStore.getInstance().getApiService().provideApi(ShareApi.class);
        service.add(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<ShareInfo>resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ShareInfo>(activity, true) {
                    @Override
                    protected void onSuccess(ShareInfo shareInfo) {
                        // The dispatch uses the channel captured from the call, not a value taken
                        // from the reply.
                        switch (channel) {
                            case 6:
                                shareToPlatform(activity, ShareUtils.SharePlatform.QQ, shareInfo);
                                break;
                            case 3:
                                shareToPlatform(activity, ShareUtils.SharePlatform.WX, shareInfo);
                                break;
                            case 9:
                                TextFormatter.ScreenUtils.sendMessage(activity, extra, shareInfo.title);
                            default:
                                break;
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // A request or result failure shows one fixed toast; the message text is
                        // not displayed.
                        activity.showToast("分享失败");
                    }
                });
    }

    /**
     * Hands the app context, not the activity, to ShareUtils. The icon path is turned into a full
     * service URL first, and success, error and cancel outcomes are shown as toasts on the
     * activity.
     */
    private static void shareToPlatform(final BaseActivity activity, ShareUtils.SharePlatform platform, ShareInfo info) {
        ShareUtils.share(BaseApp.getAppContext(), platform, info.title, info.content, info.link,
                EnvironmentManager.getInstance().toServiceUrl(info.icon), new ShareListener() {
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
                });
    }
}
