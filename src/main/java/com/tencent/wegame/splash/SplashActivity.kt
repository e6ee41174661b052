package com.tencent.wegame.splash

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tbruyelle.rxpermissions2.PermissionRequester
import com.tencent.android.tpush.XGPushManager
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.initsteps.XgPushInitStep
import com.tencent.wegame.core.report.LoginReporter
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.report.EventTracer
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.util.BitmapLoader
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.url.PreferenceUtils
import com.tencent.wegame.login.LoginActivity
import com.tencent.wegame.main.MainActivity
import com.tencent.wegame.service.business.ChannelInfo
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.splash.ads.SplashAdsManager
import com.tencent.wegame.splash.boot.BootAnimManager
import com.tencent.wegame.splash.c.StoragePermissionDialog
import com.tencent.wegamex.service.business.SessionServiceProtocol
import cache.http.CallExecutor
import cache.http.ResponseCallback
import com.google.gson.Gson
import app.log3.AppLog
import app.log2.Logger
import app.device2.AppInfoUtils
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator
import retrofit2.Call
import retrofit2.Response
import java.net.URLDecoder
import java.util.Properties

/**
 * 部分准则：
 * [1] 获取不到广告或者下载失败，就使用原来的启动动画逻辑，两套逻辑严禁混用
 */
class SplashActivity : BaseFragmentActivity() {
    /**
     * Root container found in showSplash. Every later addView uses it with !!, so showSplash must
     * run before any ad, logo, skip button or watermark is added.
     */
    private var rootLayout: FrameLayout? = null
    /**
     * Shared boot animation manager: getSplashFilePath reads and marks its state, and
     * showBootVideo reports its shown animation id.
     */
    private val bootAnimManager = BootAnimManager.getInstance()
    private val splashAdsManager = SplashAdsManager.getInstance()

    /**
     * 广告页最大持有时间
     */
    private val maxAdDuration = 1000 * 8
    /**
     * Only the timeout runnable sets this. Both completion listeners check it, so a video that
     * ends after the timeout has already left does not call enterMain a second time.
     */
    private var adFinished = false
    /**
     * Holds the player for either the ad video or the boot video, so onDestroy can release
     * whichever one is playing.
     */
    private var splashAdView: VideoPlayerView? = null
    private var skipButton: LinearLayout? = null
    private var countDownText: TextView? = null
    /**
     * Seconds left on the image ad countdown. showImageAd seeds it from the ad's count_down and
     * each tick updates it; the skip click reports it as skipTime.
     */
    private var skipTime: Int = 0
    /**
     * Built in startCountDown but started only in onResume. countDownStarted keeps later resumes
     * from restarting it.
     */
    private var countDownTimer: CountDownTimer? = null
    private var countDownStarted = false
    /**
     * Handler and runnable from startTimeout, kept so onDestroy can drop the pending timeout.
     */
    private var timeoutHandler: Handler? = null
    private var timeoutRunnable: Runnable? = null

    private var permissionHelper: PermissionRequester? = null
    /**
     * Application context used for dp conversion, preferences, network checks and reports, so none
     * of these hold on to the activity.
     */
    private val appContext: Context get() = applicationContext

    companion object {
        private val logger = Logger.TaggedLogger("SplashActivity")
        /**
         * Preference file and key under which reportVersion stores the last version it reported
         * successfully.
         */
        private var reportSpName = "ReportSP"
        private var reportedKey = "IsReported"
        /**
         * It lives in the companion, so it lasts for the whole process. The first dispatchCreate
         * runs the permission flow; any later one goes straight to enterMain without statistics.
         */
        private var permissionRequested = false

        /**
         * Static accessor that exposes an activity's requester to Java callers.
         */
        @JvmStatic
        fun getPermissionHelper(activity: SplashActivity): PermissionRequester? = activity.permissionHelper
    }

    override val pageName: String get() {
        return EventTracer.eventName(UserEventIds.PageId.splash_page)
    }

    /**
     * Adds a small white label of 31x18 dp, 20 dp from the top and 16 dp from the start. Only
     * addSkipButton calls it, so the label appears only with ads, never with the boot video or
     * logo.
     */
    private fun addWaterMark() {
        val params = FrameLayout.LayoutParams(WindowUtil.dpToPx(appContext, 31f), WindowUtil.dpToPx(appContext, 18f))
        params.gravity = Gravity.START
        params.topMargin = WindowUtil.dpToPx(appContext, 20f)
        params.leftMargin = WindowUtil.dpToPx(appContext, 16f)
        val textView = TextView(this)
        textView.text = ResourceUtils.getString(R.string.splash_activity)
        textView.setTextColor(Color.WHITE)
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        textView.setBackgroundResource(R.drawable.ads_water_mark_bg)

        rootLayout!!.addView(textView, params)
    }

    /**
     * On the first launch this returns the default video file and marks it shown, so later
     * launches get the cached animation path instead. It returns null when neither exists, which
     * sends showSplash to the default logo.
     */
    private fun getSplashFilePath(): String? {
        val result = if (!bootAnimManager.isDefaultAnimShown) {
            val file = bootAnimManager.defaultVideoFile
            bootAnimManager.markDefaultAnimShown()
            file?.absolutePath
        } else {
            bootAnimManager.cachedAnimPath
        }
        return result
    }

    /**
     * Hides the navigation bar in immersive mode. initContent calls it before setContentView.
     */
    private fun setFullScreen() {
        val lp = window.attributes
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        window.attributes = lp
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        permissionHelper = PermissionRequester()
        // Version reporting depends only on connectivity and runs before the permission branch, so
        // it happens on every creation whatever the permission outcome.
        if (NetworkUtils.isNetworkConnected(appContext)) {
            reportVersion()
        }
        if (permissionRequested) {
            enterMain(false)
        } else {
            permissionRequested = true
            // Content shows at once only when both storage permissions are already granted.
            // Otherwise the explanatory dialog opens, a trace event is sent, and content waits for
            // the user to confirm.
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (PermissionRequester.isGranted(this, permissions)) {
                initContent()
            } else {
                StoragePermissionDialog.show(this, PermissionConfirmListener(this, permissions)).show()
                val reportService = ServiceLocator.getService(ReportServiceProtocol::class.java)
                reportService.traceEvent(appContext, "50002001")
            }
        }
    }

    /**
     * Handles the dialog's confirm button. It installs PermissionDeniedKiller as the deny listener
     * and then requests the permissions; PermissionGrantListener continues to initContent on
     * grant.
     */
    private class PermissionConfirmListener internal constructor(private val activity: SplashActivity, private val permissions: Array<String>) : StoragePermissionDialog.ConfirmCallback {

        override fun confirm() {
            // The deny listener is set before request, so a denial during this request reaches it.
            activity.permissionHelper?.setDenyListener(PermissionDeniedKiller)
            activity.permissionHelper?.request(
                    activity,
                    permissions,
                    PermissionGrantListener(activity))
        }
    }

    internal class PermissionGrantListener(private val activity: SplashActivity) : PermissionRequester.GrantListener {

        /**
         * Continues the launch once the requester reports a grant; autoRevoked is ignored.
         */
        override fun onGranted(grantedPermissions: Array<String>, autoRevoked: Array<String>) {
            activity.initContent()
        }
    }


    /**
     * Order matters here: window flags and cutout mode are set before the layout is inflated, and
     * showSplash needs the inflated root.
     */
    private fun initContent() {
        setFullScreen()
        WindowUtil.enableDisplayCutout(this)
        setContentView(R.layout.activity_splash)
        showSplash()
    }

    /**
     * Picks exactly one of four screens. A valid cached ad with a non-empty file wins: an .mp4
     * path plays as video and any other path shows as an image with the ad's countdown. Otherwise
     * a non-empty boot video plays, and if there is none the static logo shows.
     */
    private fun showSplash() {
        rootLayout = findViewById(R.id.root)
        val cachedInfo = splashAdsManager.getCachedInfo()
        val splashFilePath = splashAdsManager.getCachedFilePath(cachedInfo)
        // This is computed before the branch, so getSplashFilePath marks the default animation as
        // shown even when an ad is displayed instead.
        val bootFilePath = getSplashFilePath()

        when {
            splashAdsManager.isSplashValid(cachedInfo) && !TextUtils.isEmpty(splashFilePath) -> if (splashFilePath.endsWith(".mp4")) {
                showVideoAd(splashFilePath, cachedInfo.scheme)
            } else {
                showImageAd(splashFilePath, cachedInfo.scheme, cachedInfo.count_down)
            }
            !TextUtils.isEmpty(bootFilePath) -> showBootVideo(bootFilePath!!)
            else -> showDefaultLogo()
        }
    }

    /**
     * Handles links whose host is "jump". The target is the part of the query after the first
     * "intent=", or the whole query if that marker is absent. A target without "://" is
     * URL-decoded as UTF-8; one that has it is used as is. The result goes to SchemeHandler and is
     * attached to this intent for MainActivity.
     */
    private fun handleJumpIntent() {
        logger.info("originIntent=" + intent?.data)
        intent?.data?.takeIf { it.host == "jump" }
                ?.query?.substringAfter("intent=")
                ?.takeIf { it.isNotEmpty() }?.let { intent ->
                    val realIntent = if (!intent.contains("://")) {
                        URLDecoder.decode(intent, "UTF-8")
                    } else {
                        intent
                    }
                    logger.info("realIntent=$realIntent")
                    SchemeHandler.handle(appContext, realIntent)
                    MainActivity.attachPendingIntent(this.intent, realIntent)
                }
    }

    /**
     * The push SDK returns click data when a push notification opened this activity. Its resolved
     * scheme, if there is one, is attached to the intent handed to MainActivity.
     */
    private fun handlePushClick() {
        XGPushManager.onActivityStarted(this)?.let { clickIntent ->
            val pushScheme = MainActivity.resolvePushScheme(appContext, clickIntent)
            if (pushScheme != null) {
                MainActivity.attachPendingIntent(intent, pushScheme)
            }
        }
    }

    /**
     * Sends the version check at most once per version code. The stored JSON holds the last
     * reported version, and a match returns early. If reading the preference fails, report stays
     * empty, which forces a report. Example: stored "120" with the app at 121 sends the query;
     * only a reply with code 0 then stores "121", so a failure retries on the next networked
     * launch.
     */
    private fun reportVersion() {
        var report = ""
        try {
            report = PreferenceUtils.getPreference(appContext,
                    reportSpName, reportedKey, "") as String
        } catch (e: Exception) {
        }

        val empty = "" == report
        var stored: StoreVersionData? = null
        if (!empty) {
            stored = Gson().fromJson(report, StoreVersionData::class.java)
        }

        try {
            val versionCode = AppInfoUtils.getVersionCode(appContext).toString()
            val account = ServiceLocator.getService(SessionServiceProtocol::class.java).userAccount()
            if ("" != report && stored?.versionCode == versionCode) {
                return
            }

            // An empty account is sent as "0".
            val accountStr = if (TextUtils.isEmpty(account)) "0" else account
            val service = CoreContext.resolveRoute(ApiConfig.Endpoint.APP_VERSIONCHECK).create(VersionReportService::class.java)
            val apiCall = service.query(versionCode, accountStr, ChannelInfo.instance.channel())
            CallExecutor.instance.execute(apiCall, object : ResponseCallback<ResponseVersionReport> {
                override fun onFailure(call: Call<ResponseVersionReport>, t: Throwable) {
                    logger.error("reportVersion failed")
                }

                override fun onSuccess(call: Call<ResponseVersionReport>, response: Response<ResponseVersionReport>) {
                    val body = response.body()
                    if (body == null) {
                        logger.error("reportVersion failed")
                        return
                    }
                    // Non-zero codes, like failures and null bodies, store nothing, which leaves
                    // the next launch free to report again.
                    if (body.code == 0) {
                        logger.info("reportVersion succeed")
                        val reported = StoreVersionData()
                        reported.isReported = true
                        reported.versionCode = versionCode
                        val json = Gson().toJson(reported)
                        PreferenceUtils.putPreference(appContext, reportSpName, reportedKey, json)
                    }
                }
            })
        } catch (e: Throwable) {
            // Exceptions from building or sending the call are logged and swallowed, so version
            // reporting never interrupts the splash.
            Logger.printException(e)
        }

    }

    /**
     * Fallback when there is neither an ad nor a boot video. It shows the bundled logo cropped to
     * fill the screen and leaves after 1000 ms through a post on the view.
     */
    private fun showDefaultLogo() {
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(R.drawable.splash_activity_logo)
        rootLayout!!.addView(imageView)
        imageView.postDelayed({ enterMain(true) }, 1000)
    }

    /**
     * Releases the player, drops the pending timeout and cancels the countdown, so none of them
     * fires or holds resources after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        splashAdView?.let {
            it.release()
            splashAdView = null
        }
        timeoutHandler?.let {
            timeoutRunnable?.let { runnable ->
                it.removeCallbacks(runnable)
                it.removeCallbacksAndMessages(null)
            }
        }
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    /**
     * For request code 50, only the first result decides whether the launch continues or finishes.
     * Separately, a granted WRITE_EXTERNAL_STORAGE in any result sends its own trace event.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 50) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initContent()
            } else {
                finish()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val index = permissions.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (index != -1 && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
            val protocol = ServiceLocator.getService(ReportServiceProtocol::class.java)
            protocol.traceEvent(appContext, "50002002")
        }
    }

    override fun onResume() {
        super.onResume()

        /**
         * 仅在首次恢复时启动倒计时
         */
        if (countDownTimer != null && !countDownStarted) {
            // Starting the timer here, not in startCountDown, means the countdown begins only once
            // the activity is resumed.
            countDownTimer!!.start()
            countDownStarted = true
        }
    }

    /**
     * Plays an ad video with an 8000 ms cap set by startTimeout. The splash leaves on completion,
     * on a tap on the video (which first stores the jump URL for the ads manager), on the skip
     * button, or on timeout. Type 2 marks the video in the reported events.
     */
    private fun showVideoAd(path: String, jumpUrl: String) {
        startTimeout(maxAdDuration)
        val view = VideoPlayerView(this, path)
        splashAdView = view
        view.setCompletionListener(object : VideoPlayerView.CompletionListener {
            override fun onComplete() {
                logger.info("onAdsVideoCompleted")
                if (!isDestroyed && !adFinished) {
                    enterMain(true)
                }
            }
        })
        view.surfaceView.setOnClickListener {
            splashAdsManager.setJumpUrl(jumpUrl)
            enterMain(true)
            traceEvent2("20002002", splashAdsManager.getCurrentSplashId(), 2)
        }
        rootLayout!!.addView(view.surfaceView)
        addSkipButton(2)
        traceEvent2("20002001", splashAdsManager.getCurrentSplashId(), 2)
    }

    /**
     * Builds but does not start a timer of i seconds that ticks every second. Nothing is built
     * unless addSkipButton has already set skipButton and countDownText. Example: a tick with 2999
     * ms left shows 2 because integer division truncates, while a tick under 1000 ms gives 0 and
     * hides the button without changing the text.
     */
    private fun startCountDown(i: Int) {
        if (skipButton != null && countDownText != null) {
            countDownText!!.visibility = View.VISIBLE
            countDownTimer = object : CountDownTimer(i * 1000L, 1000) {
                override fun onFinish() {
                    // Once the activity is destroyed, the finishing timer neither touches views
                    // nor leaves again.
                    if (isDestroyed) return
                    skipButton!!.visibility = View.GONE
                    enterMain(true)
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (countDownText != null) {
                        val second = millisUntilFinished.toInt() / 1000
                        if (second == 0) {
                            skipButton!!.visibility = View.GONE
                        } else {
                            countDownText!!.setText("$second")
                        }
                        skipTime = second
                    }
                }
            }
        }
    }

    /**
     * Schedules a single enterMain on a Handler bound to the calling thread's looper. Afterwards
     * it sets adFinished so the video completion listeners skip their own exit.
     */
    private fun startTimeout(milliSeconds: Int) {
        val handler = Handler()
        val runnable = Runnable {
            enterMain(true)
            logger.info("timeout")
            adFinished = true
        }

        timeoutHandler = handler
        timeoutRunnable = runnable

        handler.postDelayed(runnable, milliSeconds.toLong())
    }

    /**
     * Shows an image ad. A count_down of 0 or less, or above maxAdDuration (8000), becomes 3; for
     * example, 5 stays 5 and 0 becomes 3. If the bitmap cannot be loaded, the splash goes straight
     * to main without showing the ad or sending its events.
     */
    private fun showImageAd(path: String, jumpUrl: String, countDown: Int) {
        var countNum = countDown
        if (countNum <= 0 || countNum > maxAdDuration) countNum = 3
        skipTime = countNum
        val view = ImageView(this)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        val loadBitmap = BitmapLoader.loadBitmap(path)
        if (loadBitmap != null) {
            view.setImageBitmap(loadBitmap)
            view.setOnClickListener {
                splashAdsManager.setJumpUrl(jumpUrl)
                enterMain(true)
                traceEvent2("20002002", splashAdsManager.getCurrentSplashId(), 1)
            }
            rootLayout!!.addView(view)
            // The skip button must exist before startCountDown, which builds the timer only when
            // the button and its text are set.
            addSkipButton(1)
            startCountDown(countNum)
            traceEvent2("20002001", splashAdsManager.getCurrentSplashId(), 1)
        } else {
            logger.error("decode bitmap failed, use default img")
            enterMain(true)
        }
    }

    /**
     * Plays the boot video with the same 8000 ms timeout and completion handling as the ad video,
     * but with no tap action, skip button or watermark. It reports type 0, which traceEvent2
     * leaves out.
     */
    private fun showBootVideo(splashFilePath: String) {
        startTimeout(maxAdDuration)
        val playerView = VideoPlayerView(this, splashFilePath)
        splashAdView = playerView
        playerView.setCompletionListener(object : VideoPlayerView.CompletionListener {
            override fun onComplete() {
                logger.info("onBootVideoCompleted")
                if (!isDestroyed && !adFinished) {
                    enterMain(true)
                }
            }
        })
        rootLayout!!.addView(playerView.surfaceView)
        traceEvent2("20001001", bootAnimManager.getShownAnimId(), 0)
    }

    /**
     * The one exit from the splash. statistic is false only on the re-entry path in
     * dispatchCreate, where the app-start, DAU and push-account steps are skipped. Push and
     * deep-link handling run first so their targets ride on the intent passed on. Either way the
     * splash finishes with a fade.
     */
    private fun enterMain(statistic: Boolean) {
        if (statistic) {
            // 启动应用打点信息
            QualityDataReportUtils.instance.reportAppStart()
        }
        handlePushClick()
        handleJumpIntent()
        val sessionServiceProtocol = ServiceLocator.getService(SessionServiceProtocol::class.java)
        // A missing session service counts as logged in, so the app goes to MainActivity.
        val uestLoggedIn = sessionServiceProtocol?.isUserLoggedIn() ?: true
        AppLog.logInfo("WeGame", "isLogin:" + uestLoggedIn)
        if (!uestLoggedIn) {
            LoginActivity.launch(this, true, intent)
        } else {
            if (statistic) {
                LoginReporter.reportDau("onQuickLogin")
                XgPushInitStep.appendAccount(appContext)
            }
            MainActivity.startMainActivity(this, intent)
        }
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Inflates the skip button at the top end, 20 dp from the top and 16 dp from the end, and
     * keeps it and its countdown text in fields for startCountDown. A click leaves and reports the
     * current ad id and skipTime, adding type only when it is positive. The watermark is added
     * with it.
     */
    private fun addSkipButton(type: Int) {
        val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.END
        params.topMargin = WindowUtil.dpToPx(appContext, 20f)
        params.rightMargin = WindowUtil.dpToPx(appContext, 16f)

        val layout = LayoutInflater.from(appContext).inflate(R.layout.view_skip_btn, rootLayout, false) as LinearLayout
        skipButton = layout
        countDownText = layout.findViewById<View>(R.id.count_down) as TextView
        layout.setOnClickListener {
            enterMain(true)
            val properties = Properties()
            properties["content_id"] = splashAdsManager.getCurrentSplashId()
            properties["skipTime"] = skipTime
            if (type > 0) {
                properties["type"] = type
            }
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(this, "20002003", properties)
        }
        rootLayout!!.addView(layout, params)

        addWaterMark()
    }

    /**
     * Sends a trace event with the splash id as content_id. type is included only when it is
     * positive, so the boot video's 0 is omitted.
     */
    private fun traceEvent2(eventId: String, splashId: Int, type: Int) {
        val properties = Properties()
        properties["content_id"] = splashId
        if (type > 0) {
            properties["type"] = type
        }
        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(this, eventId, properties)
    }
}
