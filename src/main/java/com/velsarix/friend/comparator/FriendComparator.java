/*
 * Orders FriendListItem values by their sort key, returning 0 early for items that are equal under
 * equals.
 */
package com.velsarix.friend.comparator;

import com.velsarix.friend.model.FriendListItem;

import java.util.Comparator;

public class FriendComparator implements Comparator {
	   @Override
	   public int compare(Object o1, Object o2) {
	        // Raw Comparator: any other argument type throws ClassCastException at these casts.
	        FriendListItem p1 = (FriendListItem) o1;
	        FriendListItem p2 = (FriendListItem) o2;
	        return compareFriends(p1, p2);
	    }
	   /**
	     * 按排序键比较两个好友项
	     */
	    public int compareFriends(FriendListItem cct1, FriendListItem cct2) {
	        if (cct1.equals(cct2)) {
	            return 0;
	        } else {
	            // The order is that of the sort key's own compareTo.
	            return (cct1.getSortKey().compareTo(cct2.getSortKey()));
	        }
	    }
}
