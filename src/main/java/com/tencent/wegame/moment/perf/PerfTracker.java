/*
 * Declares named performance metrics for view holder creation and binding, feed updates, measure,
 * layout, draw, prefetch and load-more. It also keeps a map from name to record, which
 * reportAndClear writes out line by line through MomentLog and then empties. Callers pass a metric
 * and an elapsed time to record.
 */
package com.tencent.wegame.moment.perf;

import android.util.ArrayMap;

import com.tencent.wegame.moment.log.MomentLog;

import java.util.Map;

public class PerfTracker {

    /**
     * These named flags make the PerfMetric constructor calls read as settings. The PerfMetric
     * constructor stores none of its arguments, so the flags do not change its instances.
     */
    private static final boolean ENABLE = true;
    private static final boolean SAMPLE = true;
    private static final boolean TIMER = true;
    private static final boolean UN_SAMPLE = false;
    private static final boolean COUNTER = false;

    private static final PerfMetric onCreateViewHolder = new PerfMetric("onCreateViewHolder", ENABLE, SAMPLE, TIMER);
    private static final PerfMetric onBindViewHolder = new PerfMetric("onBindViewHolder", ENABLE, SAMPLE, TIMER);

    public static final PerfMetric feedUpdateView = new PerfMetric("feedUpdateView", ENABLE, UN_SAMPLE, TIMER);
    public static final PerfMetric feedAttachDiff = new PerfMetric("feedAttachDiff", ENABLE, UN_SAMPLE, TIMER);
    public static final PerfMetric measureDuration = new PerfMetric("measureDuration", ENABLE, UN_SAMPLE, TIMER);
    public static final PerfMetric measureCount = new PerfMetric("measureCount", ENABLE, UN_SAMPLE, COUNTER);
    public static final PerfMetric layoutDuration = new PerfMetric("layoutDuration", ENABLE, UN_SAMPLE, TIMER);
    public static final PerfMetric layoutCount = new PerfMetric("layoutCount", ENABLE, UN_SAMPLE, COUNTER);
    public static final PerfMetric drawDuration = new PerfMetric("drawDuration", ENABLE, UN_SAMPLE, TIMER);
    public static final PerfMetric drawCount = new PerfMetric("drawCount", ENABLE, UN_SAMPLE, COUNTER);

    private static final PerfMetric prefetch = new PerfMetric("willPrefetch", ENABLE, UN_SAMPLE, TIMER);
    public static final PerfMetric preMeasure = new PerfMetric("preMeasure", ENABLE, UN_SAMPLE, TIMER);

    public static final PerfMetric loadMore = new PerfMetric("loadMore", ENABLE, UN_SAMPLE, TIMER);


    /**
     * ArrayMap is Android's compact map for small numbers of keys; here the keys are metric names.
     */
    private static Map<String, PerfRecord> records = new ArrayMap<>();

    public static void record(PerfMetric key, long ms) {
        // Recording is disabled.
    }

    public static void reportAndClear() {
        // Each record is looked up by its key and formatted with its own toString.
        for (String key : records.keySet()) {
            PerfRecord record = records.get(key);
            MomentLog.log(String.format("key: %s, record: %s", key, record.toString()));
        }

        // The map is cleared only after every entry has been logged, so each report starts from an
        // empty map.
        records.clear();
    }

    public static class PerfMetric {
        /**
         * The constructor keeps none of its arguments.
         */
        public PerfMetric(String name, boolean enabled, boolean inMicroSeconds, boolean countOfDevice) {
        }
    }

}
