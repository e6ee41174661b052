/*
 * Carries the screen width and height, a platform code, the app version name and the account id,
 * all sent as the JSON body of the splash request.
 */
package com.tencent.wegame.splash.ads;

import android.support.annotation.Keep;

@Keep
class RequestParams {

    int width;
    int height;
    int platform;
    String version;
    String uin;

    public RequestParams(int width, int height, int platform, String version, String uin) {
        this.width = width;
        this.height = height;
        this.platform = platform;
        this.version = version;
        this.uin = uin;
    }
}
