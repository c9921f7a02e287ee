package com.velsarix.calltogether.coredata.network.dto.message;

/**
 * Reply of message/unread/count: the message centre's unread messages, for the explore tab's badge.
 */
public class UnreadMessage {
    public int count;
}
