/*
 * Drives j's d() and b() against a local stub server through one successful call, one call whose
 * delivery fails, and a retry. It checks what b() returns and which packs sender.a() still holds
 * after each step.
 */
package com.bytedance.embedapplog.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendTaskTest {

    @Test
    public void postsEventsAndStaysDueAfterAFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stub's address is kept so it can be restored after the failing step below.
        String server = StubServer.start(0).address();
        com.bytedance.embedapplog.d.b sender = new com.bytedance.embedapplog.d.b();
        com.bytedance.embedapplog.b.i store = new com.bytedance.embedapplog.b.i(app, "5001", "test");
        j task = new j(app, sender, new com.bytedance.embedapplog.b.h(0), store);

        // a run sends the packs made before it, then packs the events recorded since
        e.a(new JSONObject().put("event", "first"));
        // The first d() call is expected to return true, and the pack holding "first" to have j
        // equal to 0.
        assertTrue(task.d());
        assertEquals(0, pack(sender, "first").j);
        // Saved so the failed attempt below can be shown to leave b() unchanged.
        long due = task.b();
        // a configured interval of 0 falls back to 60 s
        assertTrue(due > System.currentTimeMillis() + 59000);

        // Binding port 0 gets a free port, and closing the socket right away leaves nothing
        // listening there, so connections to it are refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Points the stub address at the closed port so the next d() call cannot deliver.
        System.setProperty(StubServer.ADDRESS_PROPERTY, "http://127.0.0.1:" + closedPort);
        e.a(new JSONObject().put("event", "second"));
        // The finally restores the working address even if the assertion fails, so the later steps
        // and other tests still reach the stub.
        try {
            assertFalse(task.d());
        } finally {
            System.setProperty(StubServer.ADDRESS_PROPERTY, server);
        }
        assertEquals(due, task.b());
        // After the failed attempt the "first" pack remains with j set to -1, and "second" has
        // been packed alongside it.
        assertEquals(-1, pack(sender, "first").j);
        assertNotNull(pack(sender, "second"));

        // With the server reachable again, d() returns true and neither pack is left in
        // sender.a().
        assertTrue(task.d());
        assertNull(pack(sender, "first"));
        assertNull(pack(sender, "second"));
    }

    /**
     * Finds the first pack whose body contains the event name in quotes, such as "first" for the
     * first event. Returns null when no pack matches, which the final assertions rely on.
     */
    private static com.bytedance.embedapplog.d.g pack(com.bytedance.embedapplog.d.b sender, String event) {
        for (com.bytedance.embedapplog.d.g pack : sender.a()) {
            if (pack.body.contains("\"" + event + "\"")) {
                return pack;
            }
        }
        return null;
    }
}
