/*
 * Search screen for choosing one item to report. Each result row is a JuInfo, and a tap makes it
 * the only checked row. The tap also records the item's id and a label built from its date and
 * title. The title bar's complete button returns both to the caller as the "target" and "string"
 * extras. Loading, searching and list plumbing come from BaseSearchActivity; this class supplies
 * the row holder, divider and a top padding header.
 */
package com.velsarix.mine.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseSearchActivity;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.uiview.rv.DividerDecoration;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.mine.R;
import com.velsarix.mine.model.JuInfo;
import com.velsarix.mine.holder.JuInfoViewHolder;

import java.util.List;

import rx.Observable;

/**
 * 搜索投诉的聚
 */

@Route("SearchComplaintJuActivity")
public class SearchComplaintJuActivity extends BaseSearchActivity<JuInfo> implements OnItemClickListener {

    /**
     * Holds the id of the last tapped item that had a ju. A tap on an item without one keeps the
     * earlier id.
     */
    private String selectedId;
    private String selectedText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightTextRes(R.string.complete);
        // The complete button starts hidden.
        setRightVisible(false);
        setRightTextClickListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected List<JuInfo> loadItems() {
        return null;
    }

    @Override
    protected RecyclerViewHolder<JuInfo> createViewHolder(Context parent) {
        return new JuInfoViewHolder(recyclerView);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return DividerDecoration.create(0, getResources().getDimensionPixelOffset(R.dimen.dp_750_30));
    }

    @Override
    protected void onAdapterReady() {
        super.onAdapterReady();
        TextView blankView = new TextView(this);
        blankView.setHeight(getResources().getDimensionPixelOffset(R.dimen.dp_750_10));
        // A blank TextView of fixed height is added as a header, giving the list top padding.
        // "header_padding" is the key it is added under.
        adapter.addHeaderView(blankView, "header_padding");
    }

    @Override
    protected Observable<List<JuInfo>> search2(String searchText) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Unchecks every result before checking the tapped one, so at most one row is checked.
        for (JuInfo juInfo : results) {
            juInfo.setChecked(false);
        }
        if (results.get(position).getJu() != null) {
            selectedId = results.get(position).getJu().id;
        }
        long timestamp = results.get(position).getTime();
        String title = results.get(position).getTitle();
        // The label is the formatted date, a space, then the title, for example "<date> Title".
        selectedText = TimeFormatter.formatDate(timestamp) + " " + title;
        results.get(position).setChecked(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the title bar's right button returns a result. Other clicks go only to the base
        // class.
        if (v.getId() == TitleBar.rightTitleTextBtnId) {
            Intent intent = new Intent();
            intent.putExtra("target", selectedId);
            intent.putExtra("string", selectedText);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
