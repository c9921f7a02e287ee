/*
 * A frame layout that inflates a layout holding an emoji panel and a menu panel, then looks both
 * up once inflation finishes. Each setter forwards straight to one of the two panels. Keyboard
 * height comes from a shared helper, and a dimension resource is used as the fallback when the
 * helper reports no height. The panel fields are only assigned in onFinishInflate, so the
 * forwarding methods depend on that having run first.
 */
package com.velsarix.calltogether.chat_module.component.reply.bottom_area;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.view.View;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion.EmojiVO;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion.IReplyEmotionLayout;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.emotion.ReplyEmotionLayout;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.IReplyMenuLayout;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.MenuVO;
import com.velsarix.calltogether.chat_module.component.reply.bottom_area.menu.ReplyMenuLayout;
import com.velsarix.calltogether.chat_module.component.reply.utils.KeyboardHelper;
import com.velsarix.calltogether.common_library.res.ResourceHelper;

import java.util.List;

public class ReplyBottomArea extends FrameLayout implements IReplyBottomArea {

    private ReplyEmotionLayout emotionLayout;
    private ReplyMenuLayout menuLayout;

    private KeyboardHelper keyboardUtils = KeyboardHelper.getInstance();
    private ResourceHelper dimenUtils = ResourceHelper.getInstance();

    public ReplyBottomArea(@NonNull Context context) {
        this(context, null);
    }

    public ReplyBottomArea(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyBottomArea(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context, attrs, defStyleAttr);
    }

    private void inflateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passing this as the root attaches the inflated children directly under this frame
        // layout.
        inflate(context, R.layout.layout_bottom_area, this);
    }

    /**
     * Runs when this view is inflated from XML; the child views exist only after that, so they are
     * looked up here rather than in the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findViews();
        initEvents();
    }

    private void findViews() {
        emotionLayout = (ReplyEmotionLayout)findViewById(R.id.emotion_layout);
        menuLayout = (ReplyMenuLayout) findViewById(R.id.menu_layout);
    }

    private void initEvents() {

    }

    @Override
    public View getEmotionLayout() {
        return emotionLayout;
    }

    @Override
    public View getMenuLayout() {
        return menuLayout;
    }

    @Override
    public void setEmojiNeedAssets(List<EmojiVO> assets) {
        emotionLayout.setEmojiNeedAssets(assets);
    }

    @Override
    public void setEmotionLayoutCallback(IReplyEmotionLayout.OnItemClickListener callback) {
        emotionLayout.setOnItemClickListener(callback);
    }

    @Override
    public void setMenuNeedAssets(List<MenuVO> assets) {
        menuLayout.setMenuNeedAssets(assets);
    }

    @Override
    public void setOnMenuItemClickListener(IReplyMenuLayout.OnItemClickListener menuItemClickListener) {
        menuLayout.setOnItemClickListener(menuItemClickListener);
    }


    /**
     * Uses the measured keyboard height when it is positive. When the helper returns zero or less,
     * for example before the keyboard has been shown, it returns the helper's getSetting result,
     * given the dp_750_432 dimension as the default.
     */
    @Override
    public int getSoftKeyboardHeight() {
        // The context is cast to Activity, so this view must be created with an Activity context
        // or the cast throws ClassCastException.
        int curKeyboardHeight = keyboardUtils.getKeyboardHeight((Activity)getContext());
        int defaultKeyboardHeight = dimenUtils.getDimen( R.dimen.dp_750_432);
        return (curKeyboardHeight <= 0) ? keyboardUtils.getSetting(defaultKeyboardHeight) : curKeyboardHeight;
    }

    @Override
    public boolean isSoftKeyboardVisible() {
        return keyboardUtils.isKeyboardVisible((Activity)getContext());
    }

}
