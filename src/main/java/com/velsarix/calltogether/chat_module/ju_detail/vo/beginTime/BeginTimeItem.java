/*
 * Detail row for the ju's begin time. Its text is the begin time passed through TimeFormatter, it
 * is always shown, and it can be edited when isOwner() or isAdmin() returns true.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.beginTime;

import android.view.View;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class BeginTimeItem extends AbstractItemVO {

    public BeginTimeItem(JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        // The begin time goes to TimeFormatter as is, with no null or zero check of the kind the
        // enroll end row makes.
        return TimeFormatter.formatTime(ju.getJuBeginTime());
    }

    @Override
    public int getVisibility() {
        return View.VISIBLE;
    }

    @Override
    public boolean getItemEnabled() {
        return isOwner() || isAdmin();
    }
}
