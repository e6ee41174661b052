/*
 * WebView client that turns JavaScript on as each page starts loading. When a page finishes, it
 * turns on automatic image loading and injects a script that hooks the click of every img element.
 * Each click sends the image source and its on-screen rectangle to window.imagelistener, which
 * must exist on the page for the click to do anything.
 */
package com.tencent.wegame.core.h5

import android.graphics.Bitmap
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

internal class ImageClickWebViewClient : WebViewClient() {
    private fun injectImageClickScript(view: WebView?) {
        // Make every image clickable and report its source and on-screen bounds to the native image listener
        view?.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function(e)      {          var r=e.currentTarget.getBoundingClientRect();        window.imagelistener.openImage(this.src, r.left, r.top, r.width, r.height);      }  }})()")

    }

    override fun onPageFinished(view: WebView?, url: String?) {
        view?.settings?.loadsImagesAutomatically = true
        super.onPageFinished(view, url)
        // This runs after super and once loading has finished, so it only reaches img elements
        // present at that point; images added later get no handler.
        injectImageClickScript(view)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        view?.settings?.javaScriptEnabled = true
        super.onPageStarted(view, url, favicon)
    }
}
