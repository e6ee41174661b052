/*
 * Sets up the login SDKs and connects their events to the session service. It also runs logout,
 * session clearing and forced-login prompts. init must run first: it installs the statistics
 * forwarder and the token listeners, starts the SDK, sends SDK logs to Logger and watches the
 * session state. Every path that yields tickets (third-token refresh and extra-ticket requests)
 * passes through fillQQAuth, which hands the SKEY to the session service. The one piece of shared
 * state is loginDialog. askToForceLogin sets it, and it is cleared either by the dialog's buttons
 * or by the session observer once the state reaches TICKET_SUCCESS.
 */
package com.tencent.wegame.login

import android.app.Activity
import android.app.Dialog
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.tencent.mm.opensdk.utils.ILog
import com.tencent.mm.opensdk.utils.Log
import com.tencent.wegame.core.AppContextHolder2
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.login.session.SessionManager
import com.tencent.wegame.service.business.ForceLoginCallback
import com.tencent.wegame.service.business.LoginServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.tencent.wglogin.datastruct.ErrorCode2
import com.tencent.wglogin.wgaccess.WGAccessManager
import com.tencent.wglogin.wgauth.AuthDataCallback
import com.tencent.wglogin.wgauth.TokenListener
import com.tencent.wglogin.wgauth.WGAuthManager
import com.tencent.wglogin.wgauth.report.ReportCallback as StatisticsListener
import com.tencent.wglogin.wgauth.report.ReportCallbackRegistry as StatisticsManager
import app.login.WGLogin
import app.log2.Logger
import app.log3.AppLog
import app.service2.ServiceLocator
import oicq.wlogin_sdk.tools.LogCallBack
import oicq.wlogin_sdk.tools.util
import org.json.JSONObject
import java.util.Properties

/**
 * 登录服务类
 */
class LoginService(val context: Context) : LoginServiceProtocol {
  /**
   * Passes each statistics report to the caller's LoginCallback, with the event name and
   * properties unchanged.
   */
  private class LoginEventForwarder(val callback: LoginServiceProtocol.LoginCallback) : StatisticsListener {
    override fun onReport(event: String, properties: Properties) {
      callback.onResult(event, properties)
    }
  }

  /**
   * Sends the wlogin SDK's log output to Logger under the "wlogin_sdk" tag; init installs it
   * through util.LCB.
   */
  private class WloginLogCallback : LogCallBack() {
    private val sdkTag = "wlogin_sdk"

    override fun OnLog(log: String) {
      Logger.info(sdkTag, " " + log)
    }

    override fun OnLog(tag: String, log: String) {
      Logger.info(sdkTag, " $tag, $log")
    }

    override fun OnLog(log: JSONObject) {
      Logger.info(sdkTag, " $log")
    }
  }

  /**
   * Sends each WeChat SDK log level to the matching Logger level, joining both arguments with a
   * space; null arguments appear as "null" through string templates.
   */
  private class WxLogger : ILog {
    private val tag = "wx_sdk"

    override fun v(p0: String?, p1: String?) {
      Logger.verbose(tag, "$p0 $p1")
    }

    override fun d(p0: String?, p1: String?) {
      Logger.debug(tag, "$p0 $p1")
    }

    override fun i(p0: String, p1: String) {
      Logger.info(tag, "$p0 $p1")
    }

    override fun w(p0: String?, p1: String?) {
      Logger.warn(tag, "$p0 $p1")
    }

    override fun e(p0: String?, p1: String?) {
      Logger.error(tag, "$p0 $p1")
    }
  }

  private val TAG = "LoginService"

  /**
   * The open force-login prompt, if any; it is kept so the session observer can close it once
   * tickets arrive.
   */
  private var loginDialog: Dialog? = null

  /**
   * With no callback, no statistics forwarder is installed.
   */
  override fun init(wgServer: String, vipInfo: String) {
    init(wgServer, vipInfo, null)
  }

  override fun init(wgServer: String, vipInfo: String, callback: LoginServiceProtocol.LoginCallback?) {
    // A null callback does not reset the registry, so an earlier forwarder stays in place.
    if (callback != null) {
      StatisticsManager.setCallback(LoginEventForwarder(callback))
    }
    ServiceLocator.getService(SessionServiceProtocol::class.java).init()
    // On each third-token refresh the new tickets go through fillQQAuth, and only then is
    // "OnThirdTokenRefresh" published, so subscribers see the updated auth.
    WGLogin.setThirdTokenListener(object : TokenListener {
      override fun onTicketsReceived(thirdTokenChange: String?, ticketMap: MutableMap<String, ByteArray>?) {
        // the token itself is a credential and is not written to the log
        Logger.info(TAG, "onRefreshChange thirdToken:***, extractTickets:" + ticketMap)
        fillQQAuth(ticketMap)

        // 发出thirdToken 变更广播
        TopicBus.getInstance().publish("OnThirdTokenRefresh")
      }
    })
    // This local value, not the constructor's context, is what gets passed to init3.
    val context = AppContextHolder2.onKickOff()
    val configManager = CoreContext.getConfigManager()
    // Web token errors are ignored here; each success tells the session service that tickets are
    // ready.
    WGLogin.init3(context, configManager.enabled, object : WGAuthManager.WebTokenListener {
      override fun onWebTokenError(error: ErrorCode2) {
      }

      override fun onWebTokenSuccess(token: String) {
        Logger.verbose(TAG, "processAutoLogin login wt Success!!!")
        Logger.info(TAG, "processAutoLogin new webtoken:***")
        ServiceLocator.getService(SessionServiceProtocol::class.java).notifyTicketSuccess()
      }
    }, false, wgServer, vipInfo)

    val authInfo = WGLogin.getLicense2()
    // A valid stored license counts as a login, but notifyLoginSuccess is skipped once the session
    // is already at TICKET_SUCCESS.
    if (authInfo != null && authInfo.isValid) {
      val sessionState = ServiceLocator.getService(SessionServiceProtocol::class.java).getSessionState()
      if (sessionState.value != SessionServiceProtocol.SessionState.TICKET_SUCCESS) {
        ServiceLocator.getService(SessionServiceProtocol::class.java).notifyLoginSuccess()
      }
      Logger.info("LoginService", "init requestWTExtraTickets")
    }

    util.LCB = WloginLogCallback()
    Log.setLogImpl(WxLogger())

    val state = ServiceLocator.getService(SessionServiceProtocol::class.java).getSessionState()
    // observeForever is never removed, so this observer lasts as long as the state object. Each
    // time the state reaches TICKET_SUCCESS, any pending force-login prompt is closed.
    state?.observeForever(object : Observer<SessionServiceProtocol.SessionState> {
      override fun onChanged(t: SessionServiceProtocol.SessionState?) {
        if (t == SessionServiceProtocol.SessionState.TICKET_SUCCESS) {
          // dismiss can throw if the dialog's window is already gone; the error is swallowed and
          // the reference cleared anyway.
          try {
            loginDialog?.dismiss()
          } catch (e: Exception) {
            // ignore
          }
          loginDialog = null
        }
      }
    })
  }

  /**
   * Ends the SDK login and clears the access layer's auth; session state is reset separately by
   * clearSession.
   */
  override fun logout() {
    WGLogin.logout()
    WGAccessManager.getInstance().clearAuth()
  }

  /**
   * The session goes back to guest before "logout" is published, so subscribers already see the
   * guest state.
   */
  override fun clearSession() {
    SessionManager.getInstance().resetGuest()
    TopicBus.getInstance().publish("logout")
  }

  /**
   * Errors are dropped; only a success moves the session service to ticket success.
   */
  override fun tryRequestWt() {
    WGLogin.tryRequestWT(object : WGAuthManager.WebTokenListener {
      override fun onWebTokenError(err: ErrorCode2?) {

      }

      override fun onWebTokenSuccess(webToken: String?) {
        AppLog.logDebug(TAG, "tryRequestWt Success!!!")
        AppLog.logInfo(TAG, "tryRequestWt new webtoken:***")
        ServiceLocator.getService(SessionServiceProtocol::class.java).notifyTicketSuccess()
      }
    })
  }

  /**
   * An inner class because it calls the outer fillQQAuth. On error nothing is forwarded, so
   * onQQAuth is not called.
   */
  private inner class WGWTExtraAuthDataCallback : AuthDataCallback {
    override fun onError(errorCode: ErrorCode2?) {
      Logger.error("", "")
    }

    override fun onData(authData: MutableMap<String, ByteArray>?) {
      fillQQAuth(authData)
    }
  }

  /**
   * The tickets come back through WGWTExtraAuthDataCallback and then go to fillQQAuth.
   */
  override fun requestWTExtraTickets(context: Context) {
    WGLogin.getExtractTickets(context, WGWTExtraAuthDataCallback())
  }

  override fun showKickOffDialogHelper(activity: Activity) {
    KickOffDialogHelper.showKickOffDialog(activity)
  }

  override fun askToForceLogin(context: Context, callback: ForceLoginCallback?) {
    askToForceLogin(context, true, callback)
  }

  override fun askToForceLogin(context: Context, showDialogFirst: Boolean, callback: ForceLoginCallback?) {
    // With the prompt enabled, nothing happens for a logged-in user and the callback is never
    // called.
    if (showDialogFirst) {
      if (!ServiceLocator.getService(SessionServiceProtocol::class.java).isUserLoggedIn()) {
        val builder = AlertDialogBuilder.create(context)
        builder.apply {
          setMessage(ResourceUtils.getString(StringResourceIds.login_service))
          setPositiveButton(ResourceUtils.getString(StringResourceIds.login_service_1), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
              // The watcher is registered before the login page is started, so it is already
              // listening when that page opens.
              TopicBus.getInstance().register(LoginActivityWatcher(context, callback))

              context.startActivity(Intent().apply {
                this.data = Uri.parse(context.resources.getString(StringResourceIds.app_page_scheme) + "://app_login?dark_mode=true")
              })
              dialog.dismiss()
              loginDialog = null
            }
          })
          setNegativeButton(ResourceUtils.getString(StringResourceIds.login_service_2), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
              // Declining reports false to the callback; accepting reports nothing here and leaves
              // the result to the watcher.
              callback?.onDecision(false)
              dialog.dismiss()
              loginDialog = null
            }
          })
        }
        // The shown dialog is stored so the TICKET_SUCCESS observer can close it.
        loginDialog = builder.show()
      }
    } else {
      // Without the prompt, the login-state check is skipped and the login page opens straight
      // away, without the dark_mode parameter.
      TopicBus.getInstance().register(LoginActivityWatcher(context, callback))

      context.startActivity(Intent().apply {
        this.data = Uri.parse(context.resources.getString(StringResourceIds.app_page_scheme) + "://app_login")
      })
    }
  }

  /**
   * A null map or a missing "SKEY" entry gives onQQAuth(null, null). Otherwise the SKEY bytes and
   * the whole ticket map are passed on; for example, {"SKEY": b, "A2": c} gives onQQAuth(b, that
   * map).
   */
  fun fillQQAuth(tickets: Map<String, ByteArray>?) {
    if (tickets == null) {
      Logger.error(TAG, "fillQQAuth tickets is null")
      ServiceLocator.getService(SessionServiceProtocol::class.java).onQQAuth(null, null)
      return
    }

    val sk = tickets["SKEY"]
    Logger.info(TAG, "App fillQQAuth onWTExtraTicketsSuccess skey= $sk")
    if (sk == null) {
      Logger.error(TAG, "skey is null")
      ServiceLocator.getService(SessionServiceProtocol::class.java).onQQAuth(null, null)
      return
    }

    ServiceLocator.getService(SessionServiceProtocol::class.java).onQQAuth(sk, tickets)
  }
}
