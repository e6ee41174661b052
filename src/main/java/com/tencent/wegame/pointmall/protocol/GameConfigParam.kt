/*
 * Request body that SignInAdsService posts, made of a command, data names, paging Params, a Stamp
 * and uin.
 */
package com.tencent.wegame.pointmall.protocol

import android.support.annotation.Keep

@Keep
class GameConfigParam {

    var command = ""
    var data_names = ""
    var params: Params? = null
    var stamp: Stamp? = null
    var uin = ""

    @Keep
    class Params {
        var start_page = 0
        /**
         * Requests 50 items per page unless the caller changes it.
         */
        var items_per_pager = 50
    }

    @Keep
    class Stamp {
        var agent_client_language = "zh_CN"
        /**
         * Built with a Credential, so the stamp does not start with a null credential.
         */
        var credential: Credential? = Credential()
    }

    @Keep
    class Credential {
        var agent_client_type = 1
    }
}
