/*
 * Gives framework code one logger type that writes to the app logger under a tag and subtag.
 */
package com.tencent.gpframework.common;

import app.log2.Logger;

/**
 * The framework's logging entry: ALogger writes through the app logger under "tag|subTag".
 */
public class ALog {

    public static class ALogger extends Logger.TaggedLogger {
        public ALogger(String tag, String subTag) {
            super(tag, subTag);
        }
    }
}
