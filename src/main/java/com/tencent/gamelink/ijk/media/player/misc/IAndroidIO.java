/*
 * Stream I/O contract: open a URL, read into a buffer, seek, close.
 */
package com.tencent.gamelink.ijk.media.player.misc;

public interface IAndroidIO {
    int open(String url);
    int read(byte[] buffer, int size);
    long seek(long offset, int whence);
    int close();
}
