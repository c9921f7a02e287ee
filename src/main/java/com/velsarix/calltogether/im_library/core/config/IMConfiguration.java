/*
 * Supplies the IM client with an entry activity class, a Context, and values looked up by key,
 * whose type the caller chooses.
 */
package com.velsarix.calltogether.im_library.core.config;

import android.app.Activity;
import android.content.Context;

public interface IMConfiguration {
    Class<? extends Activity> getEntrance();

    Context getContext();

    <T> T getValue(String key);
}
