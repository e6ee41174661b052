/*
 * Shows game search results in a RecyclerView list. The fragment wraps its own GameResultAdapter
 * in a WrappingAdapter, and callers supply data through setItems or appendItems, which change the
 * inner list and then notify getAdapter(). Each row's bind fills in the name, type, recommend
 * ratio, price and icon, and stores the row position in the view tag. The click listener created
 * with the view reads that tag to open the game's detail screen and report a jump event.
 */
package com.tencent.wegame.search

import adapter.merge.RecyclerAdapterNode
import adapter.merge.WrappingAdapter
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.tabs.DisplayUtils
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.gamepage.GameDetailActivity

class SearchGameFragment : RecyclerAdapterNode() {

    override fun onResume() {
        super.onResume()

        performCreate()
    }

    /**
     * Both flags are read only when buildAdapter builds the WrappingAdapter, so changing them
     * later does not reach an adapter that already exists.
     */
    private var isRefreshEnabled: Boolean = false

    private var isLoadMoreEnabled: Boolean = false

    private var adapter: GameResultAdapter = GameResultAdapter()

    override fun buildAdapter(): RecyclerView.Adapter<*> {
        return WrappingAdapter(adapter, isRefreshEnabled, isLoadMoreEnabled)
    }

    fun appendItems(game_info_list: MutableList<SearchGameItemInfo>) {
        // This adds to the current list object. After setItems, that object is the caller's own
        // list, so the caller's list grows too.
        adapter.items.addAll(game_info_list)
        getAdapter()?.notifyDataSetChanged()
    }

    fun setItems(game_info_list: MutableList<SearchGameItemInfo>) {
        // The caller's list is kept by reference, not copied, so changes the caller makes to it
        // show up at the next notify.
        adapter.items = game_info_list
        getAdapter()?.notifyDataSetChanged()
    }

    class GameItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int, item: SearchGameItemInfo) {
            // The click listener set in onCreateViewHolder finds the item through this position.
            // It is rewritten on every bind because holders are recycled.
            itemView.tag = position

            var tv = itemView!!.findViewById<TextView>(WeGameResourceIds.search_game_name)
            tv!!.text = item.game_name

            // The ratio row is shown only when the raw item allows it and the ratio is positive;
            // the ratio text below is set either way.
            if (item.item_raw.recommend_ratio_visible && item.game_recommend_ratio > 0) {
                val linearLayout3 = itemView!!.findViewById<LinearLayout>(WeGameResourceIds.LinearLayout3)
                linearLayout3.visibility = View.VISIBLE
            } else {
                val linearLayout3 = itemView!!.findViewById<LinearLayout>(WeGameResourceIds.LinearLayout3)
                linearLayout3.visibility = View.GONE
            }

            // Integer division by 10 turns 875 into "87%". The span resizes only the final %
            // character to 13sp.
            var string = (item.game_recommend_ratio / 10).toString() + "%"
            var span = SpannableString(string)
            val textSize = DisplayUtils.sp2px(itemView.context, 13)
            span.setSpan(AbsoluteSizeSpan(textSize), span.length - 1, span.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            tv = itemView!!.findViewById<TextView>(WeGameResourceIds.search_game_recommed)
            tv!!.text = span

            tv = itemView!!.findViewById<TextView>(WeGameResourceIds.search_game_type)
            tv!!.text = item.game_type

            // Branches are tried in order: Coming wins even over a zero price, then a price of
            // zero or less shows the free text, and otherwise the formatted price is shown. Each
            // branch sets the visibility of both the single text and the price group, since a
            // recycled row may hold the other state.
            if (getReleaseConfigType(item.item_raw.game_id, item.item_raw.release_config) == GameReleaseConfigType.GameReleaseConfigTypeComing) {
                val rl_price = itemView!!.findViewById<RelativeLayout>(WeGameResourceIds.search_game_price_group)
                rl_price.visibility = View.GONE
                val tv_price = itemView!!.findViewById<TextView>(WeGameResourceIds.search_game_price_text)
                tv_price.visibility = View.VISIBLE
                tv_price.text = ResourceUtils.getString(R.string.coming_soon)
            } else if (item.item_raw.cur_price <= 0) {
                val rl_price = itemView!!.findViewById<RelativeLayout>(WeGameResourceIds.search_game_price_group)
                rl_price.visibility = View.GONE
                val tv_price = itemView!!.findViewById<TextView>(WeGameResourceIds.search_game_price_text)
                tv_price.visibility = View.VISIBLE
                tv_price.text = ResourceUtils.getString(R.string.free_txt)
            } else {
                val tv_price_text = itemView!!.findViewById<TextView>(WeGameResourceIds.search_game_price_text)
                tv_price_text.visibility = View.GONE
                val rl_price = itemView!!.findViewById<RelativeLayout>(WeGameResourceIds.search_game_price_group)
                rl_price.visibility = View.VISIBLE
                val tv_price = itemView!!.findViewById<TextView>(WeGameResourceIds.search_game_price)
                tv_price.text = formatPrice(item.item_raw.cur_price)
                // The original price is shown struck through only when it is higher than the
                // current price. Otherwise it is made INVISIBLE, so it keeps its space in the
                // layout.
                if (item.item_raw.cur_price < item.item_raw.original_price) {
                    val tv_price_origin = itemView!!.findViewById<TextView>(WeGameResourceIds.search_game_price_origin)
                    tv_price_origin.visibility = View.VISIBLE
                    val paint = tv_price_origin.paint
                    paint.setFlags(Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG)
                    tv_price_origin.text = formatPrice(item.item_raw.original_price)
                } else {
                    val tv_price_origin = itemView!!.findViewById<TextView>(WeGameResourceIds.search_game_price_origin)
                    tv_price_origin.visibility = View.INVISIBLE
                }
            }

            val context = itemView.context
            val ic_icon = itemView!!.findViewById<ImageView>(WeGameResourceIds.search_game_icon)
            RequestManager.with(context).load(item.game_image).into(ic_icon)
        }
    }

    inner class GameResultAdapter : RecyclerView.Adapter<GameItemViewHolder>() {

        var items = mutableListOf<SearchGameItemInfo>()

        private fun openGameDetail(position: Int) {
            val item = items[position]

            val game_id: Int
            // A game_id that is not an integer string makes toInt throw. The click then does
            // nothing: no detail screen opens and no event is reported.
            try {
                game_id = item.game_id.toInt()
                val image_url = item.game_image
            } catch (e: Exception) {
                return
            }
            GameDetailActivity.start(context!!, game_id, 0, true)

            EventReporter.reportEvent(UserEventIds.searchpage.search_result_jump, "result_page" to "game")
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameItemViewHolder {
            val itemView = LayoutInflater.from(parent!!.context).inflate(R.layout.item_search_game_result, parent, false)
            // Each created view gets one listener, which reads the tag at click time and so
            // follows whatever position the holder was last bound to.
            itemView.setOnClickListener {
                val holder = itemView.tag as Int
                openGameDetail(holder)
            }

            return GameItemViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: GameItemViewHolder, position: Int) {
            holder?.bind(position, items[position])
        }
    }

    override fun onAttached() {
        super.onAttached()

    }

    fun performCreate() {

    }
}
