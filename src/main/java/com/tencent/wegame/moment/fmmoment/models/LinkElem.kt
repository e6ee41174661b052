/*
 * Holds a single url string, which is null until assigned.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

@Keep
class LinkElem {
    var url: String? = null
}
