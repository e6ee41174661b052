package com.tencent.wegame.publish.moment

import android.support.annotation.Keep

/**
 * Pixel size of one uploaded picture, sent in PublishData.imageSizes beside its url.
 */
@Keep
class ImgSize(val width: Int, val height: Int)
