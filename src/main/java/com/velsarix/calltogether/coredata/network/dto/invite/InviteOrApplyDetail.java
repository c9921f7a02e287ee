/*
 * Invitation or application record with sender, receiver, related ju, an integer status with an
 * accompanying reason text, and the users who shared or handled it. Every field is private and
 * reached through a plain getter and setter pair with no checks or conversion.
 */
package com.velsarix.calltogether.coredata.network.dto.invite;

import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.message.RcvSnder;
import com.velsarix.calltogether.coredata.network.dto.share.ShareOrDealUser;

/**
 * <pre>
 *      desc   : 邀请/申请详情 DTO
 * </pre>
 */
public class InviteOrApplyDetail {

    /**
     * Sender and receiver share the RcvSnder type, so the same parsing and display code can handle
     * either side.
     */
    private RcvSnder sender;
    private String id;
    /**
     * Raw integer code with no mapping here; JuStatus and JuLeaguerStatus define other codes and
     * do not apply to this field.
     */
    private int status;
    private String abateReason;
    private JuBase ju;
    private RcvSnder receiver;
    /**
     * dealUser and shareUser share the ShareOrDealUser type; either may be unset and read as null.
     */
    private ShareOrDealUser dealUser;
    private ShareOrDealUser shareUser;

    public ShareOrDealUser getShareUser() {
        return shareUser;
    }

    public void setShareUser(ShareOrDealUser shareUser) {
        this.shareUser = shareUser;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public RcvSnder getSender() {
        return sender;
    }

    public void setSender(RcvSnder sender) {
        this.sender = sender;
    }

    public JuBase getJu() {
        return ju;
    }

    public void setJu(JuBase ju) {
        this.ju = ju;
    }

    public RcvSnder getReceiver() {
        return receiver;
    }

    public void setReceiver(RcvSnder receiver) {
        this.receiver = receiver;
    }

    public ShareOrDealUser getDealUser() {
        return dealUser;
    }

    public void setDealUser(ShareOrDealUser dealUser) {
        this.dealUser = dealUser;
    }
}
