package com.tencent.wegame.framework.moment.value

import android.support.annotation.Keep

/**
 * A width and height in pixels (an image's or a view's size).
 */
@Keep
data class ViewSize(@JvmField var width: Int, @JvmField var height: Int)
