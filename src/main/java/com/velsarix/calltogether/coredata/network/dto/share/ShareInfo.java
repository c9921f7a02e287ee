/*
 * Public fields for an item to share: id, title, content, icon and link, plus mpId with its path
 * and QR fields.
 */
package com.velsarix.calltogether.coredata.network.dto.share;

public class ShareInfo {

    public String id;
    public String title;
    public String content;
    public String icon;
    public String link;
    /** 小程序ID */
    public String mpId;

    public String mpPath;

    public String mpQr;

    public String mpQrDesc;
}
