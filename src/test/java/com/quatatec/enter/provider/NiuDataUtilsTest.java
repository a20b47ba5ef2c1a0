package com.quatatec.enter.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonObject;
import com.quatatec.enter.Utils.ContextUtils;
import com.quatatec.enter.Utils.DeviceUtils;
import com.quatatec.statistic.Configuration;
import com.quatatec.statistic.NiuDataAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StatsApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NiuDataUtilsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        NiuDataAPI.init(app, new Configuration().serverUrl(StubServer.start(0).address() + StatsApi.REPORT).setTimelyReport(true));
        StatsApi.clear();
    }

    @Test
    public void userCentreClickArrivesWithCodePageDeviceAndUser() throws Exception {
        NiuDataAPI.setUserId("u42");
        NiuDataUtils.trickSetTab();
        JsonObject e = StatsApi.await("set_click", 5000);
        assertNotNull(e);
        assertEquals("click", e.get("event_type").getAsString());
        assertEquals("u42", e.get("user_id").getAsString());
        JsonObject p = e.getAsJsonObject("properties");
        assertEquals("mine_page", p.get("current_page_id").getAsString());
        assertEquals(DeviceUtils.getNiuDeviceID(app), p.get("device_id").getAsString());
    }

    @Test
    public void h5EventCopiesExtraToTheTopLevel() throws Exception {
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
        NiuDataUtils.h5TrackData("{\"event_type\":\"share\",\"current_page_id\":\"h5_page\",\"event_name\":\"x\","
                + "\"event_code\":\"unknown_type\",\"extra\":{}}");
        NiuDataUtils.h5TrackData("{\"event_type\":\"click\",\"event_code\":\"bad_json\"");
        NiuDataUtils.h5TrackData("{\"event_type\":\"click\",\"current_page_id\":\"h5_page\",\"event_name\":\"x\","
                + "\"event_code\":\"marker\",\"extra\":{}}");
        assertNotNull(StatsApi.await("marker", 5000));
        assertNull(StatsApi.await("unknown_type", 0));
        assertNull(StatsApi.await("bad_json", 0));
        assertEquals(1, StatsApi.events().size());
    }
}
