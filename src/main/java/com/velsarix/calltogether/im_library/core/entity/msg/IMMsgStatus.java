/*
 * Delivery states a message can hold: sending, succeeded, failed or read.
 */
package com.velsarix.calltogether.im_library.core.entity.msg;

public enum IMMsgStatus {
    Sending,
    Succeed,
    Failed,
    Read,
}
