/*
 * Switches one area between a progress wheel and a network error view that calls OnReloadListener
 * when clicked. initView fixes the inner ExceptionView to type 1, the one type that stays enabled
 * and so runs click listeners. Callers use showLoading while work runs and showException when it
 * fails or the area should be hidden.
 */
package com.velsarix.calltogether.common_library.uiview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.velsarix.calltogether.common_library.R;
import com.velsarix.calltogether.common_library.utils.http.view.ProgressWheel;

public class LoadingView extends LinearLayout {
    private ProgressWheel progressWheel;
    private View exceptionLayout;
    private ExceptionView exceptionView;
    private OnReloadListener reloadListener;

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_loading, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressWheel = (ProgressWheel) findViewById(R.id.loading_progress);
        exceptionLayout = findViewById(R.id.loading_exception_layout);
        exceptionView = (ExceptionView) exceptionLayout.findViewById(R.id.exception_view);
        // 网络异常类型
        exceptionView.setExceptionType(1);
    }

    public void setOnReloadListener(OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * 显示loading视图
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        progressWheel.setVisibility(VISIBLE);
        exceptionLayout.setVisibility(GONE);
    }

    /**
     * 显示异常视图
     */
    public void showException(boolean isHidden) {
        // true hides this whole view and false shows the error layout; the progress wheel is
        // hidden either way.
        setVisibility(isHidden ? GONE : VISIBLE);
        progressWheel.setVisibility(GONE);
        exceptionLayout.setVisibility(isHidden ? GONE : VISIBLE);
        // Each call sets a new click listener, replacing the previous one. It reads reloadListener
        // at click time, so setOnReloadListener may come before or after this.
        exceptionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
    }

    public interface OnReloadListener {
        void onReload();
    }
}
