/*
 * Hosts a WebView that opens a page from the "url" extra or, failing that, from the url query
 * parameter of the launching intent's data. Every navigation goes to InnerCallParser first. Links
 * it does not recognise load in the same view. Recognised packets return a vote attachment to the
 * caller, retitle the screen, step back or show an unsupported-call toast. Titles reported by the
 * page also go to the title bar, and back presses walk the web history before closing.
 */
package com.velsarix.mine.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.innerCall.BackPrePage;
import com.velsarix.calltogether.common_library.innerCall.DataPacket;
import com.velsarix.calltogether.common_library.innerCall.InnerCallParser;
import com.velsarix.calltogether.common_library.innerCall.UpdateTitleData;
import com.velsarix.calltogether.common_library.innerCall.VoteData;
import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.VoteAttachment;
import com.velsarix.mine.R;

@Route("WebViewActivity")
public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_webview);

        webView = (WebView) findViewById(R.id.web_view);
        url = getIntent().getStringExtra("url");
        // An empty or absent extra falls back to the intent data.
        if (TextUtils.isEmpty(url)) {
            url = getInitialUrl();
        }
        configureWebSettings();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DataPacket packet = InnerCallParser.parsePacket(url);
                if (packet == null) {
                    view.loadUrl(url);
                } else {
                    // A vote packet is copied field by field into a VoteAttachment, returned under
                    // "extras_attachment" with RESULT_OK, and the page closes.
                    if (packet instanceof VoteData) {
                        VoteData voteData = (VoteData) packet;
                        Intent intent = new Intent();
                        VoteAttachment voteAttachment = new VoteAttachment();
                        voteAttachment.vId = voteData.data.id;
                        voteAttachment.vOptions = voteData.data.options;
                        voteAttachment.vTitle = voteData.data.title;
                        voteAttachment.vURL = voteData.data.url;
                        intent.putExtra("extras_attachment", voteAttachment);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (packet instanceof UpdateTitleData) {
                        UpdateTitleData packet1 = (UpdateTitleData) packet;
                        setTitleText(packet1.title);
                    } else if (packet instanceof BackPrePage) {
                        onBackPressed();
                    } else {
                        // Any other packet type gets a toast asking the user to upgrade the app.
                        showToast("暂不支持该方法，请升级APP版本");
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Both this callback and UpdateTitleData packets write the same title, so
                // whichever arrives last is shown.
                setTitleText(title);
            }
        });

        webView.loadUrl(url);
    }

    private String getInitialUrl() {
        Uri data = getIntent().getData();
        String url = "";
        if (data != null) {
            url = data.getQueryParameter("url");
        }
        if (url == null) {
            url = "";
        }
        return url.indexOf("www") == 0 ? "http://" + url : url;
    }


    private void configureWebSettings() {

        final WebSettings setting = webView.getSettings();

        // Appends a fixed suffix to the default user agent string.
        setting.setUserAgentString(setting.getUserAgentString() + "; cuanju");
        // File access stays on, but scripts loaded from file URLs may not reach other files or
        // other origins.
        setting.setAllowFileAccess(true);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setSupportZoom(true);// 支持缩放
        setting.setBuiltInZoomControls(true);// 启用内置缩放
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setDisplayZoomControls(false);
        setting.setDomStorageEnabled(true);
        setting.setTextZoom(100);
        setting.setDatabaseEnabled(true);
        // Geolocation data goes to an app-private directory obtained through getDir.
        final String path = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        setting.setGeolocationEnabled(true);
        setting.setGeolocationDatabasePath(path);
        setting.setJavaScriptEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the WebView's own pause and resume in step with the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy runs.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The back icon reuses onBackPressed, so it also steps through web history first.
        if (v.getId() == R.id.img_back) {
            this.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Web history is used before the activity itself is closed.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
