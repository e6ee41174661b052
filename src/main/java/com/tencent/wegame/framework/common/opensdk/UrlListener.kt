/*
 * Receives the final URL after OpenSDK hands it to a handler.
 */
package com.tencent.wegame.framework.common.opensdk

import android.content.Context

interface UrlListener {

    fun onUrlOpened(context: Context, url: String)

}
