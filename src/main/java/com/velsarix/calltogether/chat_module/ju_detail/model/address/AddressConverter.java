/*
 * Copies a CTAddress into a new network Address field by field: id, title, latitude and longitude,
 * region code, description and address text. Fields it does not set, such as fullRegion, keep
 * their Address defaults. A null CTAddress throws on the first getter call in toAddress.
 */
package com.velsarix.calltogether.chat_module.ju_detail.model.address;

import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.coredata.network.dto.address.Address;

public final class AddressConverter {
    private final CTAddress ctAddress;

    public AddressConverter(CTAddress ctAddress) {
        this.ctAddress = ctAddress;
    }

    public Address toAddress() {
        Address address = new Address();
        address.id = ctAddress.getId();
        address.title = ctAddress.getTitle();
        address.lat = ctAddress.getLat();
        address.lng = ctAddress.getLng();
        address.rCode = ctAddress.getrCode();
        address.desc = ctAddress.getDesc();
        address.address = ctAddress.getAddress();
        return address;
    }
}
