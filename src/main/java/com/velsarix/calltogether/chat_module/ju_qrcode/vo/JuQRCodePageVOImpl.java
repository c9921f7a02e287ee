/*
 * Adapts a stored JuPO into the strings the QR share page displays, reading the record again on
 * every call rather than caching the results.
 */
package com.velsarix.calltogether.chat_module.ju_qrcode.vo;

import android.text.TextUtils;

import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.cathe.AddressFormatter;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.address.Address;

/**
 * <p><strong>
 * 二维码分享
 * </strong></p>
 */
public final class JuQRCodePageVOImpl implements QRCodePageVO {
    private JuPO juPo;

    public JuQRCodePageVOImpl(JuPO juPo) {
        this.juPo = juPo;
    }

    @Override
    public String getJuTitle() {
        // Wraps a non-empty title in double quotes, so Picnic becomes "Picnic"; a null or empty
        // title gives an empty string rather than a bare pair of quotes.
        return TextUtils.isEmpty(juPo.getJuTitle()) ? "" : String.format("\"%s\"", juPo.getJuTitle());
    }

    @Override
    public String getJuCategory() {
        // Joins the category name and the formatted start time with one space; a null category
        // name would print as null.
        return juPo.getJuCategoryName() + " " + TimeFormatter.formatDateTime(juPo.getJuBeginTime());
    }

    @Override
    public String getLocation() {
        Address address = new Address();
        address.title = juPo.getJuAddressTitle();
        address.fullRegion = juPo.getJuAddressFullRegion();
        return AddressFormatter.formatRegion(address);
    }
}
