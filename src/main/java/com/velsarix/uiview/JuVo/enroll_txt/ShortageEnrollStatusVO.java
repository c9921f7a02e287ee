/*
 * Shows how many have enrolled and how many more are needed, coloring both numbers #236CFF. The
 * constructor formats the text. getEnrollInfo searches it for each number's digits and adds spans
 * at every match.
 */
package com.velsarix.uiview.JuVo.enroll_txt;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShortageEnrollStatusVO implements EnrollStatusVO {
    private String text;
    private SpannableStringBuilder spannable;
    private int enrollNum;
    private int shortNum;

    /**
     * shortNum is the minimum minus the enrolled count. For example, 3 enrolled with a minimum of
     * 5 gives a shortNum of 2.
     */
    public ShortageEnrollStatusVO(int enrollNum, int shortNum) {
        text = String.format(Locale.getDefault(), "%d 人已报名 | 还差 %d 人", enrollNum, shortNum);
        spannable = new SpannableStringBuilder(text);
        this.enrollNum = enrollNum;
        this.shortNum = shortNum;
    }

    @Override
    public CharSequence getEnrollInfo() {
        // Keys match as plain digit patterns anywhere in the text. With 12 enrolled and 2 short,
        // "2" matches both inside "12" and on its own, so both places get spans.
        for (String key : EnrollKeywords.toKeywords(enrollNum, shortNum)) {
            Matcher matcher = Pattern.compile(key).matcher(text);
            while (matcher.find()) {
                highlight(matcher.start(), matcher.start() + key.length(), key);
            }
        }
        return spannable;
    }

    private void highlight(int start, int end, String key) {
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#236CFF")),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
