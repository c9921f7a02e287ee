/*
 * Marks a message as outgoing (Send) or incoming (Receive).
 */
package com.velsarix.calltogether.im_library.core.entity.msg;

public enum IMMsgDirection {
    Send,
    Receive
}
