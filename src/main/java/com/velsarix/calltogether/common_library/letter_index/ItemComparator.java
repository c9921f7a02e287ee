/*
 * Orders IndexEntry rows for a letter index: entries keyed ★ come first, entries keyed # come
 * last, and the rest are ordered by name.
 */
package com.velsarix.calltogether.common_library.letter_index;

import java.util.Comparator;

/**
 * 排序
 */
public class ItemComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {

        // The Comparator is raw, so any argument that is not an IndexEntry fails this cast with
        // ClassCastException.
        IndexEntry e1 = (IndexEntry) o1;
        IndexEntry e2 = (IndexEntry) o2;

        return compareItems(e1, e2);
    }

    public int compareItems(IndexEntry e1, IndexEntry e2) {
        int result = -1;
        String value1 = e1.getName();
        String value2 = e2.getName();

        // IndexEntry inherits Object.equals, so only the same object gives 0 here. Distinct
        // entries with equal names give 0 in the last branch.
        if (e1.equals(e2)) {
            result = 0;
        } else if (!e1.getItem().getKey().equals("#") && e2.getItem().getKey().equals("#")) {
            result = -1;
        } else if (e1.getItem().getKey().equals("#") && !e2.getItem().getKey().equals("#")) {
            result = 1;
        } else if (!e1.getItem().getKey().equals("★") && e2.getItem().getKey().equals("★")) {
            result = 1;
        } else if (e1.getItem().getKey().equals("★") && !e2.getItem().getKey().equals("★")) {
            result = -1;
        } else {
            result = value1.compareTo(value2);
        }

        return result;
    }
}
