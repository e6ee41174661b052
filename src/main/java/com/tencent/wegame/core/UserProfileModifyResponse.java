/*
 * The response to a profile edit, holding a result code and an error message.
 */
package com.tencent.wegame.core;

import android.support.annotation.Keep;

@Keep
class UserProfileModifyResponse {
    public String errmsg;
    public int result;
}
