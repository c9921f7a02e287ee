/*
 * Builds a three-wheel day/hour/minute picker dialog whose choices never fall before a reference
 * time. The Builder collects texts, colours and the reference Calendar, and the constructor copies
 * them. initView then inflates the layout, finds the three wheels and passes the styling settings
 * to pickerHelper. setPickerData trims the full day, hour and minute lists by offsets derived from
 * the reference time and can move the wheels to an initial time. Choosing a day or hour calls
 * refreshWheels, which recomputes the offsets and rebuilds the later wheels, and returnData adds
 * the offsets back so the listener gets indices into the untrimmed lists.
 */
package com.velsarix.uiview.time_picker;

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
import com.bigkoo.pickerview.view.WheelOptions;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyTimerPickerView<T> extends com.bigkoo.pickerview.view.BasePickerView implements View.OnClickListener {
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private List<T> dayItems;
    private List<T> hourItems;
    private List<T> minuteItems;

    /**
     * How many leading entries of the full day, hour and minute lists are left off the wheels;
     * returnData adds them to wheel positions, so they must match the lists last shown.
     */
    private int dayOffset;
    private int hourOffset;
    private int minuteOffset;

    WheelOptions<T> pickerHelper;
    private OptionsPickerView.OnOptionsSelectListener selectListener;
    /**
     * Initial wheel positions used by applyTimeIndices; the Builder shown never sets them, so they
     * are 0 unless setPickerData computes them from an initial time.
     */
    private int dayIndex;
    private int hourIndex;
    private int minuteIndex;
    private int dayXOffset;
    private int hourXOffset;
    private int minuteXOffset;
    private int textSizeFactor;
    private int visibleItems;
    private int centerTextColor;
    private float lineSpacing = 1.6F;
    private WheelView.DividerType dividerType;
    private int dividerColor;
    private String labelFirst;
    private String labelSecond;
    private String labelThird;
    private Typeface typeface;
    private Button submitButton;
    private Button cancelButton;

    private String submitText;
    private String cancelText;
    private int submitColor;
    private int cancelColor;
    private String titleText;
    private int titleColor;
    private int backgroundColor;
    private int topBarColor;
    private int submitTextSize;
    private int titleTextSize;
    private RelativeLayout topBarLayout;
    private TextView titleView;

    private int layoutResId;
    private CustomListener customListener;
    private boolean cancelable;
    private boolean outsideCancelable;
    private boolean linkage;
    private boolean showCenterLabel;
    private boolean cyclicFirst;
    private boolean cyclicSecond;
    private boolean cyclicThird;
    /**
     * Reference moment: every slot up to the next five-minute step after it is removed from the
     * first day. refreshWheels and setPickerData read it without a null check.
     */
    private Calendar currentTime;
    private int centerTextSize;

    /**
     * Every setting is copied before initView runs, because initView reads these fields while
     * building and styling the layout.
     */
    public MyTimerPickerView(Builder builder){
        super(builder.context);
        this.selectListener = builder.selectListener;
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
        this.visibleItems = builder.visibleItems;
        this.cyclicFirst = builder.cyclicFirst;
        this.cyclicSecond = builder.cyclicSecond;
        this.cyclicThird = builder.cyclicThird;
        this.outsideCancelable = builder.outsideCancelable;
        this.linkage = builder.linkage;
        this.showCenterLabel = builder.showCenterLabel;
        this.labelFirst = builder.labelFirst;
        this.labelSecond = builder.labelSecond;
        this.labelThird = builder.labelThird;
        this.typeface = builder.typeface;
        this.dayIndex = builder.dayIndex;
        this.hourIndex = builder.hourIndex;
        this.minuteIndex = builder.minuteIndex;
        this.dayXOffset = builder.dayXOffset;
        this.hourXOffset = builder.hourXOffset;
        this.minuteXOffset = builder.minuteXOffset;
        this.centerTextSize = builder.centerTextSize;
        this.textSizeFactor = builder.textSizeFactor;
        this.centerTextColor = builder.centerTextColor;
        this.lineSpacing = builder.lineSpacing;
        this.customListener = builder.customListener;
        this.layoutResId = builder.layoutResId;
        this.cancelable = builder.cancelable;
        this.dividerType = builder.dividerType;
        this.dividerColor = builder.dividerColor;
        this.decorView = builder.container;
        this.currentTime = builder.currentTime;
        initView(builder.context);
    }

    /**
     * Rebuilds all three wheels after a day or hour change. The day offset depends only on the
     * reference time; hour and minute offsets are reset to 0 and only become non-zero when the
     * first day is selected, so later days show all 24 hours and 12 minute steps.
     */
    private void refreshWheels() {
        this.dayOffset = (currentTime.get(Calendar.MINUTE)/5 + 1 >= 12
                && currentTime.get(Calendar.HOUR_OF_DAY) > 22) ? 1 : 0;
        this.hourOffset = 0;
        this.minuteOffset = 0;
        // Index of the first five-minute step strictly after the reference minute: 14:37 gives
        // 37/5+1 = 8, i.e. :40, while 14:55 gives 12, meaning the current hour is used up.
        int calcuMinuteOffset = currentTime.get(Calendar.MINUTE)/5 + 1;
        //选中第一天时，跳过已经过去的时段
        if (dayWheel.getCurrentItem() == 0) {
            // At 12 the rest of the current hour is gone. Before hour 23 the hours start at the
            // next hour; in hour 23 the whole first day is dropped, so 23:57 starts at tomorrow.
            if (calcuMinuteOffset >= 12) {
                if (currentTime.get(Calendar.HOUR_OF_DAY) > 22) {
                    this.dayOffset = 1;
                }else {
                    this.hourOffset = currentTime.get(Calendar.HOUR_OF_DAY) + 1;
                }
            }else {
                this.hourOffset = currentTime.get(Calendar.HOUR_OF_DAY);
            }
        }

        List<Object> tempDates = new ArrayList<>();
        for (int i = dayOffset; i < dayItems.size(); i++)
            tempDates.add(dayItems.get(i));
        int originalCurrentIndex = dayWheel.getCurrentItem();
        // Keeps the same value selected across the rebuild: every list ends at the same last
        // entry, so the distance from the end is preserved. For example, 10 hours (14–23) at index
        // 3 is hour 17, and a new 24-item list gives 24-10+3 = 17. If the value no longer exists
        // the result is negative and clamps to 0.
        int offsetCurrentIndex = Math.max(tempDates.size() - dayWheel.getItemsCount() + originalCurrentIndex, 0);
        dayWheel.setAdapter(new ArrayWheelAdapter<>(tempDates));
        dayWheel.setCurrentItem(offsetCurrentIndex);

        List<Object> tempHours = new ArrayList<>();
        // Hours are built here as plain integers 0–23 rather than taken from hourItems, so
        // hourItems must hold these same values for returnData's indices to line up.
        for (int i = hourOffset; i < 24; i++)
            tempHours.add(i);
        originalCurrentIndex = hourWheel.getCurrentItem();
        offsetCurrentIndex = Math.max(tempHours.size() - hourWheel.getItemsCount() + originalCurrentIndex, 0);
        hourWheel.setAdapter(new ArrayWheelAdapter<>(tempHours));
        hourWheel.setCurrentItem(offsetCurrentIndex);

        // Minutes are trimmed only when the first shown day and first shown hour are selected; %
        // 12 turns the used-up case 12 into 0, because the hour or day offset has already moved
        // past it.
        if (dayWheel.getCurrentItem() == 0 && hourWheel.getCurrentItem() == 0) {
            minuteOffset = calcuMinuteOffset % 12;
        }

        List<Object> tempMinutes = new ArrayList<>();
        // Minute values are the index times five, so offset 8 yields 40, 45, 50, 55.
        for (int i = minuteOffset; i < 12; i++)
            tempMinutes.add(i * 5);
        originalCurrentIndex = minuteWheel.getCurrentItem();
        offsetCurrentIndex = Math.max(tempMinutes.size() - minuteWheel.getItemsCount() + originalCurrentIndex, 0);
        minuteWheel.setAdapter(new ArrayWheelAdapter<>(tempMinutes));
        minuteWheel.setCurrentItem(offsetCurrentIndex);
    }

    /**
     * Sets up the dialog through inherited calls, inflates layoutResId and configures pickerHelper
     * from the copied settings. It must run before setPickerData and refreshWheels, which use the
     * wheels found here.
     */
    private void initView (Context context){
        setDialogOutSideCancelable(outsideCancelable);
        initViews(dividerColor);
        init();
        initEvents();
        //未自定义布局时使用默认布局
        if (customListener == null) {
            LayoutInflater.from(context).inflate(this.layoutResId, contentContainer);
            //顶部标题
            titleView = (TextView) findViewById(R.id.tvTitle);
            topBarLayout = (RelativeLayout) findViewById(R.id.rv_topbar);
            //确定和取消按钮
            submitButton = (Button) findViewById(R.id.btnSubmit);
            cancelButton = (Button) findViewById(R.id.btnCancel);

            submitButton.setTag("submit");
            cancelButton.setTag("cancel");
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            //文字
            submitButton.setText(TextUtils.isEmpty(submitText) ?
                    context.getResources().getString(R.string.pickerview_submit) :
                    submitText);
            cancelButton.setText(TextUtils.isEmpty(cancelText) ?
                    context.getResources().getString(R.string.pickerview_cancel) :
                    cancelText);
            titleView.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
            //颜色
            submitButton.setTextColor(submitColor == 0 ?
                    pickerview_timebtn_nor : submitColor);
            cancelButton.setTextColor(cancelColor == 0 ?
                    pickerview_timebtn_nor : cancelColor);
            titleView.setTextColor(titleColor == 0 ?
                    pickerview_topbar_title : titleColor);
            topBarLayout.setBackgroundColor(topBarColor == 0 ?
                    pickerview_bg_topbar : topBarColor);
            //字体大小
            submitButton.setTextSize(submitTextSize);
            cancelButton.setTextSize(submitTextSize);
            titleView.setTextSize(titleTextSize);
            //标题
            titleView.setText(titleText);

            dayWheel = (WheelView) findViewById(R.id.options1);
            // Day and hour changes rebuild the wheels after them; the minute wheel gets no
            // listener because no other wheel depends on it.
            dayWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    refreshWheels();
                }
            });

            hourWheel = (WheelView) findViewById(R.id.options2);
            hourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    refreshWheels();
                }
            });

            minuteWheel = (WheelView) findViewById(R.id.options3);
        } else {
            customListener.customLayout(LayoutInflater
                    .from(context)
                    .inflate(this.layoutResId, contentContainer));
        }

        // Looked up outside the branch, so a custom layout must also contain R.id.optionspicker.
        LinearLayout optionspicker = (LinearLayout) findViewById(R.id.optionspicker);
        optionspicker.setBackgroundColor(backgroundColor == 0 ?
                bgColor_default : backgroundColor);

        //初始化时显示的数据
        pickerHelper = new WheelOptions<>(optionspicker, linkage);

        pickerHelper.setTextContentSize(visibleItems);
        pickerHelper.setLabels(labelFirst, labelSecond, labelThird);
        pickerHelper.setTextXOffset(dayXOffset,hourXOffset,minuteXOffset);
        pickerHelper.setCyclic(cyclicFirst,cyclicSecond,cyclicThird);
        pickerHelper.setTypeface(typeface);
        setOutSideCancelable(outsideCancelable);

        if(titleView!= null){
            titleView.setText(titleText);
        }
        pickerHelper.setDividerColor(centerTextColor);
        pickerHelper.setDividerType(dividerType);
        pickerHelper.setLineSpacingMultiplier(lineSpacing);
        pickerHelper.setTextColorOut(textSizeFactor);
        pickerHelper.setTextColorCenter(centerTextSize);
        pickerHelper.isCenterLabel(Boolean.valueOf(showCenterLabel));
    }

    /**
     * Called only from setPickerData when no usable initial time is given; it does nothing if
     * pickerHelper was never created.
     */
    private void applyTimeIndices() {
        if (pickerHelper != null) {
            pickerHelper.setCurrentItems(dayIndex, hourIndex, minuteIndex);
        }
    }

    /**
     * Must follow construction. It trims each full list by offsets computed from the reference
     * time, hands the trimmed lists to pickerHelper, then either keeps the stored indices or moves
     * the wheels to initialTime. The full lists are kept because returnData's indices refer to
     * them.
     */
    public void setPickerData(List<T> dayItems, List<T> hourItems, List<T> minuteItems, Calendar initialTime) {
        this.dayItems = dayItems;
        this.hourItems = hourItems;
        this.minuteItems = minuteItems;

        List<T> firstInserted = new ArrayList<>(dayItems);
        List<T> secondInserted = new ArrayList<>(dayItems);
        List<T> thirdInserted = new ArrayList<>(dayItems);

        // Same rounding as refreshWheels but without the modulo. At 14:37 hours start at 14 and
        // minutes at index 8 (:40). At 14:57 hours start at 15 and minutes at 0. At 23:57 the
        // first day is dropped.
        int tempMinute = currentTime.get(Calendar.MINUTE) / 5 + 1;
        if (tempMinute >= 12) {
            if (currentTime.get(Calendar.HOUR_OF_DAY) > 22) {
                dayOffset = 1;
            }else {
                hourOffset = currentTime.get(Calendar.HOUR_OF_DAY) + 1;
            }
        }else {
            hourOffset = currentTime.get(Calendar.HOUR_OF_DAY);
            minuteOffset = tempMinute;
        }

        firstInserted.clear();
        for (int i = dayOffset; i < this.dayItems.size(); i++) {
            firstInserted.add(this.dayItems.get(i));
        }
        secondInserted.clear();
        for (int i = hourOffset; i < this.hourItems.size(); i++) {
            secondInserted.add(this.hourItems.get(i));
        }
        thirdInserted.clear();
        for (int i = minuteOffset; i < this.minuteItems.size(); i++) {
            thirdInserted.add(this.minuteItems.get(i));
        }

        pickerHelper.setNPicker(firstInserted, secondInserted, thirdInserted);
        // Earliest selectable moment: today's midnight plus the three offsets, so a 14:37
        // reference gives today 14:40.
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
        tempCalendar.set(Calendar.MINUTE, 0);
        tempCalendar.set(Calendar.SECOND, 0);
        tempCalendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        tempCalendar.add(Calendar.HOUR_OF_DAY, hourOffset);
        tempCalendar.add(Calendar.MINUTE, minuteOffset * 5);
        // A null initial time, or one not later than the earliest moment, keeps the stored wheel
        // indices instead.
        if (initialTime == null || !initialTime.getTime().after(tempCalendar.getTime())) {
            applyTimeIndices();
            return;
        }
        // Days from the earliest day to the initial day, counted by day-of-year. Across a new year
        // the negative difference is wrapped by the year length: Dec 30 (364) to Jan 2 (2) gives
        // -362 + 365 = 3 when that year has 365 days.
        dayIndex = initialTime.get(Calendar.DAY_OF_YEAR) - tempCalendar.get(Calendar.DAY_OF_YEAR);
        if (dayIndex < 0) {
            dayIndex += daysInYear(tempCalendar.get(Calendar.YEAR));
        }
        dayWheel.setCurrentItem(dayIndex);
        // Rebuilding after each wheel move trims the next wheel for the chosen day or hour before
        // its index is computed.
        refreshWheels();
        // Converts an absolute hour to a position in the trimmed list, whose first hour is 24
        // minus its size: with hours 14–23 (10 items), hour 17 gives 17 - 14 = 3.
        hourIndex = initialTime.get(Calendar.HOUR_OF_DAY) - (24 - hourWheel.getItemsCount());
        hourWheel.setCurrentItem(hourIndex);
        refreshWheels();
        // Same for five-minute steps: with list 40–55 (4 items), minute 47 gives 47/5 - 8 = 1,
        // i.e. :45.
        minuteIndex = initialTime.get(Calendar.MINUTE)/5 - (12 - minuteWheel.getItemsCount());
        minuteWheel.setCurrentItem(minuteIndex);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (tag.equals("submit")) {
            returnData();
        }
        dismiss();
    }

    /**
     * Wheel positions are relative to the trimmed lists, so each offset is added back; hour
     * position 3 with hourOffset 14 reports 17. Nothing is sent without a listener.
     */
    public void returnData() {
        if (selectListener != null) {
            int[] optionsCurrentItems = pickerHelper.getCurrentItems();
            selectListener.onOptionsSelect(this.dayOffset + optionsCurrentItems[0],
                    hourOffset + optionsCurrentItems[1], minuteOffset + optionsCurrentItems[2], clickView);
        }
    }

    /**
     * Returns the copied cancelable flag; the Builder shown never sets it, so it stays false.
     */
    @Override
    public boolean isDialog() {
        return cancelable;
    }

    /**
     * Length of the given year: start at January 1 and roll the day-of-year back by one, which
     * wraps within the same year to its last day, 365 or 366.
     */
    private int daysInYear(int year) {
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.set(Calendar.YEAR, year);
        tempCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
        tempCalendar.roll(Calendar.DAY_OF_YEAR, -1);
        return tempCalendar.get(Calendar.DAY_OF_YEAR);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int day, int hour, int minute, View v);
    }

    /**
     * Collects settings for the constructor. Only the setters shown change texts, colours and the
     * reference time, and every other field keeps its default. setDate should be called before
     * create, or the reference time stays null.
     */
    public static class Builder {
        private Context context;
        public ViewGroup container;

        private Calendar currentTime;

        private OptionsPickerView.OnOptionsSelectListener selectListener;

        private String submitText;
        private String cancelText;
        private String titleText;
        private int submitColor;
        private int cancelColor;
        private int titleColor;
        private int backgroundColor;
        private int topBarColor;
        private int submitTextSize = 17;
        private int titleTextSize = 18;

        private int layoutResId = R.layout.pickerview_options;

        private CustomListener customListener;

        private int visibleItems = 18;

        private boolean outsideCancelable = true;
        private boolean linkage = true;
        private boolean showCenterLabel = true;

        private int centerTextSize;

        private float lineSpacing = 1.6f;

        private String labelFirst;
        private String labelSecond;
        private String labelThird;

        private int dayXOffset;
        private int hourXOffset;
        private int minuteXOffset;

        private int dayIndex;
        private int hourIndex;
        private int minuteIndex;

        private int textSizeFactor;
        private int centerTextColor;
        private int dividerColor;
        private WheelView.DividerType dividerType;

        private boolean cyclicFirst = false;
        private boolean cyclicSecond = false;
        private boolean cyclicThird = false;

        private Typeface typeface;
        private boolean cancelable;

        /**
         * @param context 上下文
         * @param listener 选中回调
         */
        public Builder(Context context, OptionsPickerView.OnOptionsSelectListener listener) {
            this.context = context;
            this.selectListener = listener;
        }

        /**
         * @param textContentSubmit 确定按钮文字
         */
        public Builder setSubmitText(String textContentSubmit) {
            this.submitText = textContentSubmit;
            return this;
        }


        /**
         * @param textContentCancel 取消按钮文字
         */
        public Builder setCancelText(String textContentCancel) {
            this.cancelText = textContentCancel;
            return this;
        }


        /**
         * @param textContentTitle 标题文字
         */
        public Builder setTitleText(String textContentTitle) {
            this.titleText = textContentTitle;
            return this;
        }


        /**
         * @param textColorConfirm 确定按钮颜色
         */
        public Builder setSubmitColor(int textColorConfirm) {
            this.submitColor = textColorConfirm;
            return this;
        }


        /**
         * @param textColorCancel 取消按钮颜色
         */
        public Builder setCancelColor(int textColorCancel) {
            this.cancelColor = textColorCancel;
            return this;
        }

        /**
         * @param currentTime 设置默认时间
         */
        public Builder setDate(Calendar currentTime) {
            // A null date means now, so the slots before the current time are hidden.
            this.currentTime = currentTime == null ? Calendar.getInstance() : currentTime;
            return this;
        }


        /**
         * @param textColorTitle 标题文字颜色
         */
        public Builder setTitleColor(int textColorTitle) {
            this.titleColor = textColorTitle;
            return this;
        }

        public MyTimerPickerView create() {
            return new MyTimerPickerView<>(this);
        }
    }
}
