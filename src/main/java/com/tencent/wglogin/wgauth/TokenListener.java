/*
 * Callback that receives a string together with a map of named byte arrays.
 */
package com.tencent.wglogin.wgauth;

import java.util.Map;

public interface TokenListener {
    void onTicketsReceived(String str, Map<String, byte[]> map);
}
