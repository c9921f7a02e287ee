/*
 * A single static helper typed to return activity options for routing; callers must accept null.
 */
package com.velsarix.calltogether.common_library.router;

import android.app.Activity;

public class RouteHelper {

//    目前总是返回null
    public static android.support.v4.app.ActivityOptionsCompat getSupportFragment(Activity activity) {
        return null;
    }

}
