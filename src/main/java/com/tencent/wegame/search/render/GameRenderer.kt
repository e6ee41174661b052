/*
 * Binds one game search result into a list row: poster, name, up to four tag names, a rounded
 * recommend score, and a price area made of a label, a current price and a struck-through old
 * price. bindView fills the price area in stages. Free games return early, bought games show a
 * fixed text, and all other games go through bindPrices. After that, the release state from
 * getReleaseType can overwrite the label and prices for presale or coming-soon games. A click
 * opens the game and sends a report event.
 */
package com.tencent.wegame.search.render

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import app.service2.ServiceLocator
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.search.DrawableResources
import com.tencent.wegame.search.LayoutResourceIds
import com.tencent.wegame.search.SearchResourceIds
import com.tencent.wegame.search.SearchResourceIds2
import com.tencent.wegame.search.navigation.GameRoute
import com.tencent.wegame.search.navigation.SearchNavigator
import com.tencent.wegame.search.proto.GameInfo
import com.tencent.wegame.search.proto.GameTag
import com.tencent.wegame.search.proto.ItemReleaseConfig
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Comparator

class GameRenderer(context: Context, bean: SearchNavigator) : DataItem<SearchNavigator>(context, bean) {
    /**
     * The bean must be a GameRoute; any other SearchNavigator fails this cast when the renderer is
     * constructed, before any bind happens.
     */
    private val gameInfo: GameInfo = (bean as GameRoute).game

    override fun getLayoutId(): Int {
        return LayoutResourceIds.item_view_search_game
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        ImageLoadUtil.display(context, gameInfo.poster_url_v, DrawableResources.default_image, viewHolder.findView<ImageView>(SearchResourceIds.image) as ImageView, false)

        var name = viewHolder.findView<TextView>(SearchResourceIds.name) as TextView
        name.text = gameInfo.game_name
        var plat = viewHolder.findView<TextView>(SearchResourceIds.plat) as TextView
        plat.text = buildTagText()

        var label = viewHolder.findView<TextView>(SearchResourceIds.label) as TextView
        var price = viewHolder.findView<TextView>(SearchResourceIds.price) as TextView
        var old_price = viewHolder.findView<TextView>(SearchResourceIds.old_price) as TextView
        old_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        var score_layout = viewHolder.findView<View>(SearchResourceIds.score_layout)
        // INVISIBLE rather than GONE keeps the score area's space in the layout when no score is
        // shown.
        score_layout.visibility = if (gameInfo.recommend_ratio_visible && gameInfo.recommend_ratio > 0) View.VISIBLE else View.INVISIBLE
        var score = viewHolder.findView<TextView>(SearchResourceIds.score) as TextView
        // Adding 5 before dividing by 10 rounds to the nearest ten under integer division: a ratio
        // of 87 gives (87 + 5) / 10 = 9, and 84 gives 8. The text is set even when the score area
        // is hidden.
        score.text = "" + ((gameInfo.recommend_ratio + 5) / 10)

        // The release type is computed before the free check but only used after it, so free games
        // never get the presale or coming-soon overrides.
        val releaseType = getReleaseType(gameInfo.game_id, gameInfo.release_config)
        // Rows are recycled, so every branch sets the visibility of each price view it relies on
        // instead of trusting earlier state; this branch returns early and skips the release-state
        // overrides below.
        if (isFreeGame(gameInfo)) {
            label.visibility = View.GONE
            old_price.visibility = View.GONE
            price.visibility = View.VISIBLE
            price.text = ResourceUtils.getString(SearchResourceIds2.free_txt)

            return
        }

        // Bought games show a fixed string in place of a price; bindPrices is only reached for
        // games that are neither free nor bought.
        if (gameInfo.bought_flag || isBought(gameInfo)) {
            label.visibility = View.GONE
            old_price.visibility = View.GONE
            price.text = ResourceUtils.getString(SearchResourceIds2.game_item_view_controller)
            price.visibility = View.VISIBLE
        } else {
            bindPrices(label, price, old_price, gameInfo)
        }

        // This runs after the bought and bindPrices branches and overwrites their result: a
        // presale game shows the preorder label with both prices, even if it is bought.
        if (releaseType === ReleaseConfigType.GameReleaseConfigTypePresell) {
            label.visibility = View.VISIBLE
            label.text = ResourceUtils.getString(SearchResourceIds2.preorder_txt)
            old_price.visibility = View.VISIBLE
            old_price.text = PriceFormatUtils.formatPrice(gameInfo.original_price, gameInfo.accuracy)
            price.visibility = View.VISIBLE
            price.text = PriceFormatUtils.formatPrice(gameInfo.cur_price, gameInfo.accuracy)
        } else if (releaseType === ReleaseConfigType.GameReleaseConfigTypeComing && gameInfo.discount_type != 11) {
            label.visibility = View.VISIBLE
            label.text = ResourceUtils.getString(SearchResourceIds2.coming_soon)
            old_price.visibility = View.GONE
            price.visibility = View.GONE
        }
    }

    /**
     * Returns an empty string for a null or empty tag list; otherwise joins tag names with "/"
     * after sorting them by num.
     */
    private fun buildTagText(): String {
        if (gameInfo.tag_list == null || gameInfo.tag_list!!.isEmpty()) {
            return ""
        }
        val tags = gameInfo.tag_list!!.sortedWith(TagNumComparator())
        var tag = tags.get(0).name

        var strBuffer = StringBuffer(tag)
        if (tags.size > 1) {
            // At most three tags after the first are appended: with 6 tags, size = min(5, 3) = 3,
            // so indices 1 to 3 are added and four names appear; with 2 tags only index 1 is
            // added.
            var size = Math.min(tags.size - 1, 3)
            var i = 1
            while (i <= size) {
                strBuffer.append("/").append(tags.get(i).name)
                i++
            }
        }
        return strBuffer.toString()
    }

    /**
     * Opens the game through SearchNavigator first, then reports the click to the report service
     * under a fixed event id.
     */
    override fun onClick2() {
        SearchNavigator.openGame(context, gameInfo)

        val reportService = ServiceLocator.getService<ReportServiceProtocol>(ReportServiceProtocol::class.java)
        reportService.traceEvent(context, "07006001")
    }

    /**
     * A game with top_class "3" is free only when third_class is "30"; a game with any other
     * top_class is free only when game_type is 0.
     */
    fun isFreeGame(gameInfo: GameInfo): Boolean {
        if (gameInfo.top_class == "3") {
            return if (gameInfo.third_class == "30") {
                true
            } else {
                false
            }
        } else {
            return if (gameInfo.game_type == 0) {
                true
            } else {
                false
            }
        }
    }

    internal class TagNumComparator : Comparator<GameTag> {
        /**
         * Sorts ascending by num; because sortedWith is stable, tags with an equal num keep their
         * original list order.
         */
        override fun compare(gameTag1: GameTag, gameTag2: GameTag): Int {
            return compareValues(gameTag1.num, gameTag2.num)
        }

    }

    fun isBought(gameInfo: GameInfo): Boolean {
        return gameInfo.bought_flag
    }

    /**
     * getReleaseType never returns GameReleaseConfigTypeHide. Entries are compared by identity in
     * bindView, and the constructor value is not read anywhere in the code.
     */
    enum class ReleaseConfigType(value: Int) {
        GameReleaseConfigTypeNormal(0),  //正常状态，可购买，可下载
        GameReleaseConfigTypePresell(1),  //可预约，可购买，不可下载
        GameReleaseConfigTypeComing(2),   //即将到来，不可购买，不可下载
        GameReleaseConfigTypeHide(3),
    }


    /**
     * A null config gives Normal. A sell state other than 2 gives Coming, whatever the download
     * and play states are. When sell is 2, a download or play state other than 2 gives Presell,
     * and all three at 2 give Normal.
     */
    private fun getReleaseType(gameId: String, config: ItemReleaseConfig?): ReleaseConfigType {
        if (config != null) {
            return if (config.sell.state != 2) {
                ReleaseConfigType.GameReleaseConfigTypeComing
            } else {
                if (config.download.state != 2 || config.play.state != 2) {
                    ReleaseConfigType.GameReleaseConfigTypePresell
                } else {
                    ReleaseConfigType.GameReleaseConfigTypeNormal
                }
            }
        }

        return ReleaseConfigType.GameReleaseConfigTypeNormal
    }


    /**
     * Picks a layout by comparing the tip text for discount_type against localized strings, so
     * each branch depends on those resource strings being distinct. Any tip text that matches none
     * of them falls through to the last branch.
     */
    private fun bindPrices(label: TextView, price: TextView, old_price: TextView, gameInfo: GameInfo) {
        var tipText = PriceFormatUtils.getTipText(gameInfo.discount_type)
        if (tipText == ResourceUtils.getString(SearchResourceIds2.discount_txt)) {
            // The percent off is truncated to an Int: cur_price 50 and original_price 100 give (1
            // - 0.5) * 100 = 50, which is formatted and prefixed with "-".
            var discount = PriceFormatUtils.formatPercent(((1 - gameInfo.cur_price.toFloat() / gameInfo.original_price.toFloat()) * 100).toInt(), 1, 1)
            label.text = "-" + discount
            old_price.text = PriceFormatUtils.formatPrice(gameInfo.original_price, gameInfo.accuracy)
            price.text = PriceFormatUtils.formatPrice(gameInfo.cur_price, gameInfo.accuracy)
            price.visibility = View.VISIBLE
            old_price.visibility = View.VISIBLE
            label.visibility = View.GONE
        } else if (tipText == ResourceUtils.getString(SearchResourceIds2.limited_experience)) {
            label.text = tipText
            old_price.visibility = View.GONE
            price.text = ResourceUtils.getString(SearchResourceIds2.free_demo)
            price.visibility = View.VISIBLE
            label.visibility = View.VISIBLE
        } else if (tipText == ResourceUtils.getString(SearchResourceIds2.game_item_view_controller_3)) {

            label.text = tipText
            label.visibility = View.VISIBLE
            // Equal prices show only the current price; otherwise the original price is shown
            // struck through beside it.
            if (gameInfo.cur_price == gameInfo.original_price) {
                price.text = PriceFormatUtils.formatPrice(gameInfo.cur_price, gameInfo.accuracy)
                old_price.visibility = View.GONE
                price.visibility = View.VISIBLE
            } else {
                price.text = PriceFormatUtils.formatPrice(gameInfo.cur_price, gameInfo.accuracy)
                old_price.text = PriceFormatUtils.formatPrice(gameInfo.original_price, gameInfo.accuracy)
                old_price.visibility = View.VISIBLE
                price.visibility = View.VISIBLE
            }
        } else if (tipText == ResourceUtils.getString(SearchResourceIds2.game_item_view_controller_4)) {

            label.text = tipText
            price.text = PriceFormatUtils.formatPrice(gameInfo.cur_price, gameInfo.accuracy)
            old_price.text = PriceFormatUtils.formatPrice(gameInfo.original_price, gameInfo.accuracy)
            price.visibility = View.VISIBLE
            old_price.visibility = View.VISIBLE
            label.visibility = View.VISIBLE
        } else if (tipText == ResourceUtils.getString(SearchResourceIds2.game_item_view_controller_5)) {

            label.text = tipText
            price.text = PriceFormatUtils.formatPrice(gameInfo.cur_price, gameInfo.accuracy)
            old_price.text = PriceFormatUtils.formatPrice(gameInfo.original_price, gameInfo.accuracy)
            price.visibility = View.VISIBLE
            old_price.visibility = View.VISIBLE
            label.visibility = View.VISIBLE
        } else if (tipText == ResourceUtils.getString(SearchResourceIds2.preorder_txt)) {
            // The preorder tip text shows only the label and no price.
            label.text = tipText
            price.visibility = View.GONE
            old_price.visibility = View.GONE
            label.visibility = View.VISIBLE
        } else {

            // With no recognized tip text, a current price of zero or less is shown as the
            // coming-soon string instead of as a price.
            if (gameInfo.cur_price > 0) { //不为免费

                label.visibility = View.GONE
                old_price.visibility = View.GONE
                price.text = PriceFormatUtils.formatPrice(gameInfo.cur_price, gameInfo.accuracy)
                price.visibility = View.VISIBLE
            } else { //即将到来
                label.visibility = View.GONE
                old_price.visibility = View.GONE
                price.text = ResourceUtils.getString(SearchResourceIds2.coming_soon)
                price.visibility = View.VISIBLE
            }
        }
    }
}
