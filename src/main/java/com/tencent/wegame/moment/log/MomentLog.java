/*
 * Provides the shared tagged logger for moment code; log itself discards its message.
 */
package com.tencent.wegame.moment.log;

import app.log2.Logger;

public class MomentLog {
    public static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("MomentLog");
    private static final Logger.TaggedLogger MOMENT_LOG = new Logger.TaggedLogger("MomentInfo");

    public static void log(String info) {
        // Logging is disabled.
    }
}
