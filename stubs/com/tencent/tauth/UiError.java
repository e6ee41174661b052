// Stand-in for the QQ Connect SDK (com.tencent.tauth): an error (code a, message b, detail c).
package com.tencent.tauth;

public class UiError {
    public int a;
    public String b;
    public String c;

    public UiError(int code, String message, String detail) {
        a = code;
        b = message;
        c = detail;
    }
}
