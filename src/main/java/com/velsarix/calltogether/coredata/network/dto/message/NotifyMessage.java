package com.velsarix.calltogether.coredata.network.dto.message;

/**
 * One entry of the message list: type 1 invite, 2 ju apply, 3 friend apply.
 */
public class NotifyMessage {
    private int type;
    /**
     * A notification only informs; otherwise the card can be acted on while its status is 1.
     */
    private boolean notification;
    private boolean read;
    private long updateTime;
    private MessageBody body;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNotification() {
        return notification;
    }

    public boolean isRead() {
        return read;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public MessageBody getBody() {
        return body;
    }
}
