/*
 * start is synchronized and runs its body only once. The first call creates a single-thread
 * scheduler that calls StatisticUtils.flush 30 s later, then again 30 s after each run ends. If a
 * flush throws, the scheduled executor runs it no further.
 */
package unnamed;

import com.lorvivia.sdk.utils.StatisticUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * description：非实时上报时，定时把 StatisticUtils 积攒的统计事件批量上报
 */
public class StatisticsScheduler {

    private static final long PERIOD_SECONDS = 30;
    private static ScheduledExecutorService scheduler;

    public static synchronized void start() {
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(StatisticUtils::flush, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
    }
}
