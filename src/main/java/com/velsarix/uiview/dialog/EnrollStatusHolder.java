/*
 * Fills the enrolment summary of an event from a JuBase: how many have enrolled, how many more are
 * needed to reach the minimum or to fill the event, whether enrolment is full, open until a
 * deadline or closed, and whether the event status label shows. The constructor looks up the views
 * and bolds the three value texts once. bind can then run many times on the same views, because it
 * first hides every optional view and only shows again what the current data needs.
 */
package com.velsarix.uiview.dialog;

import android.view.View;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.uiview.R;

public class EnrollStatusHolder {

    /**
     * 聚会参与信息显示汇总
     */
    private TextView hasEnrollView;
    private TextView memberStatusView, enrollStatusView;
    private TextView juStatusView;
    private TextView memberStatusTitle, enrollTitle;
    private View memberStatusLayout, memberDivider;

    public EnrollStatusHolder(View rootView) {
        hasEnrollView = rootView.findViewById(R.id.text_has_enroll);
        memberStatusView = rootView.findViewById(R.id.text_member_status);
        enrollStatusView = rootView.findViewById(R.id.text_enroll_status);
        juStatusView = rootView.findViewById(R.id.text_ju_status);
        memberStatusTitle = rootView.findViewById(R.id.tv_member_status_title);
        enrollTitle = rootView.findViewById(R.id.tv_enroll_title);
        memberStatusLayout = rootView.findViewById(R.id.layout_member_status);
        memberDivider = rootView.findViewById(R.id.divider_for_member);
        hasEnrollView.getPaint().setFakeBoldText(true);
        memberStatusView.getPaint().setFakeBoldText(true);
        enrollStatusView.getPaint().setFakeBoldText(true);
    }

    /**
     * 参加状态数据绑定
     */
    public void bind(JuBase ju) {
        // Reset the optional rows first, so a holder bound earlier to another event does not keep
        // rows it no longer needs.
        memberStatusLayout.setVisibility(View.GONE);
        memberDivider.setVisibility(View.GONE);
        juStatusView.setVisibility(View.GONE);
        hasEnrollView.setText(hasEnrollView.getContext().getString(R.string.ju_people_count, ju.enrollNum));
        // Example with min 4 and max 10: 2 enrolled shows "还差" with 2; 6 enrolled shows "距离满员"
        // with 4; 10 enrolled matches neither branch, so the row stays hidden.
        if (ju.enrollNum < ju.minLeaguerNum) {
            memberStatusLayout.setVisibility(View.VISIBLE);
            memberDivider.setVisibility(View.VISIBLE);
            memberStatusTitle.setText("还差");
            memberStatusView.setText(hasEnrollView.getContext().getString(R.string.ju_people_count, ju.minLeaguerNum - ju.enrollNum));
        } else if (ju.enrollNum < ju.maxLeaguerNum) {
            memberStatusLayout.setVisibility(View.VISIBLE);
            memberDivider.setVisibility(View.VISIBLE);
            memberStatusTitle.setText("距离满员");
            memberStatusView.setText(hasEnrollView.getContext().getString(R.string.ju_people_count, ju.maxLeaguerNum - ju.enrollNum));
        }

        // A full event shows the full label whatever its deadline; equals compares the two counts
        // by value.
        if (ju.enrollNum.equals(ju.maxLeaguerNum)) {
            enrollTitle.setText("报名状态");
            enrollStatusView.setText("已报满");
        } else {
            Long enrollEndTime = ju.enrollEndTime;
            // A missing or zero enrolment deadline falls back to the event's begin time.
            if (enrollEndTime == null || enrollEndTime == 0) {
                enrollEndTime = ju.beginTime;
            }
            // Both sides are epoch milliseconds, so a deadline still in the future shows the
            // formatted time and a past one shows the closed label.
            if (enrollEndTime > System.currentTimeMillis()) {
                enrollTitle.setText("报名截止");
                enrollStatusView.setText(TimeFormatter.formatDeadline(enrollEndTime));
            } else {
                enrollTitle.setText("报名状态");
                enrollStatusView.setText("已截止");
            }
        }

        // Only status value 3 makes the status view visible; any other value hides it.
        juStatusView.setVisibility(ju.status == 3 ? View.VISIBLE : View.GONE);
    }
}
