/*
 * Builds the transfer page's button state and confirmation text from one selected member, where a
 * null member means nothing is selected.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.transfer_owner.model;

import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class TransferOwnerPageVOImpl implements TransferOwnerPageVO {

	private final JuLeaguerVO leaguer;

	public TransferOwnerPageVOImpl(JuLeaguerVO leaguer) {
		this.leaguer = leaguer;
	}

	@Override
	public String getRightBtnTxt() {
		// A null member yields empty text, so the button has no label before a selection.
		return leaguer != null ? "完成" : "";
	}

	@Override
	public boolean checkRightBenAvailable() {
		return leaguer != null;
	}

	@Override
	public List<String> transferOwnerAlertContent() {
		List<String> result = new ArrayList<>();

		// Precondition: leaguer is non-null here, so call this only after checkRightBenAvailable
		// returns true.
		result.add(String.format(Locale.getDefault(), "确认将局主转让给 %s 吗？", leaguer.getUserName()));
		result.add("转让后，你将成为管理员身份");
		result.add("转让后，局类型将自动变更为隐私局");
		return result;
	}
}
