/*
 * Logs that the contacts provider reported a change, at most once every three seconds of
 * wall-clock time; the constructor takes a Handler bound to the calling thread's Looper.
 */
package com.velsarix.calltogether.coredata.service.contact;

import android.database.ContentObserver;
import android.os.Handler;

import com.velsarix.calltogether.common_library.utils.Logger;

public class ContactChangeObserver extends ContentObserver {
    private long lastChangeTime;

    public ContactChangeObserver() {
        super(new Handler());
    }

    @Override
    public void onChange(boolean selfChange) {
        // lastChangeTime starts at 0, so the first change always logs; the time is only updated
        // when a line is logged, so a burst of changes yields one entry.
        if (System.currentTimeMillis() - lastChangeTime > 3000) {
            Logger.log(getClass(), "contacts onChange!!!!!!!!!");
            lastChangeTime = System.currentTimeMillis();
        }
    }
}
