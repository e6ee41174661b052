/*
 * Stand-in for the trace collection library's CollectorFactory: makes and releases Collector
 * handles.
 */
package trace.collect;

import trace.collect.config.CollectorConfig;

public class CollectorFactory {
    public static Collector create(CollectorConfig.ContextConfig config) {
        return new Collector();
    }

    public static void release(Collector collector) {
        if (collector != null) {
            collector.stop();
        }
    }
}
