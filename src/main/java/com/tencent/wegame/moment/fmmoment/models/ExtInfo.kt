/*
 * Holds file size, type and pixel dimensions, all as strings.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

@Keep
data class ExtInfo(var filesize: String, var filetype: String, var height: String, var width: String)
