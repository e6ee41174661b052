/*
 * Closes resources one after another on cleanup paths. Only IOException is swallowed, so a
 * RuntimeException thrown by close stops the loop and reaches the caller.
 */
package com.tencent.web_extension.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流工具
 */
public class IOUtils {

    /**
     * 依次关闭，忽略null与关闭时的异常
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                // 关闭失败无需处理
            }
        }
    }
}
