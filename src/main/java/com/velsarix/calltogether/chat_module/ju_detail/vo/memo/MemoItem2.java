/*
 * Row counting the ju's memos, always visible and always enabled.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.memo;

import static android.view.View.VISIBLE;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.coredata.db.po.JuPO;

import java.util.Locale;

public final class MemoItem2 extends AbstractItemVO {

    public MemoItem2(final JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        // getMemoNum() may be null; null and 0 both give 共0条, otherwise e.g. 7 gives 共7条 in the
        // default locale.
        return ju.getMemoNum() != null && ju.getMemoNum() != 0 ? String.format(Locale.getDefault(), "共%d条", ju.getMemoNum()) : "共0条";
    }

    @Override
    public int getVisibility() {
        return VISIBLE;
    }

    @Override
    public boolean getItemEnabled() {
        return true;
    }
}
