/*
 * Turns each given number into its decimal string, in argument order, for the status classes to
 * search for and highlight. Calling it with no arguments gives an empty list.
 */
package com.velsarix.uiview.JuVo.enroll_txt;

import java.util.ArrayList;
import java.util.List;

/**
 * 把要高亮的数字转成匹配用的关键字
 */
public final class EnrollKeywords {

    public static List<String> toKeywords(int... args) {
        List<String> keywords = new ArrayList<>();
        for (int arg : args) {
            keywords.add(String.valueOf(arg));
        }
        return keywords;
    }
}
