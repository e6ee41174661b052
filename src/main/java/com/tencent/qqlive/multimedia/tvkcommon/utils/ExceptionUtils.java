/*
 * Maps a throwable to a fixed error code by its class, checking the most specific kinds first;
 * subclasses count as their parent kind, anything that is not an IOException gives ERR_OTHER, and
 * null gives ERR_NONE.
 */
package com.tencent.qqlive.multimedia.tvkcommon.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * The error code a failed request is reported with, by the kind of its exception.
 */
public class ExceptionUtils {

    public static final int ERR_NONE = 0;
    public static final int ERR_UNKNOWN_HOST = 1001;
    public static final int ERR_CONNECT = 1002;
    public static final int ERR_TIMEOUT = 1003;
    public static final int ERR_MALFORMED_URL = 1004;
    public static final int ERR_FILE_NOT_FOUND = 1005;
    public static final int ERR_IO = 1006;
    public static final int ERR_OTHER = 1099;

    public static int getErrorCode(Throwable throwable) {
        if (throwable == null) {
            return ERR_NONE;
        }
        if (throwable instanceof UnknownHostException) {
            return ERR_UNKNOWN_HOST;
        }
        if (throwable instanceof ConnectException) {
            return ERR_CONNECT;
        }
        if (throwable instanceof SocketTimeoutException) {
            return ERR_TIMEOUT;
        }
        if (throwable instanceof MalformedURLException) {
            return ERR_MALFORMED_URL;
        }
        if (throwable instanceof FileNotFoundException) {
            return ERR_FILE_NOT_FOUND;
        }
        // Must stay after the specific checks, because every kind checked above is an IOException,
        // and moving this test up would report them all as ERR_IO.
        if (throwable instanceof IOException) {
            return ERR_IO;
        }
        return ERR_OTHER;
    }
}
