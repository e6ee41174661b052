/*
 * Supports two web-page actions: opening an app page named inside a url's extra_info JSON, and
 * showing a one-item poster menu. openSchemeFromExtra decodes the JSON's scheme and checks that
 * some activity can view it. It then merges the remaining JSON fields and the outer query
 * parameters into that url and opens the result through OpenSDK. showPosterDialog keeps a weak
 * reference to the last menu in the companion, so a new call first dismisses one that is still
 * showing.
 */
package com.tencent.wegame.core.webhandler

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import app.log2.Logger
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.core.ads.MenuDialog
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.tracking.JsCallbackDispatcher
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.util.ArrayList

class WebSharePosterHandler {

    companion object {

        val logger = Logger.TaggedLogger("WebSharePosterHandler", "WebSharePosterHandler")

        /**
         * Weak, so the companion doesn't keep a dismissed dialog, or the context it holds, alive.
         * It is shared by all showPosterDialog calls.
         */
        private var dialogRef: WeakReference<MenuDialog>? = null

        fun openSchemeFromExtra(fragment: Fragment, url: String?): Boolean {
            val parse = Uri.parse(url)
            val extraInfo = parse.getQueryParameter("extra_info")
            if (TextUtils.isEmpty(extraInfo)) {
                return false
            }

            // The JSONObject constructor and getString throw JSONException when the JSON is
            // malformed or has no "scheme" key; the handler then returns false.
            val extraData = try { JSONObject(extraInfo) } catch (e: JSONException) { logger.warn("extra_info is invalid"); return false }
            val scheme = try { extraData.getString("scheme") } catch (e: JSONException) { logger.warn("scheme is missing"); return false }
            if (TextUtils.isEmpty(scheme)) {
                logger.warn("scheme is null")
                return false
            }

            val realUrl = URLDecoder.decode(scheme)
            // return@run leaves the block and falls through to the warning and false. The return
            // true inside returns from the whole function.
            run {
                if (fragment.activity == null) {
                    return@run
                }

                val activity = fragment.activity!!
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse(realUrl)
                var isValid = true
                try {
                    // A failed resolution, or any exception thrown by it, leads to the "can not
                    // resolve intent" fallback.
                    if (intent.resolveActivity(activity.packageManager) == null) {
                        isValid = false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    isValid = false
                }

                if (isValid) {
                    val landingUri = Uri.parse(realUrl)
                    val landingBuilder = landingUri.buildUpon()
                    val keys = extraData.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        if ("scheme" == key) {
                            continue
                        }
                        landingBuilder.appendQueryParameter(key, extraData.getString(key))
                    }

                    for (key in parse.queryParameterNames) {
                        if ("extra_info" == key) {
                            continue
                        }
                        landingBuilder.appendQueryParameter(key, parse.getQueryParameter(key))
                    }

                    // true is returned once the intent resolves, even if fragment.context is null
                    // and the handle call is skipped.
                    fragment.context?.let { OpenSDK.peekInstance().handle(it, landingBuilder.build().toString()) }
                    return true
                }
            }

            logger.warn("can not resolve intent")
            return false
        }

        fun showPosterDialog(context: Context, webViewService: JsCallbackDispatcher) {
            val menuItems = ArrayList<MenuDialog.MenuItem2>()
            menuItems.add(MenuDialog.MenuItem2(ResourceUtils.getString(StringResources.item_comments_button_4), 0, true))

            val dialogWeakReference = dialogRef
            if (dialogWeakReference != null) {
                val dialog = dialogWeakReference.get()
                // Only a menu that is still showing is dismissed, so at most one poster menu from
                // this handler is visible.
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            val menu = MenuDialog(context, menuItems.toTypedArray(), object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Every item tap, whatever its position, calls the page's
                    // WG_POSTER_SHARE_METHOD_SHOW function, and the menu has only one item.
                    webViewService.callJsFunction("WG_POSTER_SHARE_METHOD_SHOW")
                }
            })

            menu.show()
            dialogRef = WeakReference(menu)
        }

    }
}
