/*
 * Shows how many have enrolled and how many places are left, coloring both numbers blue. The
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

public class VacancyEnrollStatusVO implements EnrollStatusVO {
    private String text;
    private SpannableStringBuilder spannable;
    private int enrollNum;
    private int vacantNum;

    /**
     * vacantNum is the maximum minus the enrolled count. For example, 4 enrolled with a maximum of
     * 6 gives "4 人已报名 | 剩 2 位置".
     */
    public VacancyEnrollStatusVO(int enrollNum, int vacantNum) {
        text = String.format(Locale.getDefault(), "%d 人已报名 | 剩 %d 位置", enrollNum, vacantNum);
        spannable = new SpannableStringBuilder(text);
        this.enrollNum = enrollNum;
        this.vacantNum = vacantNum;
    }

    @Override
    public CharSequence getEnrollInfo() {
        // Each number is searched for separately. If both are equal, for example 3 and 3, each key
        // finds both occurrences, so every spot gets two identical spans.
        for (String key : EnrollKeywords.toKeywords(enrollNum, vacantNum)) {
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
