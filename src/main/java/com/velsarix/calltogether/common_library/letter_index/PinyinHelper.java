/*
 * Spells Chinese names in pinyin for the letter index of lists: toPinyin gives the upper-case
 * spelling used to sort, toInitial its first letter (A to Z, or "#" for anything else). The
 * spelling uses the system's Han-Latin transliteration, which Android has from 10 on; before
 * that names are kept as they are, so Chinese names go under "#".
 */
package com.velsarix.calltogether.common_library.letter_index;

import android.annotation.TargetApi;
import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class PinyinHelper {

    private static PinyinHelper instance;

    private Object transliterator;

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    private PinyinHelper() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            transliterator = createTransliterator();
        }
    }

    /**
     * e.g. "张三" gives "ZHANGSAN"; spaces are dropped.
     */
    public String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String latin = transliterator != null ? transliterate(text) : text;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < latin.length(); i++) {
            char c = latin.charAt(i);
            if (!Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        return sb.toString().toUpperCase(Locale.ENGLISH);
    }

    /**
     * First letter of the pinyin, "A" to "Z", or "#".
     */
    public String toInitial(String text) {
        String pinyin = toPinyin(text);
        if (!pinyin.isEmpty()) {
            char first = pinyin.charAt(0);
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first);
            }
        }
        return "#";
    }

    public String getPinyin(String text) {
        return toPinyin(text);
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private static Object createTransliterator() {
        return Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private String transliterate(String text) {
        return ((Transliterator) transliterator).transliterate(text);
    }
}
