/*
 * Shares one EncryptFile per path among callers through a reference-counted map, guarded by
 * synchronizing on the map. decryptIOOpen opens or joins a file and returns its logical size,
 * decryptIORead reads through the shared file, and decryptIOClose drops one reference, closing the
 * file when the count reaches zero. Every open must be matched by one close, or the file stays in
 * the map.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKEncryptFileIO;

import java.util.HashMap;

public final class TVKEncryptFileIO implements ITVKEncryptFileIO {
    /**用于存储FilePair的map*/
    private final HashMap<String,FilePair> map = new HashMap<String, FilePair>();

    /**
     * 关闭文件
     * @param filePath 文件路径
     * @return 0 成功 ; -1 没有打开该文件.
     */
    @Override
    public long decryptIOClose(String filePath) {

        FilePair fp = null;
        synchronized(map) {
            if((fp = map.get(filePath)) == null) {
                return -1;
            }

            fp.refCount--;
            if(fp.refCount == 0) {
                map.remove(filePath);
            }
        }

        // The close runs outside the lock so slow file I/O does not hold up callers working on
        // other paths.
        if(fp != null && fp.refCount == 0) {
            fp.file.close();
        }

        return 0;
    }

    @Override
    public long decryptIOOpen(String filePath) {

        FilePair fp = null;

        // 看看文件是否打开，如果打开引用计数+1 ; 如果没有打开返回null
        synchronized(map) {
            fp = (FilePair) map.get(filePath);
            if(fp != null) {
                fp.refCount++;
            }
        }

        // If the EncryptFile constructor throws, nothing has been added to the map, so the failed
        // open leaves no entry behind.
        if(fp == null) {

            // 没有打开该文件, 或者当初打开文件的操作还没完成;
            // 但是我们可以先创建一个pair, 使refCount = 1, 但不要插入map. 因为这个map表示已经成功返回了文件. 而实际上我们还没成功打开呢！
            // 当文件成功打开后, 再重新拿刚刚创建的pair插入map
            EncryptFile rfile = new EncryptFile(filePath);	// 可能会很耗时, 但不会集中在一个文件.
            fp =new FilePair(1, rfile);

            synchronized(map) {
                FilePair fpt = (FilePair) map.get(filePath);	// 再看看map中有没有加入.
                if(fpt == null) {
                    // 把fp插入map, 表示已经成功打开文件
                    map.put(filePath, fp);
                } else {
                    // 很不巧, fpt已经被别的线程插入, 换句话说, 已经被别的线程打开了.
                    // 所以把自己创建的文件关闭, 并用被别的线程创建的fpt替换掉.
                    fp.file.close();
                    fpt.refCount++;
                    fp = fpt;
                }
            }

        }

        // fileSize excludes the four-byte header for encrypted files, so callers see only the
        // content length.
        return fp.file.fileSize;
    }


    @Override
    public long decryptIORead(String filePath, byte[] buffer, int bufferSize, long offset) {

        FilePair fp = null;
        synchronized(map) {
            fp = (FilePair) map.get(filePath);
        }

        if(fp == null) {
            // -2 marks a path that was never opened, distinct from the -1 that decryptIOClose
            // uses.
            return -2;
        }

        return fp.file.read(buffer, bufferSize, offset);
    }
}
