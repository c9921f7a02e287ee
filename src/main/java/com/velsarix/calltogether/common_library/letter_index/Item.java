package com.velsarix.calltogether.common_library.letter_index;

/**
 * One row of an indexed list, with a key, a label and a value of type T.
 */
public class Item<T> {

    private int index;
    private String key;
    private String label;
    private T value;
    /**
     * Rows are visible by default and not selected.
     */
    private boolean visible = true;
    private boolean selected;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getKey() {
        return key;
    }

    /**
     * Same as getKey: the letter of the row's group.
     */
    public String getLetter() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Same as setLabel.
     */
    public void setName(String name) {
        setLabel(name);
    }

    /**
     * Same as setLabel: the label is what the rows are sorted by.
     */
    public void setSortKey(String sortKey) {
        setLabel(sortKey);
    }

    public T getValue() {
        return value;
    }

    /**
     * Same as getValue.
     */
    public T getData() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Same as isVisible: the first row under a letter header hides its divider.
     */
    public boolean isShowDivider() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Same as setSelected: special rows are grouped first, under ★.
     */
    public void setSpecial(boolean special) {
        setSelected(special);
    }

}
