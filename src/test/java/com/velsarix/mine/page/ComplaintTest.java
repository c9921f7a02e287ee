/*
 * Checks the complaint flow from the About page to the server, each run against a freshly started
 * backend. The test first uses the API to have one user publish a ju and a second user join it. It
 * then drives the complaint page through three chooser screens: type, object and reason. Each
 * chooser is opened, answered and closed by step, which hands the chooser's result back to the
 * page as the framework would. Once the description is long enough to enable submit, the test
 * reads the complaint the server stored and checks each field.
 */
package com.velsarix.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.mine.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import backend.BackendServer;

/** About → suggestions: a complaint about a joined ju, with a reason and a description of ten characters or more, reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {
    /**
     * Started before each test and stopped after it, so complaints stored by one run never show up
     * in the next.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the step behind row on page, lets pick act on it and hands its result back. */
    private static void step(Activity page, int row, Class<? extends Activity> opens, java.util.function.Consumer<Activity> pick) {
        // The row must start its screen for a result. getNextStartedActivityForResult returns the
        // intent together with its request, which receiveResult needs later.
        page.findViewById(row).performClick();
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(opens.getName(), next.intent.getComponent().getClassName());
        // The step is built from the very intent the page sent, so any extras the page put on it
        // reach the step.
        Activity step = Robolectric.buildActivity(opens, next.intent).setup().get();
        pick.accept(step);
        // The title bar's right button confirms the step, so it is pressed only after pick has
        // acted. Otherwise the result would not carry the choice.
        step.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        // Delivers the step's own result code and intent back to the page, standing in for the
        // real return to onActivityResult.
        shadowOf(page).receiveResult(next.intent, shadowOf(step).getResultCode(), shadowOf(step).getResultIntent());
    }

    @Test
    public void complaintAboutAJoinedJuIsSubmitted() {
        // The ju is published under the first login. The session is then switched to the second
        // user, who joins it, so that user's list of joined ju holds it when the complaint page
        // asks.
        ApiTestSupport.login("13800000002");
        JuBase ju = ApiTestSupport.publish(false);
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000062"));
        HashMap<String, Object> join = new HashMap<>();
        join.put("id", ju.id);
        join.put("way", 1);
        join.put("confirmed", false);
        ApiTestSupport.data(ApiTestSupport.api(JuApi.class).join(join));

        // The suggestions row on About opens the complaint page. It is built from the intent About
        // started.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.item_suggestions).performClick();
        ComplaintActivity page = Robolectric.buildActivity(ComplaintActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        // Submit is the title bar's right button, and its enabled state follows the rules on the
        // form.
        View submit = page.findViewById(TitleBar.rightTitleTextBtnId);

        // Choosing the joined-ju type is what the server later records as type 2.
        step(page, R.id.item_complaint_type, SelectComplaintTypeActivity.class, type -> type.findViewById(R.id.item_ju_join).performClick());
        step(page, R.id.item_object, JuListActivity.class, list -> {
            // The list loads from the server asynchronously, so the row can only be searched once
            // its title has appeared.
            ApiTestSupport.idleUntil(() -> ApiTestSupport.texts(list.getWindow().getDecorView()).contains("周六打羽毛球"));
            findRow(list.getWindow().getDecorView(), "周六打羽毛球").performClick();
        });
        // The seventh entry (index 6) in the cause container is the one the server later records
        // as the cause "其他".
        step(page, R.id.item_reason, SelectComplaintCauseActivity.class, cause -> ((ViewGroup) cause.findViewById(R.id.cause_container)).getChildAt(6).performClick());
        EditText desc = page.findViewById(R.id.et_complaint);
        // A description of two characters is short of the ten needed by 10 − 2 = 8, so the counter
        // reads "还差8个字" and submit stays off.
        desc.setText("没来");
        ApiTestSupport.idle();
        assertEquals("还差8个字", ((TextView) page.findViewById(R.id.text_length)).getText().toString());
        assertFalse(submit.isEnabled());

        // This text has 11 characters, one more than the minimum of ten, so submit turns on.
        desc.setText("约好的时间一直没有人来");
        ApiTestSupport.idle();
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The page finishes once the server accepts the complaint, so waiting for that makes sure
        // the store holds it before it is read.
        ApiTestSupport.idleUntil(page::isFinishing);
        JsonObject sent = server.store.complaints.get(0);
        assertEquals(2, sent.get("type").getAsInt());
        assertEquals(ju.id, sent.get("targetId").getAsString());
        assertEquals("其他", sent.get("cause").getAsString());
        assertEquals("约好的时间一直没有人来", sent.get("desc").getAsString());
    }

    /** The row of the list under view whose text is text. */
    private static View findRow(View view, String text) {
        // Searches depth first. At the first TextView whose text matches, it climbs until the
        // parent is a RecyclerView and returns that item view. The match is assumed to sit inside
        // a RecyclerView item.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        // The loop condition rechecks that view is a ViewGroup, so leaves end at once. Children
        // are tried in order, the first match wins, and null comes back when none matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findRow(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
