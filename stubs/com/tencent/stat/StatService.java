// Stands in for Tencent MTA's StatService (com.tencent.stat): nothing is uploaded. It keeps the app
// key it was started with and the custom events it is given, in order.
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class StatService {
    private static String appKey;
    private static String sdkVersion;
    private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        if (context == null) {
            throw new MtaSDkException("context is null");
        }
        StatService.appKey = appKey;
        StatService.sdkVersion = sdkVersion;
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        events.add(new Event(eventId, properties));
    }

    public static String getAppKey() {
        return appKey;
    }

    public static class Event {
        public final String eventId;
        public final Properties properties;
        public final long time = System.currentTimeMillis();

        Event(String eventId, Properties properties) {
            this.eventId = eventId;
            this.properties = properties;
        }
    }
}
