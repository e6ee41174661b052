/*
 * A suspending rewrite step applied to each URL before dispatch; returning null drops the URL.
 */
package com.tencent.wegame.framework.common.opensdk

import android.content.Context

interface UrlFixer {

    suspend fun fix(context: Context, url: String): String?

}
