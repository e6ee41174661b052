/*
 * An open EncryptFile paired with how many callers currently share it.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils;

class FilePair {
    public volatile int		refCount;
    public EncryptFile 		file;

    public FilePair(int ref, EncryptFile f) {
        refCount = ref;
        file     = f;
    }
}
