/*
 * Checks the enroll text of VacancyEnrollStatusVO for 3 joined and 12 left: its plain string, and
 * two colour spans covering exactly the two numbers.
 */
package com.velsarix.uiview.JuVo.enroll_txt;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The enroll line of a ju card: joined count and places left, each number highlighted. */
@RunWith(RobolectricTestRunner.class)
public class EnrollStatusVOTest {

    @Test
    public void vacancyHighlightsBothNumbers() {
        Spanned info = (Spanned) new VacancyEnrollStatusVO(3, 12).getEnrollInfo();

        assertEquals("3 人已报名 | 剩 12 位置", info.toString());
        ForegroundColorSpan[] spans = info.getSpans(0, info.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals("3", highlighted(info, spans[0]));
        assertEquals("12", highlighted(info, spans[1]));
    }

    /**
     * Returns the characters a span covers, for example "12" for the span over the places-left
     * count.
     */
    private static String highlighted(Spanned text, Object span) {
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }
}
