// Stand-in for the wtlogin SDK (oicq.wlogin_sdk): helpers and the log sink.
package oicq.wlogin_sdk.tools;

import android.util.Base64;

public class util {
    /** Ticket expired or account frozen: the server drops the session. */
    public static final int E_A1_DECRYPT = 15;
    public static final int E_NO_RET = 16;

    public static LogCallBack LCB;

    public static boolean shouldKick(int ret) {
        return ret == E_A1_DECRYPT || ret == E_NO_RET;
    }

    public static byte[] base64_decode_url(byte[] data, int length) {
        return Base64.decode(data, 0, length, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

}
