/*
 * Supplies one row of the ju detail view for the ju's address: the text comes from
 * AddressFormatter, the row is always shown, and it is enabled only when isOwner() or isAdmin()
 * returns true.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.address;

import static android.view.View.VISIBLE;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.cathe.AddressFormatter;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.address.Address;

public final class AddressItem extends AbstractItemVO {
    public AddressItem(final JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        // A new Address is built on every call, so the text follows the ju's current fields; only
        // these four fields are filled before formatting.
        Address address = new Address();
        address.fullRegion = ju.getJuAddressFullRegion();
        address.title = ju.getJuAddressTitle();
        address.desc = ju.getJuAddressDesc();
        address.rCode = ju.getJuAddressRCode();
        return AddressFormatter.formatTitleWithDesc(address);
    }

    @Override
    public int getVisibility() {
        return VISIBLE;
    }

    @Override
    public boolean getItemEnabled() {
        return isOwner() || isAdmin();
    }
}
