/*
 * Process-wide singleton holding a foreground flag that callers set through setForeground.
 */
package apm.monitor;

import java.util.HashMap;
import java.util.Map;

public class ForegroundState {
    /**
     * The flag is static and not volatile, so every caller shares the one value written through
     * setForeground.
     */
    private static boolean foreground = false;
    private static volatile ForegroundState instance;
    private final static Map<String, Long> pauseTimeMap = new HashMap<>();

    private ForegroundState() {

    }

    public void setForeground(boolean fg) {
        foreground = fg;
    }

    public static ForegroundState getInstance() {
        if (instance == null) {
            synchronized (ForegroundState.class) {
                if (instance == null) {
                    instance = new ForegroundState();
                }
            }
        }
        return instance;
    }
}
