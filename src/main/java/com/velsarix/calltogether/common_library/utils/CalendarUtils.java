/*
 * Opens the system calendar's new-event screen filled in with a ju's title, place and begin time.
 */
package com.velsarix.calltogether.common_library.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.widget.Toast;

public class CalendarUtils {

    public static void addEvent(Context context, String title, String location, Long beginTime) {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        if (beginTime != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.longValue());
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可用的日历应用", Toast.LENGTH_SHORT).show();
        }
    }
}
