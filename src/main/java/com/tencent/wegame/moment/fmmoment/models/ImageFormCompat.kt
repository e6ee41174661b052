/*
 * Keeps ImageForm's id, url and type lists, matched by index, each possibly null.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

/**
 * Older image post form without sizes.
 */
@Keep
class ImageFormCompat : BaseForm() {
    var image_ids: List<String>? = null
    var image_urls: List<String>? = null
    var image_types: List<String>? = null
}
