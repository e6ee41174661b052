/*
 * Supplies one shared click listener for link spans; it opens the span's "url" entry as an in-app
 * web page through OpenSDK.
 */
package com.tencent.wegame.moment.fmmoment.span

import android.app.Activity
import android.graphics.Rect
import android.net.Uri
import android.view.View
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.moment.span.InteractiveSpan
import com.tencent.wegame.framework.moment.span.SpanInfo
import com.tencent.wegame.moment.MomentStrings

object LinkSpanHandler {

  val linkClickListener: InteractiveSpan.ViewClickListener = object : InteractiveSpan.ViewClickListener {
    override fun onViewClick(view: View, rect: Rect, path: SpanInfo?) {
      val url = path?.get("url") as? String
      val from = view.context
      // The click does nothing when the url is missing or empty, or when the view's context is not
      // an Activity.
      if (url.isNullOrEmpty() || from !is Activity) return
      // Builds <app_page_scheme>://web?url=<url>, and appendQueryParameter encodes the url value.
      val target = Uri.Builder().scheme(from.resources.getString(MomentStrings.app_page_scheme))
          .authority("web")
          .appendQueryParameter("url", url)
          .build()
      OpenSDK.getInstance().handle(from, target.toString())
    }

  }
}
