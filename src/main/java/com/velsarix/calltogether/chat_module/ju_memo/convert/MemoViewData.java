/*
 * Holds one memo row: the parsed memo, its source item, and the names, avatar and mark line that
 * toViewData computes.
 */
package com.velsarix.calltogether.chat_module.ju_memo.convert;

import com.velsarix.calltogether.coredata.network.dto.memo.BaseMemo;
import com.velsarix.calltogether.coredata.network.dto.memo.MemoItem;

public class MemoViewData {
	
	public String displayName;
	public String avatarUrl;
	public String nickname;
	public String markDescription;
	public BaseMemo memo;
	public MemoItem item;
	
}
