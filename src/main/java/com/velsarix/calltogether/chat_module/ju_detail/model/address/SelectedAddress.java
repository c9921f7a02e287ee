/*
 * Builds a holder for one Address, taken from a CTAddress or a RegionPO given to its Builder.
 * build() resolves the address first and then passes the builder to the constructor, which copies
 * only that resolved Address. Region input becomes a CTAddress carrying just a name and a code
 * before the shared AddressConverter conversion.
 */
package com.velsarix.calltogether.chat_module.ju_detail.model.address;

import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.coredata.db.po.RegionPO;
import com.velsarix.calltogether.coredata.network.dto.address.Address;

public final class SelectedAddress {
    private final Address address;

    public SelectedAddress(Builder builder) {
        address = builder.address;
    }

    public final Address getAddress() {
        return address;
    }

    public static final class Builder {
        private CTAddress ctAddress;
        private RegionPO regionPO;
        private Address address;

        public Builder setCtAddress(CTAddress val) {
            ctAddress = val;
            return this;
        }

        public Builder setRegionPO(RegionPO val) {
            regionPO = val;
            return this;
        }

        public SelectedAddress build() {
            resolveAddress();
            return new SelectedAddress(this);
        }

        private void resolveAddress() {
            // When both inputs are set, the region result overwrites the CTAddress result. With
            // neither set, address stays null and getAddress returns null.
            if (ctAddress != null) {
                address = toAddress(ctAddress);
            }
            if (regionPO != null) {
                address = regionToAddress(regionPO);
            }
        }
        private Address toAddress(CTAddress ctAddress) {
            AddressConverter converter = new AddressConverter(ctAddress);
            return converter.toAddress();
        }
        private Address regionToAddress(RegionPO regionPO) {
            CTAddress ctAddress = regionToCtAddress(regionPO);
            AddressConverter converter = new AddressConverter(ctAddress);
            return converter.toAddress();
        }
        /**
         * Only title and region code are set, so the resulting Address has no id, coordinates,
         * description or address text.
         */
        private CTAddress regionToCtAddress(RegionPO regionPO) {
            CTAddress ctAddress = new CTAddress();
            ctAddress.setTitle(regionPO.getName());
            ctAddress.setrCode(regionPO.getCode());
            return ctAddress;
        }
    }
}
