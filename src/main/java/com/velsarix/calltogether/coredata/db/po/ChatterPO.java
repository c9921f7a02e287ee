/*
 * Flat record pairing an ownerId with a friendId, holding top and mute flags, an unread count, a
 * copy of the latest message, an update time and a draft. Every field is a boxed type or String
 * and may be null. The class only stores and returns values: nothing links unReadCount to the
 * latest message, or draftTime to draftContent.
 */
package com.velsarix.calltogether.coredata.db.po;

/**
 * Entity mapped to table "CHATTER_PO".
 */
public class ChatterPO {

    private Long id;
    private String ownerId;
    private String friendId;
    /**
     * A Boolean, not boolean, so it may be null; unboxing it in a condition such as if (getTop())
     * throws NullPointerException.
     */
    private Boolean top;
    /**
     * Kept separately from top; setting top to false does not reset this time.
     */
    private Long lastTopTime;
    private Boolean mute;
    /**
     * Integer count with no lower bound and no default; code that adds to it must handle null
     * first.
     */
    private Integer unReadCount;
    private String latestMessageId;
    private String latestMessageContent;
    private String latestMessageSenderId;
    /**
     * The latest-message fields are set one by one, so keeping id, content, sender, timestamp and
     * show type from the same message is up to the caller.
     */
    private Long latestMessageTimestamp;
    private Integer latestMessageShowType;
    private Long lastUpdateTime;
    /**
     * draftContent and draftTime are independent; clearing one does not clear the other.
     */
    private String draftContent;
    private Long draftTime;

    public ChatterPO() {
    }

    /**
     * Positional constructor taking all 15 fields in declaration order; it has five Long and six
     * String parameters, so a swapped pair of the same type still compiles. The order here ends
     * with draftContent before draftTime.
     */
    public ChatterPO(Long id, String ownerId, String friendId, Boolean top, Long lastTopTime, Boolean mute, Integer unReadCount, String latestMessageId, String latestMessageContent, String latestMessageSenderId, Long latestMessageTimestamp, Integer latestMessageShowType, Long lastUpdateTime, String draftContent, Long draftTime) {
        this.id = id;
        this.ownerId = ownerId;
        this.friendId = friendId;
        this.top = top;
        this.lastTopTime = lastTopTime;
        this.mute = mute;
        this.unReadCount = unReadCount;
        this.latestMessageId = latestMessageId;
        this.latestMessageContent = latestMessageContent;
        this.latestMessageSenderId = latestMessageSenderId;
        this.latestMessageTimestamp = latestMessageTimestamp;
        this.latestMessageShowType = latestMessageShowType;
        this.lastUpdateTime = lastUpdateTime;
        this.draftContent = draftContent;
        this.draftTime = draftTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public Long getLastTopTime() {
        return lastTopTime;
    }

    public void setLastTopTime(Long lastTopTime) {
        this.lastTopTime = lastTopTime;
    }

    public Boolean getMute() {
        return mute;
    }

    public void setMute(Boolean mute) {
        this.mute = mute;
    }

    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getLatestMessageId() {
        return latestMessageId;
    }

    public void setLatestMessageId(String latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public String getLatestMessageContent() {
        return latestMessageContent;
    }

    public void setLatestMessageContent(String latestMessageContent) {
        this.latestMessageContent = latestMessageContent;
    }

    public String getLatestMessageSenderId() {
        return latestMessageSenderId;
    }

    public void setLatestMessageSenderId(String latestMessageSenderId) {
        this.latestMessageSenderId = latestMessageSenderId;
    }

    public Long getLatestMessageTimestamp() {
        return latestMessageTimestamp;
    }

    public void setLatestMessageTimestamp(Long latestMessageTimestamp) {
        this.latestMessageTimestamp = latestMessageTimestamp;
    }

    public Integer getLatestMessageShowType() {
        return latestMessageShowType;
    }

    public void setLatestMessageShowType(Integer latestMessageShowType) {
        this.latestMessageShowType = latestMessageShowType;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getDraftContent() {
        return draftContent;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

    public Long getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(Long draftTime) {
        this.draftTime = draftTime;
    }
}
