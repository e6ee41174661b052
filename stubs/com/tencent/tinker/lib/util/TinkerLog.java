// Stand-in for Tencent Tinker's TinkerLog: Tinker's log sink, replaceable by the host.
package com.tencent.tinker.lib.util;

public class TinkerLog {
    public interface TinkerLogImp {
        void v(String tag, String msg, Object... obj);
        void i(String tag, String msg, Object... obj);
        void w(String tag, String msg, Object... obj);
        void d(String tag, String msg, Object... obj);
        void e(String tag, String msg, Object... obj);
        void printErrStackTrace(String tag, Throwable tr, String format, Object... obj);
    }

    /**
     * Null until set in this stub, unlike Tinker's default, which logs to Logcat.
     */
    private static TinkerLogImp imp;

    public static void setTinkerLogImp(TinkerLogImp logImp) { imp = logImp; }
    public static TinkerLogImp getImpl() { return imp; }
}
