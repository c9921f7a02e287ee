/*
 * Serializable pair of color strings: one for a category's name text and one for the name's
 * background.
 */
package com.velsarix.calltogether.common_library.model;

import java.io.Serializable;

/**
 * 活动大分类的名字颜色，背景颜色
 */
public class CategoryParent implements Serializable {
    private static final long serialVersionUID = 2333588061280124758L;
    public String nameBgColor;
    public String nameColor;
}
