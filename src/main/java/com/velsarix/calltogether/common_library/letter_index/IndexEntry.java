/*
 * Pairs a letter-index Item with a display name. ItemComparator sorts entries by the item's key
 * first and by this name second.
 */
package com.velsarix.calltogether.common_library.letter_index;

public class IndexEntry {
    private Item item;
    private String name;
    private boolean hidden;

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

}
