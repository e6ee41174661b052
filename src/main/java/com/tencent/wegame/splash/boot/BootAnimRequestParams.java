/*
 * Request body that BootAnimManager.requestBootAnimInfo builds once per request and sends through
 * GetBootAnimInfoRequest. @Keep marks the class to be retained by code shrinking.
 */
package com.tencent.wegame.splash.boot;

import android.support.annotation.Keep;

@Keep
class BootAnimRequestParams {
    /**
     * 屏幕宽度
     */
    int resolution_width;
    /**
     * 屏幕高度
     */
    int resolution_height;
    int platform;
    String version;
    String uin;

    BootAnimRequestParams(int resolution_width, int resolution_height, int platform, String version, String uin) {
        this.resolution_width = resolution_width;
        this.resolution_height = resolution_height;
        this.platform = platform;
        this.version = version;
        this.uin = uin;
    }
}
