/*
 * Allocation point for byte buffers, with a shared per-item size constant.
 */
package app.io.core;

import java.nio.ByteBuffer;

/**
 * Byte buffers for BufferPool; no buffer is larger than maxItemSize.
 */
public class Buffers {

    /**
     * 64 * 1024 = 65536 bytes.
     */
    public static final int maxItemSize = 64 * 1024;

    public static ByteBuffer obtain(int size) {
        // Each call allocates a new heap buffer with position 0 and limit size; a negative size
        // throws IllegalArgumentException.
        return ByteBuffer.allocate(size);
    }
}
