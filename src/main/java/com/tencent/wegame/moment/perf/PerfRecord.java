/*
 * Summarizes one metric as a sample count and an average. When inMicros is set, the average is
 * printed divided by one million.
 */
package com.tencent.wegame.moment.perf;

public class PerfRecord {
    private int count;
    private float average;

    private boolean inMicros;

    @Override
    public String toString() {
        return String.format("count = %d, average = %f", count, (inMicros ? average / 1000000.0f : average));
    }
}
