/*
 * Stand-in for the trace collection library's Collector (not on Maven Central): a handle that
 * collects nothing here, as the native trace capture is not available.
 */
package trace.collect;

public class Collector {
    private volatile boolean started;

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
