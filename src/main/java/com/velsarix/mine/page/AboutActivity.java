/*
 * About screen. onCreate sets the layout and title, binds views with ButterKnife and shows the
 * app's version name. Annotated click handlers open the app-store page, the complaint page, two
 * web pages and the Weibo app. When no app can handle one of the store or Weibo intents, a toast
 * reports it.
 */
package com.velsarix.mine.page;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.build.AndroidUtils;
import com.velsarix.mine.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

import java.util.Locale;

/**
 * 关于页面
 */
@Route("AboutActivity")
public class AboutActivity extends BaseActivity {
    @BindView(R.id.item_version)
    ItemArrowRightView itemVersion;

    @OnClick(R.id.item_rate)
    void rate() {
        // The market: URI with this app's own package name asks whatever store app is installed to
        // open this app's page. The broad catch also covers the case where no store is installed.
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            showToast("未找到应用市场");
        }
    }

    @OnClick(R.id.item_suggestions)
    void gotoSuggestion() {
        RouteProxy.openComplaint(this);
    }

    @OnClick(R.id.image_wechat)
    void linkWechat() {
        RouteProxy.openWebView(this, "http://www.partyapp.example");
    }

    @OnClick(R.id.image_weibo)
    void linkWeibo() {
        // Only ActivityNotFoundException is caught here; it is thrown when no installed app
        // handles the sinaweibo scheme.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            Uri uri = Uri.parse("sinaweibo://userinfo?uid=WEIBO_USER_ID");
            intent.setData(uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("当前未安装微博");
        }
    }

    @OnClick(R.id.text_protocol1)
    void onGotoProtocol() {
        // The relative agreement path is passed through EnvironmentManager.toFileUrl before the
        // web view opens it.
        RouteProxy.openWebView(this, EnvironmentManager.getInstance().toFileUrl("agreement/user_agreement/index.html"));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_about);
        setTitleRes(R.string.about);

        // bind must follow setContentView because it looks the views up in the inflated layout;
        // itemVersion stays null until then.
        ButterKnife.bind(this);

        itemVersion.setContent(AndroidUtils.getVersionName(this));

        // Writes the build channel to standard output. Locale.CHINA fixes the formatting, so it
        // does not depend on the device locale.
        System.out.println(String.format(Locale.CHINA, "partyapp temp channel is [%s]", AndroidUtils.getChannel()));
    }
}
