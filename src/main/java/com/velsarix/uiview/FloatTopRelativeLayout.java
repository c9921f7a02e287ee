/*
 * A RelativeLayout whose layout pass can be switched off: while needLayout is false, onLayout
 * skips the normal pass and children keep the positions they already have.
 */
package com.velsarix.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FloatTopRelativeLayout extends RelativeLayout {

    public FloatTopRelativeLayout(Context context) {
        super(context);
    }

    public FloatTopRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean needLayout = true;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (needLayout) {
            super.onLayout(changed, l, t, r, b);
        }
    }

    /**
     * Defaults to true, which gives normal RelativeLayout behaviour.
     */
    public void setNeedLayout(boolean needLayout) {
        this.needLayout = needLayout;
    }
}
