/*
 * Keeps the base getShareInfo, which reaches this form through getFormData and so titles the share
 * with its content.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

/**
 * A feed of a type this version does not know; only the shared form is read.
 */
@Keep
class FeedUndefineBean : FeedBean() {

    var base: BaseForm? = null

    override fun getFormData(): BaseForm? {
        return base
    }
}
