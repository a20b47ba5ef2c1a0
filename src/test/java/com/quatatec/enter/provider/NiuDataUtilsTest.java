/*
 * Checks the statistics events that StatsApi sees on StubServer after XNSDK's init: a click in the
 * user centre, the IMEI report after permissions are granted, and events a web page passes in as
 * JSON. setUp initializes the SDK and then clears StatsApi, so events from init are not counted.
 * StatsApi.await waits up to the given milliseconds for an event with the given code, and the
 * tests expect null when none has arrived.
 */
package com.quatatec.enter.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.quatatec.enter.Utils.DeviceUtils;
import com.quatatec.enter.permissionutil.PermissionActivity;
import com.quatatec.enter.permissionutil.PermissionUtil;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.ativity.XNMenuActivity;
import com.quatatec.enter.bean.InitParam;
import com.quatatec.enter.bean.LoginInfo;
import com.quatatec.enter.http.Net;
import com.quatatec.enter.http.ServerCall;
import com.quatatec.enter.http.SimpleServerCallBack;
import com.quatatec.enter.http.request.LoginRequest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StatsApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NiuDataUtilsTest {
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start(0);
    }

    /** The SDK's start, which sets up the statistics against the stand-in server. */
    private void start() {
        // Initializes XNSDK with app name and product id 402; a test calls it a second time to act
        // as a restart.
        XNSDK.getInstance().init(app, new InitParam().setAppName("402").setProductId("402"));
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        start();
        // Clearing after init keeps events sent during setup out of each test's waits and counts.
        StatsApi.clear();
    }

    @Test
    public void userCentreClickArrivesWithCodePageDeviceAndUser() throws Exception {
        final List<Object> got = new ArrayList<>();
        // A visitor login comes first so the click event can carry a user id; the test waits for
        // its answer before opening the page.
        ServerCall.getVisitorLogin(app, new LoginRequest("2", "", "dev-" + System.nanoTime(), "", ""), false,
                new SimpleServerCallBack<LoginInfo>() {
                    @Override
                    public void onSucceed(Context c, LoginInfo info) { got.add(info); }
                });
        Net.await(() -> !got.isEmpty());
        XNMenuActivity centre = Robolectric.buildActivity(XNMenuActivity.class).setup().get();
        ViewGroup tabs = centre.findViewById(android.R.id.tabs);
        // Clicks the second tab of the user centre, which should send set_click from the page
        // mine_page.
        tabs.getChildAt(1).performClick();
        JsonObject e = StatsApi.await("set_click", 5000);
        assertNotNull(e);
        assertEquals("click", e.get("event_type").getAsString());
        // The event's user id must match both the stored id and the id in the login answer.
        assertEquals(SPUtils.getUserId(), e.get("user_id").getAsString());
        assertEquals(((LoginInfo) got.get(0)).getUserId(), e.get("user_id").getAsString());
        JsonObject p = e.getAsJsonObject("properties");
        assertEquals("mine_page", p.get("current_page_id").getAsString());
        // The device id in properties is the SDK's own device id.
        assertEquals(DeviceUtils.getNiuDeviceID(app), p.get("device_id").getAsString());
    }

    /**
     * Runs the permission request flow once: PermissionUtil is called from a host activity with no
     * callback, and PermissionActivity is then built from the intent it started, as the system
     * would; the permissions themselves are granted beforehand through the shadow application.
     */
    private void grantOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionUtil.requestPermissions(host, null);
        Intent request = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(PermissionActivity.class, request).setup();
    }

    @Test
    public void imeiGoesToStatisticsOnceAcrossRestarts() throws Exception {
        // Phone state and storage are granted up front, so the flow in grantOnce finds them
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        grantOnce();
        // The first grant sends set_imei with the device id as imei.
        JsonObject first = StatsApi.await("set_imei", 5000);
        assertEquals(DeviceUtils.getNiuDeviceID(app), first.get("imei").getAsString());

        StatsApi.clear();
        // A second init and grant act as a restart; any event they send would count toward the
        // single event expected below.
        start();
        grantOnce();
        // Sends a click so there is an event to wait for; it must carry the imei field, and being
        // the only event shows that set_imei was not sent again.
        NiuDataUtils.trickSetTab();
        JsonObject after = StatsApi.await("set_click", 5000);
        assertEquals(DeviceUtils.getNiuDeviceID(app), after.get("imei").getAsString());
        assertEquals(1, StatsApi.events().size());
    }

    @Test
    public void h5EventCopiesExtraToTheTopLevel() throws Exception {
        // The keys of extra are copied into properties, so coin appears there and the device_id
        // from extra (from_page) is what properties keep, beside the page id and event type.
        NiuDataUtils.h5TrackData("{\"event_type\":\"custom\",\"current_page_id\":\"h5_page\",\"event_name\":\"签到\","
                + "\"event_code\":\"sign_in\",\"extra\":{\"coin\":\"30\",\"device_id\":\"from_page\"}}");
        JsonObject p = StatsApi.await("sign_in", 5000).getAsJsonObject("properties");
        assertEquals("30", p.get("coin").getAsString());
        assertEquals("from_page", p.get("device_id").getAsString());
        assertEquals("h5_page", p.get("current_page_id").getAsString());
        assertEquals("custom", p.get("event_type").getAsString());
    }

    @Test
    public void h5EventOfUnknownTypeOrBadJsonTracksNothing() throws Exception {
        // share is not a type the statistics accept, and the next string is cut off before its
        // closing brace, so neither should be sent.
        NiuDataUtils.h5TrackData("{\"event_type\":\"share\",\"current_page_id\":\"h5_page\",\"event_name\":\"x\","
                + "\"event_code\":\"unknown_type\",\"extra\":{}}");
        NiuDataUtils.h5TrackData("{\"event_type\":\"click\",\"event_code\":\"bad_json\"");
        NiuDataUtils.h5TrackData("{\"event_type\":\"click\",\"current_page_id\":\"h5_page\",\"event_name\":\"x\","
                + "\"event_code\":\"marker\",\"extra\":{}}");
        // The valid marker is sent last and awaited first; the two zero-wait lookups then check
        // what has arrived, and a count of one confirms that only the marker was sent.
        assertNotNull(StatsApi.await("marker", 5000));
        assertNull(StatsApi.await("unknown_type", 0));
        assertNull(StatsApi.await("bad_json", 0));
        assertEquals(1, StatsApi.events().size());
    }
}
