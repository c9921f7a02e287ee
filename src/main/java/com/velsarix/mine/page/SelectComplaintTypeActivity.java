/*
 * Screen for picking one of three complaint types, coded 1 to 3, with 0 meaning none. The starting
 * type comes from the "type" intent extra. A tap on a row sets the type and its label and
 * refreshes the checks. The complete button, visible only for a nonzero type, returns the "type"
 * and "string" extras.
 */
package com.velsarix.mine.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.mine.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

/**
 * 选择投诉类型
 */

@Route("SelectComplaintTypeActivity")
public class SelectComplaintTypeActivity extends BaseActivity {
    private ItemArrowRightView peopleItem;
    private ItemArrowRightView joinItem;
    private ItemArrowRightView browseItem;

    private String selectedText;
    /**
     * 0 means nothing chosen. 1 is a person, 2 a joined ju, 3 a browsed ju, matching the three
     * rows.
     */
    private int selectedType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_select_complaint_type);
        setTitleRes(R.string.complaint_type);
        setRightTextRes(R.string.complete);
        setRightTextClickListener(this);
        ButterKnife.bind(this);
        peopleItem = (ItemArrowRightView) findViewById(R.id.item_people);
        joinItem = (ItemArrowRightView) findViewById(R.id.item_ju_join);
        browseItem = (ItemArrowRightView) findViewById(R.id.item_ju_browse);
        peopleItem.setOnClickListener(this);
        joinItem.setOnClickListener(this);
        browseItem.setOnClickListener(this);
        // Defaults to 0 when the caller passes no type, which leaves the complete button hidden.
        selectedType = getIntent().getIntExtra("type", 0);
        if (selectedType == 1) {
            selectedText = getString(R.string.type_people);
        } else if (selectedType == 2) {
            selectedText = getString(R.string.type_ju_join);
        } else if (selectedType == 3) {
            selectedText = getString(R.string.type_ju_browse);
        }
        refreshChecked();
    }

    /**
     * Checks exactly the row that matches selectedType, or none for 0. The complete button shows
     * only for a nonzero type.
     */
    private void refreshChecked() {
        setRightVisible(selectedType != 0);
        peopleItem.setChecked(selectedType == 1);
        joinItem.setChecked(selectedType == 2);
        browseItem.setChecked(selectedType == 3);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == TitleBar.rightTitleTextBtnId) {
            Intent intent = new Intent();
            intent.putExtra("type", selectedType);
            // selectedText is set by row taps, or in onCreate for a type passed in through the
            // intent.
            intent.putExtra("string", selectedText);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (viewId == R.id.item_people) {
            selectedType = 1;
            selectedText = getString(R.string.type_people);
            refreshChecked();
        } else if (viewId == R.id.item_ju_join) {
            // Unlike the other two branches, the label is set after refreshing. refreshChecked
            // does not read it, so the result is the same.
            selectedType = 2;
            refreshChecked();
            selectedText = getString(R.string.type_ju_join);
        } else if (viewId == R.id.item_ju_browse) {
            selectedType = 3;
            selectedText = getString(R.string.type_ju_browse);
            refreshChecked();
        }
    }
}
