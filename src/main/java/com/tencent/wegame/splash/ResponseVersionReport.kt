/*
 * Holds a response's code and message; @Keep stops shrinkers removing or renaming them.
 */
package com.tencent.wegame.splash

import android.support.annotation.Keep

@Keep
class ResponseVersionReport {
    var code = -1
    var msg = ""
}
