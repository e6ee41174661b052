/*
 * Fetches ad entries from the popup endpoint and handles each one by its ads_type. A hanging
 * window is built on the attached view, a gift popup is queued as a dialog, and a jump ad is
 * passed to the open SDK. setView must be called before a response with an activities_hang entry
 * arrives, because the view is force-unwrapped. The enabled flag controls whether new dialogs are
 * queued, and setEnabled(false) dismisses the last dialog that the scheduler built.
 */
package com.tencent.wegame.main.ads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.CoreInitializer
import com.tencent.wegame.core.ads.AdsDialogBuilder
import com.tencent.wegame.core.ads.DialogTask
import com.tencent.wegame.core.task.TaskPriority
import com.tencent.wegame.core.task.TaskScheduler
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.main.feeds.ads.HangaAdsHolder
import com.tencent.wegamex.service.business.SessionServiceProtocol
import cache.http.CallExecutor
import cache.http.ResponseCallback
import app.lifecycle.DestroyStatus
import com.tencent.gpframework.common.ALog as Log
import app.device2.AppInfoUtils
import app.service2.ServiceLocator
import retrofit2.Call
import retrofit2.Response

class OptAdsController {
    companion object {
        private val logger = Log.ALogger("OptAdsController", "OptAdsController")
    }

    private var view: View? = null
    /**
     * Controls showDialog; while false, new gift dialogs are dropped instead of queued.
     */
    private var enabled = true
    private var listener: OptAdsListener? = null
    /**
     * Holds the last dialog built by a scheduled task, so that setEnabled(false) can dismiss it.
     */
    private var dialog: Dialog? = null

    fun setView(view: View) {
        this.view = view
    }

    /**
     * Builds the request from the app version code, the session user id and the channel, then
     * sends it asynchronously; results are handled in the callback.
     */
    fun fetchAds(context: Context) {
        val request = OptAdsRequest()
        request.platform = 1
        request.version = AppInfoUtils.getVersionCode(context.applicationContext).toString()
        request.uid = ServiceLocator.get(SessionServiceProtocol::class.java).userId()
        request.channalId = com.tencent.wegame.service.business.ChannelInfo.instance.channel()
        sendRequest(request, context)
    }

    private fun sendRequest(request: OptAdsRequest,
                            context: Context) {

        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.WEB).create(OptAdsService::class.java).fetchPopup(request)

        CallExecutor.instance.execute(call, object : ResponseCallback<OptAdsResponse> {
            override fun onSuccess(call: Call<OptAdsResponse>, result: Response<OptAdsResponse>?) {

                // Drops the response once the context reports it is destroyed, so no UI is built
                // on a dead screen; a context that does not implement DestroyStatus never drops
                // it.
                if ((context as? DestroyStatus)?.alreadyDestroyed() == true) return

                result?.body()?.let {
                    // Only code 0 with a list is processed; any other code goes to the error log.
                    if (it.code == 0 && it.data != null) {

                        for (info in it.data) {
                            logger.debug("retrieveOptAdsData onResponse > ads_type " + info.ads_type)
                            if (info == null) {
                                continue
                            }

                            // An ads_type that matches none of the three strings gets no UI.
                            if ("activities_hang" == info.ads_type) {
                                // Throws if setView was not called before this response arrived.
                                HangaAdsHolder(context!!, view!!, info)
                            } else if ("new_user_gift" == info.ads_type) {
                                showDialog(context!!, info)
                            } else if ("ads_new_jump" == info.ads_type) {
                                if (info.jump_scheme != null) {
                                    // The cast throws if the context is not an Activity.
                                    OpenSDK.peekInstance().handle(context as Activity, info.jump_scheme!!)
                                }
                            }
                            listener?.onAdsLoaded(info)
                        }
                    } else {
                        logger.error(" retrieveOptAdsData onResponse > result = " + it.code + ", child list = " + (it?.data?.size ?: 0))
                    }
                }
            }

            override fun onFailure(call: Call<OptAdsResponse>, e: Throwable) {

                // Uses the same destroyed-context check as onSuccess, so failures after teardown
                // are not logged.
                if ((context as? DestroyStatus)?.alreadyDestroyed() == true) return

                logger.error(" retrieveOptAdsData  onFailure >> " + e)
            }
        })
    }

    /**
     * The dialog is not built here but inside the task's createDialog, so enabled is checked only
     * at the moment of queuing.
     */
    fun showDialog(context: Context, info: OptAdsInfo) {
        if (!enabled) {
            return
        }

        TaskScheduler.getInstance().enqueue(object : DialogTask(TaskPriority.HIGH) {
            override fun createDialog(): Dialog? {
                // Keeps the built dialog so that a later setEnabled(false) can dismiss it.
                dialog = buildDialog(context, info)
                return dialog
            }
        })
    }

    /**
     * A missing image or title becomes an empty string; the positive button opens the jump URL
     * through OptAdsClickListener.
     */
    private fun buildDialog(context: Context, info: OptAdsInfo): Dialog? {
        val builder = AdsDialogBuilder()
        builder.setPicBgUrl(info.pic_url_bg ?: "")
        builder.setGiftPicUrl(info.pic_url_gift ?: "")
        builder.setGiftTitle(info.present_title ?: "")
        builder.setPositiveListener(OptAdsClickListener(info, context))

        return builder.build(context)
    }

    /**
     * Disabling dismisses only a dialog that is showing at that moment; re-enabling shows nothing
     * again.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (enabled.not()) {
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }
        }
    }


    interface OptAdsListener {
        fun onAdsLoaded(info: OptAdsInfo)
    }
}
