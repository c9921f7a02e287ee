/*
 * Integer codes for a member's enrollment state: UNENROLL 1, ENROLLED 2, KICKOUT 4.
 */
package com.velsarix.calltogether.coredata.network.dto.ju;

public interface JuLeaguerStatus {
    int UNENROLL = 1;
    int ENROLLED = 2;
    int KICKOUT = 4;
}
