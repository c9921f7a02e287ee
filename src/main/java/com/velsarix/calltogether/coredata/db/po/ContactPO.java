/*
 * Stores one contactSet string per ownerId; the set is held as a single String that this class
 * never splits or joins.
 */
package com.velsarix.calltogether.coredata.db.po;

/**
 * Entity mapped to table "CONTACT_PO".
 */
public class ContactPO {

    private String ownerId;
    private String contactSet;

    public ContactPO() {
    }

    public ContactPO(String ownerId, String contactSet) {
        this.ownerId = ownerId;
        this.contactSet = contactSet;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getContactSet() {
        return contactSet;
    }

    public void setContactSet(String contactSet) {
        this.contactSet = contactSet;
    }
}
