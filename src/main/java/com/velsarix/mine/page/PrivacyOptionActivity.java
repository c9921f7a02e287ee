/*
 * Privacy settings menu with three entries, each opening another screen through RouteProxy. The
 * clicks reach the annotated handlers once ButterKnife.bind has run on the inflated layout.
 */
package com.velsarix.mine.page;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.mine.R;

/**
 * 隐私设置
 */
@Route("PrivacyOptionActivity")
public class PrivacyOptionActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_privacy);
        setTitleRes(R.string.privacy_option);
        // Binding must follow setContentView, because the click targets are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(2131493086)
    void gotoGroupPrivacy() {
        RouteProxy.openGroupPrivacy(this);
    }

    @OnClick(2131493084)
    void gotoFriendOption() {
        RouteProxy.openFriendPrivacy(this);
    }

    @OnClick(2131493074)
    void gotoBlackList() {
        RouteProxy.openBlackList(this);
    }
}
