/*
 * Exposes the confirm button's text and availability, plus the confirmation dialog lines for an
 * owner transfer.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.transfer_owner.model;

import java.util.List;

public interface TransferOwnerPageVO {

	String getRightBtnTxt();

	boolean checkRightBenAvailable();

	List<String> transferOwnerAlertContent();

}
