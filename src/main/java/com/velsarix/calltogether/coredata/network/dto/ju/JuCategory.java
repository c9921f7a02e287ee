package com.velsarix.calltogether.coredata.network.dto.ju;

import java.io.Serializable;

/**
 * Serializable category of a ju with id, name, icon and background image, plus a nested Parent
 * holding the first-level category's id, name and color strings for its label and gradient bar.
 */
public final class JuCategory implements Serializable {

    private static final long serialVersionUID = -8988714011482103294L;

    /**
     * 分类 ID
     */
    public String id;

    public String name;

    public String icon;

    public String bgImage;

    public Parent parent;

    /**
     * Parent must be Serializable too, or serializing a JuCategory with a non-null parent fails
     * with NotSerializableException.
     */
    public static final class Parent implements Serializable {
        private static final long serialVersionUID = -6229523213216950358L;
        /**
         * 一级分类 ID
         */
        public String id;

        /**
         * 一级分类名称
         */
        public String name;

        /**
         * 一级分类名称文字颜色
         */
        public String nameColor;

        /**
         * 一级分类名称文字背景颜色
         */
        public String nameBgColor;

        /**
         * 分类栏渐变色左边颜色
         */
        public String bgColorL;

        /**
         * 分类栏渐变色右边颜色
         */
        public String bgColorR;
    }
}
