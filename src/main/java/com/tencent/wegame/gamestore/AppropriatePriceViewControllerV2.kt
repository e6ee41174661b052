/*
 * Fetches a discount game list from the web endpoint and shows up to four entries in one of four
 * prebuilt category layouts inside this controller's view. On attach, the controller inflates its
 * layout, registers a trigger listener and wires the "all games" link. When the trigger fires with
 * a network connection, performDestroy runs performPause, which issues the request. A successful
 * response fills gameInfoList, and performResume then binds each visible item through
 * bindGameItem. Every outcome ends in updateVisibility, which shows or hides the whole view and
 * reports the result back through the same trigger.
 */
package com.tencent.wegame.gamestore

import android.app.Activity
import android.graphics.Paint
import android.net.Uri
import android.support.annotation.Keep
import android.support.constraint.ConstraintLayout
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.CropTransformation
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.url.FontCache
import com.tencent.wegame.service.business.ReportServiceProtocol
import cache.http.CallExecutor
import cache.http.ResponseCallback
import app.controller.ViewController
import e.t.i.s.state.NegatedToggleTrigger
import app.log2.Logger
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Headers
import retrofit2.http.POST
import java.util.Properties

class AppropriatePriceViewControllerV2 : ViewController() {

    /**
     * Shared between the response callback, which clears and refills it on each successful HTTP
     * response, and performResume, which reads it by index. An onFailure callback leaves it
     * untouched.
     */
    private val gameInfoList = ArrayList<GameInfo>()

    /**
     * Only delegates to performPause, so a trigger activation with a network connection starts a
     * new request.
     */
    private fun performDestroy() {
        performPause()
    }

    companion object {
        /**
         * Tagged logger used by the response callback to record non-zero result codes and empty
         * lists.
         */
        private val logger = Logger.TaggedLogger("GameStoreFragment", "AppropriatePriceViewController")
    }

    /**
     * Registered in onAttached. It both starts loads and receives the visible and disconnect flags
     * emitted by updateVisibility.
     */
    private val loginCallback = object : NegatedToggleTrigger() {
        // With no connection, no request is made. The view is hidden with the disconnect flag set,
        // so the listener can tell an offline state from an empty result.
        override fun onActivate() {
            if(NetworkUtils.isNetworkConnected(context)){
                performDestroy()
            }else{
                updateVisibility(false, true)
            }
        }
    }

    /**
     * Builds the DiscountApi client for the WEB endpoint route and hands the call to CallExecutor.
     * The two callbacks below decide what gets shown.
     */
    private fun performPause() {
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.WEB).create<DiscountApi>(DiscountApi::class.java).fetchDiscountList()
        CallExecutor.instance.execute(call, object : ResponseCallback<AppropriateDataWrap> {
            override fun onSuccess(call: Call<AppropriateDataWrap>, response: Response<AppropriateDataWrap>?) {
                // A missing response or body returns before anything changes, so visibility and
                // the list keep their previous state.
                val wrap = response?.body()?: return
                // Cleared before the success check, so a non-zero code or an empty list also
                // leaves the list empty.
                gameInfoList.clear()

                // Success needs code 0 and at least one game. Because code defaults to -1, a body
                // without a code takes the failure branch.
                if (wrap.code == 0 && wrap.data?.game_list?.isNotEmpty() == true) {
                    wrap.data!!.game_list!!.forEach {
                        // Copies the server time onto each game so bindGameItem can measure
                        // discount time left against the server clock rather than the device
                        // clock.
                        it.svr_time = wrap.data!!.svr_time
                        gameInfoList.add(it)
                    }

                    // Binding happens before the view is made visible, so items are filled by the
                    // time the container appears.
                    performResume()
                    val properties = Properties()
                    // The exposure event carries only the first game's id, always with position 0.
                    if(gameInfoList.size>0){
                        properties.setProperty("gameid",gameInfoList.get(0).game_id)
                        properties.setProperty("pos","0")
                    }
                    ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(context,"04001004",properties)
                    updateVisibility(true, false)
                    QualityDataReportUtils.instance.reportHttpRequest("AppropriatePriceService", true)
                } else {
                    // A server-side rejection hides the view with the disconnect flag false,
                    // unlike the network-failure path below.
                    logger.error(" retrieveAppropriatePriceData > fail result = ${wrap.code}, game list size = ${wrap?.data?.game_list?.size}")
                    updateVisibility(false, false)
                }
            }

            // Transport failure hides the view with the disconnect flag set and records a failed
            // request in the quality report.
            override fun onFailure(call: Call<AppropriateDataWrap>?, e: Throwable?) {
                updateVisibility(false, true)
                QualityDataReportUtils.instance.reportHttpRequest("AppropriatePriceService", false)
            }
        })
    }


    @Keep
    class AppropriateDataWrap {
        /**
         * The default of -1 means a field the server omits counts as a failure in the code == 0
         * check.
         */
        var code: Int = -1
        var msg: String? = null
        var data: GameListDataWrap?= null
    }

    /**
     * Chooses the layout for the full list size first, then binds at most four children. For
     * example, six games select the fourth layout and bind children 0 to 3.
     */
    private fun performResume() {

        var count = gameInfoList.size
        // An empty list gets a null layout, so nothing is bound and no category visibility
        // changes.
        val parent: ViewGroup = getCategoryLayout(count)?:return

        if (count > 4) count = 4

        for (i in 0 until count) {
            // Assumes the chosen layout holds at least count children and that each is a
            // ViewGroup, since the cast is unchecked.
            val itemView = parent.getChildAt(i) as ViewGroup
            bindGameItem(gameInfoList.get(i),itemView,i)
        }
    }

    /**
     * Gives the "all games" text a click handler that opens the app's own scheme deep link to the
     * game page tab. The link requests a login confirmation.
     */
    fun registerListeners() {
        val container = view
        val allGame = container.findViewById<TextView>(WeGameResourceIds.orderAllGame)
        allGame.setOnClickListener {
            OpenSDK.peekInstance().handle(activity!!, "${context!!.resources.getString(R.string.app_page_scheme)}://wg_homepage/game_page?tabId=2&subTabId=3&confirm_login=1")
        }
    }

    /**
     * The layout resource must be set before the view is read, because every later lookup goes
     * through that view.
     */
    override fun onAttached() {
        super.onAttached()
        setLayoutResource(R.layout.item_gamestore_appropriatepricev2)
        val container = view
        // Full width and content height, so the container shrinks to whichever category layout is
        // visible.
        container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The trigger is added before listeners are wired, so it is registered regardless of what
        // the click setup does.
        addListener(loginCallback)

        registerListeners()
    }


    /**
     * Uses GONE rather than INVISIBLE, so a hidden container takes no space in its parent.
     */
    private fun setContentVisible(visibility: Boolean) {
        if (visibility) {
            val container = view
            container.visibility = View.VISIBLE
        } else {
            val container = view
            container.visibility = View.GONE
        }

    }

    /**
     * Shows exactly one of the four category layouts and hides the other three. Counts of 4 or
     * more map to the fourth, 3 to the third, and so on. A count of 0 or below returns null.
     */
    private fun getCategoryLayout(count: Int): ViewGroup? {
        var categoryLayout: ViewGroup? = null

        val container = view

        if (count >= 4) {
            categoryLayout = container.findViewById(WeGameResourceIds.fourthCategoryLayout)
            container.findViewById<View>(WeGameResourceIds.firstCategoryLayout).setVisibility(View.GONE)
            container.findViewById<View>(WeGameResourceIds.secondCategoryLayout).setVisibility(View.GONE)
            container.findViewById<View>(WeGameResourceIds.thirdCategoryLayout).setVisibility(View.GONE)
            container.findViewById<View>(WeGameResourceIds.fourthCategoryLayout).setVisibility(View.VISIBLE)
        } else if (count >= 3) {
            categoryLayout = container.findViewById(WeGameResourceIds.thirdCategoryLayout)
            container.findViewById<View>(WeGameResourceIds.firstCategoryLayout).setVisibility(View.GONE)
            container.findViewById<View>(WeGameResourceIds.secondCategoryLayout).setVisibility(View.GONE)
            container.findViewById<View>(WeGameResourceIds.thirdCategoryLayout).setVisibility(View.VISIBLE)
            container.findViewById<View>(WeGameResourceIds.fourthCategoryLayout).setVisibility(View.GONE)
        } else if (count >= 2) {
            categoryLayout = container.findViewById(WeGameResourceIds.secondCategoryLayout)
            container.findViewById<View>(WeGameResourceIds.firstCategoryLayout).setVisibility(View.GONE)
            container.findViewById<View>(WeGameResourceIds.secondCategoryLayout).setVisibility(View.VISIBLE)
            container.findViewById<View>(WeGameResourceIds.thirdCategoryLayout).setVisibility(View.GONE)
            container.findViewById<View>(WeGameResourceIds.fourthCategoryLayout).setVisibility(View.GONE)
        } else if (count >= 1) {
            categoryLayout = container.findViewById(WeGameResourceIds.firstCategoryLayout)
            container.findViewById<View>(WeGameResourceIds.firstCategoryLayout).setVisibility(View.VISIBLE)
            container.findViewById<View>(WeGameResourceIds.secondCategoryLayout).setVisibility(View.GONE)
            container.findViewById<View>(WeGameResourceIds.thirdCategoryLayout).setVisibility(View.GONE)
            container.findViewById<View>(WeGameResourceIds.fourthCategoryLayout).setVisibility(View.GONE)
        }

        return categoryLayout
    }

    /**
     * Fills one item view from a game entry in ordered steps: name and fonts, the label branch,
     * the countdown, the equal-price check, the free-price override, the click handler and the
     * cover image. Later steps overwrite text and visibility set by earlier ones, so their order
     * decides the final display.
     */
    private fun bindGameItem(entity: GameInfo, itemView: View?, currentPos: Int) {
        itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gamepriceunit)?.typeface = FontCache.loadFont(context,"TTTGB.otf")
        // The currency unit is produced by decoding an HTML entity through Html.fromHtml, not from
        // a string resource.
        itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gamepriceunit)?.text = Html.fromHtml("&yen").toString()

        itemView?.findViewById<TextView>(WeGameResourceIds.item_gamename)?.text = entity.game_name


        // The label text decides the branch below by matching against localized string resources,
        // so the comparison follows the device language.
        val label = GameStoreTextUtils.getTagLabel(entity.discount_type)

        itemView?.findViewById<TextView>(WeGameResourceIds.item_price_title)?.typeface = FontCache.loadFont(context,"TTTGB.otf")
        itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.typeface = FontCache.loadFont(context,"TTTGB.otf")

        itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.text = GameStoreTextUtils.formatPrice(entity.cur_price,entity.accuracy)

        if(label == ResourceUtils.getString(R.string.discount_txt)) {
            // Percentage off is computed with float division, then truncated. For example,
            // cur_price 30 and original_price 100 give 100*(1-0.3) = 70, shown as "-70%".
            val discount : Int = (100*(1-((entity.cur_price)/entity.original_price.toFloat()))).toInt()
            itemView?.findViewById<TextView>(WeGameResourceIds.item_price_title)?.text = "-${discount}%"
            itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.text = GameStoreTextUtils.formatPriceWithHtml(entity.original_price,entity.accuracy)
        }else if(label == ResourceUtils.getString(R.string.app_price)) {
            itemView?.findViewById<TextView>(WeGameResourceIds.item_price_title)?.text = label
            itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.text = GameStoreTextUtils.formatPriceWithHtml(entity.original_price,entity.accuracy) + " PC价"
        }else if(label == ResourceUtils.getString(R.string.limited_experience)) {
            itemView?.findViewById<TextView>(WeGameResourceIds.item_price_title)?.text = label
            itemView?.findViewById<ConstraintLayout>(WeGameResourceIds.item_pc_gameprice_layout)?.visibility = View.INVISIBLE
        }

        // Without a label, the countdown and the title are removed and the original price is
        // hidden.
        if(TextUtils.isEmpty(label)){
            itemView?.findViewById<RelativeLayout>(WeGameResourceIds.item_discount_time_layout)?.setVisibility(View.GONE)
            itemView?.findViewById<TextView>(WeGameResourceIds.item_price_title)?.setVisibility(View.GONE)
            itemView?.findViewById<ConstraintLayout>(WeGameResourceIds.item_pc_gameprice_layout)?.visibility = View.INVISIBLE
        }else{
            // Times are compared in seconds. A discount that has already ended gets no countdown.
            if (entity.discount_end_time <= entity.svr_time) {
                itemView?.findViewById<RelativeLayout>(WeGameResourceIds.item_discount_time_layout)?.setVisibility(View.GONE)
            } else {
                // Discounts ending more than a year away show no countdown
                if((entity.discount_end_time - entity.svr_time) > 31556926){
                    itemView?.findViewById<RelativeLayout>(WeGameResourceIds.item_discount_time_layout)?.setVisibility(View.GONE)
                }
                // Converts the remaining seconds to milliseconds with a one-second tick. For
                // example, end 1000 and server time 940 give a 60000 ms timer.
                val timer = DiscountCountDownTimer(itemView, entity, (entity.discount_end_time - entity.svr_time) * 1000, 1000)
                timer.start()
            }
        }

        //如果原价等于现价，则不显示原价。
        if(entity.cur_price == entity.original_price && entity.cur_price != 0){
            // Equal prices show a single price. The non-zero check leaves free games to the
            // free-price block further down.
            itemView?.findViewById<ConstraintLayout>(WeGameResourceIds.item_pc_gameprice_layout)?.visibility = View.INVISIBLE
            itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.typeface = FontCache.loadFont(context,"TTTGB.otf")
            itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.text = GameStoreTextUtils.formatPrice(entity.original_price,entity.accuracy)
        }else{
            // This sets the original-price block VISIBLE again even when an earlier label branch
            // hid it.
            itemView?.findViewById<ConstraintLayout>(WeGameResourceIds.item_pc_gameprice_layout)?.visibility = View.VISIBLE
            itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            // Discount type 9 adds the " PC价" suffix here as well, independent of the label
            // branch.
            if(entity.discount_type == 9){
                itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.text = GameStoreTextUtils.formatPriceWithHtml(entity.original_price,entity.accuracy) + " PC价"
            }else{
                itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.text = GameStoreTextUtils.formatPriceWithHtml(entity.original_price,entity.accuracy)
            }
            itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.typeface = FontCache.loadFont(context,"TTTGB.otf")
            itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.text = GameStoreTextUtils.formatPrice(entity.cur_price,entity.accuracy)
        }


        //判断游戏是否为免费游戏
        if (entity.cur_price == 0) {
            //判断是否为限时免费游戏
             if(entity.discount_type == 12){
                 // For a zero price with discount type 12, the price text becomes the free_demo
                 // string. The unit and the original price are hidden, and the title is kept.
                 itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.typeface = FontCache.loadFont(context,"TTTGB.otf")
                 itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.text = ResourceUtils.getString(R.string.free_demo)
                 itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gamepriceunit)?.visibility = View.GONE
                 itemView?.findViewById<ConstraintLayout>(WeGameResourceIds.item_pc_gameprice_layout)?.visibility = View.INVISIBLE
             }else{
                 // Any other zero price shows the free_txt string and also hides the title.
                 itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.typeface = FontCache.loadFont(context,"TTTGB.otf")
                 itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.text = ResourceUtils.getString(R.string.free_txt)
                 itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gamepriceunit)?.visibility = View.GONE
                 itemView?.findViewById<TextView>(WeGameResourceIds.item_price_title)?.visibility = View.GONE
                 itemView?.findViewById<ConstraintLayout>(WeGameResourceIds.item_pc_gameprice_layout)?.visibility = View.INVISIBLE
             }

        }

        // Each bind sets a fresh click listener, so a reused item view opens only the game it was
        // last bound to.
        itemView?.setOnClickListener {
            // Games whose top_class is "1" or "3" open the moment_shop deep link. All others open
            // GameCategoryActivity with the game id.
            if (TextUtils.equals(entity.top_class, "3") || TextUtils.equals(entity.top_class, "1")) {
                val builder = Uri.Builder()
                // The game id is converted to Int and back to text before being placed in the
                // query string.
                val uri = builder.scheme(context.getString(R.string.app_page_scheme))
                        .authority("moment_shop")
                        .appendQueryParameter("confirm_login", "1")
                        .appendQueryParameter("jumpType", "3")
                        .appendQueryParameter("gameId", entity.game_id?.toInt().toString())
                        .appendQueryParameter("tabId", 0.toString())
                        .appendQueryParameter("gameType", 2.toString())
                        .build()
                OpenSDK.peekInstance().handle(context as Activity, uri.toString())
            } else {
                GameCategoryActivity.startActivity(context, entity.game_id, "", 2)
            }

            // The click event records the game id and the item's position, 0 to 3, in the bound
            // layout.
            val properties = Properties()
            properties.setProperty("gameid",entity.game_id)
            properties.setProperty("pos",currentPos.toString())
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(context,"04001005",properties)
        }

        // Loads the cover into the background image with a top-anchored crop. The default drawable
        // is shown while loading and on error.
        val discountImageView = itemView?.findViewById<ImageView>(WeGameResourceIds.item_discount_bac)
        discountImageView?.let {
            RequestManager.with(context).load(entity.cover_image)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .transform(CropTransformation(context, CropTransformation.Position.TOP))
                .into(it)
        }
    }

    /**
     * POST request with a JSON content-type header and no request body, parsed into
     * AppropriateDataWrap.
     */
    interface DiscountApi {
        @Headers("Content-Type: application/json; charset=utf-8")
        @POST("/api/web/StoreDiscounts/discountList")
        fun fetchDiscountList(): Call<AppropriateDataWrap>
    }

    /**
     * This single exit point for every load outcome sets the container's visibility, then reports
     * it to the trigger.
     */
    private fun updateVisibility(visibility: Boolean, networkDisconnect: Boolean) {
        setContentVisible(visibility)
        // The flags are emitted only while the trigger is bound. Otherwise only the view's
        // visibility changes.
        if (loginCallback.isBound) {
            loginCallback.emit(visibility, networkDisconnect)
        }
    }
}
