/*
 * Copies a CategorySubItem's id and name into a new JuCategory; no other category fields are set.
 * A null subItem throws when toCategory calls its first getter.
 */
package com.velsarix.calltogether.chat_module.ju_detail.model.category;

import com.velsarix.calltogether.common_library.model.CategorySubItem;
import com.velsarix.calltogether.coredata.network.dto.ju.JuCategory;

public final class CategoryConverter {
    private final CategorySubItem subItem;

    public CategoryConverter(CategorySubItem subItem) {
        this.subItem = subItem;
    }

    public JuCategory toCategory() {
        JuCategory category = new JuCategory();
        category.id = subItem.getId();
        category.name = subItem.getName();
        return category;
    }
}
