// Stands in for Android-PickerView's OnItemSelectedListener (com.bigkoo.pickerview.listener): told
// the index a WheelView comes to rest on.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
