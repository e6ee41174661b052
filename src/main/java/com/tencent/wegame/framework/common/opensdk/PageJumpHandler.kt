/*
 * Opens pages whose URL scheme is one of the app's two page schemes by starting an implicit Intent
 * for the URL. When no Activity resolves, it passes a fallback to the callback supplied by
 * handlerProvider.
 */
package com.tencent.wegame.framework.common.opensdk

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tencent.wegame.framework.common.R
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet

/**
 * 页面跳转
 */
internal class PageJumpHandler(
    private val handlerProvider: (() -> UrlHandlerCallback?)?
) : UrlJumper {

    override fun matches(context: Context, url: String): Boolean {
        val uri = Uri.parse(url) ?: return false
        val scheme = uri.scheme ?: return false
        // Both the current scheme resource and the old one are accepted.
        return scheme == context.resources.getString(R.string.app_page_scheme)
                || scheme == context.resources.getString(R.string.app_page_scheme_old)
    }

    override fun jump(context: Context, url: String, extraFlags: Int) {
        var jumped = false

        val intent = Intent().apply {
            data = Uri.parse(url)
            addFlags(extraFlags)
        }
        // resolveActivity returns null when no installed Activity handles the intent, and an
        // exception also counts as no match.
        val canJump = try {
            null != intent.resolveActivity(context.packageManager)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
            false
        }
        if (canJump) {
            jumped = true
            context.startActivity(intent)
        }

        if (!jumped) {
            // The fallback receives a string resource's text, not the original URL. A null
            // provider or callback means nothing further happens.
            handlerProvider?.invoke()?.let { handler ->
                handler.handleFallback(context, ResGet.getString(R.string.w_g_jump_page_handler))
            }
        }
    }

}
