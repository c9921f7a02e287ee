/*
 * Supplies a ju's type and the description lines for one target page.
 */
package com.velsarix.calltogether.chat_module.ju_type.vo;

import java.util.List;

public interface JuTypePageVO {
    int getJuType();

    List<String> getLongContent(int pageNum);
}
