/*
 * Plain record of a category item with a boxed Long id, a separate itemId string and display
 * strings for name and colours; no method validates or parses any value.
 */
package com.velsarix.calltogether.coredata.db.po;

/**
 * Entity mapped to table "CATEGORY_ITEM_PO".
 */
public class CategoryItemPO {

    /**
     * A Long, so it can be null; it is independent of itemId and nothing keeps the two related.
     */
    private Long id;
    private String itemId;
    private String name;
    /**
     * Colours stay strings here; their format is never checked or parsed by this class.
     */
    private String nameColor;
    private String nameBgColor;
    /**
     * All categories sit in one String; this class never splits it into separate values.
     */
    private String categories;

    public CategoryItemPO() {
    }

    public CategoryItemPO(Long id, String itemId, String name, String nameColor, String nameBgColor, String categories) {
        this.id = id;
        this.itemId = itemId;
        this.name = name;
        this.nameColor = nameColor;
        this.nameBgColor = nameBgColor;
        this.categories = categories;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameColor() {
        return nameColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public String getNameBgColor() {
        return nameBgColor;
    }

    public void setNameBgColor(String nameBgColor) {
        this.nameBgColor = nameBgColor;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }
}
