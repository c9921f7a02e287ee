/*
 * Common activity shell. onCreate installs a base layout holding a status-bar strip, a TitleBar, a
 * loading view and a content container, and the setContentView overrides place subclass layouts
 * inside that container and bind ButterKnife. It also drops rapid touches, sets up swipe-back
 * through SwipeBackActivityHelper, passes activity and permission results to ImagePicker and
 * PermissionManager listeners, and switches between content, loading and error views. Subclasses
 * must call super.onCreate before setContentView, because the container only exists after it.
 */
package com.velsarix.calltogether.common_library.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.R;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.uiview.LoadingView;
import com.velsarix.calltogether.common_library.utils.ClickThrottle;
import com.velsarix.calltogether.common_library.utils.ImagePicker;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.StatusBarUtils;
import com.velsarix.calltogether.common_library.utils.build.AndroidUtils;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;

import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener,SwipeBackActivityBase {
    /**
     * Holds the binding from the most recent setContentView; onDestroy unbinds it.
     */
    private Unbinder unbinder;

    private FrameLayout contentContainer;
    private RelativeLayout baseContainer;
    private View statusBarView;
    private TitleBar titleBar;

    // 公共的标题栏
    private TextView titleView;
    /**
     * Points at this activity once onCreate has run; showToast passes it as the Toast context.
     */
    protected Activity activity;
    /**
     * One Toast is reused, so a new message replaces the text of the one on screen instead of
     * queuing another.
     */
    private Toast toast;
    private ImagePicker resultListener;
    private LoadingView loadingView;
    /**
     * 实现SwipeBack的对象
     */
    private SwipeBackActivityHelper swipeBackHelper;
    /**
     * 上次在onResume中检查后台服务的时间
     */
    private Long lastResumeTime = 0L;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is filtered. Returning true without calling super keeps that press from
        // reaching the views, so no click starts; later events of the same gesture still go
        // through super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (ClickThrottle.isRapidClick())
                return true;//停止触发点击事件的下发
        }
        return super.dispatchTouchEvent(ev);
    }
    

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-title is requested before any content is set, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From Lollipop on, the layout extends under a transparent system status bar, and the
        // strip in the base layout supplies the visible color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from Marshmallow, so older versions call
            // StatusBarUtils.setLightStatusBar instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                StatusBarUtils.setLightStatusBar(getWindow(), true);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // super is called directly because this class's own override inflates into
        // contentContainer, which is still null at this point.
        super.setContentView(R.layout.page_base);
        contentContainer = findViewById(R.id.mainContainer);
        baseContainer = findViewById(R.id.baseContainerWithoutStatusBar);
        loadingView = findViewById(R.id.loading_view);
        titleBar = new TitleBar((ViewGroup) findViewById(R.id.titleBar));
        titleBar.setBackVisible(true);
        titleBar.setBackClickListener(this);
        // The strip is sized to the system status bar height so the content starts below it.
        // Before API 21 the window is not laid out under the status bar, so the strip is hidden.
        statusBarView = findViewById(R.id.meizuStatusBarContainer);
        if (Build.VERSION.SDK_INT < 21) {
            statusBarView.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = StatusBarUtils.getStatusBarHeight(this);
            statusBarView.setLayoutParams(params);
            AndroidUtils.offsetTopMargin(baseContainer);
        }
        // White by default; setBarColor paints both the title bar and the status strip.
        setBarColor(Color.WHITE);
        titleView = (TextView) findViewById(R.id.title);
        activity = this;

        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
        // The swipe-back edge is half the screen width, for example 540 px on a 1080 px wide
        // screen.
        getSwipeBackLayout().setEdgeSize(AppSystemUtils.getScreenWidth(this) / 2);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserSession.getInstance().setActivity(this);
        BaseApp.getInstance().setForeground(true);
        // The check runs at most once a second: if the activity resumes 600 ms after the last
        // check, nothing is done.
        if (System.currentTimeMillis() - lastResumeTime > DateUtils.SECOND_IN_MILLIS) {
            if (!AndroidUtils.isProcessRunning(this, "xg_service_v3")) {
                BaseApp.getInstance().restartService();
            }

            // The timestamp is updated whether or not a restart happened.
            lastResumeTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when setContentView was never called, for example when the content is added only
        // through replaceFragment.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void setContentView(int layoutResID) {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The layout is appended to what the container already holds; unlike setContentView(View),
        // the container is not cleared first.
        layoutInflater.inflate(layoutResID, contentContainer, true);

        // bind view
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Any earlier content, including views inflated by setContentView(int), is removed first.
        if (contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }

        if (params == null) {
            contentContainer.addView(view);
        } else {
            contentContainer.addView(view, params);
        }

        // bind view
        unbinder = ButterKnife.bind(this, view);

    }

    /**
     * 显示以气泡形式显示的提示
     * 这个Toast会多次显示
     */
    public void showToast(String content) {
        // Null or empty text is ignored instead of showing a blank toast.
        if (!TextUtils.isEmpty(content)) {
            if (toast == null) {
                toast = Toast.makeText(this.activity, content, Toast.LENGTH_SHORT);
            } else {
                toast.setText(content);
            }

            toast.show();
        }
    }

    /**
     * 显示以气泡形式显示的提示
     * 这个Toast会多次显示
     */
    public void showToastRes(int id) {
        if (toast == null) {
            toast = Toast.makeText(this.activity, id, Toast.LENGTH_SHORT);
        } else {
            toast.setText(id);
        }

        toast.show();
    }

    public void setStatusBarVisible(boolean isVisible) {
        // Below Lollipop the strip was already hidden in onCreate, so this call has no effect
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleBarVisible(boolean isVisible) {
        findViewById(R.id.titleBar).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    protected void setStatusBarColor(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarView.setBackgroundColor(color);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back image is handled here, since onCreate registers this activity
        // as its back listener. The keyboard is hidden before finishing.
        if (v.getId() == R.id.img_back) {
            AndroidUtils.hideKeyboard(this);
            finish();
        }

    }

    protected void replaceFragment(ToastFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mainContainer, fragment);
        transaction.setTransition(0);
        transaction.commit();
    }


    public void setTitleText(CharSequence title) {
        titleBar.setTitle(title);
    }

    public void setTitleRes(int titleResId) {
        titleBar.setTitle(titleResId);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        titleBar.setTitleClickListener(listener);
    }

    public void setLeftVisible(boolean isShow) {
        titleBar.setBackVisible(isShow);
    }

    public void setLeftTextRes(int leftTitleResId) {
        titleBar.setLeftTitleText(leftTitleResId);
    }

    public void setRightTextRes(int rightTitleResId) {
        titleBar.setRightTitleText(rightTitleResId);
    }

    public void setRightText(CharSequence title) {
        titleBar.setRightTitleText(title);
    }

    public void setRightVisible(boolean isVisible) {
        titleBar.setRightTitleEnabled(isVisible);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        titleBar.setRightTitleClickListener(listener);
    }

    public void setRightTextClickListener(View.OnClickListener listener) {
        titleBar.setRightTitleClickListener(listener);
    }

    public void setRightIconRes(int resId) {
        titleBar.setRightImage(resId);
    }

    public void setRightIconClickListener(View.OnClickListener listener) {
        titleBar.setRightImageClickListener(listener);
    }

    public void setLeftIconRes(int backImgRes) {
        titleBar.setLeftImage(backImgRes);
    }

    public void setLeftIconClickListener(View.OnClickListener listener) {
        titleBar.setLeftImageClickListener(listener);
    }

    public void setBarColor(@ColorInt int color) {
        titleBar.setBackgroundColor(color);
        setStatusBarColor(color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the ImagePicker only after setResultListener registers one. It is never
        // cleared here, so it keeps receiving later results.
        if (resultListener != null)
            resultListener.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // One denied permission fails the whole request: with results [GRANTED, DENIED], only
        // onPermissionRequestFailed runs, with the permissions PermissionManager recorded. An
        // empty result array reports neither outcome.
        PermissionManager.OnPermissionRequestListener listener = PermissionManager.getInstance().getListener();
        if (listener != null && grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    listener.onPermissionRequestFailed(requestCode, PermissionManager.getInstance().getRequestedPermissions());
                    return;
                }
            }
            listener.onPermissionRequestSucceed(requestCode);
        }
    }

    public void setResultListener(ImagePicker listener) {
        resultListener = listener;
    }

    public void onPermissionsRequested(List<String> permissionResult, int requestCode) {

    }

    // 0为隐藏遮罩，1、2为不同深度的阴影
    public void setDarkHoverLevel(int level) {
        // Any nonzero level shows the overlay, but only levels 1 and 2 set its background; level 3
        // shows it with whatever background it last had.
        findViewById(R.id.darkHover).setVisibility(level != 0 ? View.VISIBLE : View.GONE);
        switch (level) {
            case 1:
                findViewById(R.id.darkHover).setBackgroundResource(R.color.shadow_level_1);
                break;
            case 2:
                findViewById(R.id.darkHover).setBackgroundResource(R.color.shadow_level_2);
                break;
            default:
                break;
        }
    }

    protected void showLoading() {
        // The content stays hidden until setLoadingState makes it visible again.
        contentContainer.setVisibility(View.GONE);
        loadingView.showLoading();
    }

    /**
     * 设置加载状态 如果加载出现错误,子类可接着重新 {@link LoadingView.OnReloadListener}
     *
     * @param isLoadingSucceed 加载是否成功
     */
    protected void setLoadingState(boolean isLoadingSucceed) {
        // On failure a reload listener is installed that calls onReload2, which
        // AbstractRefreshListActivity overrides to show loading and refresh. On success the
        // earlier listener is left in place.
        contentContainer.setVisibility(isLoadingSucceed ? View.VISIBLE : View.GONE);
        loadingView.showException(isLoadingSucceed);
        if (!isLoadingSucceed)
            loadingView.setOnReloadListener(new LoadingView.OnReloadListener() {
                @Override
                public void onReload() {
                    BaseActivity.this.onReload2();
                }
            });
    }

    /**
     * loadingView显示加载失败后,点击重新加载时调用,需要重新加载的子类重写此方法
     */
    protected void onReload2() {
    }

    /**
     * 拥有侧滑显示打开动画效果
     */
    public void openWithSlideAnim() {
        // Call this right after startActivity, since overridePendingTransition applies to the
        // transition that was just started.
        overridePendingTransition(R.anim.activity_open_in_anim_h, R.anim.activity_close_out_anim_h);
    }

    /**
     * 拥有侧滑显示关闭动画效果
     */
    public void finishWithSlideAnim() {
        finish();
        // Called after finish so the animation applies to this activity's exit.
        overridePendingTransition(R.anim.activity_close_in_anim_h, R.anim.activity_open_out_anim_h);
    }

    /**
     * 渐显的打开动画
     */
    public void openWithFadeAnim() {
        overridePendingTransition(R.anim.activity_open_in_anim_fade, R.anim.activity_close_out_anim_h);
    }

    /**
     * 渐隐的关闭动画效果
     */
    public void finishWithFadeAnim() {
        overridePendingTransition(R.anim.activity_close_in_anim_h, R.anim.activity_open_out_anim_fade);
    }

    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        // Falls back to the swipe-back helper when the window has no such view. Until onCreate
        // creates swipeBackHelper, only the window is searched.
        View view = super.findViewById(id);
        if (view == null && this.swipeBackHelper != null)
            return (T) this.swipeBackHelper.findViewById(id);
        return (T) view;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Valid only after onCreate has created swipeBackHelper; any earlier call throws
        // NullPointerException.
        return this.swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        me.imid.swipebacklayout.lib.Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
