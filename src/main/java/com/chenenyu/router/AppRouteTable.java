package com.chenenyu.router;

import com.velsarix.calltogether.MainActivity;
import com.velsarix.calltogether.WelcomeActivity;
import com.velsarix.calltogether.coredata.service.BGService;

import java.util.Map;

/**
 * Registers the app module's routes; BGService is a Service, not an Activity.
 */
public class AppRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routes) {
        routes.put("MainActivity", MainActivity.class);
        routes.put("WelcomeActivity", WelcomeActivity.class);
        routes.put("BGService", BGService.class);
    }
}
