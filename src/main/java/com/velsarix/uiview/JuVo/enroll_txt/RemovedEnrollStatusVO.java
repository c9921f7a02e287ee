/*
 * Returns fixed text for a user removed from the ju, with no styling.
 */
package com.velsarix.uiview.JuVo.enroll_txt;

/**
 * 被移出局后显示的文本消息
 */
public class RemovedEnrollStatusVO implements EnrollStatusVO {
    @Override
    public CharSequence getEnrollInfo() {
        return "你已被移出局";
    }
}
