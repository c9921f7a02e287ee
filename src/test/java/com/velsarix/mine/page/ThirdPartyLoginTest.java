package com.velsarix.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velsarix.mine.R;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import backend.BackendServer;

/** LoginActivity's QQ button: sign-in stand-in, then UserService.thirdAuth against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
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
    public void unboundQqOpensTheBindScreenAndOnceBoundLogsIn() {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        first.findViewById(R.id.login_by_qq).performClick();
        Intent bind = nextStarted();
        assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(2, bind.getIntExtra("login_type", 0));
        String openId = bind.getStringExtra("identifier");
        assertNotNull(openId);
        assertFalse(first.isFinishing());

        // an account binds this QQ as PersonalInfoActivity does it
        User owner = ApiTestSupport.login("13800000003");
        HashMap<String, Object> qq = new HashMap<>();
        qq.put("force", false);
        qq.put("identifier", openId);
        ApiTestSupport.data(ApiTestSupport.api(UserService.class).bindQQ(qq));

        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        second.findViewById(R.id.login_by_qq).performClick();
        Intent next = nextStarted();
        assertTrue(second.isFinishing());
        assertEquals(owner.getId(), UserSession.getCurrentUserId());
        // no nickname yet: the profile screen comes next
        assertEquals(SetNickAndProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    private Intent nextStarted() {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        throw new AssertionError("no screen was opened");
    }
}
