/*
 * Shows a message and an image chosen by exceptionType: 0 for empty data, 1 for network error, 2
 * for offline. The type comes from the exception_type XML attribute or from setExceptionType.
 * Every setter re-runs updateView, which rewrites text, image, image size and enabled state
 * together. Only type 1 leaves the view enabled, which lets LoadingView's reload click reach its
 * listener.
 */
package com.velsarix.calltogether.common_library.uiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.R;

/**
 *      可设置异常类型的视图
 *      指定异常类型：setExceptionType(type);  0 空数据, 1 网络异常, 2 网络离线
 *      指定默认空数据提示信息：setDefaultEmptyMsg(msg);
 */

public class ExceptionView extends LinearLayout {
    private String emptyMessage;

    private TextView messageText;
    private ImageView imageView;
    private int exceptionType = 0;

    public ExceptionView(Context context) {
        super(context);
        initView(context);
    }

    public ExceptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must come before initView so the first updateView uses the XML type; the one-argument
        // constructor keeps type 0.
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ExceptionView);
        exceptionType = attributes.getInt(R.styleable.ExceptionView_exception_type, 0);
        attributes.recycle();
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_exception, this);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        messageText = (TextView) findViewById(R.id.text_exception);
        imageView = (ImageView) findViewById(R.id.img_exception);
        updateView();
    }

    private void updateView() {
        // Stays 0 for a type outside 0 to 2, so the image is sized 0 by 0 while the previous text
        // and image remain.
        int width = 0;
        switch (exceptionType){
            case 0:
                // Falls back to the string resource while no default message is set, or after it
                // is set to null.
                messageText.setText(emptyMessage == null ? getContext().getString(R.string.uiview_exception_empty):emptyMessage);
                width = getResources().getDimensionPixelOffset(R.dimen.dp_750_290);
                imageView.getLayoutParams().width = width;
                imageView.getLayoutParams().height = width;
                imageView.setImageResource(R.drawable.ic_exception_empty);
                break;
            case 1:
                width = getResources().getDimensionPixelOffset(R.dimen.dp_750_290);
                messageText.setText(R.string.uiview_exception_network);
                imageView.setImageResource(R.drawable.ic_exception_network);
                break;
            case 2:
                messageText.setText(R.string.uiview_exception_network_offline);
                // The offline image uses the smaller dimension dp_750_120, against dp_750_290 for
                // the other two types.
                width = getResources().getDimensionPixelOffset(R.dimen.dp_750_120);
                imageView.setImageResource(R.drawable.ic_exception_offline);
                break;
        }
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = width;
        // A disabled clickable view does not run its click listener, so only the network error
        // type responds to clicks.
        setEnabled(exceptionType == 1 ? true : false);
    }

    /**
     * 指定异常视图的类型
     *
     * @param exceptionType  异常类型
     *                       0 空数据
     *                       1 网络异常
     *                       2 网络离线
     */
    public void setExceptionType(final int exceptionType){
        this.exceptionType = exceptionType;
        updateView();
    }

    public int getExceptionType() {
        return exceptionType;
    }

    /**
     * 指定默认空提示
     *
     * @param emptyMessage 默认空消息提示
     */
    public void setDefaultEmptyMsg(String emptyMessage) {
        // The message is only shown for type 0, but updateView runs for any type.
        this.emptyMessage = emptyMessage;
        updateView();
    }
}
