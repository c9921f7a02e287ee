/*
 * Shows a picker for a moment from today through the next 60 days. showTimePicker builds labelled
 * day entries, hours 0–23 and minutes in five-minute steps. It creates a MyTimerPickerView with
 * startTime as the earliest reference and selectedTime as the initial choice. On submit it turns
 * the returned indices back into epoch milliseconds plus a display string for OnTimePickListener.
 */
package com.velsarix.uiview.time_picker;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.velsarix.uiview.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimePicker {
    public static void showTimePicker(Context context, Calendar startTime, Calendar selectedTime, OnTimePickListener listener) {
        List<TimeEntry> displayDateList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Today plus 60 more days: entry 0 is labelled today, and the rest get month, day and
        // weekday from a calendar advanced one date each pass.
        for (int i = 0; i < 60 + 1; i++) {
            String displayText;
            if (i == 0) {
                displayText = "今天";
            } else {
                displayText = String.format(Locale.ROOT,
                        "%d月%d日", (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weekdayNames,
                // which starts with Sunday.
                displayText += " 周" + weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            }
            // Each entry holds the local midnight of the calendar's current date, i days after
            // today.
            TimeEntry timeEntry = new TimeEntry(calendar.getTimeInMillis(), displayText);
            displayDateList.add(timeEntry);
            calendar.add(Calendar.DATE, 1);
        }

        List<Integer> displayHourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            displayHourList.add(i);
        }
        List<Integer> displayMinuteList = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            displayMinuteList.add(i * 5);
        }

        MyTimerPickerView pickerView = new MyTimerPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int displayDateIndex, int displayHourIndex, int displayMinuteIndex, View v) {
                if (listener != null) {
                    TimeEntry dateEntry = displayDateList.get(displayDateIndex);
                    // The picker's indices already include its offsets, so they index these full
                    // lists: day 1, hour 9, minute index 6 gives tomorrow at 09:30, set on the
                    // calendar so that a daylight-saving change that day keeps the picked hour.
                    Calendar picked = Calendar.getInstance();
                    picked.setTimeInMillis(dateEntry.timeMillis);
                    picked.set(Calendar.HOUR_OF_DAY, displayHourList.get(displayHourIndex));
                    picked.set(Calendar.MINUTE, displayMinuteList.get(displayMinuteIndex));
                    long selectedMillis = picked.getTimeInMillis();
                    // For example, today at 9:30 becomes the day label followed by 09:30.
                    String extraString = String.format("%s %02d:%02d", dateEntry.label, displayHourList.get(displayHourIndex), displayMinuteList.get(displayMinuteIndex));
                    listener.onTimePick(selectedMillis, extraString);
                }
            }
        }).setCancelText(context.getString(R.string.cancel))
                .setSubmitText(context.getString(R.string.ok))
                .setTitleText(context.getString(R.string.setting_time))
                .setCancelColor(context.getResources().getColor(R.color.text_link_color))
                .setSubmitColor(context.getResources().getColor(R.color.text_link_color))
                .setTitleColor(context.getResources().getColor(R.color.text_black))
                .setDate(startTime)
                .create();
        // Needs the wheels set up during create; a null selectedTime falls back to the stored
        // indices, which are 0 here.
        pickerView.setPickerData(displayDateList, displayHourList, displayMinuteList, selectedTime);
        pickerView.show();
    }

    static class TimeEntry {
        long timeMillis;
        String label;

        TimeEntry(long timeMillis, String label) {
            this.timeMillis = timeMillis;
            this.label = label;
        }

        /**
         * The string form is the label alone, without the millisecond value.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    private static final String[] weekdayNames = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnTimePickListener {
        void onTimePick(long time, String displayString);
    }
}
