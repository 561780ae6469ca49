/*
 * Tests of MiddlewareProxy's request and reply routing against the rule's trade server. The host
 * field's receive stores the last reply, and send allocates an instance id for that host, issues a
 * request with frame, page and request text, and waits for a reply. The host's id is released
 * after each test. The last test shows that an id released and handed to a second host routes the
 * reply that follows to the new owner only.
 */
package com.evtanix.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.StandIns;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.StuffStruct;
import unnamed.ComponentHost;
import unnamed.InstanceIdAllocator;
import unnamed.StuffTableMessage;

@RunWith(RobolectricTestRunner.class)
public class MiddlewareProxyTest {

    @Rule
    public StandIns standIns = new StandIns();

    /**
     * receive keeps the reply for send to return; request is empty because the tests issue their
     * requests themselves.
     */
    private final ComponentHost host = new ComponentHost() {
        @Override
        public void receive(StuffStruct data) {
            reply = data;
        }

        @Override
        public void request() {
        }
    };
    private StuffStruct reply;

    @After
    public void releaseHost() {
        InstanceIdAllocator.release(host);
    }

    private StuffStruct send(int frame, int page, String text) throws Exception {
        // Cleared first, so the wait ends on this request's reply and not on an earlier one.
        reply = null;
        MiddlewareProxy.request(frame, page, InstanceIdAllocator.allocate(host), text);
        StandIns.await(() -> reply != null);
        return reply;
    }

    @Test
    public void theStartsMarketStatusQueryComesBackToTheRuntimeData() {
        Robolectric.buildActivity(Hexin.class).setup();
        // The market status comes from a query started during activity setup, not by the test.
        StandIns.await(() -> "1".equals(MiddlewareProxy.getmRuntimeDataManager().getMarketStatus()));
        assertEquals(1765843200000L, MiddlewareProxy.getmRuntimeDataManager().getMarketStatusTime());
    }

    @Test
    public void aQueryAnswersTheAskedWindowOfThePageTable() throws Exception {
        // The request text is CRLF-separated key=value pairs: a control count, then an id and a
        // value for each control.
        StuffTableStruct table = (StuffTableStruct) send(2975, 2038,
                "ctrlcount=2\r\nctrlid_0=36694\r\nctrlvalue_0=1\r\nctrlid_1=36695\r\nctrlvalue_1=1");
        // This is a one-row window starting at row 1 of 3, so getData(2135)[0] is the value of the
        // second row.
        assertEquals(1, table.getRow());
        assertEquals(1, table.getStartRow());
        assertEquals(3, table.getTotalRow());
        assertEquals("R0002", table.getData(2135)[0]);
        table = (StuffTableStruct) send(2977, 2040,
                "ctrlcount=2\r\nctrlid_0=3619\r\nctrlvalue_0=20261205\r\nctrlid_1=3620\r\nctrlvalue_1=20261215");
        assertEquals(2, table.getTotalRow());
        assertEquals("H0002", table.getData(2135)[0]);
    }

    @Test
    public void anActionChangesTheServerStateAndAWrongValueGetsTheError() throws Exception {
        // The value of the last control is left empty, so each call appends the row code to
        // cancel.
        String cancel = "\r\nreqctrl=5113\r\nctrlcount=2\r\nctrlid_0=2102\r\nctrlvalue_0=205001\r\nctrlid_1=2135\r\nctrlvalue_1=";
        StuffTableMessage done = (StuffTableMessage) send(2975, 2038, cancel + "R0001");
        // An accepted cancel answers with message id 3004 and a refusal with 3005; after the
        // refusal the table still has 2 rows.
        assertEquals(3004, done.getId());
        assertEquals(2, standIns.trade.table("bjhg_reservations").size());
        StuffTableMessage refused = (StuffTableMessage) send(2975, 2038, cancel + "R0002");
        assertEquals(3005, refused.getId());
        assertNotNull(refused.getContent());
        assertEquals(2, standIns.trade.table("bjhg_reservations").size());
    }

    @Test
    public void aLateReplyReachesTheComponentThatSentTheRequestAndNeverTheIdsNextOwner() throws Exception {
        List<Integer> pages = new ArrayList<>();
        ComponentHost next = new ComponentHost() {
            @Override
            public void receive(StuffStruct data) {
                pages.add(data.getPageId());
            }

            @Override
            public void request() {
            }
        };
        int id = InstanceIdAllocator.allocate(host);
        MiddlewareProxy.request(2975, 2038, id, "");
        // The id is released before reuse, so the next allocate must return the same id to the new
        // host.
        InstanceIdAllocator.release(host);
        assertEquals(id, InstanceIdAllocator.allocate(next));
        MiddlewareProxy.request(2977, 2040, id, "");
        StandIns.await(() -> !pages.isEmpty());
        // Idles after the awaited reply so that any late delivery for the first request would also
        // land before the checks.
        ShadowLooper.idleMainLooper();
        InstanceIdAllocator.release(next);
        // Only page 2040 reached the new owner, and the first host received nothing.
        assertEquals(List.of(2040), pages);
        assertNull(reply);
    }
}
