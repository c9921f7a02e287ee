/*
 * Detail row for the enroll end time. It is shown only when isOwner() or isAdmin() is true, and it
 * can be edited only by the owner.
 */
package com.velsarix.calltogether.chat_module.ju_detail.vo.beginTime;

import android.view.View;

import com.velsarix.calltogether.chat_module.ju_detail.vo.AbstractItemVO;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.db.po.JuPO;

public final class EnrollEndTimeItem extends AbstractItemVO {

    public EnrollEndTimeItem(JuPO ju) {
        super(ju);
    }

    @Override
    public String getContent() {
        // Both null and 0 count as unset, so a stored 0 shows the fixed text and is never
        // formatted as a real time.
        Long enrollEndTime = ju.getJuEnrollEndTime();
        // an unset enroll end time falls back to the begin time
        return enrollEndTime == null || enrollEndTime == 0 ?
                "和局开始时间一致" : TimeFormatter.formatTime(enrollEndTime);
    }

    @Override
    public int getVisibility() {
        return isOwner() || isAdmin() ? View.VISIBLE : View.GONE;
    }

    @Override
    public boolean getItemEnabled() {
        // This is narrower than getVisibility, so an admin sees the row but cannot edit it.
        return isOwner();
    }
}
