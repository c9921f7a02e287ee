/*
 * One row of a ju list (JuInfoViewHolder): the ju, its begin time, title, category colours, icon
 * and name, enroll status, member text, an optional status subtitle and a checked flag. The pages
 * that fill it name some properties differently, so those setters are aliases of one field.
 */
package com.velsarix.mine.model;

import android.text.TextUtils;

import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;

public class JuInfo {
    private JuBase juBase;
    private long beginTime;
    private String title;
    private String titleColor;      // 分类父类的文字颜色
    private String bgColor;         // 分类父类的背景颜色
    private String categoryIcon;
    private String categoryName;
    private String enrollStatus;
    private String memberText;
    private String status;          // 申请列表中局的状态，为空时显示选中标记
    private boolean checked;

    public JuBase getJuBase() {
        return juBase;
    }

    public JuBase getJu() {
        return juBase;
    }

    public JuBase getDetail() {
        return juBase;
    }

    public void setJuBase(JuBase juBase) {
        this.juBase = juBase;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setCategoryColor(String color) {
        this.titleColor = color;
    }

    public void setNameColor(String color) {
        this.titleColor = color;
    }

    public void setCategoryParentColor(String color) {
        this.titleColor = color;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setCategoryBgColor(String color) {
        this.bgColor = color;
    }

    public void setNameBgColor(String color) {
        this.bgColor = color;
    }

    public void setCategoryParentBgColor(String color) {
        this.bgColor = color;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public void setIcon(String icon) {
        this.categoryIcon = icon;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setStatusText(String enrollStatus) {
        this.enrollStatus = enrollStatus;
    }

    public void setEnrollStatus(String enrollStatus) {
        this.enrollStatus = enrollStatus;
    }

    public void setMemberText(String memberText) {
        this.memberText = memberText;
    }

    public void setMemberNumText(String memberText) {
        this.memberText = memberText;
    }

    public void setMemberNum(String memberText) {
        this.memberText = memberText;
    }

    public String getStatus() {
        return status;
    }

    public void setSubtitle(String subtitle) {
        this.status = subtitle;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSelected(boolean selected) {
        this.checked = selected;
    }

    /**
     * The category name, shown as the row's tip.
     */
    public String getTip() {
        return categoryName;
    }

    /**
     * The enroll status and the member text, joined by a space; an empty part is left out.
     */
    public String getContent() {
        if (TextUtils.isEmpty(enrollStatus)) {
            return memberText;
        }
        if (TextUtils.isEmpty(memberText)) {
            return enrollStatus;
        }
        return enrollStatus + " " + memberText;
    }
}
