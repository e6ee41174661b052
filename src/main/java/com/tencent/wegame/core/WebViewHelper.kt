/*
 * Applies shared setup to SDK WebViews, tears them down, writes login cookies for a fixed list of
 * domains, and extracts image addresses from HTML. writeCommonWebViewCookie always clears existing
 * cookies first. For a logged-in user with a nonempty user id and ticket, it then writes cookies
 * on every listed domain through writeCookie and persists them. All cookie work goes through the
 * process-wide CookieManager instance.
 */
package com.tencent.wegame.core

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.tencent.wglogin.datastruct.AuthType
import app.log2.Logger
import app.device2.AppInfoUtils
import app.service2.ServiceLocator
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.regex.Pattern

/**
 * 对 WebView 进行一些通用设置
 */
object WebViewHelper {

    /**
     * 配置 WebView
     */
    @JvmStatic
    fun configureWebView(context: Context, webView: WebView) {
        // Third-party cookies and mixed-content mode are set only on API 21 and above, where those
        // settings exist.
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        webView.isScrollbarFadingEnabled = true
        val settings = webView.settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        }
        settings.setSupportMultipleWindows(true)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.setSupportZoom(true)
        settings.setGeolocationEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 混合内容使用兼容模式
            settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings.javaScriptEnabled = true
        settings.builtInZoomControls = false
        settings.defaultTextEncodingName = "utf-8"
        // Appends " tgpapp/" plus the version name to the current user agent, so configuring the
        // same WebView twice appends the suffix twice.
        settings.userAgentString = settings.userAgentString + " tgpapp/" + AppInfoUtils.getVersionName(context)
        settings.setAllowContentAccess(true)
        settings.savePassword = false
        settings.saveFormData = false
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setDatabaseEnabled(true)
        settings.domStorageEnabled = true
        settings.setAppCacheEnabled(true)
        // Long.MAX_VALUE removes the app cache size cap instead of setting a specific limit.
        settings.setAppCacheMaxSize(Long.MAX_VALUE)
    }

    /**
     * 销毁 WebView
     */
    @JvmStatic
    fun destroyWebView(webView: WebView?) {
        if (webView == null) {
            return
        }

        webView.stopLoading()
        webView.removeAllViews()
        val p = webView.parent
        // destroy runs only after the WebView is removed from a ViewGroup parent; a WebView
        // without such a parent is logged and is not destroyed.
        if (p != null && p is ViewGroup) {
            p.removeView(webView)
            webView.destroy()
        } else {
            Logger.printException(UnsupportedOperationException("WebView not in view system !"))
        }
    }

    /**
     * 写入cookie
     */
    @JvmStatic
    fun writeCommonWebViewCookie(context: Context, url: String) {
        // Clearing happens before the login and url checks, so a logged-out user or an empty url
        // or host still ends up with no cookies.
        clearAllCookies()

        val session = ServiceLocator.get(SessionServiceProtocol::class.java)
        if (!session.isUserLoggedIn()) {
            return
        }

        if (TextUtils.isEmpty(url)) {
            Logger.warn("WebViewHelper", "writeCommonWebViewCookie url is empty")
            return
        }
        val uri = Uri.parse(url)
        // Uri.host is null for a string with no scheme and authority, such as a bare path, and the
        // isEmpty check below catches that.
        val domain = uri.host
        if (TextUtils.isEmpty(domain)) {
            Logger.warn("WebViewHelper", "writeCommonWebViewCookie domain is empty ,domain:$domain, url:$url")
            return
        }

        val userId = CoreContext.getAuthManager().userId ?: ""
        val wtToken = CoreContext.getAuthManager().requestWT() ?: ""
        session.qqPSKey()
        // When the config manager's enabled flag is true, the environment cookie is "test";
        // otherwise it is "online".
        val isDebug = CoreContext.getConfigManager().enabled
        // Both the user id and the ticket must be nonempty; if either is missing, no cookies are
        // written or flushed.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(wtToken)) {
            val environment = if (!isDebug) "online" else "test"

            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)

            val domainsTgp = arrayOf(".tgp.qq.com", ".wegame.com.cn", ".wegame.com", ".qq.com", ".wegamex.com.hk")

            // Matching checks whether the host contains a listed suffix. A single match writes
            // cookies to all listed domains, not only the one that matched.
            var isTgp = false
            for (e in domainsTgp) {
                if (domain?.contains(e) == true) {
                    isTgp = true
                }
            }
            if (isTgp) {
                for (e in domainsTgp) {
                    // 601 is passed through unchanged as the terminal_type cookie value.
                    writeCookie(cookieManager, e, environment, userId, wtToken, 601, session)
                }
            } else {
                Logger.info("WebViewHelper", "writeCommonWebViewCookie skip domain:$domain")

            }
            // On API 21 and above, cookies persist through flush; older versions create a
            // CookieSyncManager instance before calling sync.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush()
            } else {
                CookieSyncManager.createInstance(context)
                CookieSyncManager.getInstance().sync()
            }
        }
    }

    private fun writeCookie(cookieManager: CookieManager,
                            domain: String,
                            environment: String,
                            ownUin: String,
                            ticket: String,
                            ticketType: Int,
                            session: SessionServiceProtocol) {
        // Each call adds one name=value pair for the domain, and values are concatenated without
        // encoding.
        cookieManager.setCookie(domain, "tgp_env=" + environment)
        cookieManager.setCookie(domain, "tgp_id=" + ownUin)
        cookieManager.setCookie(domain, "tgp_ticket=" + ticket)
        cookieManager.setCookie(domain, "terminal_type=" + ticketType)

        cookieManager.setCookie(domain, "tgp_user_type=" + session.userAccountType())

        val userAccount = session.userAccount()
        Logger.info("WebViewHelper", "writeCookie userAccount:$userAccount")
        if (!TextUtils.isEmpty(userAccount)) {
            // wgm_uin, with an "o" prefix, is written only for WT accounts, while wgm_account is
            // written for any nonempty account.
            if (session.userAccountType() == AuthType.WT.value) {
                cookieManager.setCookie(domain, "wgm_uin=o$userAccount;domain=$domain")
            }
            cookieManager.setCookie(domain, "wgm_account=$userAccount;domain=$domain")
        }
        // The access token cookie is written only for WX accounts that have a nonempty third-party
        // token.
        if (session.userAccountType() == AuthType.WX.value && !TextUtils.isEmpty(session.thirdToken())) {
            cookieManager.setCookie(domain, "wgm_access_token=" + session.thirdToken())
            Logger.info("WebViewHelper", "writeCookie wgm_access_token")
        }
        val skey = session.qqSKey()
        if (skey != null) {
            // The skey bytes are decoded with the platform default charset before being used as
            // the cookie value.
            val skey2 = String(skey, Charset.defaultCharset())
            Logger.info("WebViewHelper", "writeCookie skey, domain:$domain")
            cookieManager.setCookie(domain, "wgm_skey=$skey2;domain=$domain")
        }
    }

    @JvmStatic
    fun clearAllCookies() {
        // Removes cookies for every domain, not just the ones writeCookie sets.
        CookieManager.getInstance().removeAllCookie()
    }

    @JvmStatic
    fun extractImageUrls(htmlStr: String): List<String> {
        val imageSrcList = ArrayList<String>()
        // The outer pattern finds img tags case-insensitively. The inner pattern takes the text
        // after src= up to a quote, a '>' or whitespace. Example: <img src="a.png" alt=x> yields
        // a.png. The inner pattern is case-sensitive, so an uppercase SRC yields nothing.
        val p = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE)
        val m = p.matcher(htmlStr)
        while (m.find()) {
            val quote = m.group()
            val m2 = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(quote)
            while (m2.find()) {
                // The greedy outer pattern may match several tags on one line as a single span;
                // the inner loop still collects every src inside that span.
                imageSrcList.add(m2.group(1))
            }
        }
        return imageSrcList
    }
}
