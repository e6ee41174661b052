/*
 * Adds one Ugc video to BaseForm; it is null until set.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep
import com.tencent.wegame.moment.Ugc

/**
 * User-uploaded short video post form.
 */
@Keep
class UgcForm : BaseForm() {
    var video: Ugc? = null
}
