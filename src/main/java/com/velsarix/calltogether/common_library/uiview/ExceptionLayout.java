/*
 * Wraps an ExceptionView in a ScrollView and forwards the type and empty-message setters to it;
 * each call makes that view re-render.
 */
package com.velsarix.calltogether.common_library.uiview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.velsarix.calltogether.common_library.R;

/**
 * 异常视图的Layout
 *
 * 需要指定异常视图的类型：
 * setExceptionType(type)
 *
 * 默认空视图的文案消息：
 * setDefaultEmptyMsg(msg)
 */

public class ExceptionLayout extends ScrollView {
    private ExceptionView exceptionView;

    public ExceptionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Stretches the content to the viewport height, so the exception view's centering applies
        // across the full visible area even when its content is short.
        setFillViewport(true);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_group_exception, this);
        exceptionView = (ExceptionView) findViewById(R.id.exception_view);
    }

    public void setDefaultEmptyMsg(String defaultEmptyMsg) {
        exceptionView.setDefaultEmptyMsg(defaultEmptyMsg);
    }

    public void setExceptionType(int exceptionType) {
        exceptionView.setExceptionType(exceptionType);
    }
}
