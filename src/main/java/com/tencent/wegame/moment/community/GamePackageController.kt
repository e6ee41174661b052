/*
 * Fetches one game's mobile info and shows or hides a download/open panel inside the given view
 * depending on the result. Nothing happens until requestGameInfo is called; its callback passes
 * the response to applyGameInfo, which stores gameInfo, builds a download task and binds it to the
 * DownloadItem along with the shared ProgressStateListener. The listener then switches between the
 * progress button and the text button whenever the downloader reports a state. The text button's
 * click handlers read the stored gameInfo to launch the app or subscribe. A failed request, or a
 * status other than 1 or 2, hides the whole panel.
 */
package com.tencent.wegame.moment.community

import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.module_download.DownloadItem
import com.tencent.module_download.DownloadStateListener
import com.tencent.module_download.ReportGameHelper
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.url.AppUtils
import com.tencent.wegame.framework.common.view.progressbutton.ButtonStyleManager
import com.tencent.wegame.framework.common.view.progressbutton.ButtonStyleManager.ButtonState
import com.tencent.wegame.framework.common.view.progressbutton.ButtonStyles
import com.tencent.wegame.framework.common.view.progressbutton.WGProgressButton
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.log2.Logger
import app.service2.ServiceLocator
import app.res2.PriveZaTask
import retrofit2.Call
import okhttp3.Request

/**
 * 游戏控制器
 */
class GamePackageController(private val packageView: ViewGroup, private val gameId: Int) {

    private val progressButton: WGProgressButton = packageView.findViewById(MomentViewIds.download_progress)
    private val openButton: TextView = packageView.findViewById(MomentViewIds.game_open)
    /**
     * All controllers share the companion's single ButtonStyleManager, which exists before any
     * instance is built.
     */
    private val downloader = DownloadItem(buttonStyleManager)
    /**
     * Stays null until applyGameInfo accepts a response, so the open-button handlers do nothing
     * before then.
     */
    private var gameInfo: MobileGameInfo? = null
    /**
     * One listener instance is passed to every bindTask call, so its state callbacks always act on
     * this controller's two buttons.
     */
    private val stateListener: ProgressStateListener = ProgressStateListener()

    fun getPackageView(): ViewGroup {
        return packageView
    }


    /**
     * Sends the game id together with the current session's user id; success goes to
     * applyGameInfo, while failure logs the error and hides the panel.
     */
    fun requestGameInfo() {
        val req = GameMobileGameParam()
        req.gameid = gameId
        req.tgpid = ServiceLocator.get(SessionServiceProtocol::class.java).userId()

        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(GameMobileGameService::class.java)
                .postReq(req)
        val callback = object : ResultCallback<GameMobileGameData> {
            override fun onSuccess(call: Call<GameMobileGameData>, response: GameMobileGameData) {
                applyGameInfo(response.game_info)
            }

            override fun onFailure(call: Call<GameMobileGameData>, code: Int, msg: String, t: Throwable) {
                logger.error("code = $code, msg = $msg")
                // Hides the whole panel, not only the buttons, so a failed lookup leaves no empty
                // download area.
                packageView.visibility = View.GONE
            }
        }
        val request: Request = call.request()
        // NetworkOnly means every call goes to the network; the cache key is derived from the
        // built request.
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, callback, GameMobileGameData::class.java,
                CacheHttp.buildCacheKey(request, ""))
    }

    /**
     * 进度监听
     */
    inner class ProgressStateListener : DownloadStateListener {
        override fun onStateChanged(buttonState: ButtonState) {
            // Only OPEN_APP and ALREADY_RESERVED show the text button; every other state shows the
            // progress button.
            when (buttonState) {
                ButtonState.OPEN_APP -> {
                    progressButton.visibility = View.GONE
                    openButton.visibility = View.VISIBLE
                    openButton.text = ResourceUtils.getString(MomentStrings.u_i_controller_collection_1)
                    // A new listener object is attached each time this state is reported,
                    // replacing any earlier one.
                    openButton.setOnClickListener(OpenAppClickListener())
                }
                ButtonState.ALREADY_RESERVED -> {
                    progressButton.visibility = View.GONE
                    openButton.visibility = View.VISIBLE
                    openButton.text = ResourceUtils.getString(MomentStrings.reserved_txt)
                    openButton.setOnClickListener(ReservedClickListener())
                }
                else -> {
                    progressButton.visibility = View.VISIBLE
                    openButton.visibility = View.GONE
                    // Clears the text button's listener so a hidden button keeps no stale action
                    // from an earlier state.
                    openButton.setOnClickListener(null)
                }
            }
        }

        /**
         * Supplies custom text only for STOP_DOWNLOAD and returns null for every other state; for
         * example, percent 42 gives "继续(已下载42%)".
         */
        override fun getStateText(buttonState: ButtonState, percent: Int): String? {
            return when (buttonState) {
                ButtonState.STOP_DOWNLOAD -> {
                    "继续(已下载" + percent + "%)"
                }
                else -> {
                    null
                }
            }
        }

        inner class OpenAppClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                val appName = gameInfo?.apk_name
                // gameInfo is null before data arrives, which makes appName null, so the click is
                // ignored in that case.
                if (!appName.isNullOrEmpty()) {
                    AppUtils.launchApp(getPackageView().context as FragmentActivity, gameInfo?.apk_name)
                }
            }
        }

        inner class ReservedClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                // This early return is what keeps the !! on the next line from throwing.
                if (gameInfo == null) {
                    return
                }
                downloader.subscribeGame(progressButton, gameInfo!!.game_id.toInt(), 2, ButtonState.PREPARE_RESERVATION)
            }
        }
    }

    private fun applyGameInfo(info: MobileGameInfo?) {
        // A null info fails both comparisons, because null is never equal to 1 or 2, so it falls
        // through to the else branch and hides the panel. Inside this branch the smart cast makes
        // info non-null.
        if (info?.status == 1 || info?.status == 2) {
            packageView.visibility = View.VISIBLE
            progressButton.setEnablePressStateChanged(true)

            gameInfo = info
            // Builds a game-detail deep link with the app's scheme; for gameId "123" it reads
            // <scheme>://game_detail?confirm_login=1&gameId=123. The string is stored on the task
            // below.
            val curGameID = Uri.Builder().scheme(progressButton.context.getString(MomentStrings.app_page_scheme)).authority("game_detail")
                    .appendQueryParameter("confirm_login", "1")
                    .appendQueryParameter("gameId", info.game_id)
                    .build().toString()
            // A missing download_info gives an empty URL, and the task is still created.
            val url: String = info.download_info?.download_url ?: ""
            val task = PriveZaTask(url)
            task.fileName = info.name
            task.md5 = curGameID
            task.savePath = info.download_info?.md5 ?: ""

            logger.info("name = ${info.name} url = $url md5 = ${info.download_info?.md5}")
            val param = ReportGameHelper.ReportGameParam()
            // A non-numeric id such as "abc" makes toInt throw, and the report parameter falls
            // back to -1.
            try {
                param.game_id = info.game_id.toInt()
            } catch (e: Exception) {
                param.game_id = -1
            }

            // The preorder flag is true whenever preorder_timestamp is non-zero.
            downloader.bindTask(progressButton, info.status, info.preorder_timestamp != 0L, info.apk_name, task, stateListener)

            // The handler captures this call's info, param and task; a later applyGameInfo
            // replaces it with a new one. The file size defaults to 0 when download_info is
            // missing.
            progressButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    downloader.onButtonClick(getPackageView().context as FragmentActivity, progressButton, info.game_id.toInt(),
                            info.apk_name, info.download_info?.file_size ?: 0,
                            param, task)

                    // Each click, after it is handed to the downloader, also logs a trace event
                    // through the report service.
                    ServiceLocator.get(ReportServiceProtocol::class.java)
                            .traceEvent(getPackageView().context, "02006001")
                }
            })
        } else {
            packageView.visibility = View.GONE
        }
    }

    /**
     * Companion members are created once per class load and shared by every controller instance.
     */
    companion object {
        // 按钮状态样式
        private val buttonStyleManager: ButtonStyleManager = ButtonStyles.createDefaultStyles()

        private val TAG: String = "GamePackageManager"
        val logger = Logger.TaggedLogger(TAG)
    }
}
