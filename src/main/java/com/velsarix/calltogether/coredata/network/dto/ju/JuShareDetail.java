/*
 * Share record of a ju: status, sender, type, apply status and channel codes, with the ju itself
 * in body.
 */
package com.velsarix.calltogether.coredata.network.dto.ju;

/**
 * <pre>
 *      desc   : 聚分享详情
 * </pre>
 */
public class JuShareDetail {
    public int status;
    public JuSender sender;
    public String abateReason;// 	String 状态为失效时标注具体原因
    public int type;
    public int applyStatus;
    public int channel;
    public JuBase body;
}
