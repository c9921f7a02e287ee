/*
 * Detail view of a ju: its JuBase, publisher, range and publish type codes, time and share id.
 */
package com.velsarix.calltogether.coredata.network.dto.ju;

/**
 * 聚详情
 */

public final class JuInfoDTO {

    public JuBase base;
    public int rangeType;
    public JuPublisher publisher;
    public int publishType;
    public long time;
    public String shareId;
}
