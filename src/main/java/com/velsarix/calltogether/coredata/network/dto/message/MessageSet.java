package com.velsarix.calltogether.coredata.network.dto.message;

import java.util.List;

/**
 * A page of the message list, unread messages first.
 */
public class MessageSet {
    private List<NotifyMessage> list;
    private int unreadCount;

    public List<NotifyMessage> getList() {
        return list;
    }

    public void setList(List<NotifyMessage> list) {
        this.list = list;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
