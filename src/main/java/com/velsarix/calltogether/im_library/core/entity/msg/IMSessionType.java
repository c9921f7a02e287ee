/*
 * Separates one-to-one (P2P) sessions from team (TEAM) sessions.
 */
package com.velsarix.calltogether.im_library.core.entity.msg;

public enum IMSessionType {
    P2P,
    TEAM
}
