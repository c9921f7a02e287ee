/*
 * Shows a list of break records split into a recent section and an older section, loaded page by
 * page with load-more only. provideItems starts the first request and gives the base class an
 * empty list. Each loadData success appends the page to records, and initViews rebuilds the shared
 * items list from all records, adding blank rows when a section is empty. finishLoading then tells
 * the base class whether another page may exist, and onListReady attaches a header showing
 * recentCount and a footer divider.
 */
package com.velsarix.mine.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.AbstractRefreshListActivity;
import com.velsarix.calltogether.common_library.model.BreakRecord;
import com.velsarix.calltogether.common_library.model.PageRequest;
import com.velsarix.calltogether.common_library.model.set.PageResp;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.mine.R;
import com.velsarix.mine.holder.BreakRecordViewHolder;

import java.util.ArrayList;
import java.util.List;

@Route("CreditRecordActivity")
public class CreditRecordActivity extends AbstractRefreshListActivity<BreakRecord> {

    /**
     * Every page received so far, in arrival order; initViews rebuilds the displayed rows from
     * this list, so it is never cleared between pages.
     */
    private List<BreakRecord> records = new ArrayList<>();
    private int recentCount;
    private int expiredCount;
    private TextView headerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.credit_record);
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public List<BreakRecord> provideItems() {
        // Requests the first page, 20 rows at offset 0; the returned list is empty because rows
        // only arrive later through onSuccess.
        loadData(true, 20, 0);
        return new ArrayList<>();
    }

    @Override
    public void onListReady() {
        super.onListReady();
        headerView = new TextView(this);
        headerView.setHeight(getResources().getDimensionPixelOffset(R.dimen.dp_750_168));
        headerView.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_normal));
        headerView.setTextColor(getResources().getColor(R.color.text_dark_gray));
        headerView.setGravity(Gravity.CENTER);
        headerView.setBackgroundResource(R.color.unit_color_bg);
        headerView.setText(getString(R.string.break_times_in_month, recentCount));
        adapter.addHeaderView(headerView, "header_times");
        adapter.addFooterView(createDivider(), "footer_space");
    }

    @Override
    public RecyclerViewHolder<BreakRecord> createItemHolder(Context context) {
        return new BreakRecordViewHolder(context);
    }

    @Override
    public void loadData(boolean isRefresh, final int pageSize, final int offset) {
        RetrofitStore.getInstance().getApiService().provideApi(UserService.class)
                .breakRecord(new PageRequest(offset, pageSize))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<PageResp<BreakRecord>>resultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PageResp<BreakRecord>>() {
                    @Override
                    protected void onSuccess(PageResp<BreakRecord> result) {
                        // Pages accumulate: after the second full page of 20, records holds 40
                        // entries before the rows are rebuilt.
                        if (result.getList() != null) {
                            records.addAll(result.getList());
                        }
                        initViews();
                        headerView.setText(getString(R.string.break_times_in_month, recentCount));
                        adapter.refreshItems();
                        // A full page means more may follow: 20 of 20 rows passes true, 13 of 20
                        // passes false.
                        finishLoading(result.getList() != null && result.getList().size() == pageSize);
                    }

                    @Override
                    protected void onError(String message) {
                        showToast(message);
                    }
                });
    }

    private void initViews() {
        // Both counters restart at zero because the loop recounts every accumulated record, not
        // just the new page.
        recentCount = 0;
        expiredCount = 0;
        long now = System.currentTimeMillis();
        // Records from the last 30 days count as recent
        for (BreakRecord record : records) {
            record.setNeedDivider(true);
            record.setShowType(0);
            // 30L makes the arithmetic long: 30 days is 2,592,000,000 ms, above the int maximum of
            // 2,147,483,647. A record exactly 30 days old still counts as recent because of >=.
            if (record.getDate() + 30L * 24 * 60 * 60 * 1000 >= now) {
                recentCount++;
            } else {
                expiredCount++;
            }
        }
        // items is rebuilt from scratch so blank rows and flags from the previous page never pile
        // up.
        items.clear();
        items.addAll(records);
        // With no recent records a blank row goes at the front, so the recent section still has a
        // first row.
        if (recentCount == 0) {
            BreakRecord data = new BreakRecord();
            items.add(0, data);
        }

        // With no older records a blank row with show type 2 goes at the end.
        if (expiredCount == 0) {
            BreakRecord data = new BreakRecord();
            data.setShowType(2);
            items.add(data);
        }

        // The index arithmetic treats the first recentCount entries as the recent section. With 3
        // recent and 2 older records, row 2 loses its divider, row 0 gets show type 1, row 4 loses
        // its divider and row 3, the first older record, gets show type 2. With no records the
        // list holds two blank rows, so indices 0 and 1 both exist.
        items.get(Math.max(0, recentCount - 1)).setNeedDivider(false);
        items.get(0).setShowType(1);
        items.get(items.size() - 1).setNeedDivider(false);
        items.get(Math.max(1, recentCount)).setShowType(2);
    }
}
