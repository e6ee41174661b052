/*
 * Byte destination contract: write raw data or into a given stream, flush, and report failures by
 * message and cause.
 */
package com.tencent.motegame.channel;

import java.io.IOException;
import java.io.OutputStream;

public interface OutputSink {
    void writeTo(OutputStream stream) throws IOException;

    void onError(String message, Throwable error);

    void write(byte[] data) throws IOException;

    void flush();
}
