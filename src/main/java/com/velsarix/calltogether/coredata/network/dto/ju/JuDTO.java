/*
 * Pairs a JuBase with list state: status, role, top flag and its time, and mute and disturb flags.
 */
package com.velsarix.calltogether.coredata.network.dto.ju;

/**
 * <pre>
 *      desc   : 聚 DTO
 * </pre>
 */
public final class JuDTO {

    public JuBase base;

    public int status;
    /**
     * 角色
     */
    public int role;

    public boolean top;

    public long topTime;

    public boolean mute;

    public boolean disturb;
}
