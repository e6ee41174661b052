/*
 * A feed author's profile as received. picurl is a read-only alias that always returns faceurl, so
 * changing faceurl is the only way to change it.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep
import com.tencent.wegame.framework.resource.IdentityBean
import com.tencent.wegame.service.business.bean.DevGameReg

/**
 * A feed's author; status -1 marks an author the user already follows in the follow feed.
 */
@Keep
class OwnerInfo {
    var uid: String? = null
    var nick: String? = null
    var faceurl: String? = null
    var type: Int = 0
    var status: Int = 0
    var vdesc: String? = null
    var title_show: IdentityBean? = null
    var dev_game_list: List<DevGameReg>? = null
    var game_role_info: GameRoleInfo? = null

    val picurl: String?
        get() = faceurl
}
