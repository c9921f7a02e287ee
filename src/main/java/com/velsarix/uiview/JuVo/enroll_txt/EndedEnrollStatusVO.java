/*
 * Returns fixed text for an ended ju, with no counts or styling.
 */
package com.velsarix.uiview.JuVo.enroll_txt;

/**
 * 约局结束的文字提示，不需要根据 text 进行变化，直接显示为确定描述即可
 */
public class EndedEnrollStatusVO implements EnrollStatusVO {

    @Override
    public CharSequence getEnrollInfo() {
        return "局已结束";
    }
}
