/*
 * Bean-style holder for one message record: its id, whether it can be reverted, a status code, an
 * abate reason, a source string, a JuSimple summary, and three parties (receiver, sender,
 * dealUser). Every getter returns the stored field and every setter overwrites it, with no checks
 * or defaults, so unset objects stay null, status stays 0 and canRevert stays false.
 */
package com.velsarix.calltogether.coredata.network.dto.message;

public class MessageBody {
    private String id;
    private boolean canRevert;
    /**
     * status is a plain int; no named values for it are defined in this class.
     */
    private int status;
    private String abateReason;
    private RcvSnder receiver;
    private RcvSnder sender;
    private JuSimple ju;
    private String source;
    /**
     * dealUser has the same RcvSnder type as sender and receiver, so all three party fields are
     * read the same way.
     */
    private RcvSnder dealUser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCanRevert() {
        return canRevert;
    }

    public void setCanRevert(boolean canRevert) {
        this.canRevert = canRevert;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAbateReason() {
        return abateReason;
    }

    public void setAbateReason(String abateReason) {
        this.abateReason = abateReason;
    }

    public RcvSnder getReceiver() {
        return receiver;
    }

    public void setReceiver(RcvSnder receiver) {
        this.receiver = receiver;
    }

    public RcvSnder getSender() {
        return sender;
    }

    public void setSender(RcvSnder sender) {
        this.sender = sender;
    }

    public JuSimple getJu() {
        return ju;
    }

    public void setJu(JuSimple ju) {
        this.ju = ju;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public RcvSnder getDealUser() {
        return dealUser;
    }

    public void setDealUser(RcvSnder dealUser) {
        this.dealUser = dealUser;
    }
}
