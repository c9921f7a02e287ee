/*
 * Text the QR code page shows: title, category line and location.
 */
package com.velsarix.calltogether.chat_module.ju_qrcode.vo;

/**
 * <p><strong>
 * 二维码页面
 * </strong></p>
 */
public interface QRCodePageVO {
    String getJuTitle();

    String getJuCategory();

    String getLocation();
}
