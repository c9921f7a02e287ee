/*
 * Turns one push or notification link into navigation, either a web view or a routed page, and
 * keeps no state between calls.
 */
package com.velsarix.pushmodule;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.router.RouteProxy;

/**
 * 打开推送或通知带来的链接：带 url 参数的打开网页，否则按链接的路径打开页面，查询参数作为页面参数
 */
public class PushNotifier {

    public static void openUrl(Context context, String url) {
        // A null or empty link is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String webUrl = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(webUrl)) {
            // The url parameter is passed through EnvironmentManager.toFileUrl before the web view
            // opens it.
            RouteProxy.openWebView(context, EnvironmentManager.getInstance().toFileUrl(webUrl));
            return;
        }
        // For example, "/ju/detail?id=7&from=push" routes to "/ju/detail" with id "7" and from
        // "push". Every extra is a string.
        IRouter router = Router.build(uri.getPath());
        for (String key : uri.getQueryParameterNames()) {
            router.with(key, uri.getQueryParameter(key));
        }
        router.go(context);
    }
}
