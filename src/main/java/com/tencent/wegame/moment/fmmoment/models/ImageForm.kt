/*
 * image_sizes runs alongside the other lists by the same image index, and any of the lists may be
 * null.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep
import com.tencent.wegame.framework.moment.value.ViewSize

/**
 * Text and image post form; the three lists run in parallel by image index.
 */
@Keep
class ImageForm : BaseForm() {
    var image_ids: List<String>? = null
    var image_urls: List<String>? = null
    var image_types: List<String>? = null
    var image_sizes: List<ViewSize>? = null
}
