/*
 * Tests LogActivityLifecycleCallbacks: its static createSession and endSession helpers, and the
 * page events it records when fed lifecycle calls for two activities by hand. The second test
 * reads those events back from e.c() and keeps only the ones whose event field is page.
 */
package com.quatatec.ads.plugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bytedance.embedapplog.a.e;
import com.bytedance.embedapplog.d.h;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogActivityLifecycleCallbacksTest {

    @Test
    public void sessionLastsFromResumeToPause() {
        h session = LogActivityLifecycleCallbacks.createSession("MainActivity", "home", 1000, null);
        h ended = LogActivityLifecycleCallbacks.endSession(session, 4500);
        assertEquals("MainActivity:home", ended.j);
        assertEquals("", ended.i);
        // 3500 is the end time 4500 minus the start time 1000.
        assertEquals(3500, ended.h);
        // a pause before the resume keeps no duration
        assertEquals(-1, LogActivityLifecycleCallbacks.endSession(session, 500).h);
    }

    @Test
    public void pagesAreRecordedWithTheirPredecessorAndReturn() throws Exception {
        e.c();
        LogActivityLifecycleCallbacks callbacks = new LogActivityLifecycleCallbacks(null);
        // Both controllers build the same Activity class, so previous_page can only be compared
        // with that one name.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class);
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class);
        String name = Activity.class.getName();

        // Three resumes and three pauses are made in this sequence, matching the six page events
        // expected below.
        callbacks.onActivityCreated(first.get(), null);
        callbacks.onActivityStarted(first.get());
        callbacks.onActivityResumed(first.get());
        callbacks.onActivityPaused(first.get());
        callbacks.onActivityCreated(second.get(), null);
        callbacks.onActivityResumed(second.get());
        callbacks.onActivityPaused(second.get());
        callbacks.onActivityResumed(first.get());
        callbacks.onActivityPaused(first.get());
        callbacks.onActivityStopped(first.get());

        List<JSONObject> pages = new ArrayList<>();
        for (JSONObject event : e.c()) {
            if ("page".equals(event.optString("event"))) {
                pages.add(event);
            }
        }
        assertEquals(6, pages.size());
        assertEquals(-1, pages.get(0).getLong("duration"));
        assertTrue(pages.get(1).getLong("duration") >= 0);
        // returned is expected 0 at index 2 and 1 at index 4, which comes after the first activity
        // has been resumed a second time.
        assertEquals(0, pages.get(2).getInt("returned"));
        assertEquals(name, pages.get(2).getString("previous_page"));
        assertEquals(1, pages.get(4).getInt("returned"));
    }
}
