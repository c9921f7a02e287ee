package com.velsarix.calltogether.coredata.db.po;

/**
 * Entity mapped to table "UNREAD_MSG_COUNT_PO".
 */
public class UnreadMsgCountPO {

    private String ownerId;
    private Integer p2pCount;
    private Integer teamCount;

    public UnreadMsgCountPO() {
    }

    public UnreadMsgCountPO(String ownerId, Integer p2pCount, Integer teamCount) {
        this.ownerId = ownerId;
        this.p2pCount = p2pCount;
        this.teamCount = teamCount;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public Integer getP2pCount() {
        return p2pCount;
    }

    public void setP2pCount(Integer p2pCount) {
        this.p2pCount = p2pCount;
    }

    public Integer getTeamCount() {
        return teamCount;
    }

    public void setTeamCount(Integer teamCount) {
        this.teamCount = teamCount;
    }
}
