/*
 * Opens the who-may-add-me page from the privacy options and waits for the server's current choice
 * to replace the default check. It then picks "anybody" and saves it. The page's checkmarks, the
 * save button and a read back from the server through UserService together show that the choice
 * was stored as option 1.
 */
package com.velsarix.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.PrivacyOption;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.mine.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Privacy options → who may add me: the current choice is shown, "anybody" is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class FriendPrivacyTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A row counts as chosen when its checkmark image is visible. Each row holds its own
     * item_img_checked, so the search starts from the row.
     */
    private static boolean checked(FriendPrivacyActivity page, int row) {
        return page.findViewById(row).findViewById(R.id.item_img_checked).getVisibility() == View.VISIBLE;
    }

    @Test
    public void anybodyChosenIsSavedAsMakeFriendsOptionOne() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000063"));
        PrivacyOptionActivity options = Robolectric.buildActivity(PrivacyOptionActivity.class).setup().get();
        options.findViewById(R.id.item_friend).performClick();
        Intent next = shadowOf(options).getNextStartedActivity();
        assertEquals(FriendPrivacyActivity.class.getName(), next.getComponent().getClassName());

        FriendPrivacyActivity page = Robolectric.buildActivity(FriendPrivacyActivity.class, next).setup().get();
        // Polls for up to ten seconds while "anybody" is still marked. That marking is the state
        // until the server's current option arrives and moves the check to verification.
        for (long end = System.currentTimeMillis() + 10000; checked(page, R.id.item_anybody) && System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
        }
        // Exactly one row is marked at a time, both here and after the click below.
        assertTrue(checked(page, R.id.item_verification) && !checked(page, R.id.item_anybody));

        page.findViewById(R.id.item_anybody).performClick();
        assertTrue(checked(page, R.id.item_anybody) && !checked(page, R.id.item_verification));
        // Saving goes through the title bar's right button. The page finishes only after the save,
        // which is why the loop waits on isFinishing.
        page.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        for (long end = System.currentTimeMillis() + 10000; !page.isFinishing() && System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
        }
        assertTrue(page.isFinishing());
        // The saved value is read back through the API and not from the page, so the check covers
        // what the server stored.
        PrivacyOption saved = ApiTestSupport.data(ApiTestSupport.api(UserService.class).getPrivacyOption());
        assertEquals(1, saved.getMakeFriendsOpt());
    }
}
