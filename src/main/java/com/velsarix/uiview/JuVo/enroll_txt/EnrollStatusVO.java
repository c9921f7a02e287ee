/*
 * Shared contract for enrollment summaries: each implementation returns plain or styled card text.
 */
package com.velsarix.uiview.JuVo.enroll_txt;

/**
 * 约局报名状态的文字信息显示
 */
public interface EnrollStatusVO {

    CharSequence getEnrollInfo();
}
