/*
 * Hides the middle of a phone number or of the name part of an e-mail address.
 */
package com.velsarix.calltogether.common_library.utils.collect;

import android.text.TextUtils;

public class MaskUtils {

    /**
     * e.g. 13812345678 becomes 138****5678.
     */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * e.g. zhangsan@example.com becomes z***n@example.com.
     */
    public static String maskEmail(String email) {
        if (TextUtils.isEmpty(email) || email.indexOf('@') < 1) {
            return email;
        }
        int at = email.indexOf('@');
        String name = email.substring(0, at);
        String masked = name.length() <= 2 ? name.charAt(0) + "***" : name.charAt(0) + "***" + name.charAt(name.length() - 1);
        return masked + email.substring(at);
    }
}
