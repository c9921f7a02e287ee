/*
 * Screen for picking one complaint reason from seven fixed options. It builds one checkable row
 * per reason, keeps at most one checked, and shows the complete button only once a reason is
 * chosen. On complete it returns the reason's text, not its index, as the "cause" extra.
 */
package com.velsarix.mine.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.mine.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

/**
 * 选择投诉原因
 */

@Route("SelectComplaintCauseActivity")
public class SelectComplaintCauseActivity extends BaseActivity {
    /**
     * Parallel to causeTitles: the row at index i shows causeTitles[i], and selectedIndex indexes
     * both arrays.
     */
    private ItemArrowRightView[] causeItems = new ItemArrowRightView[7];
    private int[] causeTitles = new int[]{
            R.string.ratsh_marketing,
            R.string.hazardous_information,
            R.string.illegal_information,
            R.string.obscene_porn,
            R.string.personal_attack,
            R.string.disclosure_privacy,
            R.string.other,
    };
    /**
     * Null until the user taps a row. refreshChecked uses null to hide the complete button.
     */
    private Integer selectedIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_select_complaint_cause);
        setTitleRes(R.string.complaint_reason);
        setRightTextRes(R.string.complete);
        setRightTextClickListener(this);
        LinearLayout causeContainer = (LinearLayout) findViewById(R.id.cause_container);
        // The count of 7 must match both array lengths. The last row gets location 2 and all
        // others location 1.
        for (int i = 0; i < 7; i++) {
            ItemArrowRightView oneView = new ItemArrowRightView(this);
            oneView.setLocation(1);
            if (i == 6) {
                oneView.setLocation(2);
            }
            oneView.setType(2);
            oneView.setTitle(causeTitles[i]);
            causeContainer.addView(oneView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            causeItems[i] = oneView;
            oneView.setOnClickListener(this);
        }
        refreshChecked();
    }

    /**
     * Unchecks every row, then checks the selected one, so exactly zero or one row is checked. The
     * complete button is shown only when a row is selected.
     */
    private void refreshChecked() {
        setRightVisible(selectedIndex != null);
        for (int i = 0; i < causeItems.length; i++) {
            causeItems[i].setChecked(false);
        }
        if (selectedIndex != null) {
            causeItems[selectedIndex].setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == TitleBar.rightTitleTextBtnId) {
            Intent intent = new Intent();
            // The button is visible only after a selection, so selectedIndex is set here. The
            // result holds the localized text of the chosen reason.
            intent.putExtra("cause", getString(causeTitles[selectedIndex]));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            for (int i = 0; i < causeItems.length; i++) {
                // The tapped view is matched against the row array by reference to find its index.
                if (v.equals(causeItems[i])) {
                    selectedIndex = i;
                    refreshChecked();
                    break;
                }
            }
        }
    }
}
