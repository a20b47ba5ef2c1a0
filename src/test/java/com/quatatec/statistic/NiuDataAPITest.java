package com.quatatec.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import org.json.JSONObject;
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
public class NiuDataAPITest {
    private String url;

    @Before
    public void setUp() throws Exception {
        url = StubServer.start(0).address() + StatsApi.REPORT;
        StatsApi.clear();
    }

    private void init(boolean timely, int interval) {
        NiuDataAPI.init(RuntimeEnvironment.getApplication(), new Configuration().channel("market")
                .setProductId("402").serverUrl(url).addCommonParam("app_name", "402")
                .setTimelyReport(timely).setSendInterval(interval));
    }

    @Test
    public void clickCarriesCommonFieldsUserIdImeiAndType() throws Exception {
        init(true, 0);
        NiuDataAPI.setUserId("u7");
        NiuDataAPI.setIMEI("860000000000001");
        NiuDataAPI.trackClick("set_click", "设置", new JSONObject().put("current_page_id", "mine_page"));
        JsonObject e = StatsApi.await("set_click", 5000);
        assertNotNull(e);
        assertEquals("click", e.get("event_type").getAsString());
        assertEquals("u7", e.get("user_id").getAsString());
        assertEquals("860000000000001", e.get("imei").getAsString());
        assertEquals("market", e.get("channel").getAsString());
        assertEquals("402", e.get("product_id").getAsString());
        assertEquals("402", e.get("app_name").getAsString());
        assertEquals("mine_page", e.getAsJsonObject("properties").get("current_page_id").getAsString());
    }

    @Test
    public void withoutTimelyReportEventsGoTogetherAfterTheInterval() throws Exception {
        init(false, 300);
        NiuDataAPI.trackEvent("a", "a", null);
        NiuDataAPI.trackEvent("b", "b", null);
        Thread.sleep(100);
        assertTrue(StatsApi.batches().isEmpty());
        assertNotNull(StatsApi.await("b", 5000));
        assertEquals(1, StatsApi.batches().size());
        assertEquals(2, StatsApi.batches().get(0).size());
    }

    @Test
    public void timelyReportSendsEachEventAlone() throws Exception {
        init(true, 300);
        NiuDataAPI.trackEvent("a", "a", null);
        NiuDataAPI.trackEvent("b", "b", null);
        assertNotNull(StatsApi.await("b", 5000));
        assertNotNull(StatsApi.await("a", 5000));
        assertEquals(2, StatsApi.batches().size());
    }

    @Test
    public void pageEndPairsWithItsStartAndAnUnpairedEndSendsNothing() throws Exception {
        init(true, 0);
        NiuDataAPI.onPageEnd("login_page_view_page", "登录", null);
        NiuDataAPI.onPageStart("mine_page_view_page", "我的");
        Thread.sleep(20);
        NiuDataAPI.onPageEnd("mine_page_view_page", "我的", new JSONObject().put("current_page_id", "mine_page"));
        JsonObject e = StatsApi.await("mine_page_view_page", 5000);
        assertEquals("view_page", e.get("event_type").getAsString());
        assertTrue(e.get("duration").getAsLong() >= 20);
        assertNull(StatsApi.await("login_page_view_page", 300));
    }
}
