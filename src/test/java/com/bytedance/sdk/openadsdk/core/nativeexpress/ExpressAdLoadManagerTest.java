/*
 * Tests the timeout rules of ExpressAdLoadManager.loadAd: the listener gets exactly one result,
 * whether an ad, a request error or a timeout error, and nothing that arrives later. The default
 * NetApi serves the load test, while holdAnswers swaps in one that never answers, so only the
 * timer can end the load. restore puts a fresh NetApi back after each test so the swap does not
 * carry over.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.core.NetApi;
import com.bytedance.sdk.openadsdk.core.model.NetExtParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpressAdLoadManagerTest {
    /** Results as the listener got them: ads, or "error <code>". */
    private final List<Object> results = new ArrayList<>();
    /**
     * The callback captured by holdAnswers, which a test can call later to deliver a late answer.
     */
    private NetApi.AdCallback pending;

    /**
     * Records errors as "error <code>" strings and successful loads as the ad list itself, so one
     * list shows both the order and the number of results.
     */
    private final TTAdNative.NativeExpressAdListener listener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String message) {
            results.add("error " + code);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            results.add(ads);
        }
    };

    /**
     * InternalContainer holds a shared NetApi, so a test's replacement would otherwise stay in
     * place for later tests.
     */
    @After
    public void restore() {
        InternalContainer.setNetApi(new NetApi());
    }

    /**
     * A null codeId passes a null slot. The 5 and the timeout are handed to loadAd unchanged.
     */
    private void load(String codeId, int timeout, long waitMillis) throws InterruptedException {
        AdSlot slot = codeId == null ? null : new AdSlot.Builder().setCodeId(codeId).setAdCount(1).build();
        ExpressAdLoadManager.create(RuntimeEnvironment.getApplication()).loadAd(slot, 5, listener, timeout);
        // Real time and the paused main-looper clock both advance, in steps of 20 ms, for up to
        // waitMillis. Background work gets real time, while the loader's posted delays need the
        // looper advanced. For example, waiting 400 ms moves the looper up to 400 ms, past a 100
        // ms timeout.
        long end = System.currentTimeMillis() + waitMillis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // the loader's delays run on the test clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A request that keeps its answer until the test gives it. */
    private void holdAnswers() {
        // The replacement stores the callback and never answers, so the load stays open until its
        // timeout fires.
        InternalContainer.setNetApi(new NetApi() {
            @Override
            public void requestAd(AdSlot adSlot, NetExtParams params, int adType, AdCallback callback) {
                pending = callback;
            }
        });
    }

    @Test
    public void nativeTemplateAdLoadsAsVideoAd() throws Exception {
        // A 600 ms wait is well under the 3000 ms timeout, so the single result must be the loaded
        // ad.
        load("945000001", 3000, 600);
        assertEquals(1, results.size());
        List<?> ads = (List<?>) results.get(0);
        assertEquals(1, ads.size());
        assertTrue(ads.get(0) instanceof TTNativeExpressVideoAdImpl);
    }

    @Test
    public void timeoutGivesOneResultAndALateAnswerNone() throws Exception {
        // The first assertions show that the timeout alone produced "error 108" within the 400 ms
        // wait.
        holdAnswers();
        load("945000001", 100, 400);
        assertEquals(1, results.size());
        assertEquals("error 108", results.get(0));
        // A late answer after the timeout, followed by a full idle so that anything it posts runs.
        // The result count must still be 1.
        pending.onError(40004, "late");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }

    @Test
    public void errorIsTheOnlyResultEvenAfterTheTimeout() throws Exception {
        // An empty code id makes the request fail with 40004 before the 200 ms timer ends. Waiting
        // 500 ms lets the timer pass, and it must not add a second result.
        load("", 200, 500);
        assertEquals(1, results.size());
        assertEquals("error 40004", results.get(0));
    }

    @Test
    public void aLoadWithNoSlotTimesOutAsError108() throws Exception {
        // With no slot at all, no answer arrives, and the timeout error is the only entry.
        load(null, 100, 400);
        assertEquals(List.of("error 108"), results);
    }
}
