/*
 * Orders ContactItemData by description, and by title when descriptions are equal, both with
 * String.compareTo, which is case-sensitive and compares UTF-16 code units.
 */
package com.velsarix.friend.comparator;

import com.velsarix.friend.model.ContactItemData;

import java.util.Comparator;

/**
 * Raw Comparator: compare casts both arguments, so passing any other type throws
 * ClassCastException.
 */
public class ContactComparator implements Comparator {
	   @Override
	   public int compare(Object o1, Object o2) {
		   ContactItemData p1 = (ContactItemData) o1;
		   ContactItemData p2 = (ContactItemData) o2;
	        return compareContacts(p1, p2);
	    }
	   /**
	     * 先按描述比较，描述相同时按标题比较
	     */
	    public int compareContacts(ContactItemData cct1, ContactItemData cct2) {
	        // Items equal under equals return 0 without reading description or title.
	        if (cct1.equals(cct2)) {
	            return 0;
	        } else {
	        	String one = cct1.getDescription();
	        	String two = cct2.getDescription();
	        	//描述相同时按标题排序
	        	if(one.equals(two)){
	        		String ct1 = cct1.getTitle().toString();
	        		String ct2 = cct2.getTitle().toString();
	        		return ct1.compareTo(ct2);
	        	}
	        	else{
	        		  return (one.compareTo(two));
	        	}
	          
	        }
	    }
}
