package com.tencent.wegame.splash.ads;

import o.b_2;
import o.q.a_2;
import o.q.j_2;
import o.q.n_2;

interface SplashApi {

    /**
     * The RequestParams object is sent as the JSON request body.
     */
    @j_2("Content-Type: application/json; charset=utf-8")
    @n_2("SplashAdvertising/getFile")
    b_2<SplashInfoResponse> fetchSplash(@a_2 RequestParams body);
}
