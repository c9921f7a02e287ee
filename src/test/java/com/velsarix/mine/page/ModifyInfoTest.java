/*
 * Opens the school editor from the personal info page, types a school and saves it. The test waits
 * up to ten seconds for the editor to finish and then reads the school back from the server's user
 * detail. That checks the typed text was stored, and not only shown.
 */
package com.velsarix.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.mine.R;
import com.velsarix.calltogether.common_library.base.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The school row of my profile opens the editor; what is typed there is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class ModifyInfoTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void schoolTypedInTheEditorIsSaved() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000056"));
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The school row must open ModifyInfoActivity. The editor is built from that intent, so
        // whatever the row put on it, such as which field is edited, reaches the editor.
        info.findViewById(R.id.item_school).performClick();
        Intent editor = shadowOf(info).getNextStartedActivity();
        assertEquals(ModifyInfoActivity.class.getName(), editor.getComponent().getClassName());

        ModifyInfoActivity modify = Robolectric.buildActivity(ModifyInfoActivity.class, editor).setup().get();
        ((EditText) modify.findViewById(R.id.input_content)).setText("清华大学");
        // The title bar's right button saves. The editor finishes only after the save, so the loop
        // waits on isFinishing for up to ten seconds while idling.
        modify.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        for (long end = System.currentTimeMillis() + 10000; !modify.isFinishing() && System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
        }
        assertTrue(modify.isFinishing());
        // Read back through UserService, so the check covers the stored value.
        assertEquals("清华大学", ApiTestSupport.data(ApiTestSupport.api(UserService.class).detail()).getSchool());
    }
}
