/*
 * Returns fixed text for a frozen ju, with no counts or styling.
 */
package com.velsarix.uiview.JuVo.enroll_txt;

/**
 * 局被冻结后显示的文本消息
 */
public class FrozenEnrollStatusVO implements EnrollStatusVO {

    @Override
    public CharSequence getEnrollInfo() {
        return "局已被冻结";
    }
}
