/*
 * Publishes a public ju through the real screens: the category sheet, the time and people pickers,
 * and the supplement page. Each activity is built from the Intent the one before it started. The
 * test then asks the backend replacement for the user's own ju list through the app's API client.
 * It checks the title, category and region that the screens produced.
 */
package com.velsarix.publish.page;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.velsarix.calltogether.chat_module.PublishSuccessActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.dto.ju.JuDTO;
import com.velsarix.publish.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

/** A public ju published through the three steps: type, key facts, then the title on the supplement page. */
@RunWith(RobolectricTestRunner.class)
public class PublishJuTest {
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
    public void publishedJuCarriesTheTypedTitle() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000017"));
        // Sets the location the place step reads, and the region code checked at the end follows
        // from it.
        ApiTestSupport.inChaoyang(RuntimeEnvironment.getApplication());

        ChooseJuTypeActivity type = Robolectric.buildActivity(ChooseJuTypeActivity.class).setup().get();
        type.findViewById(R.id.layout_public).performClick();
        CompleteGroupInfoActivity info = Robolectric.buildActivity(CompleteGroupInfoActivity.class, ApiTestSupport.nextStarted(type)).setup().get();

        // Category: the first of the frequently used ones in the bottom sheet (羽毛球).
        info.findViewById(R.id.item_category).performClick();
        // usuallyList is null until the sheet and its dialog exist, so the null check must come
        // before getChildCount.
        ApiTestSupport.idleUntil(() -> usuallyList(info) != null && usuallyList(info).getChildCount() > 0);
        usuallyList(info).getChildAt(0).performClick();
        // Time and people count: the pickers' own OK, on their first (earliest, 2 to unlimited) choices.
        info.findViewById(R.id.item_time).performClick();
        info.findViewById(R.id.btnSubmit).performClick();
        info.findViewById(R.id.item_people_count).performClick();
        // Both pickers confirm through the same btnSubmit id, and each click confirms the picker
        // opened just before it.
        info.findViewById(R.id.btnSubmit).performClick();
        // Place: the city the location lookup fills in.
        ApiTestSupport.idleUntil(() -> info.findViewById(R.id.btn_next).isEnabled());
        info.findViewById(R.id.btn_next).performClick();

        JuSupplementActivity supplement = Robolectric.buildActivity(JuSupplementActivity.class, ApiTestSupport.nextStarted(info)).setup().get();
        supplement.findViewById(R.id.rl_supplement_ju_title).performClick();
        ((EditText) supplement.findViewById(R.id.cteditText_supplement_ju_title)).setText("周末一起打球");
        supplement.findViewById(R.id.second_view).performClick();
        supplement.findViewById(R.id.btn_publish).performClick();

        assertEquals(PublishSuccessActivity.class.getName(), ApiTestSupport.nextStarted(supplement).getComponent().getClassName());
        // Reads back as the user logged in above. That user published only this ju here, so
        // exactly one is expected.
        List<JuDTO> mine = ApiTestSupport.data(ApiTestSupport.api(JuApi.class).getMyJuList()).l;
        assertEquals(1, mine.size());
        assertEquals("周末一起打球", mine.get(0).base.title);
        assertEquals("羽毛球", mine.get(0).base.category.name);
        assertEquals("110100", mine.get(0).base.address.rCode);
    }

    private static RecyclerView usuallyList(CompleteGroupInfoActivity info) {
        DialogFragment sheet = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("choose_category");
        // Returns null while the sheet or its dialog is not yet created, which lets idleUntil poll
        // it without a null pointer.
        return sheet == null || sheet.getDialog() == null ? null : (RecyclerView) sheet.getDialog().findViewById(R.id.rcv_usually);
    }
}
