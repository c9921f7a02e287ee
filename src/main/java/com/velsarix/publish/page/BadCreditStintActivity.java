/*
 * Lets the user choose one of four credit levels, 0 to 3, for a publish group passed in the
 * ju_content extra. The current choice is shown as a single checked row, and the modified group is
 * returned under the same key when complete is tapped.
 */
package com.velsarix.publish.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.PublishGroup;
import com.velsarix.publish.R;
import com.velsarix.uiview.itemview.ItemArrowRightView;

import java.util.List;

@Route("BadCreditStintActivity")
public class BadCreditStintActivity extends BaseActivity {

    /**
     * The list order matches level_0 to level_3, so each row's index equals the credit value it
     * sets; updateLevelViews relies on this.
     */
    @BindViews({R.id.level_0, R.id.level_1, R.id.level_2, R.id.level_3})
    List<ItemArrowRightView> levelViews;

    private PublishGroup publishGroup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_bad_credit_stint);
        setTitleRes(R.string.credit_stint_setting);
        setRightTextRes(R.string.complete);
        setRightTextClickListener(this);

        ButterKnife.bind(this);

        for (ItemArrowRightView levelView : levelViews) {
            levelView.setOnClickListener(this);
        }

        // The group arrives through the intent and the level rows change it in place; the same
        // object goes back in the result.
        publishGroup = (PublishGroup) getIntent().getSerializableExtra("ju_content");

        updateLevelViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // Complete returns the group with whatever credit is set at that moment, even if it was
        // never changed.
        if (id == TitleBar.rightTitleTextBtnId) {
            Intent intent = new Intent();
            intent.putExtra("ju_content", publishGroup);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (id == R.id.level_0) {
            publishGroup.setCredit(0);
            updateLevelViews();
        } else if (id == R.id.level_1) {
            publishGroup.setCredit(1);
            updateLevelViews();
        } else if (id == R.id.level_2) {
            publishGroup.setCredit(2);
            updateLevelViews();
        } else if (id == R.id.level_3) {
            publishGroup.setCredit(3);
            updateLevelViews();
        }
    }

    /**
     * Clears every row and then checks the one at index credit, so exactly one row is checked. The
     * credit must be 0 to 3, or the list lookup throws IndexOutOfBoundsException.
     */
    private void updateLevelViews() {
        for (ItemArrowRightView levelView : levelViews) {
            levelView.setChecked(false);
        }
        levelViews.get(publishGroup.getCredit()).setChecked(true);
    }
}
