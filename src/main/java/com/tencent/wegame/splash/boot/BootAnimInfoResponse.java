/*
 * Gson bean for the boot-animation info answer: status code, message and payload.
 */
package com.tencent.wegame.splash.boot;

import android.support.annotation.Keep;

/**
 * code 0 means success. Only then is data cached and its video downloaded.
 */
@Keep
class BootAnimInfoResponse {

    int code;
    String msg;
    BootAnimInfo data;
}
