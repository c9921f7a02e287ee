// Stands in for SwipeBackLayout's Utils (me.imid.swipebacklayout.lib): lets the activity below show
// through while the top one is dragged away.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

public class Utils {
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
        }
    }
}
