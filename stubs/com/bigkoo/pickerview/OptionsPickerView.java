// Stands in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview): a picker of options
// with a title bar (Cancel, title, Submit) over the wheels; Submit reports the wheels' positions to
// the OnOptionsSelectListener, and either button dismisses the picker.
package com.bigkoo.pickerview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private final OnOptionsSelectListener optionsSelectListener;
    private final int option1;
    private WheelOptions<T> wheelOptions;

    public OptionsPickerView(Builder builder) {
        super(builder.context);
        this.optionsSelectListener = builder.optionsSelectListener;
        this.option1 = builder.option1;
        initView(builder);
    }

    private void initView(Builder builder) {
        initViews(builder.backgroundId);
        init();
        initEvents();
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        RelativeLayout topBar = (RelativeLayout) findViewById(R.id.rv_topbar);
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSubmit.setText(context.getResources().getString(R.string.pickerview_submit));
        btnCancel.setText(context.getResources().getString(R.string.pickerview_cancel));
        tvTitle.setText(TextUtils.isEmpty(builder.titleText) ? "" : builder.titleText);
        btnSubmit.setTextColor(builder.submitColor == 0 ? pickerview_timebtn_nor : builder.submitColor);
        btnCancel.setTextColor(builder.cancelColor == 0 ? pickerview_timebtn_nor : builder.cancelColor);
        tvTitle.setTextColor(builder.titleColor == 0 ? pickerview_topbar_title : builder.titleColor);
        topBar.setBackgroundColor(builder.titleBgColor == 0 ? pickerview_bg_topbar : builder.titleBgColor);

        LinearLayout optionsPicker = (LinearLayout) findViewById(R.id.optionspicker);
        optionsPicker.setBackgroundColor(builder.bgColor == 0 ? bgColor_default : builder.bgColor);
        wheelOptions = new WheelOptions<>(optionsPicker, true);
        wheelOptions.setTextContentSize(builder.contentTextSize);
        wheelOptions.setDividerColor(builder.dividerColor);
        wheelOptions.setTextColorCenter(builder.textColorCenter);
        setOutSideCancelable(true);
    }

    /**
     * One wheel of options, starting at the option the builder selected.
     */
    public void setPicker(List<T> optionsItems) {
        // Only the one-list form exists here; the library's setPicker also takes second and third
        // lists for further wheels, and its setSelectOptions takes positions for those wheels too.
        wheelOptions.setPicker(optionsItems);
        wheelOptions.setCurrentItems(option1, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (TAG_SUBMIT.equals(v.getTag())) {
            returnData();
        }
        dismiss();
    }

    private void returnData() {
        if (optionsSelectListener != null) {
            int[] current = wheelOptions.getCurrentItems();
            optionsSelectListener.onOptionsSelect(current[0], current[1], current[2], clickView);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private String titleText;
        private int contentTextSize = 18;
        private int dividerColor;
        private int option1;
        private int bgColor;
        private int titleBgColor;
        private int titleColor;
        private int cancelColor;
        private int submitColor;
        private int textColorCenter;
        private int backgroundId;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** Size of the wheels' text, in sp. */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            this.option1 = option1;
            return this;
        }

        /** Background of the wheels. */
        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /** Colour of the shade behind the picker. */
        public Builder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
