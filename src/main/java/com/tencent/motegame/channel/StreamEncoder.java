/*
 * Single-method contract for writing a byte array onto an output stream.
 */
package com.tencent.motegame.channel;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamEncoder {
    void writeBytes(OutputStream outputStream, byte[] bytes) throws IOException;
}
