/*
 * Drives the top bar of a tab screen. It shows or hides the message, search, scan, brand and sign
 * icons by tab type and attaches click handlers that open in-app pages through URIs built on the
 * app_page_scheme string. The sign icon can play an animated image: loadSignImage loads a first
 * image and, when a second URL is given, schedules loadSignDrawable to replace it once the first
 * animation's computed running time has passed. A sign time given to setSignTime is saved to
 * preferences under the current user id, either on the sign click or, after the first accepted
 * click, at once. bindTabViews must run before any handler or the camera permission requester
 * exists, and the context is cast to Activity (FragmentActivity for scanning) wherever a page is
 * opened.
 */
package com.tencent.wegame.core

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.tbruyelle.rxpermissions2.PermissionRequester
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.EventTracer
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.util.SafeIntentUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.url.FontCache
import com.tencent.wegame.framework.common.url.PreferenceUtils
import com.tencent.wegame.service.business.ForceLoginCallback
import com.tencent.wegame.service.business.LoginServiceProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.jvm.internal.Ref
import app.log2.Logger
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator
import java.lang.reflect.InvocationTargetException

/**
 * Holds the context, the inflated top-bar view and the tab type; every method looks its views up
 * by id on each call instead of keeping references.
 */
class CommonViewTopHandler(private val mContext: Context, private val mContentView: View, private val tabType: TabType) {

    /**
     * Set to true by the first sign click that passes the debounce and never reset here; from then
     * on setSignTime saves each new time immediately.
     */
    private var signSaveEnabled: Boolean = false

    /**
     * Created in bindTabViews; until then it is null and the scan tap's safe call does nothing.
     */
    private var permissions: PermissionRequester? = null
    /**
     * Time in ms of the last accepted sign click, read and updated only by isClickAllowed.
     */
    private var lastClickTime: Long = 0

    /**
     * Holds DEFAULT_SIGN_TIME until setSignTime is called; the sign click skips saving while it
     * still equals that sentinel.
     */
    private var signTime = DEFAULT_SIGN_TIME

    /**
     * Shows a toast from a string resource whenever the camera permission is refused; the list of
     * denied permissions is not read.
     */
    private object PermissionDeniedAction : PermissionRequester.DenyListener {
        override fun onDenied(deniedPermissions: Array<String>?) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.common_view_top_handler))
        }
    }

    /**
     * Attached to the brand icon so taps on it are consumed without any action.
     */
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Opens the sign-in page and hides the red point, asking for a forced login first when no user
     * is logged in.
     */
    private inner class SignClickListener : View.OnClickListener {
        override fun onClick(v: View) {

            // Taps within 1000 ms of the last accepted one are dropped before any state changes.
            if (!isClickAllowed()) {
                return
            }

            signSaveEnabled = true
            val sessionService = ServiceLocator.get(SessionServiceProtocol::class.java)!!
            if (!sessionService.isUserLoggedIn()) {
                val loginService = ServiceLocator.get(LoginServiceProtocol::class.java)
                // For a logged-out user the page opens only if the callback reports a successful
                // login, and the sign time is saved there so it lands under the freshly logged-in
                // user's id.
                loginService.askToForceLogin(mContext as Activity, object : ForceLoginCallback {
                    override fun onDecision(logined: Boolean) {
                        if (logined) {
                            mContentView.findViewById<ImageView>(R.id.sign_redpoint).visibility = View.INVISIBLE
                            if (signTime != DEFAULT_SIGN_TIME) {
                                PreferenceUtils.putPreference(mContext, "SIGN_SET_SP", ServiceLocator.get(SessionServiceProtocol::class.java).userId(), signTime)
                            }
                            val uri = Uri.Builder()
                                    .scheme((mContext as Activity).resources.getString(R.string.app_page_scheme))
                                    .authority("signin")
                                    .build()
                            SafeIntentUtils.dispatchUri(mContext, uri)
                        }
                    }
                })
            } else {
                mContentView.findViewById<ImageView>(R.id.sign_redpoint).visibility = View.INVISIBLE
                val uri = Uri.Builder()
                        .scheme(mContext.resources.getString(R.string.app_page_scheme))
                        .authority("signin")
                        .build()
                SafeIntentUtils.dispatchUri(mContext, uri)
            }

            // Runs on both branches; in the login branch it runs as soon as the prompt is shown,
            // before the callback, which saves again after a successful login.
            if (signTime != DEFAULT_SIGN_TIME) {
                PreferenceUtils.putPreference(mContext, "SIGN_SET_SP", ServiceLocator.get(SessionServiceProtocol::class.java).userId(), signTime)
            }

            // Tracing happens only while the network is available, so offline taps go unreported.
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                EventTracer.trace(UserEventIds.clockin.mainmenu_entry, null)
                ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(mContext as Activity, "06002001")
            }
        }

    }

    /**
     * Sets per-tab icon visibility, then builds the camera permission requester and attaches the
     * search, scan, brand and sign listeners for every tab type, including tabs that hide those
     * icons.
     */
    fun bindTabViews() {

        // mine shows only the message icon; home shows sign and removes message; store removes
        // message and scan; any other tab type keeps the layout's defaults.
        when (tabType) {
            TabType.mine -> {
                mContentView.findViewById<ImageView>(R.id.messageId).visibility = View.VISIBLE
                mContentView.findViewById<ImageView>(R.id.searchId).visibility = View.INVISIBLE
                mContentView.findViewById<ImageView>(R.id.scaningId).visibility = View.INVISIBLE
                mContentView.findViewById<ImageView>(R.id.weGameId).visibility = View.INVISIBLE

                mContentView.findViewById<ImageView>(R.id.messageId).setImageResource(R.drawable.message_icon2)
                // Logged-out users are sent to the login page instead of the message box.
                mContentView.findViewById<ImageView>(R.id.messageId).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        EventReporter.reportEvent(UserEventIds.personalpage_firstpage.msg_box_click)
                        val sessionService = ServiceLocator.get(SessionServiceProtocol::class.java)
                        if (!sessionService.isUserLoggedIn()) {
                            val intent = Uri.Builder()
                                    .scheme(mContext.resources.getString(R.string.app_page_scheme))
                                    .authority("app_login").build()
                            SafeIntentUtils.dispatchUri(mContext, intent)
                        } else {
                            val intent = Uri.Builder()
                                    .scheme(mContext.resources.getString(R.string.app_page_scheme))
                                    .authority("msgbox").build()
                            SafeIntentUtils.dispatchUri(mContext, intent)
                        }
                    }
                })
            }
            TabType.home -> {
                mContentView.findViewById<ImageView>(R.id.signId).visibility = View.VISIBLE
                mContentView.findViewById<ImageView>(R.id.messageId).visibility = View.GONE
            }
            TabType.store -> {
                mContentView.findViewById<ImageView>(R.id.messageId).visibility = View.GONE
                mContentView.findViewById<ImageView>(R.id.scaningId).visibility = View.GONE
            }
            else -> {
            }
        }

        // On grant it opens the barcode scan page with confirm_login=1 and reports a scan click; a
        // refusal goes to PermissionDeniedAction.
        permissions = PermissionRequester()
        permissions?.setGrantListener(object : PermissionRequester.GrantListener {
            override fun onGranted(granted: Array<String>?, denied: Array<String>?) {
                val uriStr = mContext.resources.getString(R.string.app_page_scheme) + "://barcode_scan?confirm_login=1"
                OpenSDK.peekInstance().handle((mContext as Activity), uriStr)
                ServiceLocator.get(ReportServiceProtocol::class.java)
                        .traceEvent(mContext, "scan_button_click")
            }
        })
        permissions?.setDenyListener(PermissionDeniedAction)

        mContentView.findViewById<ImageView>(R.id.searchId).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val uriStr = mContext.resources.getString(R.string.app_page_scheme) + "://search_main?from=main&confirm_login=1"
                OpenSDK.peekInstance().handle((mContext as Activity), uriStr)
            }

        })//点击搜索全局

        // Each tap asks for the camera permission; the scan page itself opens only from the grant
        // listener above.
        mContentView.findViewById<ImageView>(R.id.scaningId).setOnClickListener(object : com.tencent.wegame.framework.common.view.SafeClickListener() {
            override fun onSafeClick(v: View?) {
                permissions?.request((mContext as FragmentActivity), arrayOf(Manifest.permission.CAMERA), null)
            }
        })

        mContentView.findViewById<ImageView>(R.id.weGameId).setOnClickListener(EmptyClickListener)

        mContentView.findViewById<ImageView>(R.id.signId).setOnClickListener(SignClickListener())

    }

    /**
     * Accepts a click only when more than 1000 ms have passed since the last accepted one, storing
     * the new time. Example: lastClickTime 5000, a tap at 5800 returns false and leaves 5000 in
     * place, so a tap at 6001 passes; rejected taps never extend the window.
     */
    fun isClickAllowed(): Boolean {

        return if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis()
            true
        } else {
            false
        }
    }

    /** The sign button's own icon shows while no sign image is named; loadSignImage puts a named one in its place. */
    fun setIconVisible(visible: Boolean) {
        // Clearing the drawable leaves the view empty so that an image loaded by loadSignImage is
        // the only thing shown.
        val sign = mContentView.findViewById<ImageView>(R.id.signId)
        if (visible) sign.setImageResource(R.drawable.sign_icon_default) else sign.setImageDrawable(null)
    }

    fun showSignRedPoint() {
        mContentView.findViewById<ImageView>(R.id.sign_redpoint).visibility = View.VISIBLE
    }

    fun hideSignRedPoint() {
        mContentView.findViewById<ImageView>(R.id.sign_redpoint).visibility = View.INVISIBLE
    }

    /**
     * Shows the game title in a font loaded through FontCache, hides the brand icon and shows the
     * divider.
     */
    fun setGameTitle(title: String) {

        mContentView.findViewById<TextView>(R.id.gameName).visibility = View.VISIBLE
        mContentView.findViewById<TextView>(R.id.gameName).typeface = FontCache.loadFont(mContext, "TTTGB.otf")//设置显示游戏首页的游戏名字
        mContentView.findViewById<TextView>(R.id.gameName).text = title
        mContentView.findViewById<ImageView>(R.id.weGameId).visibility = View.INVISIBLE//隐藏Uwegame标题
        mContentView.findViewById<View>(R.id.dividerLine).visibility = View.VISIBLE
    }

    fun setDividerVisible(visible: Boolean) {
        // Hiding uses GONE, so the divider frees its space, unlike applyTheme which hides it as
        // INVISIBLE and keeps the space.
        mContentView.findViewById<View>(R.id.dividerLine).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 签到按钮加载动图
     */
    fun loadSignImage(url: String?, loop: Int, url_other: String?, loop_other: Int) {
        // Logs the inputs; either URL may be null or empty.
        LOGGER.info("url：" + url + ";loop:" + loop + ";url_other:" + url_other + ";loop_other:" + loop_other)

        val mLoopCount = Ref.IntRef()
        // When a second URL is given and both loop values are 0, the first image gets loop 1 so
        // its animation ends and the second can follow; otherwise loop is used as given. Example:
        // url_other set, loop 0, loop_other 0 gives 1; loop 3 gives 3. IntRef is the mutable
        // holder the listener reads.
        mLoopCount.element = if (!TextUtils.isEmpty(url_other) && loop == 0 && loop_other == 0) 1 else loop

        // Radius of 1 px, applied to still bitmaps directly and to each animated WebP frame
        // through the wrapping transformation.
        val bitmapTransformation = RoundedCorners(1)
        val transformation = WebpDrawableTransformation(bitmapTransformation)//重点
        // Loads only while the Activity is alive, since Glide.with rejects a destroyed Activity.
        if (mContext != null && !(mContext as Activity).isFinishing && !mContext.isDestroyed) {
            Glide.with(mContext).load(url)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // The loop count only applies to animated WebP results; a still image
                            // is shown as it is.
                            if (resource is WebpDrawable) applyLoopCount(resource, mLoopCount.element)

                            // Delay before the second image is the summed frame delay times (loop
                            // + 0.6). Example: 10 frames of 100 ms with loop 1 gives 1000 × 1.6 =
                            // 1600 ms. A still image, or a failed duration lookup, gives 0 and the
                            // second image loads at once.
                            val duration = if (resource is WebpDrawable) computeDrawableDuration(resource) * (mLoopCount.element + 0.6f) else 0f
                            if (!TextUtils.isEmpty(url_other)) {
                                // Posted on the sign view so the second load runs on the UI thread
                                // after the delay; nothing here cancels a pending post.
                                mContentView.findViewById<ImageView>(R.id.signId).postDelayed(object : Runnable {
                                    override fun run() {
                                        loadSignDrawable(url_other, loop_other)
                                    }
                                }, duration.toLong())
                            }

                            // Returning false lets Glide put the drawable into the target itself.
                            return false
                        }
                    })

                    .optionalTransform(bitmapTransformation)
                    .optionalTransform(WebpDrawable::class.java, transformation)
                    .skipMemoryCache(true)
                    .into(mContentView.findViewById<ImageView>(R.id.signId))
        }
    }

    /**
     * Loads the second image into the same sign view, replacing the first, and applies loop_other
     * unchanged; no further image follows it.
     */
    private fun loadSignDrawable(url_other: String?, loop_other: Int) {
        val bitmapTransformation = RoundedCorners(1)
        val transformation = WebpDrawableTransformation(bitmapTransformation)//重点
        if (mContext != null && !(mContext as Activity).isFinishing && !mContext.isDestroyed) {
            Glide.with(mContext).load(url_other)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            if (resource is WebpDrawable) applyLoopCount(resource, loop_other)
                            return false
                        }
                    })

                    .optionalTransform(bitmapTransformation)
                    .optionalTransform(WebpDrawable::class.java, transformation)
                    .skipMemoryCache(true)
                    .into(mContentView.findViewById<ImageView>(R.id.signId))
        }
    }

    /**
     * Both cases use D3 on the right and top_padding_height at the bottom with no left padding;
     * only true also adds top_padding_height at the top.
     */
    fun setSignPadding(isMgegameTab: Boolean) {
        if (isMgegameTab) {
            mContentView.findViewById<ImageView>(R.id.signId).setPadding(0, mContext.resources.getDimension(R.dimen.top_padding_height).toInt(), mContext.resources.getDimension(R.dimen.D3).toInt(), mContext.resources.getDimension(R.dimen.top_padding_height).toInt())
        } else {
            mContentView.findViewById<ImageView>(R.id.signId).setPadding(0, 0, mContext.resources.getDimension(R.dimen.D3).toInt(), mContext.resources.getDimension(R.dimen.top_padding_height).toInt())
        }
    }

    /**
     * Callers must pass a WebpDrawable, since the cast throws on anything else; both callers check
     * the type first.
     */
    private fun applyLoopCount(drawable: Drawable?, loopCount: Int) {
        (drawable as WebpDrawable).setLoopCount(loopCount)
    }

    /**
     * Sums each frame's delay in ms by reading Glide's non-public WebP state through reflection:
     * the drawable's state field, its frameLoader, that loader's gifDecoder, then getDelay(i) per
     * frame. Any of the five caught reflection errors is logged and yields 0.
     */
    private fun computeDrawableDuration(drawable: Drawable?): Int {
        val webp = drawable as WebpDrawable
        try {
            val gifStateField = WebpDrawable::class.java.getDeclaredField("a")
            gifStateField.isAccessible = true
            val frameLoaderStateWrapper = gifStateField.get(drawable)

            val gifFrameLoaderField = Class.forName("com.bumptech.glide.integration.webp.decoder.WebpDrawable\$WebpState").getDeclaredField("frameLoader")
            gifFrameLoaderField.isAccessible = true
            val webpFrameLoader = gifFrameLoaderField.get(frameLoaderStateWrapper)
            val gifDecoderField = Class.forName("com.bumptech.glide.integration.webp.decoder.WebpFrameLoader").getDeclaredField("gifDecoder")
            gifDecoderField.isAccessible = true
            val gifDecoder = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder")
            val mDecoder = gifDecoderField.get(webpFrameLoader)
            // getDelay takes a primitive int, so the lookup must use the primitive class rather
            // than Integer.
            val getDelayMethod = gifDecoder.getMethod("getDelay", *arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))
            getDelayMethod.isAccessible = true
            var duration = 0
            // Example: three frames with delays 80, 80 and 120 ms give 280.
            for (i in 0 until webp.frameCount) {
                duration += getDelayMethod.invoke(mDecoder, i) as Int
            }
            return duration
        } catch (e: NoSuchFieldException) {
            LOGGER.error(Log.getStackTraceString(e))
        } catch (e: ClassNotFoundException) {
            LOGGER.error(Log.getStackTraceString(e))
        } catch (e: IllegalAccessException) {
            LOGGER.error(Log.getStackTraceString(e))
        } catch (e: NoSuchMethodException) {
            LOGGER.error(Log.getStackTraceString(e))
        } catch (e: InvocationTargetException) {
            LOGGER.error(Log.getStackTraceString(e))
        }

        // Reached only after one of the caught exceptions.
        return 0
    }

    /**
     * Before the first accepted sign click this only stores the value for the click to save;
     * afterwards it also saves it under the current user id, including the sentinel value.
     */
    fun setSignTime(signTime: Long) {
        this.signTime = signTime
        if (signSaveEnabled) {
            PreferenceUtils.putPreference(mContext, "SIGN_SET_SP", ServiceLocator.get(SessionServiceProtocol::class.java).userId(), this.signTime)
        }
    }

    /**
     * Fades only the title, search icon and divider together; the other icons keep their alpha.
     */
    fun setHeaderAlpha(alpha: Float) {
        mContentView.findViewById<TextView>(R.id.gameName).alpha = alpha
        mContentView.findViewById<ImageView>(R.id.searchId).alpha = alpha
        mContentView.findViewById<View>(R.id.dividerLine).alpha = alpha
    }

    fun applyTheme(color: Int) {
        mContentView.findViewById<TextView>(R.id.gameName).setTextColor(color)
        // Only exact white switches to the white search icon and hides the divider; any other
        // color, even near white, uses the normal icon and shows the divider.
        if (color == Color.WHITE) {
            mContentView.findViewById<ImageView>(R.id.searchId).setImageResource(R.drawable.search_icon_white)
            mContentView.findViewById<View>(R.id.dividerLine).visibility = View.INVISIBLE
        } else {
            mContentView.findViewById<ImageView>(R.id.searchId).setImageResource(R.drawable.search_icon)
            mContentView.findViewById<View>(R.id.dividerLine).visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Sentinel meaning no sign time has been set; the sign click compares against it before
         * saving.
         */
        private var DEFAULT_SIGN_TIME = 1L
        private val LOGGER = Logger.TaggedLogger("MainActivity", "CommonViewTopHandler")
    }
}
