/*
 * Times each activity's visit and tells the picker when the app comes to the foreground or goes to
 * the background. All state is static, so every instance of these callbacks shares it. Start and
 * stop calls keep a count of started activities: the first start calls show(true), and a drop to
 * zero calls show(false) and resets the per-visit state. Each resume opens a record through
 * createSession, and the next pause closes it through endSession with the elapsed time.
 */
package com.quatatec.ads.plugin.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.embedapplog.IPicker;
import com.bytedance.embedapplog.a.e;
import com.bytedance.embedapplog.d.h;

import java.util.HashSet;

public class LogActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final IPicker picker;

    /**
     * Rises on each start and falls only on stops of activities recorded in startedActivityHashes.
     */
    private static int startedCount;
    private static long lastStartTime;
    private static Object resumedActivity;
    private static int resumedHash = -1;
    /**
     * Opened on resume and closed and nulled on pause, so a pause with no resume before it records
     * nothing.
     */
    private static h currentSession;
    private static h pendingSession;
    private static Object pendingToken;
    /**
     * Name of the last closed record, passed to the next createSession as the previous name.
     */
    private static String lastSessionName;
    private static String lastActivityName;
    private static long lastPausedTime;

    // Activities created but not yet resumed for the first time
    private static final HashSet<Integer> createdActivityHashes = new HashSet<>(8);
    // Activities whose start was counted and that have not stopped yet
    private static final HashSet<Integer> startedActivityHashes = new HashSet<>(8);

    public LogActivityLifecycleCallbacks(IPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Stores hash codes rather than activities, so the set holds no activity references.
        createdActivityHashes.add(activity.hashCode());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        startedActivityHashes.add(activity.hashCode());
        // First started activity: app came to the foreground
        if (startedCount == 1) {
            if (picker != null) {
                picker.show(true);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long now = System.currentTimeMillis();
        String name = activity.getClass().getName();
        currentSession = createSession(name, "",now, lastSessionName);
        // k is 0 on an activity's first resume after creation and 1 on later resumes, because
        // remove takes the hash out on that first resume.
        currentSession.k = !createdActivityHashes.remove(activity.hashCode()) ? 1 : 0;

        if (!activity.isChild()) {
            try {
                resumedActivity = activity;
            } catch (Exception e) {
                com.bytedance.embedapplog.util.h.a(e);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (pendingSession != null) {
            clearPending(pendingToken);
        }
        if (currentSession != null) {
            // Kept before currentSession is nulled so the next resume can link back to this one.
            lastSessionName = currentSession.j;
            lastPausedTime = System.currentTimeMillis();
            endSession(currentSession, lastPausedTime);
            currentSession = null;
            if (!activity.isChild()) {
                resumedHash = -1;
                resumedActivity = null;
            }
        }
    }
    public static void clearPending(Object token) {
    }
    /**
     * With name "a.Main" and an empty tag, the record's name is "a.Main"; with tag "x" it is
     * "a.Main:x". A null previous name becomes "", and h stays -1 until endSession sets a
     * duration.
     */
    public static h createSession(String name, String tag, long now, String last) {
        h session = new h();
        if (!TextUtils.isEmpty(tag)) {
            session.j = name + ':' + tag;
        } else {
            session.j = name;
        }
        session.i = last == null ? "" : last;
        session.time = now;
        session.h = -1;
        e.a(session);
        return session;
    }
    /**
     * For a start of 1000 and a now of 4000, the duration is 3000; a negative difference leaves h
     * unset on the returned record.
     */
    public static h endSession(h session, long now) {
        h data = (h) session.g();
        data.time = now;
        long duration = now - session.time;
        if (duration >= 0) {
            data.h = duration;
        } else {
            com.bytedance.embedapplog.util.h.a(null);
        }
        e.a(data);
        return data;
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivityHashes.remove(activity.hashCode())) {
            // The count only drops for an activity whose start it counted, not for one started
            // before these callbacks were registered; when it reaches zero or below, the app is
            // treated as backgrounded and all per-visit state is reset.
            if (--startedCount <= 0) {
                lastSessionName = null;
                lastActivityName = null;
                lastStartTime = 0;
                lastPausedTime = 0;
                if (picker != null) {
                    picker.show(false);
                }
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes activities destroyed before their first resume, so the set does not keep
        // growing.
        createdActivityHashes.remove(activity.hashCode());
    }
}
