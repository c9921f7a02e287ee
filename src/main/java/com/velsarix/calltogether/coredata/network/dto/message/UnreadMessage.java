package com.velsarix.calltogether.coredata.network.dto.message;

/**
 * Reply of message/unread/count. No caller reads it, so no field is mapped.
 */
public class UnreadMessage {
}
