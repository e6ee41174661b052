/*
 * Presents the login screen and drives sign-in through a LoginHelper that shares one auth listener
 * across all login paths. dispatchCreate reads the dark-mode flag and an optional target intent
 * from the launching intent, styles the window and views to match, wires each button, and
 * registers a local "close_login" receiver; onDestroy releases the helper and that receiver. Each
 * login path reports its type, checks the network, shows a non-cancelable loading dialog and calls
 * loginHelper.login. On success the listener finishes the screen through navigateToMain; on error
 * it dismisses the dialog, deferring to onResume if paused, and reacts to the error code.
 */
package com.tencent.wegame.login

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.BuildConfig
import com.tencent.wegame.core.ContextHolder as CoreApplication
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.extension.setVisibleOrInvisible
import com.tencent.wegame.core.initsteps.XgPushInitStep.XgAccountManager as PushInitStep
import com.tencent.wegame.core.report.LoginReporter
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.report.EventTracer as UserEvent
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.core.util.InputMethodUtil
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.view.SafeClickListener
import com.tencent.wegame.login.session.SessionManager as LoginManager
import com.tencent.wegame.main.MainActivity
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.tencent.wglogin.datastruct.AuthType
import com.tencent.wglogin.datastruct.ErrorCode2
import com.tencent.wglogin.wgauth.AuthInfo
import com.tencent.wglogin.wgauth.AuthListener as OnWGAuthListener
import kotlinx.android.synthetic.main.activity_login.*
import app.log2.Logger
import com.tencent.wglogin.authsuite.util.NetworkUtil as NetworkUtils
import app.event.Event as DispatchEvent
import app.events.EventDispatcher
import app.events.EventType
import app.login.LoginHelper
import app.login.WGLogin
import app.service2.ServiceLocator
import org.jetbrains.anko.startActivity
import java.util.Properties

class LoginActivity : BaseFragmentActivity() {
    override val pageName: String get() {
        return UserEvent.eventName(UserEventIds.PageId.login_page)
    }

    companion object {
        private val logger = Logger.TaggedLogger("MainActivity", "LoginActivity")
        /**
         * Static, so launch and readIntentExtras both write it and the last write applies to every
         * instance; it decides the styling and whether navigateToMain starts MainActivity.
         */
        private var darkMode: Boolean = true
        var darkModeKey: String = "dark_mode"
            private set
        /**
         * Only onActivityResult reads this; results with this code skip loginHelper entirely.
         */
        private var registerRequestCode = 1

        fun launch(context: Context, useDarkMode: Boolean = false, intent: Intent? = null) {
            // The flag goes under darkModeKey and the optional follow-up intent under "intent",
            // the keys readIntentExtras reads back.
            context.startActivity<LoginActivity>(darkModeKey to useDarkMode, "intent" to intent)

            darkMode = useDarkMode
        }
    }

    private var selectImage: ImageView? = null

    private lateinit var loginHelper: LoginHelper
    /**
     * Lazy, so the same listener object is given to loginHelper in dispatchCreate and again before
     * every login call.
     */
    private val onWGAuthListener: OnWGAuthListener by lazy {
        object : OnWGAuthListener {

            override fun onAuthSuccess(info: AuthInfo) {
                logger.verbose("onAuthSuccess license")
                // Runs first, so the dialog is dismissed and the activity is already finishing
                // before the reports, push account registration and the ON_PLATFORM_ACCOUNT_LOGIN
                // dispatch carrying the AuthInfo.
                onLoginSuccess()
                QualityDataReportUtils.instance.reportLoginResult(true)

                LoginReporter.reportDau("onLongLogin")

                PushInitStep.appendAccount(themeContext.applicationContext)

                EventDispatcher.getInstance().dispatch(
                    EventType.ON_PLATFORM_ACCOUNT_LOGIN, DispatchEvent("IManager.GET_LICENSE", CoreApplication.getApplication(), info)
                )
            }

            override fun onAuthError(type: AuthType, error: ErrorCode2) {
                onAuthResult(type, error)
                QualityDataReportUtils.instance.reportLoginResult(false)
            }
        }
    }

    private val isSelected: Boolean
        get() = selectImage?.isSelected ?: false


    private var targetIntent: Intent? = null

    private var loadingDialog: Dialog? = null

    private fun checkAgreed(): Boolean {
        // The agreement checkbox is read but not required for login.
        isSelected
        return true
    }

    /**
     * 初始化设置
     */
    private fun initPreferences() {
        // The checkbox shows the stored flag as it was before this call; the flag is then stored
        // as true, so the next launch shows it checked.
        setSelected(CoreContext.getServiceHolder().isAgreePolicy)
        if (!CoreContext.getServiceHolder().isAgreePolicy) {
            CoreContext.getServiceHolder().isAgreePolicy = true
        }
    }

    /**
     * 隐藏加载框
     */
    private fun dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    private fun readIntentExtras() {
        val intent = intent
        val useDarkModel: Boolean

        val bundle = intent.extras
        // Any extras at all (as launch always adds) select the boolean extra; otherwise the flag
        // comes from the data URI, so a link with dark_mode=true gives true and a missing URI or
        // parameter gives false.
        useDarkModel = if (bundle != null) {
            getIntent().getBooleanExtra(darkModeKey, false)
        } else {
            intent.data?.getQueryParameter(darkModeKey)?.let {
                it.toBoolean()
            } ?: false
        }

        darkMode = useDarkModel

        // attach target intent if logged in
        targetIntent = getIntent()?.getParcelableExtra<Intent>("intent")
    }

    /**
     * Must run after setContentView since it touches synthetic views; only light mode shows the
     * back button and light background.
     */
    private fun setupViews() {

        /*如果不是黑夜模式，背景使用明白色*/
        if (!darkMode) {
            bgImage.setImageResource(R.drawable.login_activity_bck_light)

            //show back icon
            back.visibility = View.VISIBLE
            back.setOnClickListener { finish() }

            /*透明状态栏时为返回按钮留出顶部边距*/
            val window = hostActivity.window
            val attributes = window.attributes
            // The bitwise test is true only when the translucent-status bit is set; the 25dp
            // margin is converted to pixels for this screen's density.
            if (attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
                val params = back.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = WindowUtil.dpToPx(this, 25f)
                back.layoutParams = params
            }

        }
        loginTips.setVisibleOrInvisible(!darkMode)
        guest_txt.text = ResourceUtils.getString(if (darkMode) R.string.guest_mode else R.string.stay_visitor)
    }

    private fun loginWithFacebook() {
        // Reported before the network check, so offline taps are still counted; the four login
        // methods differ only in report name and AuthType.
        reportLoginType("facebook")
        if (!NetworkUtils.isNetworkAvailable(themeContext)) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.no_network_1))
        } else if (checkAgreed()) {
            showLoading()

            // Re-attached before every login so the shared listener receives this attempt's
            // result.
            loginHelper.setAuthListener(onWGAuthListener)
            loginHelper.login(AuthType.FACEBOOK_MOBILE, this@LoginActivity)
        }
    }

    private fun loginWithQq() {
        reportLoginType("qq")
        if (!NetworkUtils.isNetworkAvailable(themeContext)) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.no_network_1))
        } else if (checkAgreed()) {
            showLoading()

            loginHelper.setAuthListener(onWGAuthListener)
            loginHelper.login(AuthType.WT, this@LoginActivity)
        }
    }

    /**
     * guest_txt reports the visitor event before calling this, so a guest tap reports twice in
     * different ways.
     */
    private fun loginAsVisitor() {
        reportLoginType("visit")
        if (!NetworkUtils.isNetworkAvailable(themeContext)) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.no_network_1))
        } else if (checkAgreed()) {
            showLoading()

            loginHelper.setAuthListener(onWGAuthListener)
            loginHelper.login(AuthType.TOURIST, this@LoginActivity)
        }
    }

    private fun loginWithWx() {
        reportLoginType("wx")
        if (!NetworkUtils.isNetworkAvailable(themeContext)) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.no_network_1))
        } else if (checkAgreed()) {
            showLoading()

            loginHelper.setAuthListener(onWGAuthListener)
            loginHelper.login(AuthType.WX, this@LoginActivity)
        }
    }


    /**
     * Order matters: the dialog closes, the session is notified and the registered flag set before
     * navigateToMain(true) hands targetIntent to MainActivity in dark mode.
     */
    private fun onLoginSuccess() {
        dismissLoading()

        LoginManager.getInstance().notifyLoginSuccess()

        CoreContext.getServiceHolder().isRegistered = true

        navigateToMain(true)
        setResult(Activity.RESULT_OK)
    }


    /**
     * Created once and reused; non-cancelable, so only dismissLoading closes it.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(hostActivity)
            loadingDialog!!.setCancelable(false)
        }
        loadingDialog!!.show()
    }

    private var dismissOnResume = false
    private fun handleLoadingDismiss() {
        if (loadingDialog != null) {
            // While paused (for example behind an external auth screen) the dismissal is postponed
            // by setting dismissOnResume, which onResume consumes.
            if (isPaused()) {
                // dismiss after onResume
                dismissOnResume = true
            } else {
                dismissLoading()
            }
        }
    }

    /**
     * 页面跳转结果回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        回调数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Matching results finish the screen only on RESULT_OK, in dark mode passing the launching
        // intent to MainActivity, and then publish "RegisterUserFinish"; other result codes do
        // nothing. All other request codes go to loginHelper so auth flows returning through
        // activity results can complete.
        if (registerRequestCode == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                navigateToMain()
                TopicBus.getInstance().publish("RegisterUserFinish")
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
            loginHelper.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // Published value is -1 when no user is logged in, otherwise the ordinal of the current
        // session state.
        var loginState = -1
        val sessionService = ServiceLocator.get(SessionServiceProtocol::class.java)
        if (sessionService.isUserLoggedIn()) {
            loginState = sessionService.getSessionState().value!!.ordinal
        }
        TopicBus.getInstance().publish("LoginActivityDestroy", loginState)

        InputMethodUtil.clearInputMethodReferences(this)

        // loginHelper is lateinit and assigned in dispatchCreate, so this depends on
        // dispatchCreate having run.
        this.loginHelper.destroy()

        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(closeReceiver)

        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (dismissOnResume) {
            dismissOnResume = false
            dismissLoading()
        }
    }

    override fun dispatchCreate() {
        super.dispatchCreate()

        // Must precede the window styling and setupViews, which both read darkMode.
        readIntentExtras()
        // Light mode uses a colored status bar with dark icons; dark mode goes fullscreen with a
        // translucent status bar and cutout display.
        if (!darkMode) {
            StatusBarUtil.setStatusBarColor2(window,resources.getColor(R.color.C3))
            StatusBarUtil.setStatusBarDark(this, true)
        } else {
            // set fullscreen
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            WindowUtil.enableDisplayCutout(this)
        }

        setContentView(R.layout.activity_login)
        setupViews()

        // Found after setContentView and before initPreferences, which sets its state through
        // setSelected.
        selectImage = findViewById<ImageView>(R.id.select)

        this.initPreferences()

        val selectHotArea = findViewById<View>(R.id.select_hot_area)
        selectHotArea?.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                setSelected(!selectImage!!.isSelected)
            }
        })

        findViewById<View>(R.id.protocol).setOnClickListener {
            WebViewActivity.launch(hostActivity, "https://legal.example/contract_software.shtml")
        }

        findViewById<View>(R.id.policy).setOnClickListener {
            WebViewActivity.launch(hostActivity, "https://privacy.example/")
        }

        // Created before the button listeners, which all call into loginHelper.
        loginHelper = WGLogin.getLoginHelper(this)
        loginHelper.setAuthListener(onWGAuthListener)

        guest_txt.setOnClickListener {
            if (checkAgreed()) {
                QualityDataReportUtils.instance.reportVisitor()
                loginAsVisitor()
            }
        }

        qqLogin.setOnClickListener { loginWithQq() }

        wxLogin.setOnClickListener { loginWithWx() }


        // BuildConfig.fbLogin only controls visibility; the click listener below is attached
        // either way.
        if (BuildConfig.fbLogin) {

            fbLogin.visibility=View.VISIBLE

        } else {

            fbLogin.visibility=View.GONE

        }

        fbLogin.setOnClickListener { loginWithFacebook() }

        val filter = IntentFilter("close_login")
        // Paired with the unregister in onDestroy on the same LocalBroadcastManager.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(closeReceiver, filter)

    }

    /**
     * 退出处理；
     */
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Closes this activity and those below it in the task sharing its affinity.
            finishAffinity()
        }
    }


    /**
     * In dark mode MainActivity gets targetIntent after a login and this activity's own intent
     * otherwise; in light mode the screen just finishes back to its caller.
     */
    private fun navigateToMain(loginHandled: Boolean = false) {
        if (darkMode) {
            MainActivity.startMainActivity(themeContext, if (loginHandled) targetIntent else intent)
        }
        finish()
    }


    private fun setSelected(selected: Boolean) {
        selectImage?.isSelected = selected
    }


    /**
     * 登录的方式统计
     *
     * @param name 登录方式
     */
    fun reportLoginType(name: String) {
        // Sends one "type" property; callers pass "facebook", "qq", "visit" or "wx".
        val value = Properties()
        value.put("type", name)
        ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(this, "50001001", value)
    }

    private fun showNotInstalled(type: AuthType) {
        // Only AuthType.WX uses the string resource; every other type, including WT, shows "qq".
        val name = if (type == AuthType.WX)
            ResourceUtils.getString(R.string.login_activity)
        else
            "qq"
        val builder = AlertDialogBuilder.create(themeContext)
        builder.setTitle("暂未安装$name")
        builder.setMessage("请安装$name" + "后再尝试登录")
        builder.setPositiveButton(ResourceUtils.getString(R.string.ok), DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        builder.show()
    }

    private fun onAuthResult(type1: AuthType, result: ErrorCode2) {
        handleLoadingDismiss()
        // CANCELED is silent; UNINSTALL shows the not-installed dialog; every other code is shown
        // as a toast with its enum name formatted into login_fail.
        when (result) {
            ErrorCode2.CANCELED -> {
            }
            ErrorCode2.UNINSTALL -> showNotInstalled(type1)
            else -> {
                val msg = String.format(themeContext.getString(R.string.login_fail), result.toString())
                ToastUtil.showToast(this@LoginActivity, msg)
            }
        }

    }
}
