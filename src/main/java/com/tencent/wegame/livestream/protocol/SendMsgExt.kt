/*
 * Holds optional extras for a screen message: a color, a team URL and a supported team id.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class SendMsgExt {

    var color: String? = ""

    var teamUrl: String? = ""

    var supportTeamId: Int? = 0
}
