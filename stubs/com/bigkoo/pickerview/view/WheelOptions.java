// Stands in for Android-PickerView's WheelOptions (com.bigkoo.pickerview.view): the three wheels
// options1..options3 inside a picker's layout, their items, styling and current positions.
package com.bigkoo.pickerview.view;

import android.graphics.Typeface;
import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

public class WheelOptions<T> {
    private final View view;
    private final WheelView[] wheels;
    private final boolean linkage;

    public WheelOptions(View view, boolean linkage) {
        this.view = view;
        // This stub stores linkage but never reads it. In Android-PickerView it links the wheels,
        // so the second and third wheels refill from the first wheel's choice. Here each wheel
        // keeps its own items whatever is selected.
        this.linkage = linkage;
        wheels = new WheelView[]{
                (WheelView) view.findViewById(R.id.options1),
                (WheelView) view.findViewById(R.id.options2),
                (WheelView) view.findViewById(R.id.options3)};
    }

    public View getView() {
        return view;
    }

    /**
     * One wheel of items; the other two are hidden.
     */
    public void setPicker(List<T> options1Items) {
        setNPicker(options1Items, null, null);
    }

    /**
     * Independent items for each wheel; a wheel given null is hidden.
     */
    public void setNPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        List<?>[] items = {options1Items, options2Items, options3Items};
        for (int i = 0; i < wheels.length; i++) {
            if (items[i] == null) {
                wheels[i].setVisibility(View.GONE);
            } else {
                wheels[i].setVisibility(View.VISIBLE);
                wheels[i].setAdapter(new ArrayWheelAdapter<>(new ArrayList<Object>(items[i])));
            }
        }
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        wheels[0].setCurrentItem(option1);
        wheels[1].setCurrentItem(option2);
        wheels[2].setCurrentItem(option3);
    }

    public int[] getCurrentItems() {
        return new int[]{wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem()};
    }

    public void setTextContentSize(int textSize) {
        for (WheelView wheel : wheels) {
            wheel.setTextSize(textSize);
        }
    }

    public void setLabels(String label1, String label2, String label3) {
        wheels[0].setLabel(label1);
        wheels[1].setLabel(label2);
        wheels[2].setLabel(label3);
    }

    public void setTextXOffset(int xOffset1, int xOffset2, int xOffset3) {
        wheels[0].setTextXOffset(xOffset1);
        wheels[1].setTextXOffset(xOffset2);
        wheels[2].setTextXOffset(xOffset3);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheels[0].setCyclic(cyclic1);
        wheels[1].setCyclic(cyclic2);
        wheels[2].setCyclic(cyclic3);
    }

    public void setTypeface(Typeface typeface) {
        for (WheelView wheel : wheels) {
            wheel.setTypeface(typeface);
        }
    }

    public void setDividerColor(int dividerColor) {
        for (WheelView wheel : wheels) {
            wheel.setDividerColor(dividerColor);
        }
    }

    public void setDividerType(WheelView.DividerType dividerType) {
        for (WheelView wheel : wheels) {
            wheel.setDividerType(dividerType);
        }
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        for (WheelView wheel : wheels) {
            wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        }
    }

    public void setTextColorOut(int textColorOut) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorOut(textColorOut);
        }
    }

    public void setTextColorCenter(int textColorCenter) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorCenter(textColorCenter);
        }
    }

    public void isCenterLabel(Boolean isCenterLabel) {
        for (WheelView wheel : wheels) {
            wheel.isCenterLabel(isCenterLabel);
        }
    }
}
