/*
 * Bundles the Android context, an entry Activity class and a string-keyed map of extra values for
 * the IM layer. Callers fill a Builder and call build(), which copies the builder's fields into an
 * immutable-looking configuration that exposes them through the IMConfiguration getters.
 */
package com.velsarix.calltogether.im_library.impl.netease.config;

import android.app.Activity;
import android.content.Context;

import com.velsarix.calltogether.im_library.core.config.IMConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Provide information for netease im.
 */

public final class NeteaseConfiguration implements IMConfiguration {
    private Context context;
    private Class<? extends Activity> entrance;
    private Map<String, Object> extras;

    private NeteaseConfiguration(Builder builder) {
        context = builder.context;
        entrance = builder.entrance;
        // The builder's map is kept by reference, so putValue calls made on the same builder after
        // build() are also visible through getValue.
        extras = builder.extras;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Class<? extends Activity> getEntrance() {
        return entrance;
    }

    @Override
    public <T> T getValue(String key) {
        // Unchecked cast to the caller's type: a missing key gives null, and a stored value of
        // another type fails with ClassCastException where the result is assigned.
        return (T) extras.get(key);
    }

    public static final class Builder {
        private Context context;
        private Class<? extends Activity> entrance;
        private Map<String, Object> extras;

        /**
         * The context is the only required value; entrance stays null unless setEntrance is
         * called.
         */
        public Builder(Context context) {
            this.context = context;
            extras = new HashMap<>();
        }

        public Builder setEntrance(Class<? extends Activity> cls) {
            entrance = cls;
            return this;
        }

        public Builder putValue(String key, Object o) {
            extras.put(key, o);
            return this;
        }

        public IMConfiguration build() {
            return new NeteaseConfiguration(this);
        }
    }
}
