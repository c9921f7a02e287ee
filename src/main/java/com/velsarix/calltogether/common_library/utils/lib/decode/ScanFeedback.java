/*
 * Lets the user feel that a code was read: a short vibration.
 */
package com.velsarix.calltogether.common_library.utils.lib.decode;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

final class ScanFeedback {

    private static final long VIBRATE_DURATION = 200L;

    private Vibrator vibrator;

    ScanFeedback(Activity activity) {
        // Uses the application context's vibrator. When the service is missing this is null, and
        // onSuccess then does nothing.
        vibrator = (Vibrator) activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    void onSuccess() {
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Cancels any vibration still running and drops the service, so later onSuccess or release
     * calls do nothing.
     */
    void release() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}
