/*
 * Abstract base that keeps the Context that location subclasses need.
 */
package com.velsarix.calltogether.common_library.location;

import android.content.Context;

/**
 * 定位接口父类
 */
public abstract class LocationBase {
    protected Context context;

    protected LocationBase(Context context) {
        this.context = context;
    }
}
