package com.tencent.gamelink.ijk.media.player.misc;

import java.io.IOException;

/**
 * Random-access byte source: every readAt names its own absolute position, so reads share no
 * cursor and may come in any order.
 */
public interface IMediaDataSource {
    /**
     * Called to request data from the given position.
     *
     * Implementations should write up to {@code size} bytes into
     * {@code buffer}, and return the number of bytes written.
     *
     * @param position
     *         The position in the data source to read from.
     * @param buffer
     *         The buffer to read bytes into.
     * @param offset
     *         The offset within the buffer that the data should be written.
     * @param size
     *         The number of bytes to read.
     * @return The number of bytes read.
     * @throws IOException
     *         If the data could not be retrieved.
     */
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    /**
     * Called to get the size of the data source.
     *
     * @return The size of the data source in bytes.
     */
    long getSize();

    /**
     * Called to close the data source when it is no longer needed.
     *
     * @throws IOException
     *         If the data source could not be closed.
     */
    void close() throws IOException;
}
