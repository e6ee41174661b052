/*
 * A row in a game store list. It shows one GameInfo's name, poster, release date, recommend ratio
 * and price or discount state, and opens a shop or category page when tapped. bindView first makes
 * every price view visible. It then narrows them through the free-demo, bought or claimable,
 * unreleased-state or bindPriceInfo branches. Last, it may override them with a presell or
 * coming-soon label from getReleaseConfigType. A tap reaches itemClickListener, which reads the
 * position tag that bindView stored and hands it to itemClickCallback. The callback navigates and
 * then traces a click event.
 */
package com.tencent.wegame.gamestore

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.core.util.UtilTools
import com.tencent.wegame.dslist.ResultCallable
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.RoundedCornersTransform
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.url.FontCache
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator
import java.util.Properties
import com.tencent.wegame.search.GameReleaseConfigType

/**
 * tabIndex only selects the report event code and is sent as a report property. categoryType only
 * feeds getCategoryCode.
 */
class GameStoreItem(context: Context, val gameInfo: GameInfo, val tabIndex: Int, private val categoryType: Int) : AdapterItem(context) {

    /**
     * Maps categoryType 0 to 3 onto codes 3 to 6, and any other value onto 0. For example,
     * categoryType 2 gives 5, which becomes the gameType query parameter or the last argument to
     * GameCategoryActivity.startActivity.
     */
    private fun getCategoryCode(): Int {
        return when (categoryType) {
            0 -> 3
            1 -> 4
            2 -> 5
            3 -> 6
            else -> 0
        }
    }

    /**
     * Returns at once for a null game. Otherwise top_class "1" or "3" opens the moment_shop URI
     * and any other value opens GameCategoryActivity. The click report is sent after either
     * branch.
     */
    private var itemClickCallback = object : BaseRecyclerAdapter.OnItemClickListener<GameInfo> {
        override fun onItemClick(pos: Int, gameInfo: GameInfo?) {
            gameInfo?: return
            val topClass = "1" == gameInfo.top_class
            val topClass2 = "3" == gameInfo.top_class
            if (topClass || topClass2) {
                // The constructor context must be an Activity here, or the cast throws. gameId is
                // parsed with toInt and turned back into text, so an id of "007" is sent as "7".
                OpenSDK.peekInstance().handle(context as Activity, Uri.Builder()
                        .scheme(context.getString(R.string.app_page_scheme))
                        .authority("moment_shop")
                        .appendQueryParameter("confirm_login", "1")
                        .appendQueryParameter("jumpType", "3")
                        .appendQueryParameter("gameId", gameInfo.game_id?.toInt().toString())
                        .appendQueryParameter("tabId", "0")
                        .appendQueryParameter("gameType", getCategoryCode().toString())
                        .build().toString())
            } else {
                // game_id is force-unwrapped, so a null id throws here before any report is sent.
                GameCategoryActivity.startActivity(context, gameInfo.game_id!!, "", getCategoryCode())
            }
            val props = Properties()
            // A missing game_id is reported as an empty string rather than being left out.
            props.setProperty("gameid", gameInfo.game_id ?: "")
            props.setProperty("pos", pos.toString())
            props.setProperty("tabindex", tabIndex.toString())
            // getEventCode returns an empty code when tabIndex is outside 0 to 3.
            ServiceLocator.get<ReportServiceProtocol>(ReportServiceProtocol::class.java).traceEvent(context, getEventCode(tabIndex, "click"), props)
        }
    }

    override fun getLayoutId(): Int = R.layout.item_game_pc

    override fun bindView(holder: ItemViewHolder, position: Int) {
        // The listener reads back the position tag set on the next line, so both must stay on the
        // same view.
        holder.itemView.setOnClickListener(itemClickListener)
        holder.itemView.setTag(R.id.tag_position, position)
        // Both sizes come from extras that must hold ResultCallable objects returning Int, or the
        // casts throw. With a header size of 1 and a body size of 5, position 5 is the last row
        // and its split line is hidden.
        val headerSize = (getExtra<Any>("_ctx_header_size_provider") as ResultCallable<*>).call() as Int
        val bodySize = (getExtra<Any>("_ctx_body_size_provider") as ResultCallable<*>).call() as Int
        if (position == headerSize + bodySize - 1) {
            holder.itemView.findViewById<View>(WeGameResourceIds.v_split).visibility = View.INVISIBLE
        } else {
            holder.itemView.findViewById<View>(WeGameResourceIds.v_split).visibility = View.VISIBLE
        }

        holder.itemView.findViewById<TextView>(WeGameResourceIds.game_name).text = gameInfo.game_name?.trim()
        // The poster is drawn with corner radius 4, and default_image is shown while it loads and
        // when loading fails.
        RequestManager.with(context).load(gameInfo.poster_url_h).placeholder(R.drawable.default_image).error(R.drawable.default_image).transform(RoundedCornersTransform(holder.itemView.context, 4)).into(holder.itemView.findViewById(WeGameResourceIds.game_icon) as ImageView)
        val game_percent_tab = holder.itemView.findViewById<TextView>(WeGameResourceIds.game_percent_tabel)
        // Each bind sets the three price views back to visible, because earlier binds of a reused
        // holder may have hidden them and the branches below only hide what they don't need.
        game_percent_tab.visibility = android.view.View.VISIBLE
        game_percent_tab.typeface = FontCache.loadFont(context, "TTTGB.otf")
        val game_price_origin = holder.itemView.findViewById<TextView>(WeGameResourceIds.game_price_origin)
        game_price_origin.visibility = android.view.View.VISIBLE
        game_price_origin.typeface = FontCache.loadFont(context, "TTTGB.otf")
        // Assigning flags replaces any existing paint flags, leaving anti-aliasing plus
        // strike-through so the original price appears crossed out.
        game_price_origin.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
        val game_price_now = holder.itemView.findViewById<TextView>(WeGameResourceIds.game_price_now)
        // The color is reset to C2 on every bind because the bought branch switches it to C5.
        game_price_now.setTextColor(context.resources.getColor(R.color.C2))
        game_price_now.visibility = android.view.View.VISIBLE
        game_price_now.typeface = FontCache.loadFont(context, "TTTGB.otf")

        var game_summary_online_time = holder.itemView.findViewById<TextView>(WeGameResourceIds.game_summary_online_time)
        game_summary_online_time.visibility = android.view.View.VISIBLE
        // release_time_unsure 0 shows the full date, 1 shows only the year and month, and any
        // other value hides the line.
        if (0 == gameInfo.release_time_unsure) {
            game_summary_online_time.text = UtilTools.formatDate(gameInfo.publish_time, "yyyy-MM-dd") + "上线"
        } else if (1 == gameInfo.release_time_unsure) {
            game_summary_online_time.text = UtilTools.formatDate(gameInfo.publish_time, "yyyy-MM") + "上线"
        } else {
            game_summary_online_time.visibility = View.GONE
        }
        var game_summary_recommend_ratio = holder.itemView.findViewById<TextView>(WeGameResourceIds.game_summary_recommend_ratio)
        // The ratio is shown only when the flag is set and the ratio is nonzero. INVISIBLE keeps
        // its space in the row, unlike GONE.
        if (gameInfo.recommend_ratio_visible) {
            game_summary_recommend_ratio.visibility = android.view.View.VISIBLE
            if (0 != gameInfo.recommend_ratio) {
                game_summary_recommend_ratio.text = " | 推荐率" + GameStoreTextUtils.formatPercent(gameInfo.recommend_ratio, 0, 10)
            } else {
                game_summary_recommend_ratio.visibility = android.view.View.INVISIBLE
            }
        } else {
            game_summary_recommend_ratio.visibility = android.view.View.INVISIBLE
        }
        // Computed before the early return, but only read by the presell and coming-soon overrides
        // at the end.
        var cur_reslease_config_type = getReleaseConfigType(gameInfo)
            // Free demos return here, so the presell and coming-soon overrides below never apply
            // to them.
            if (isFreeDemo(gameInfo)) {
                game_percent_tab.visibility = android.view.View.GONE
                game_price_origin.visibility = android.view.View.GONE
                game_price_now.text = ResourceUtils.getString(R.string.free_txt)
                return
            }
            // A bought or claimable game hides the discount and original price and shows the label
            // text in color C5.
            if (gameInfo.bought_flag || isClaimable(gameInfo)) {
                //已购或可免费领取
                game_percent_tab.visibility = android.view.View.GONE
                game_price_origin.visibility = android.view.View.GONE
                game_price_now.setTextColor(context.resources.getColor(R.color.C5))
                game_price_now.text = ResourceUtils.getString(R.string.game_item_view_controller)
            } else if (0 != gameInfo.state) {
                game_percent_tab.text = ResourceUtils.getString(R.string.coming_soon)
                game_price_origin.visibility = View.GONE
                game_price_now.visibility = View.GONE
            } else {
                bindPriceInfo(holder, gameInfo)
            }
        // This runs after the branches above and overwrites their result, so a presell game shows
        // the preorder label and both prices even if bought.
        if (GameReleaseConfigType.GameReleaseConfigTypePresell == cur_reslease_config_type) {
            //预售
            game_percent_tab.visibility = android.view.View.VISIBLE
            game_percent_tab.text = ResourceUtils.getString(R.string.preorder_txt)
            game_price_origin.visibility = View.VISIBLE
            game_price_origin.text = GameStoreTextUtils.formatPriceWithHtml(gameInfo.original_price, gameInfo.accuracy)
            game_price_now.visibility = View.VISIBLE
            game_price_now.text = GameStoreTextUtils.formatPriceWithHtml(gameInfo.cur_price, gameInfo.accuracy)
        } else if (GameReleaseConfigType.GameReleaseConfigTypeComing == cur_reslease_config_type && 11 != gameInfo.discount_type) {
            //即将发售
            game_percent_tab.visibility = android.view.View.VISIBLE
            game_percent_tab.text = ResourceUtils.getString(R.string.coming_soon)
            game_price_origin.visibility = View.GONE
            game_price_now.visibility = View.GONE
        }
    }

    /**
     * top_class "3" decides alone, by whether third_class is "30". Otherwise game_type 0 means
     * free. For example, top_class "3" with third_class "10" is not free even when game_type is 0.
     */
    fun isFreeDemo(gameInfo: GameInfo): Boolean {
        if ("3" == gameInfo.top_class) {
            return if ("30" == gameInfo.third_class) {
                true
            } else
                false

        } else if (0 == gameInfo.game_type) {
            return true
        }
        return false

    }

    /**
     * True only when game_type is 2, cur_price is zero or below, every release stage is open,
     * state is 0 and the game is not a free demo.
     */
    fun isClaimable(gameInfo: GameInfo): Boolean {
        if (2 == gameInfo.game_type && 0 >= gameInfo.cur_price) {
            if (GameReleaseConfigType.GameReleaseConfigTypeNormal == getReleaseConfigType(gameInfo)) {
                if (0 == gameInfo.state) {
                    if (true != isFreeDemo(gameInfo)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * The branch is chosen by comparing the status text from getStatusText with localized resource
     * strings, so matching depends on those strings being identical.
     */
    private fun bindPriceInfo(holder: ItemViewHolder, mInfo: GameInfo) {
        var status = GameStoreTextUtils.getStatusText(mInfo.discount_type)
        var discountView = holder.itemView.findViewById<TextView>(WeGameResourceIds.game_percent_tabel)
        var priceOriginView = holder.itemView.findViewById<TextView>(WeGameResourceIds.game_price_origin)
        var priceNowView = holder.itemView.findViewById<TextView>(WeGameResourceIds.game_price_now)

        if (status == ResourceUtils.getString(R.string.discount_txt)) {
            // With cur_price 25 and original_price 100, 1 − 0.25 = 0.75, so the ratio is 75. toInt
            // truncates any fractional part.
            var ratio = (100 * (1 - mInfo.cur_price.toFloat() / mInfo.original_price)).toInt()
            GameItemViewController.getLogger().info(" 限时折扣 > ratio = " + ratio)
            discountView.text = "-" + GameStoreTextUtils.formatPercent(ratio, 1, 1)
            priceOriginView.text = GameStoreTextUtils.formatPriceWithHtml(mInfo.original_price, mInfo.accuracy)
            priceNowView.text = GameStoreTextUtils.formatPriceWithHtml(mInfo.cur_price, mInfo.accuracy)
            // validity_type 4 replaces the discount with the free-demo label and hides both
            // prices, although their text was already set above.
            if (4 == mInfo.validity_type) {
                priceOriginView.visibility = View.GONE
                priceNowView.visibility = View.GONE
                discountView.text = ResourceUtils.getString(R.string.free_demo)
            }
        } else if (status == ResourceUtils.getString(R.string.limited_experience)) {
            // Limited experience hides only the original price and puts the free-demo label where
            // the current price goes.
            discountView.text = status
            priceOriginView.visibility = View.GONE
            priceNowView.text = ResourceUtils.getString(R.string.free_demo)

        } else if (status == ResourceUtils.getString(R.string.game_item_view_controller_3)) {
            discountView.text = status
            // When the two prices are equal, only the current price is shown, since a crossed-out
            // copy would add nothing.
            if (mInfo.cur_price == mInfo.original_price) {

                priceNowView.text = GameStoreTextUtils.formatPriceWithHtml(mInfo.cur_price, mInfo.accuracy)
                priceOriginView.visibility = View.GONE
            } else {

                priceNowView.text = GameStoreTextUtils.formatPriceWithHtml(mInfo.cur_price, mInfo.accuracy)
                priceOriginView.text = GameStoreTextUtils.formatPriceWithHtml(mInfo.original_price, mInfo.accuracy)

            }
        } else if (status == ResourceUtils.getString(R.string.game_item_view_controller_4)) {
            discountView.text = status
            priceNowView.text = GameStoreTextUtils.formatPriceWithHtml(mInfo.cur_price, mInfo.accuracy)
            priceOriginView.text = GameStoreTextUtils.formatPriceWithHtml(mInfo.original_price, mInfo.accuracy)
        } else if (status == ResourceUtils.getString(R.string.game_item_view_controller_5)) {
            discountView.text = status
            priceNowView.text = GameStoreTextUtils.formatPriceWithHtml(mInfo.cur_price, mInfo.accuracy)
            // Only this branch reloads the font onto the original price before setting its text.
            priceOriginView.typeface = FontCache.loadFont(context, "TTTGB.otf")
            priceOriginView.text = GameStoreTextUtils.formatPriceWithHtml(mInfo.original_price, mInfo.accuracy)
        } else if (status == ResourceUtils.getString(R.string.preorder_txt)) {
            // Preorder status leaves just the status label and hides both prices.
            discountView.text = status
            priceNowView.visibility = View.GONE
            priceOriginView.visibility = View.GONE
        } else {
            // Any unmatched status hides the discount label. A positive price is shown as
            // formatted, and zero or below shows the free text.
            if (mInfo.cur_price > 0) {
                discountView.visibility = View.GONE
                priceOriginView.visibility = View.GONE
                priceNowView.text = GameStoreTextUtils.formatPriceWithHtml(mInfo.cur_price, mInfo.accuracy)
            } else {
                discountView.visibility = View.GONE
                priceOriginView.visibility = View.GONE
                priceNowView.text = ResourceUtils.getString(R.string.free_txt)
            }
        }
    }

    /**
     * Forwards taps to itemClickCallback with this item's gameInfo.
     */
    private val itemClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // The view is force-unwrapped. A missing position tag falls back to 0, and a tag that
            // is not an Int makes the cast throw.
            var pos = v!!.getTag(R.id.tag_position)
            if (pos == null) {
                pos = 0
            }
            val p = pos as Int
            itemClickCallback.onItemClick(p, gameInfo)
        }
    }

    /**
     * Returns fixed codes for tab indexes 0 to 3 and type "expose" or "click", and an empty string
     * otherwise. Only "click" is requested here.
     */
    private fun getEventCode(tabIndex: Int, type: String): String {

        if (type == "expose") {
            if (tabIndex == 0) {
                return "04001006"
            } else if (tabIndex == 1) {
                return "04001008"
            } else if (tabIndex == 2) {
                return "040010010"
            } else if (tabIndex == 3) {
                return "040010012"
            }
        } else if (type == "click") {
            if (tabIndex == 0) {
                return "04001007"
            } else if (tabIndex == 1) {
                return "04001009"
            } else if (tabIndex == 2) {
                return "040010011"
            } else if (tabIndex == 3) {
                return "040010013"
            }
        }
        return ""
    }

    /**
     * Returns Normal only when the sell, download and play stages all have state 2. If sell is 2
     * but download or play is missing or not 2, it returns Presell. A missing config, a missing
     * sell stage or a sell state other than 2 gives Coming. For example, sell 2 with download 1
     * gives Presell.
     */
    fun getReleaseConfigType(gameInfo: GameInfo): GameReleaseConfigType {
        if (null != gameInfo.release_config) {
            if (null != gameInfo.release_config!!.sell) {
                if (2 == gameInfo.release_config!!.sell!!.state) {
                    if (null != gameInfo.release_config) {
                        if (null != gameInfo.release_config!!.download) {
                            if (2 == gameInfo.release_config!!.download!!.state) {
                                if (null != gameInfo.release_config) {
                                    if (null != gameInfo.release_config!!.play) {
                                        if (2 == gameInfo.release_config!!.play!!.state) {
                                            return GameReleaseConfigType.GameReleaseConfigTypeNormal
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return GameReleaseConfigType.GameReleaseConfigTypePresell
                }
            }
        }
        return GameReleaseConfigType.GameReleaseConfigTypeComing
    }
}
