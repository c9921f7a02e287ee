/*
 * Renders one break-record row in a recycler list. The constructor inflates the row layout,
 * initViews fills the annotated fields through ButterKnife, and bindData then sets visibility and
 * text from a BreakRecord. A row with an empty category shows only the no-record tip; any other
 * row shows a formatted date and a sentence built from the title. A period label and a bottom
 * divider are toggled separately, from the record's show type and its divider flag.
 */
package com.velsarix.mine.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velsarix.calltogether.common_library.model.BreakRecord;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.mine.R;

public class BreakRecordViewHolder extends RecyclerViewHolder<BreakRecord> {
    @BindView(R.id.text_date)
    TextView tvDate;

    @BindView(R.id.text_content)
    TextView tvContent;

    @BindView(R.id.no_record)
    TextView tvNoRecordTip;

    @BindView(R.id.a_month_ago)
    TextView tvPeriod;

    @BindView(R.id.bottom_divider)
    View bottomDivider;

    public BreakRecordViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_break_record, null));
    }

    @Override
    public void initViews(int position) {
        // initViews must run before bindData, because every annotated field stays null until this
        // call fills it from itemView.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(int position, BreakRecord item, int type) {
        // TextUtils.isEmpty is true for both null and "", so either kind of category turns the row
        // into the placeholder tip.
        if (TextUtils.isEmpty(item.getCategory())) {
            tvNoRecordTip.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
        } else {
            tvNoRecordTip.setVisibility(View.GONE);
            tvDate.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);

            tvDate.setText(TimeFormatter.formatDate(item.getDate()));
            tvContent.setText(item.getTitle() + "被标记为鸽子");
        }

        // Show type 0 hides the period label, and 1 and 2 show it with different strings. Any
        // other value leaves the label's visibility and text as they were before this call.
        switch (item.getShowType()) {
            case 0:
                tvPeriod.setVisibility(View.GONE);
                break;
            case 1:
                tvPeriod.setVisibility(View.VISIBLE);
                tvPeriod.setText(R.string.in_month);
                break;
            case 2:
                tvPeriod.setVisibility(View.VISIBLE);
                tvPeriod.setText(R.string.out_of_month);
                break;
        }

        bottomDivider.setVisibility(item.isNeedDivider() ? View.VISIBLE : View.GONE);
    }
}
