/*
 * Shows the enrolled count with a full label and colors the count blue. The constructor formats
 * the text and wraps it in a builder. getEnrollInfo adds a span at each place the count's digits
 * appear.
 */
package com.velsarix.uiview.JuVo.enroll_txt;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FullEnrollStatusVO implements EnrollStatusVO {
    private String text;
    private SpannableStringBuilder spannable;
    private int enrollNum;

    /**
     * Chosen when the enrolled count equals the maximum. For example, 6 gives "6 人已报名 | 已满员".
     */
    public FullEnrollStatusVO(int enrollNum) {
        text = String.format(Locale.getDefault(), "%d 人已报名 | 已满员", enrollNum);
        spannable = new SpannableStringBuilder(text);
        this.enrollNum = enrollNum;
    }

    @Override
    public CharSequence getEnrollInfo() {
        // Only the enrolled count is a key here, and the text contains no other digits, so it gets
        // exactly one span.
        for (String key : EnrollKeywords.toKeywords(enrollNum)) {
            Matcher matcher = Pattern.compile(key).matcher(text);
            while (matcher.find()) {
                highlight(matcher.start(), matcher.start() + key.length(), key);
            }
        }
        return spannable;
    }

    private void highlight(int start, int end, String key) {
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
