/*
 * Enum of send modes plus one process-wide current mode code, read and written through static
 * methods.
 */
package app.device.config;

/**
 * When the report SDK sends events; the server's config picks the mode by its code.
 */
public enum ReportMode {
    INSTANT(1);

    /**
     * Volatile, so a code set on one thread is seen by readers on others. It starts at INSTANT's
     * code, 1, which works because enum constants are built before this static field.
     */
    private static volatile int current = INSTANT.code;

    private final int code;

    ReportMode(int code) {
        this.code = code;
    }

    public static void setCurrent(int code) {
        current = code;
    }

    public static int getCurrent() {
        return current;
    }
}
