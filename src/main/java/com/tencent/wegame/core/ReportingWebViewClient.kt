/*
 * Times each page load in a WebView and reports it with a success flag and an error label.
 * onPageStarted stamps the start time and clears the error, and onReceivedError records a label
 * for any failure. Once progress reaches 100, onPageFinished reports the elapsed time under the
 * name given at construction.
 */
package com.tencent.wegame.core

import android.graphics.Bitmap
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.wegame.core.report.QualityDataReportUtils
import app.log2.Logger

open class ReportingWebViewClient(name: String) : WebViewClient() {

    companion object {
        private val logger = Logger.TaggedLogger(
                "WebViewClientWithReport", "WebViewClientWithReport")
    }

    /**
     * Zero until the first onPageStarted; each later start resets it, so a redirect or a new
     * navigation restarts the measured time.
     */
    private var loadStartTime: Long = 0
    private var reportName: String = name
    private var lastError: String = ""

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (view != null) {
            // Finish callbacks that arrive before progress reaches 100 are ignored, so only a
            // fully loaded page is reported.
            if (view.progress == 100) {
                val loadTime = System.currentTimeMillis() - loadStartTime
                // A negative duration, which can happen if the system clock moves back between
                // start and finish, is not reported.
                if (loadTime >= 0) {
                    // Success is reported only when no error was recorded. lastError is reset on
                    // each new start, so an earlier failure does not mark later page loads.
                    QualityDataReportUtils.instance.reportPageLoading(
                            reportName, loadTime.toString(), lastError == "", lastError)
                }
                logger.info("webView page loading finished...")
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, icon: Bitmap?) {
        loadStartTime = System.currentTimeMillis()
        lastError = ""
        logger.info("webView page loading started...")
        super.onPageStarted(view, url, icon)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        logger.debug("url:$url")
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onReceivedError(webview: WebView?, request: WebResourceRequest?, resourceError: WebResourceError?) {
        super.onReceivedError(webview, request, resourceError)
        if (resourceError != null) {
            // Each error overwrites the one before it, so the report carries only the last error
            // of the load. A null error leaves the label unchanged, and codes not listed here are
            // reported as "0".
            lastError = when (resourceError.errorCode) {
                WebViewClient.ERROR_AUTHENTICATION -> "error_authentication"
                WebViewClient.ERROR_BAD_URL -> "error_bad_url"
                WebViewClient.ERROR_CONNECT -> "error_connect"
                WebViewClient.ERROR_FAILED_SSL_HANDSHAKE -> "error_failed_ssl_handshake"
                WebViewClient.ERROR_FILE -> "error_file"
                WebViewClient.ERROR_FILE_NOT_FOUND -> "error_file_not_found"
                WebViewClient.ERROR_HOST_LOOKUP -> "error_host_lookup"
                WebViewClient.ERROR_IO -> "error_io"
                WebViewClient.ERROR_PROXY_AUTHENTICATION -> "error_proxy_authentication"
                WebViewClient.ERROR_REDIRECT_LOOP -> "error_redirect_loop"
                WebViewClient.ERROR_TIMEOUT -> "error_timeout"
                WebViewClient.ERROR_UNKNOWN -> "error_unknown"
                WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME -> "error_unsupported_auth_scheme"
                WebViewClient.ERROR_UNSUPPORTED_SCHEME -> "error_unsupported_scheme"
                WebViewClient.ERROR_TOO_MANY_REQUESTS -> "error_too_many_requests"
                -16 -> "intercept_by_isp"
                else -> "0"
            }
            logger.info("webview page loading error $lastError")
        }

    }
}
