/*
 * After a scan login, fetches what to show next and acts on it. requestLoginJump sends a
 * network-only request. A response with code 0 and data opens a dialog if it carries a gift: the
 * positive button handles the gift's jump_scheme and the negative button handles part_b's. Without
 * a gift, part_b's scheme is handled at once. Other codes are logged as errors, and transport
 * failures are logged by their exception.
 */
package com.tencent.wegame.barcode

import android.support.annotation.Keep
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.AppContextHolder2 as AppContextHolder
import com.tencent.wegame.core.ads.AdsDialogBuilder
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.log2.Logger
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

object ScanLoginSuccessHelper {

    private fun showGiftDialog(giftInfo: GiftInfo, part_b: PartBInfo?) {
        // The dialog is built on whichever activity is on top when the response arrives.
        val activity = ActivityUtils.getTopActivity()

        val builder = AdsDialogBuilder()
        builder.setPicBgUrl(giftInfo.background)
        builder.setGiftPicUrl(giftInfo.gift_pic)
        builder.setGiftTitle(giftInfo.gift_name)

        builder.setPositiveListener(GiftClickListener(giftInfo))
        builder.setNegativeListener(PartBJumpCallback(part_b))

        builder.build(activity)
    }

    class GiftClickListener(private val gift: GiftInfo) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Schemes are handled with the context from onKickOff through OpenSDK.peekInstance().
            val context = AppContextHolder.onKickOff()
            val openSDK = OpenSDK.peekInstance()
            openSDK.handle(context, gift.jump_scheme)
        }
    }

    class PartBJumpCallback(private val part_b: PartBInfo?) : AdsDialogBuilder.NegativeClickListener {
        override fun onClick() {
            openPartBScheme(part_b)
        }
    }


    private fun openPartBScheme(part_b: PartBInfo?) {
        // No part_b means nothing to open, for both the dialog's negative button and the no-gift
        // path.
        if (part_b == null) return
        val context = AppContextHolder.onKickOff()
        val openSDK = OpenSDK.peekInstance()
        openSDK.handle(context, part_b.jump_scheme)
    }

    fun requestLoginJump() {
        // A new request is created on each call, against the WEB endpoint client.
        val api = ApiConfig.getClient(ApiConfig.Endpoint.WEB).create(LoginJumpApi::class.java).fetchLoginJump()
        CacheHttp.enqueue(api, CachePolicy.NetworkOnly,
                LoginJumpCallback(),
                GetLoginJumpRsp::class.java, CacheHttp.buildCacheKey(api.request(), ""))
    }


    interface LoginJumpApi {

        @Headers("Content-Type: application/json; charset=utf-8")
        @GET("ScanCode/loginJump")
        fun fetchLoginJump(): Call<GetLoginJumpRsp>
    }

    class LoginJumpCallback : ResultCallback<GetLoginJumpRsp> {
        override fun onFailure(call: Call<GetLoginJumpRsp>, code: Int, msg: String, t: Throwable) {
            Logger.printException(t)
        }

        override fun onSuccess(call: Call<GetLoginJumpRsp>, rsp: GetLoginJumpRsp) {
            if (rsp.code == 0 && rsp.data != null) {
                val giftInfo = rsp.data?.gift
                giftInfo?.let {
                    showGiftDialog(it, rsp.data?.part_b)
                    // Returning here defers part_b to the dialog's negative button instead of
                    // opening it alongside the gift.
                    return
                }
                openPartBScheme(rsp.data?.part_b)
            } else {
                Logger.error("ScanLoginSuccessHelper", "code :" + rsp.code + ", data:" + rsp.data)
            }
        }
    }

    @Keep
    class GetLoginJumpRsp {
        /**
         * Defaults to -1, so a response missing code is logged as an error rather than acted on.
         */
        var code: Int = -1
        var data: GetLoginJumpData? = null
    }

    @Keep
    class GetLoginJumpData {
        var gift: GiftInfo? = null
        var part_b: PartBInfo? = null
    }

    @Keep
    class GiftInfo {
        /**
         * Fields default to empty strings, so missing JSON keys leave them non-null.
         */
        var gift_pic = ""
        var gift_name = ""
        var background = ""
        var jump_scheme = ""

    }

    @Keep
    class PartBInfo {
        var jump_scheme = ""
    }
}
