/*
 * A picture's url with its width and height, both 0 until set.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

/**
 * One picture of a comment.
 */
@Keep
class PicForm {
    var url: String? = null
    var width: Int = 0
    var height: Int = 0
}
