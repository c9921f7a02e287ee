// Stands in for the chenenyu Router library (com.chenenyu.router), which is not served: one route
// request, as built by Router.build.
package com.chenenyu.router;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;

/**
 * Collects the extras, flags and request code of one route, then opens it.
 */
public interface IRouter {
    /**
     * Puts an extra with the type the receiver reads: Integer as int, Boolean as boolean, Long as
     * long, String, a List as ArrayList, Parcelable, otherwise Serializable.
     */
    IRouter with(String key, Object value);

    IRouter with(Bundle bundle);

    /**
     * Opens the route for a result.
     */
    IRouter requestCode(int requestCode);

    IRouter addFlags(int flags);

    IRouter activityOptions(ActivityOptionsCompat options);

    /**
     * Starts the route's Activity (for a result when a request code was given) or Service; an
     * unknown route opens nothing.
     */
    void go(Context context);

    /**
     * As go(Context), started from the fragment so that its result reaches the fragment.
     */
    void go(Fragment fragment);
}
