/*
 * Both the measure and draw hooks are left empty, so the span changes neither the layout nor the
 * look of the text; AtHelper uses it only to find mention ranges and their user IDs.
 */
package com.velsarix.calltogether.chat_module.component.reply.filter;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 标记 @ 提及内容的 Span，保存对应的用户 ID。
 */
public class MentionSpan extends MetricAffectingSpan
{
    private String displayName;

    private String userId;

    public MentionSpan(String displayName, String userId)
    {
        this.displayName = displayName;
        // A null userId leaves the field null.
        if (userId != null)
            this.userId = userId;
    }

    @Override
    public void updateMeasureState(TextPaint p) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {

    }

    public String getUserId() {
        return userId;
    }
}
