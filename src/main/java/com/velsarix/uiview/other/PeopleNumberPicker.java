/*
 * Shows a people-count range picker. The first wheel lists 2 to 50, the middle wheel holds a fixed
 * separator, and the linked third wheel lists a no-limit entry followed by 2 to 50, trimmed to
 * values at or above the chosen minimum. Existing counts are turned into wheel indices before
 * showing. The listener gets back the minimum and a maximum, where 0 means no limit.
 */
package com.velsarix.uiview.other;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.velsarix.uiview.R;

import java.util.ArrayList;
import java.util.List;

public class PeopleNumberPicker {
    public static void show(Context context, final Integer minCount, final Integer maxCount, final OnPeopleNumberChooseListener listener) {
        final List<String> options1Items = new ArrayList<>();
        for (int i = 2; i <= 50; i++){
            options1Items.add(i + "人");
        }
        final List<String> options2Items = new ArrayList<>();
        for (int i = 2; i <= 50; i++){
            options2Items.add(i + "人");
        }
        // Index 0 is the no-limit entry, so a count n sits at index n - 1.
        options2Items.add(0, "不限");

        final List<String> options3Items = new ArrayList<>();
        options3Items.add("至");

        LinkNumberPickerView<String> linkPickerView = new LinkNumberPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (null != listener) {
                    String peopleStr1 = options1Items.get(options1);
                    // Drops the one-character suffix before parsing; index 3 gives 5.
                    int minNum = Integer.valueOf(peopleStr1.substring(0, peopleStr1.length() - 1));
                    int maxNum;
                    if (options3 != 0) {
                        // options3 is already a full-list index, so it reads options2Items
                        // directly; index 9 gives 10.
                        String peopleStr2 = options2Items.get(options3);
                        maxNum = Integer.valueOf(peopleStr2.substring(0, peopleStr2.length() - 1));
                    } else {
                        maxNum = 0;
                    }
                    // A maximum below the minimum is reported as 0, the no-limit value.
                    if (maxNum < minNum) {
                        maxNum = 0;
                    }
                    listener.onResult(minNum, maxNum);
                }
            }
        }).setCancelText(context.getString(R.string.cancel)).setSubmitText(context.getString(R.string.ok)).setTitleText(context.getString(R.string.setting_people_count))
                .setCancelColor(context.getResources().getColor(R.color.text_link_color))
                .setSubmitColor(context.getResources().getColor(R.color.text_link_color))
                .setTitleColor(context.getResources().getColor(R.color.text_black))
                .build();

        // The separator goes to the middle wheel, and the counts with the no-limit entry go to the
        // linked third wheel.
        linkPickerView.setItems(options1Items, options3Items, options2Items);

        // A null count, or one outside 2 to 50, selects the first entry. minCount 5 gives index 3,
        // and maxCount 10 gives full index 9, which setSelectedOptions shifts to 6 in the trimmed
        // list.
        int option1 = minCount == null || minCount < 2 || minCount > 50 ? 0 : minCount - 2;
        int option2 = 0;
        int option3 = maxCount == null || maxCount < 2 || maxCount > 50 ? 0 : maxCount - 1;
        linkPickerView.setSelectedOptions(option1, option2, option3);

        linkPickerView.show();
    }

    public interface OnPeopleNumberChooseListener {
        void onResult(int minCount, int maxCount);
    }
}
