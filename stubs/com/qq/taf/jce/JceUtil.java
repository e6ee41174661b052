// Stand-in for Tencent's JCE (com.qq.taf.jce) runtime: field comparison for struct equals.
package com.qq.taf.jce;

public final class JceUtil {
    public static boolean equals(boolean a, boolean b) {
        return a == b;
    }

    public static boolean equals(int a, int b) {
        return a == b;
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
