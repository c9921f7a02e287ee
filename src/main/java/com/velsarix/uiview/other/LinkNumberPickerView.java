/*
 * Three-wheel bottom picker built on the pickerview library, where the third wheel depends on the
 * first: it shows item 0 of the full list, then only the items after the first wheel's position. A
 * Builder collects texts and colors, the constructor copies them, and setupPicker inflates the
 * layout, wires the buttons and hooks the linking listener to the first wheel. Call setItems
 * before setSelectedOptions, because the trimmed third list is cut from the items that setItems
 * stores. Third-wheel positions refer to the trimmed list, so notifySelection converts them back
 * to full-list indices before reporting.
 */
package com.velsarix.uiview.other;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelOptions;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动数字选择器：第三列只显示第一列所选项之后的选项
 */
public class LinkNumberPickerView<T> extends BasePickerView implements View.OnClickListener {
    private RelativeLayout topBar;
    private Button submitButton, cancelButton;
    private TextView titleView;
    private int layoutResId;
    private CustomListener customListener;

    private float lineSpacing;

    private OptionsPickerView.OnOptionsSelectListener optionsSelectListener;
    private WheelView wheelOptions1;
    private WheelView wheelOptions2;
    private WheelView wheelOptions3;
    /**
     * Library helper that handles the three wheels as a group; setItems and applySelection go
     * through it.
     */
    WheelOptions<T> wheelPicker;

    /**
     * The first-wheel position at which the current third list was cut; it is the offset between
     * trimmed and full third-list positions.
     */
    private int selectedFirstIndex;
    /**
     * The full third-wheel list passed to setItems; every trimmed list is cut from it.
     */
    private List<T> items;

    private String submitText;
    private String cancelText;
    private String titleText;

    private int submitColor;
    private int cancelColor;
    private int titleColor;

    private int backgroundColor;
    private int topBarColor;

    private int submitTextSize;//确定取消按钮大小
    private int titleTextSize;//标题文字大小

    private int contentTextSize;//条目文字大小

    private boolean isCyclicFirst;
    private boolean isCyclicSecond;
    private boolean isCyclicThird;

    private boolean isCyclic;
    private boolean centerLabel;
    private boolean centerLabelEnabled;
    private String label1;
    private String label2;
    private String label3;
    private Typeface typeface;

    private int selectedIndex1;
    private int selectedIndex2;
    private int selectedIndex3;

    private int textColorCenter;
    private int textColorOut;
    private int dividerColor;

    private int xOffset;

    private int itemsVisibleCount;
    private boolean dialogMode;
    private int gravity;

    private WheelView.DividerType dividerType;

    private int dividerAlpha;

    public static class Builder {
        private CustomListener customListener;
        private Context context;

        private OptionsPickerView.OnOptionsSelectListener optionsSelectListener;
        private String submitText;
        private String cancelText;
        private String titleText;

        private int submitColor;
        private int cancelColor;
        private int titleColor;

        private int backgroundColor;
        private int topBarColor;

        /**
         * Defaults that stay in effect, because this Builder has setters only for texts and
         * colors.
         */
        private int submitTextSize = 17;//确定取消按钮大小
        private int titleTextSize = 18;//标题文字大小

        private int contentTextSize = 18;//条目文字大小

        private int layoutResId = R.layout.pickerview_options;

        public ViewGroup container;

        /**
         * isCyclic feeds both outside-cancelable calls in setupPicker rather than wheel cycling.
         */
        private boolean isCyclic = true;
        private boolean isCyclicFirst;
        private boolean isCyclicSecond;
        private boolean isCyclicThird;

        private String label1;
        private String label2;
        private String label3;
        private Typeface typeface;

        private int selectedIndex1;
        private int selectedIndex2;
        private int selectedIndex3;

        private int textColorCenter;
        private int textColorOut;
        private int dividerColor;

        private int xOffset;

        private int itemsVisibleCount;

        private boolean centerLabel = true;
        private boolean centerLabelEnabled = true;

        private boolean dialogMode;

        private int gravity;

        private float lineSpacing = 1.6f;

        private WheelView.DividerType dividerType;

        private int dividerAlpha;

        public Builder(Context context, OptionsPickerView.OnOptionsSelectListener optionsSelectListener) {
            this.context = context;
            this.optionsSelectListener = optionsSelectListener;
        }

        public Builder setSubmitText(String textContentConfirm) {
            this.submitText = textContentConfirm;
            return this;
        }

        public Builder setCancelText(String textContentCancel) {
            this.cancelText = textContentCancel;
            return this;
        }

        public Builder setTitleText(String textContentTitle) {
            this.titleText = textContentTitle;
            return this;
        }

        public Builder setSubmitColor(int textColorConfirm) {
            this.submitColor = textColorConfirm;
            return this;
        }

        public Builder setCancelColor(int textColorCancel) {
            this.cancelColor = textColorCancel;
            return this;
        }

        public Builder setTitleColor(int textColorTitle) {
            this.titleColor = textColorTitle;
            return this;
        }

        /**
         * customListener has no setter here, so a built picker takes the default-layout branch in
         * setupPicker.
         */
        public LinkNumberPickerView build() {
            return new LinkNumberPickerView(this);
        }

    }

    /**
     * Copies every Builder field and then builds the views; decorView comes from the Builder's
     * public container field and stays null unless the caller set it.
     */
    public LinkNumberPickerView(Builder builder) {
        super(builder.context);
        this.lineSpacing = 1.6f;
        this.optionsSelectListener = builder.optionsSelectListener;
        this.submitText = builder.submitText;
        this.cancelText = builder.cancelText;
        this.titleText = builder.titleText;
        this.submitColor = builder.submitColor;
        this.cancelColor = builder.cancelColor;
        this.titleColor = builder.titleColor;
        this.backgroundColor = builder.backgroundColor;
        this.topBarColor = builder.topBarColor;
        this.submitTextSize = builder.submitTextSize;
        this.titleTextSize = builder.titleTextSize;
        this.contentTextSize = builder.contentTextSize;
        this.isCyclicFirst = builder.isCyclicFirst;
        this.isCyclicSecond = builder.isCyclicSecond;
        this.isCyclicThird = builder.isCyclicThird;
        this.isCyclic = builder.isCyclic;
        this.centerLabel = builder.centerLabel;
        this.centerLabelEnabled = builder.centerLabelEnabled;
        this.label1 = builder.label1;
        this.label2 = builder.label2;
        this.label3 = builder.label3;
        this.typeface = builder.typeface;
        this.selectedIndex1 = builder.selectedIndex1;
        this.selectedIndex2 = builder.selectedIndex2;
        this.selectedIndex3 = builder.selectedIndex3;
        this.textColorCenter = builder.textColorCenter;
        this.textColorOut = builder.textColorOut;
        this.dividerColor = builder.dividerColor;
        this.xOffset = builder.xOffset;
        this.itemsVisibleCount = builder.itemsVisibleCount;
        this.gravity = builder.gravity;
        this.lineSpacing = builder.lineSpacing;
        this.customListener = builder.customListener;
        this.layoutResId = builder.layoutResId;
        this.dialogMode = builder.dialogMode;
        this.dividerType = builder.dividerType;
        this.dividerAlpha = builder.dividerAlpha;
        this.decorView = builder.container;
        setupPicker(builder.context);
    }

    private void setupPicker(Context context) {
        setDialogOutSideCancelable(isCyclic);
        initViews(dividerAlpha);
        init();
        initEvents();

        if (customListener == null) {
            LayoutInflater.from(context).inflate(layoutResId, this.contentContainer);
            titleView = (TextView) findViewById(R.id.tvTitle);
            topBar = (RelativeLayout) findViewById(R.id.rv_topbar);
            submitButton = (Button) findViewById(R.id.btnSubmit);
            cancelButton = (Button) findViewById(R.id.btnCancel);
            submitButton.setTag("submit");
            cancelButton.setTag("cancel");
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            // Empty or null texts fall back to the library's default labels; below, a color of 0
            // counts as unset and takes the base class default.
            submitButton.setText(TextUtils.isEmpty(submitText) ? context.getResources().getString(R.string.pickerview_submit) : submitText);
            cancelButton.setText(TextUtils.isEmpty(cancelText) ? context.getResources().getString(R.string.pickerview_cancel) : cancelText);
            titleView.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
            submitButton.setTextColor(submitColor == 0 ? pickerview_timebtn_nor : submitColor);
            cancelButton.setTextColor(cancelColor == 0 ? pickerview_timebtn_nor : cancelColor);
            titleView.setTextColor(titleColor == 0 ? pickerview_topbar_title : titleColor);
            topBar.setBackgroundColor(topBarColor == 0 ? pickerview_bg_topbar : topBarColor);
            submitButton.setTextSize(submitTextSize);
            cancelButton.setTextSize(submitTextSize);
            titleView.setTextSize(titleTextSize);
            titleView.setText(titleText);

            // Direct references to the wheels, so the listener below can swap the third wheel's
            // adapter whenever the first wheel changes.
            wheelOptions1 = (WheelView) findViewById(R.id.options1);
            wheelOptions2 = (WheelView) findViewById(R.id.options2);
            wheelOptions3 = (WheelView) findViewById(R.id.options3);
            wheelOptions1.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // 第三列只保留第一项和第一列所选项之后的选项
                    List<T> items3 = new ArrayList<>();
                    // Stored so notifySelection, and the next change, know the offset of the list
                    // now shown.
                    selectedFirstIndex = index;
                    for (int i = index + 1; i < items.size(); i++) {
                        items3.add(items.get(i));
                    }
                    // Item 0 of the full list is always put in front, so position 0 means the same
                    // thing for every first-wheel choice.
                    items3.add(0, items.get(0));
                    int currentItem3 = wheelOptions3.getCurrentItem();
                    // Shifts by the change in list length so the same item stays picked. With 50
                    // full items and the first wheel moving from 0 to 3, the list shrinks from 50
                    // to 47; position 6 (full index 6) becomes 6 + 47 - 50 = 3, which is still
                    // full index 6.
                    currentItem3 = currentItem3 + items3.size() - wheelOptions3.getItemsCount();
                    // A wheel resting on item 0 stays on item 0.
                    currentItem3 = wheelOptions3.getCurrentItem() == 0 ? 0 : currentItem3;
                    wheelOptions3.setAdapter(new ArrayWheelAdapter<>(items3));
                    // If the picked item was cut away, the shifted position is negative and the
                    // wheel falls back to item 0; full index 2 after moving to 3 gives 2 + 47 - 50
                    // = -1.
                    wheelOptions3.setCurrentItem(Math.max(currentItem3, 0));
                }
            });

        } else {
            this.customListener.customLayout(LayoutInflater.from(context).inflate(this.layoutResId, this.contentContainer));
        }

        // Looked up after both branches, so a custom layout must also contain this id.
        LinearLayout optionspicker = (LinearLayout) findViewById(R.id.optionspicker);
        optionspicker.setBackgroundColor(backgroundColor == 0 ? bgColor_default : backgroundColor);

        wheelPicker = new WheelOptions<>(optionspicker, centerLabel);
        wheelPicker.setTextContentSize(contentTextSize);
        wheelPicker.setLabels(label1, label2, label3);
        wheelPicker.setTextXOffset(textColorCenter, textColorOut, dividerColor);
        wheelPicker.setCyclic(isCyclicFirst, isCyclicSecond, isCyclicThird);
        wheelPicker.setTypeface(typeface);
        setOutSideCancelable(isCyclic);
        if (titleView != null) {
            titleView.setText(titleText);
        }
        wheelPicker.setDividerColor(gravity);
        wheelPicker.setDividerType(dividerType);
        wheelPicker.setLineSpacingMultiplier(lineSpacing);
        wheelPicker.setTextColorOut(itemsVisibleCount);
        wheelPicker.setTextColorCenter(xOffset);
        wheelPicker.isCenterLabel(Boolean.valueOf(centerLabelEnabled));
    }

    /**
     * option3 is an index in the full third list; the third wheel is cut to match option1, and the
     * index is then shifted into the trimmed list.
     */
    public void setSelectedOptions(int option1, int option2, int option3) {

        List<T> items3 = new ArrayList<>();
        selectedFirstIndex = option1;
        for (int i = option1 + 1; i < items.size(); i++) {
            items3.add(items.get(i));
        }
        // Builds the same shape as the first-wheel listener does: item 0, then the items after
        // option1. items must already be set by setItems.
        items3.add(0, items.get(0));
        wheelOptions3.setAdapter(new ArrayWheelAdapter<>(items3));

        selectedIndex1 = option1;
        selectedIndex2 = option2;
        // With option1 3 and option3 9, the trimmed list is item 0 followed by items 4 onward, so
        // full index 9 sits at 9 - 3 = 6; an option3 at or before option1 clamps to 0.
        selectedIndex3 = Math.max(option3 - option1, 0);
        applySelection();
    }

    private void applySelection() {
        if (wheelPicker != null) {
            wheelPicker.setCurrentItems(selectedIndex1, selectedIndex2, selectedIndex3);
        }
    }

    /**
     * 设置选项的数据
     */
    public void setItems(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        wheelPicker.setNPicker(options1Items, options2Items, options3Items);
        // Keeps the third list in full; only the third wheel's adapter is trimmed later.
        items = options3Items;
        // Reapplies the stored picks to the new data; until setSelectedOptions runs, these are the
        // Builder's indices, which have no setters and stay 0.
        applySelection();
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // Only the submit button reports a choice; both buttons dismiss the picker.
        if (tag.equals("submit")) {
            notifySelection();
        }
        dismiss();
    }

    public void notifySelection() {
        if (optionsSelectListener != null) {
            // With selectedFirstIndex 3, a third-wheel position of 6 is reported as 9.
            int[] optionsCurrentItems = wheelPicker.getCurrentItems();
            // Adds selectedFirstIndex to a nonzero third wheel index to report an index in the full
            // third list. Position 0 is the kept first item and stays 0.
            optionsSelectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2] == 0 ? 0 : optionsCurrentItems[2] + selectedFirstIndex, clickView);
        }
    }


    @Override
    public boolean isDialog() {
        // The Builder has no setter for dialogMode, so it stays false.
        return dialogMode;
    }


    /**
     * Same shape as the library listener; optionsSelectListener is typed to OptionsPickerView's
     * interface, not this one.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }
}
