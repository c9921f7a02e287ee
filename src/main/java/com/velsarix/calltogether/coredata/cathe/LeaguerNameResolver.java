/*
 * Picks a leaguer's display name: a known friend's name from FriendInfoCache, otherwise the
 * leaguer's own non-empty remark, otherwise the nickname.
 */
package com.velsarix.calltogether.coredata.cathe;

import android.text.TextUtils;

import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

public class LeaguerNameResolver {

	public static String resolveName(JuLeaguer leaguer) {
		if (FriendInfoCache.getInstance().getFriendInfo(leaguer.id) != null) {
			return FriendInfoCache.getInstance().getDisplayName(leaguer.id);
		} else if (!TextUtils.isEmpty(leaguer.remark)) {
			return leaguer.remark;
		} else {
			return leaguer.nickname;
		}
	}

}
