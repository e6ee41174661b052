package com.tencent.belnonex.roach;

/**
 * Logging hooks; both are no-ops.
 */
public class RoachLogger {
    /**
     * Discards its argument, so building an expensive message for this call only costs work.
     */
    public static void info(Object msg) {
    }

    public static void debug(Object msg) {
    }
}
