package com.tencent.wegame.splash.boot;

import android.support.annotation.Keep;

import o.b_2;
import o.q.a_2;
import o.q.j_2;
import o.q.n_2;

@Keep
interface GetBootAnimInfoRequest {

    /**
     * Posts the params as a JSON body to the path relative to the WEB endpoint base.
     */
    @n_2("BootAnimation/getFile")
    @j_2("Content-Type: application/json; charset=utf-8")
    b_2<BootAnimInfoResponse> queryBootAnimInfo(@a_2 BootAnimRequestParams params);
}
