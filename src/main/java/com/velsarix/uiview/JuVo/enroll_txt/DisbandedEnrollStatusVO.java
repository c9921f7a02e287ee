/*
 * Returns fixed text for a disbanded ju, with no counts or styling.
 */
package com.velsarix.uiview.JuVo.enroll_txt;

/**
 * 局解散结果的文字显示， 不需要根据 text 做任何的变化
 */
public class DisbandedEnrollStatusVO implements EnrollStatusVO {

    @Override
    public CharSequence getEnrollInfo() {
        return "局已解散";
    }
}
