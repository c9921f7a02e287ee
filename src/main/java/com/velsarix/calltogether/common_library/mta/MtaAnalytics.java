/*
 * Lazily created singleton around the StatService analytics SDK. start sets the install channel,
 * turns debug output off, logs the device mid and starts the service. It sets started only when
 * startup does not throw, and trackEvent does nothing until then, so start must run before any
 * event is recorded. trackEvent turns an optional string map into Properties for a custom
 * key-value event.
 */
package com.velsarix.calltogether.common_library.mta;

import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.utils.Logger;
import com.velsarix.calltogether.common_library.utils.TextFormatter.AddressFormatter;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MtaAnalytics {
    private boolean started;
    private static MtaAnalytics instance = null;

    private MtaAnalytics() {

    }

    /**
     * synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized MtaAnalytics getInstance() {
        if (instance == null) {
            instance = new MtaAnalytics();
        }
        return instance;
    }

    public void start() {
        StatConfig.setInstallChannel(AddressFormatter.getChannel());
        StatConfig.setDebugEnable(false);
        String strMid = StatConfig.getMid(BaseApp.getContext());

        Logger.log(getClass(), "mid : " + strMid);
        try {
            // 初始化并启动MTA
            StatService.startStatService(BaseApp.getContext(), EnvironmentManager.getInstance().getAppId(), "3.4.2");
            started = true;
        } catch (MtaSDkException e) {
            // MTA初始化失败
            e.printStackTrace();
        }
    }

    public void trackEvent(String key) {
        trackEvent(key, null);
    }

    public void trackEvent(String key, HashMap<String, String> kvHashMap) {
        // Events sent before a successful start are dropped, not queued.
        if (!started) {
            return;
        }
        Properties properties = null;
        // A null or empty map sends null properties instead of an empty Properties object.
        if (kvHashMap != null && kvHashMap.size() > 0) {
            properties = new Properties();
            for (Map.Entry<String, String> entry : kvHashMap.entrySet()) {
                // Properties is a Hashtable, so an entry with a null key or value throws
                // NullPointerException here.
                properties.setProperty(entry.getKey(), entry.getValue());
            }
        }

        StatService.trackCustomKVEvent(BaseApp.getContext(), key, properties);
    }
}
