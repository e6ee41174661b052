/*
 * Adds the hosted Video to BaseForm. FeedVideoBean builds its share map from it.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

/**
 * Video post form (a hosted video with a third-party id).
 */
@Keep
class VideoForm : BaseForm() {
    var video: Video? = null
}
