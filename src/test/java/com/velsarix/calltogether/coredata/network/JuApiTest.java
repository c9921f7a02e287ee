/*
 * Covers the ju lifecycle through the app's Retrofit client: publishing, timeline search, joining
 * and enrolling, invitations, applications, updates, quitting and message read state. Before each
 * test a fresh backend replacement starts, and the guest logs in before the owner, so the owner is
 * the caller when a test begins. Tests switch the caller with login and check state by reading it
 * back through list and detail calls. Each test checks numeric relation, status and count fields
 * against fixed values before and after each step.
 */
package com.velsarix.calltogether.coredata.network;

import static com.velsarix.calltogether.coredata.network.ApiTestSupport.api;
import static com.velsarix.calltogether.coredata.network.ApiTestSupport.call;
import static com.velsarix.calltogether.coredata.network.ApiTestSupport.data;
import static com.velsarix.calltogether.coredata.network.ApiTestSupport.login;
import static org.junit.Assert.assertEquals;

import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.set.PageRespWithNum;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.api.JuApplyApi;
import com.velsarix.calltogether.coredata.network.api.JuInviteApi;
import com.velsarix.calltogether.coredata.network.api.MessageApi;
import com.velsarix.calltogether.coredata.network.api.TimelineApi;
import com.velsarix.calltogether.coredata.network.dto.invite.InviteReq;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuDTO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuInfoDTO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuUpdate;
import com.velsarix.calltogether.coredata.network.dto.message.MessageSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** Jus, invitations, applications, messages and the timeline through the app's Retrofit client. */
@RunWith(RobolectricTestRunner.class)
public class JuApiTest {
    private BackendServer server;
    private User owner, guest;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        // The guest logs in first so the owner's login, made last, leaves the owner as the caller.
        guest = login("13800000002");
        owner = login("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a single-entry request map; callers add further keys with put.
     */
    private static HashMap<String, Object> body(String key, Object value) {
        HashMap<String, Object> body = new HashMap<>();
        body.put(key, value);
        return body;
    }

    /**
     * The caller's own ju list, unwrapped by data, which fails the test unless the call succeeds.
     */
    private static List<JuDTO> myJus() {
        return data(api(JuApi.class).getMyJuList()).l;
    }

    @Test
    public void publishedJuIsFoundJoinedAndListedByAnother() {
        // Published by the owner in region 110105; the search below, made by the guest, asks for
        // region 110100 and still expects this ju first.
        JuBase ju = ApiTestSupport.publish(false);

        login("13800000002");
        HashMap<String, Object> search = body("rangeType", 4);
        search.put("regionList", Collections.singletonList("110100"));
        search.put("o", 0);
        search.put("l", 10);
        PageRespWithNum<JuInfoDTO> found = data(api(TimelineApi.class).search(search));
        assertEquals(ju.id, found.getList().get(0).base.id);
        // Before joining, the guest's relation to the ju reads 5.
        assertEquals(Integer.valueOf(5), found.getList().get(0).base.relationOfUJ);

        data(api(JuApi.class).joinAndEnroll(body("id", ju.id)));

        JuDTO mine = myJus().get(0);
        assertEquals(ju.id, mine.base.id);
        // After joinAndEnroll the entry status is 2, the enrolled count is 2 (owner plus guest)
        // and the ju's own status reads 3.
        assertEquals(2, mine.status);
        assertEquals(Integer.valueOf(2), mine.base.enrollNum);
        assertEquals(Integer.valueOf(3), mine.base.status);
    }

    @Test
    public void invitationAccepted() {
        // needApply is true here, so the guest enters through the invitation rather than by
        // joining.
        JuBase ju = ApiTestSupport.publish(true);
        InviteReq invite = new InviteReq();
        invite.setJuId(ju.id);
        invite.setChannel(1);
        invite.setUserIds(Collections.singletonList(guest.getId()));
        data(api(JuInviteApi.class).add(invite));

        login("13800000002");
        // The guest's newest message is the invitation (type 1); its body id is what agree takes.
        MessageSet messages = data(api(MessageApi.class).list(body("o", 0)));
        assertEquals(1, messages.getList().get(0).getType());
        data(api(JuInviteApi.class).agree(body("id", messages.getList().get(0).getBody().getId())));

        assertEquals(ju.id, myJus().get(0).base.id);
    }

    @Test
    public void applicationApprovedAndMessageMarkedRead() {
        JuBase ju = ApiTestSupport.publish(true);
        login("13800000002");
        // A direct join of a ju that needs applying returns code -1231 instead of success, so the
        // guest applies instead.
        assertEquals(-1231, call(api(JuApi.class).join(body("id", ju.id))).getC());
        data(api(JuApplyApi.class).add(body("juId", ju.id)));

        login("13800000001");
        // The owner sees exactly one unread message, the application, whose body id is what agree
        // takes.
        MessageSet messages = data(api(MessageApi.class).list(body("o", 0)));
        assertEquals(1, messages.getUnreadCount());
        data(api(JuApplyApi.class).agree(body("id", messages.getList().get(0).getBody().getId())));
        // An empty body to mark clears the unread count, as the next line checks.
        data(api(MessageApi.class).mark(new HashMap()));

        assertEquals(0, data(api(MessageApi.class).list(body("o", 0))).getUnreadCount());
        assertEquals(Integer.valueOf(2), data(api(JuApi.class).juDetailForView(body("id", ju.id))).enrollNum);
    }

    @Test
    public void updateChangesOnlyTheFieldsSent() {
        // The update carries only id and title, so the detail must keep the published beginTime
        // and the maximum of 3.
        JuBase ju = ApiTestSupport.publish(false);
        JuUpdate update = new JuUpdate();
        update.id = ju.id;
        update.title = "改到周日";
        data(api(JuApi.class).updateJu(update));

        JuBase after = data(api(JuApi.class).juDetailForView(body("id", ju.id)));
        assertEquals("改到周日", after.title);
        assertEquals(ju.beginTime, after.beginTime);
        assertEquals(Integer.valueOf(3), after.maxLeaguerNum);
    }

    @Test
    public void relationAndCountsFollowEnrolAndQuit() {
        JuBase ju = ApiTestSupport.publish(false);
        login("13800000002");
        // Joining alone sets the relation to 2; enrolling then raises the enrolled count from 1 to
        // 2.
        data(api(JuApi.class).join(body("id", ju.id)));
        assertEquals(Integer.valueOf(2), data(api(JuApi.class).juDetailForView(body("id", ju.id))).relationOfUJ);
        data(api(JuApi.class).enroll(body("id", ju.id)));
        assertEquals(Integer.valueOf(2), data(api(JuApi.class).juDetailForView(body("id", ju.id))).enrollNum);

        // The quit result is not checked; only the state read back afterwards is.
        api(JuApi.class).exitJu(body("id", ju.id)).toBlocking().first();

        JuBase after = data(api(JuApi.class).juDetailForView(body("id", ju.id)));
        // After quitting, the relation reads 5 again, as for the non-member in the first test, and
        // the count falls back to 1.
        assertEquals(Integer.valueOf(5), after.relationOfUJ);
        assertEquals(Integer.valueOf(1), after.enrollNum);
    }

    @Test
    public void timelinePagesByOffsetAndTotal() {
        // Three jus by the owner, all in 110105, which the region 110000 search below is expected
        // to cover.
        for (int i = 0; i < 3; i++) {
            ApiTestSupport.publish(false);
        }
        login("13800000002");
        HashMap<String, Object> search = body("rangeType", 4);
        search.put("regionList", Collections.singletonList("110000"));
        search.put("o", 2);
        search.put("l", 2);

        // Offset 2 with limit 2 over 3 results leaves 1 item; getO reports 3, the offset for the
        // next page (2 + 1), and getT the total, 3.
        PageRespWithNum<JuInfoDTO> page = data(api(TimelineApi.class).search(search));

        assertEquals(1, page.getList().size());
        assertEquals(3, page.getO());
        assertEquals(3, page.getT());
    }
}
