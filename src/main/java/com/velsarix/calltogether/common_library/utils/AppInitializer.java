/*
 * Prepares the common library when the application starts: reads the server environment and the
 * saved user, which the later start-up steps (IM sdk, crash report) use.
 */
package com.velsarix.calltogether.common_library.utils;

import android.app.Application;

import com.velsarix.calltogether.common_library.EnvironmentManager;
import com.velsarix.calltogether.common_library.UserSession;

public class AppInitializer {

    public static void init(Application application) {
        EnvironmentManager.getInstance();
        UserSession.getInstance();
    }
}
