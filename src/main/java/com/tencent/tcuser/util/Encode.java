/*
 * Declares static native methods whose bodies are outside Java. Each call binds by this class's
 * name and these exact signatures.
 */
package com.tencent.tcuser.util;

import android.content.Context;

import java.util.List;

public class Encode {
    public static final native String cs(String str);

    private static final native void nativePs(List<String> keys, List<Object> values);

    public static final native int pu(int i);

    public static native byte[] x(Context appContext, byte[] data);
    public static native byte[] y(Context appContext, byte[] data);
}
