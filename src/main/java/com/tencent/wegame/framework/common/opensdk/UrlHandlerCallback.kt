/*
 * Receives the fallback when a page jump finds no Activity to start.
 */
package com.tencent.wegame.framework.common.opensdk

import android.content.Context

interface UrlHandlerCallback {
    fun handleFallback(context: Context, url: String)
}
