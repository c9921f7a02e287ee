/*
 * Checks that a ju loaded through JuRepository is written to the local store and can be looked up
 * by its IM session id (the ju's tid as text). Only the user held in UserSession sees it. The test
 * starts the backend replacement before each test and stops it after. It publishes as one user,
 * fetches, then swaps the session user to show that the lookup is scoped by owner.
 */
package com.velsarix.calltogether.coredata.db.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** A ju fetched by JuRepository is kept through JuStore's DAO, and found by its IM session id as App's notifier finds it. */
@RunWith(RobolectricTestRunner.class)
public class JuStoreTest {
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
    public void fetchedJuIsFoundBySessionIdForItsOwnerOnly() {
        // The stranger logs in first, so their User is at hand later without a second login that
        // would change the caller.
        User stranger = ApiTestSupport.login("13800000002");
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        JuBase ju = ApiTestSupport.publish(false);

        // await runs the main looper until the fetch ends, so the ju is stored before the lookups
        // below.
        ApiTestSupport.await(JuRepository.getInstance().fetchJu(ju.id, true));

        JuStore.JuDBService store = JuStore.getInstance().createDBService();
        assertEquals("周六打羽毛球", store.searchJuBySessionId(String.valueOf(ju.tid)).getJuTitle());
        // Only the session user changes; the stored row stays, yet the lookup now returns null.
        UserSession.getInstance().setUser(stranger);
        assertNull(store.searchJuBySessionId(String.valueOf(ju.tid)));
    }
}
