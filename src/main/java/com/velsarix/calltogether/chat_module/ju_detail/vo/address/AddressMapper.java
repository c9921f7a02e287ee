/*
 * Copies the address fields of a JuPO one by one into a new CTAddress: id, title, address, desc,
 * rCode, lat and lng.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.address;

import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class AddressMapper {
    /**
     * The ju must be non-null, since every getter is called on it without a check.
     */
    public static CTAddress toCTAddress(final JuPO ju) {
        CTAddress address = new CTAddress();
        address.setId(ju.getJuAddressId());
        address.setTitle(ju.getJuAddressTitle());
        address.setAddress(ju.getJuAddressAddress());
        address.setDesc(ju.getJuAddressDesc());
        address.setrCode(ju.getJuAddressRCode());
        address.setLat(ju.getJuAddressLat());
        address.setLng(ju.getJuAddressLng());
        return address;
    }
}
