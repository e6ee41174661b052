/*
 * Two nullable properties with no logic; @Keep protects them from renaming or removal during
 * shrinking.
 */
package com.tencent.wegame.livestream.chatroom.view

import android.support.annotation.Keep
import com.tencent.wegame.framework.resource.IdentityBean

/**
 * The JSON options a chat push carries about its sender: avatar and title.
 */
@Keep
class OptionInfoExt {
    var avatarUrl: String? = null
    var title: IdentityBean? = null
}
