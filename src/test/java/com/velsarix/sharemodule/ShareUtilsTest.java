/*
 * Calls ShareUtils.share twice on a bare activity. The first call has no app able to take the
 * WeChat share, and the text is expected inside a chooser Intent. The second has a Weibo share
 * activity registered, and a direct ACTION_SEND to that package is expected. Title, description
 * and URL are joined with newlines, and a null part is left out.
 */
package com.velsarix.sharemodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.velsarix.sharemodule.share.ShareListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing a page: ShareUtils hands it to Android's share Intent. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    /**
     * Counts onComplete calls, and both shares are expected to report completion.
     */
    private int completed;

    private final ShareListener listener = new ShareListener() {
        @Override
        public void onComplete() {
            completed++;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(Exception e) {
            // Any error reported by ShareUtils fails the test at once.
            throw new AssertionError(e);
        }
    };

    /**
     * Without the platform's app the text goes through the chooser; with it installed, straight to
     * that app.
     */
    @Test
    public void pageGoesToThePlatformAppOrTheChooser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShareUtils.share(activity, ShareUtils.SharePlatform.WX, "周末爬山", "还差两人", "http://127.0.0.1/ju/7", null, listener);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("周末爬山\n还差两人\nhttp://127.0.0.1/ju/7", send.getStringExtra(Intent.EXTRA_TEXT));

        ResolveInfo weibo = new ResolveInfo();
        weibo.activityInfo = new ActivityInfo();
        weibo.activityInfo.packageName = "com.sina.weibo";
        weibo.activityInfo.name = "com.sina.weibo.ShareActivity";
        // Registers a resolver for a plain-text send to the Weibo package, so a lookup for it
        // finds an app.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.sina.weibo"), weibo);
        ShareUtils.share(activity, ShareUtils.SharePlatform.WEIBO, "周末爬山", null, "http://127.0.0.1/ju/7", null, listener);
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, direct.getAction());
        assertEquals("com.sina.weibo", direct.getPackage());
        // The null description is dropped along with its separator, giving two lines rather than
        // three.
        assertEquals("周末爬山\nhttp://127.0.0.1/ju/7", direct.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(2, completed);
    }
}
