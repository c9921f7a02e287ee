/*
 * Full-screen welcome page, registered with the router under "WelcomeActivity", that opens the
 * login page when the start image is tapped. The window flags are set and the status and title
 * bars hidden before the layout is set. Swipe-back is turned off, so it can't be swiped away.
 */
package com.velsarix.calltogether;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.utils.StatusBarUtils;

@Route("WelcomeActivity")
public class WelcomeActivity extends BaseActivity {

    private ImageView startImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Swipe-back is off, so the page cannot be dismissed with a swipe gesture.
        setSwipeBackEnable(false);
        initWindow();
        setContentView(R.layout.page_welcome);
        initViews();

    }

    private void initViews() {
        startImage = (ImageView) findViewById(R.id.img_start);
        // The activity itself is the click listener, and its onClick handles the tap.
        startImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only taps on the start image are handled; any other view passed in is ignored.
        if (v.getId() == startImage.getId())
            RouteProxy.openLogin(activity);
    }

    private void initWindow() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        StatusBarUtils.setLightStatusBar(getWindow(), true);

        setStatusBarVisible(false);
        setTitleBarVisible(false);
    }
}
