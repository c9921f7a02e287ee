/*
 * Data a title editor needs: text to show and a cursor position.
 */
package com.velsarix.calltogether.chat_module.ju_title.vo;

/**
 * <p><strong>
 * 修改聚会标题
 * </strong></p>
 */
public interface TitleVO {
    /**
     * 标题的显示文字。
     */
    String getTitle();

    int getSelectionIndex();
}
