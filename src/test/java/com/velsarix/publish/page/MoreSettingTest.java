/*
 * Tests publishing a ju with participation notes, against a backend started fresh for each test.
 * It builds a group by hand and opens the supplement page with it. It then walks through more
 * settings to the notes editor, and hands each for-result screen's result back by hand because
 * Robolectric does not pass results between activities. After a title is set and the ju is
 * published, the test waits for the server's list of the user's ju and checks its notes.
 */
package com.velsarix.publish.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.model.CategorySubItem;
import com.velsarix.calltogether.common_library.model.PublishGroup;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.publish.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

/** Participation notes typed under 更多设置 on the supplement page are published with the ju. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingTest {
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
    public void participationNotesReachTheServer() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000020"));
        // The group as the key-facts step hands it on.
        PublishGroup group = new PublishGroup();
        CategorySubItem category = new CategorySubItem();
        category.setId("101");
        group.setCategory(category);
        CTAddress address = new CTAddress();
        address.setTitle("朝阳公园");
        address.setrCode("110105");
        group.setAddress(address);
        group.setType(1);
        // 86400000 ms is 24 hours, so the ju starts one day from now.
        group.setBeginTime(System.currentTimeMillis() + 86400000L);
        group.setMinLeaguerNum(2);
        // The supplement page reads the group from the extra "ju_content".
        Intent step3 = new Intent(RuntimeEnvironment.getApplication(), JuSupplementActivity.class).putExtra("ju_content", group);
        JuSupplementActivity supplement = Robolectric.buildActivity(JuSupplementActivity.class, step3).setup().get();

        supplement.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        // The title bar's right button opens more settings for a result; its intent is kept so the
        // result can be returned below.
        ShadowActivity.IntentForResult toMore = shadowOf(supplement).getNextStartedActivityForResult();
        MoreSettingActivity more = Robolectric.buildActivity(MoreSettingActivity.class, toMore.intent).setup().get();
        more.findViewById(R.id.item_edit_note).performClick();
        ShadowActivity.IntentForResult toNotes = shadowOf(more).getNextStartedActivityForResult();
        JoinJuNoticeActivity notes = Robolectric.buildActivity(JoinJuNoticeActivity.class, toNotes.intent).setup().get();
        ((EditText) notes.findViewById(R.id.et_participation_notes)).setText("自带球拍");
        notes.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        // The notes screen's result appears only after its save completes, so the test waits for
        // it.
        ApiTestSupport.idleUntil(() -> shadowOf(notes).getResultIntent() != null);

        // Delivers the notes back to more settings, which must then show them.
        shadowOf(more).receiveResult(toNotes.intent, Activity.RESULT_OK, shadowOf(notes).getResultIntent());
        assertEquals("自带球拍", ((TextView) more.findViewById(R.id.tv_participation_notes)).getText().toString());
        // Leaving with back is what produces more settings' result, which is handed to the
        // supplement page next.
        more.onBackPressed();
        shadowOf(supplement).receiveResult(toMore.intent, Activity.RESULT_OK, shadowOf(more).getResultIntent());
        // Tapping the title row comes before typing the title into its edit field.
        supplement.findViewById(R.id.rl_supplement_ju_title).performClick();
        ((EditText) supplement.findViewById(R.id.cteditText_supplement_ju_title)).setText("周末一起打球");
        supplement.findViewById(R.id.second_view).performClick();
        supplement.findViewById(R.id.btn_publish).performClick();

        // Publishing completes in the background; the test polls the server until the user's ju
        // list is non-empty.
        ApiTestSupport.idleUntil(() -> !ApiTestSupport.data(ApiTestSupport.api(JuApi.class).getMyJuList()).l.isEmpty());
        // The first ju in the list must carry the typed notes in base.notice.
        assertEquals("自带球拍", ApiTestSupport.data(ApiTestSupport.api(JuApi.class).getMyJuList()).l.get(0).base.notice);
    }
}
