/*
 * Holds a nested helper with two static forwarding methods whose bodies are empty, so calling them
 * has no effect.
 */
package com.tencent.wegame.core;

public class AccessBridge {

    static class AccessBridgeHelper {
        // Intentionally does nothing.
        static void forwardLong(long type) {
        }

        // Intentionally does nothing.
        static void forwardString(String content) {
        }
    }
}
