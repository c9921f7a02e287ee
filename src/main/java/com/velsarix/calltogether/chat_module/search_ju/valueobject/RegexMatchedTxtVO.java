/*
 * Colors every literal occurrence of the query inside the matched message text. The matcher is
 * built once in the constructor over hitMessageText.
 */
package com.velsarix.calltogether.chat_module.search_ju.valueobject;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.velsarix.calltogether.coredata.db.data.SearchJuResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexMatchedTxtVO implements MatchedTxtVO{

    private final String queryText;
    private final String hitMessageText;
    private final Matcher matcher;

    public RegexMatchedTxtVO(SearchJuResult result) {
        queryText = result.queryTxt;
        hitMessageText = result.hitMessageTxt;
        matcher = buildMatcher();
    }

    @Override
    public CharSequence getHighLightTxt() {
        SpannableStringBuilder msg = new SpannableStringBuilder(hitMessageText);

        while (matcher.find()) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4382FF"));
            // The span end is start plus query length, which equals the match end since the
            // pattern is the quoted literal; for "ab" in "abcab" the spans are 0–2 and 3–5.
            msg.setSpan(span, matcher.start(), matcher.start() + queryText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return msg;
    }

    private Matcher buildMatcher() {
        // Pattern.quote makes characters such as '.' or '*' in the query match literally.
        return Pattern.compile(Pattern.quote(queryText)).matcher(hitMessageText);
    }
}
