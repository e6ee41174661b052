/*
 * Binds a list of game role cards into recycled views and picks one of three card layouts by each
 * item's game_id. For 26, the card's stats area switches between two modes per position, while 1
 * and 2 get single-mode cards with their own background, avatar view and stat fields. The adapter
 * reads items and getItem from BaseRecyclerAdapter, and it reads the context, the isSelf flag and
 * the per-position ydStateList from its GameRoleListController. A view may have been bound to a
 * different game before, so each branch sets the visibility of both avatar views,
 * battlepaper_layout and paper_out_layout itself. Clicks are handled by listener objects built
 * with this adapter, and showing a report entry also sends a trace event through the report
 * service.
 */
package com.tencent.wegame.individual.controllers

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.url.FontCache
import com.tencent.wegame.individual.DrawableRes2
import com.tencent.wegame.individual.IndividualLayoutIds
import com.tencent.wegame.individual.ResourceIds
import com.tencent.wegame.individual.ViewIds
import com.tencent.wegame.individual.protocol.GamerCharacterInfo
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator
import java.util.Properties

/**
 * Holds no item state of its own: the list lives in BaseRecyclerAdapter, and the mode flags,
 * context and self flag are read from controller on every bind, so changing them shows only after
 * the affected positions are bound again.
 */
class GameRoleListAdapter (internal val controller: GameRoleListController) : BaseRecyclerAdapter<GamerCharacterInfo.CharacterInfoData, GameRoleListController.RoleCardViewHolder>() {
    /**
     * Created on first access by LayoutInflaterProvider, which receives this adapter, and then
     * reused for every view holder this adapter creates.
     */
    val layoutInflater: LayoutInflater by lazy(LayoutInflaterProvider(this))

    override fun getItemCount(): Int {
        // The count comes straight from the base adapter's items, so the controller's ydStateList
        // must have an entry for every counted position, or the LoL branch below throws an index
        // out-of-bounds exception when it indexes by position.
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameRoleListController.RoleCardViewHolder {
        // Every item uses the same layout whatever the viewType; the game-specific look is applied
        // only in onBindViewHolder, and attachToRoot is false so RecyclerView adds the view
        // itself.
        val itemView = layoutInflater.inflate(IndividualLayoutIds.item_game_character, parent, false)
        return GameRoleListController.RoleCardViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GameRoleListController.RoleCardViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val itemView = holder.itemView

        itemView?.let {
            // The item's game_id picks the branch, and only 26, 1 and 2 are handled; any other
            // value matches no branch, so none of the card's fields are written for it and only
            // the Lottie check at the end runs.
            val data = getItem(position)


            // Both card backgrounds are resolved on every bind, but only the game 26 branch
            // assigns one of them to fragmentContainer, chosen by that position's mode.
            val lolRes = controller.context.resources.getDrawable(DrawableRes2.lol_card_bg)
            val ydRes = controller.context.resources.getDrawable(DrawableRes2.yd_card_bg)
            // LoL role card; the stats area switches between two modes per position
            if (data.game_id == 26) {
                itemView.findViewById<RelativeLayout>(ViewIds.battlepaper_layout).visibility = View.VISIBLE
                // Both avatar views are set each time because the CF branch shows head_view_cf and
                // hides head_view_round, and a recycled view may come from that branch.
                itemView.findViewById<RoundedImageView>(ViewIds.head_view_round).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.head_view_cf).visibility = View.GONE
                // The LoL avatar is the game logo from the card, not a per-role face as in the DNF
                // branch.
                val requestBuilder = RequestManager.with(controller.context).load(data.lol_role_card?.game_logo_url).placeholder(DrawableRes2.default_head_icon)
                requestBuilder.into(itemView.findViewById<RoundedImageView>(ViewIds.head_view_round))

                itemView.findViewById<TextView>(ViewIds.tv_nickname).text = data.lol_role_card?.role_name
                // The game name comes from the item itself rather than from the per-game card.
                itemView.findViewById<TextView>(ViewIds.tv_gamename).text = data.game_name
                itemView.findViewById<TextView>(ViewIds.tv_gameserver).text = data.lol_role_card?.area_name
                itemView.findViewById<TextView>(ViewIds.tv_gamelevel).text =  "Lv" + data.lol_role_card?.game_level.toString()
                // The same font file is applied to the level and to the number fields in every
                // branch.
                itemView.findViewById<TextView>(ViewIds.tv_gamelevel).typeface = FontCache.loadFont(controller.context, "TTTGB.otf")
                // The report entry is shown only in the default mode. With report_new_flag 1 and
                // ydStateList[2] false, position 2 shows paper_out_layout and sends the event;
                // with ydStateList[2] true it is hidden and no event is sent. DNF and CF cards
                // check only the flag.
                if (data.report_new_flag == 1 && !controller.ydStateList[position]) {
                    itemView.findViewById<RelativeLayout>(ViewIds.paper_out_layout).visibility = View.VISIBLE
                    val reportService = ServiceLocator.get(ReportServiceProtocol::class.java)
                    // The event fires on each bind that shows the entry, so each rebind of the
                    // same card sends it again; the cast needs controller.context to be an
                    // Activity, otherwise it throws ClassCastException.
                    reportService.traceEvent(
                        controller.context as Activity, "16008003", Properties().apply {
                            put("gameid", 26)
                            put("isself", if (!controller.isSelf) 1 else 0)
                        })
                    // The listener gets this adapter, the bound item and its view, so it acts on
                    // the item that was current at bind time.
                    itemView.findViewById<RelativeLayout>(ViewIds.paper_out_layout).setOnClickListener (
                        LolReportJumpListener(this, data, itemView)
                    )
                } else {
                    itemView.findViewById<RelativeLayout>(ViewIds.paper_out_layout).visibility = View.GONE
                }

                // ydStateList[position] chooses the stats mode. True shows rank_layout with a yd
                // tier and four figures (total games, peak rate, top-3 rate, average rank); false
                // hides it and shows the regular tier with three figures (total games, win rate,
                // mvp).
                if (controller.ydStateList[position]) {
                    itemView.findViewById<RelativeLayout>(ViewIds.rank_layout).visibility = View.VISIBLE
                    // Each mode sets both backgrounds, the card and the switch area, so switching
                    // a position fully replaces the other mode's look.
                    itemView.findViewById<RelativeLayout>(ViewIds.fragmentContainer).background = ydRes
                    itemView.findViewById<RelativeLayout>(ViewIds.battlepaper_layout).background = controller.context.resources.getDrawable(DrawableRes2.yd_switch_bg, null)
                    val requestBuilder = RequestManager.with(controller.context).load(data.lol_role_card?.yd_tier_url).placeholder(DrawableRes2.no_yd_level)
                    requestBuilder.into(itemView.findViewById<ImageView>(ViewIds.icon_honor))

                    // A missing or empty yd tier name shows the shared fallback string, the same
                    // one the regular mode and the CF card use.
                    if (data.lol_role_card?.yd_tier_name != null && "" != data.lol_role_card?.yd_tier_name) {
                        itemView.findViewById<TextView>(ViewIds.tv_honor).text = data.lol_role_card?.yd_tier_name
                    } else {
                        itemView.findViewById<TextView>(ViewIds.tv_honor).text = ResourceUtils.getString(ResourceIds.c_f_list_view_controller)
                    }

                    itemView.findViewById<TextView>(ViewIds.tv_battles).text = data.lol_role_card?.yd_total_games.toString()  ?: "0"
                    itemView.findViewById<TextView>(ViewIds.tv_battles).typeface = FontCache.loadFont(controller.context, "TTTGB.otf")
                    itemView.findViewById<TextView>(ViewIds.num_battles).text = ResourceUtils.getString(ResourceIds.session_txt)

                    // Rates are shown as given with a percent sign appended, so a peak_rate of
                    // "52" becomes "52%", and a missing card or rate shows as "0%".
                    itemView.findViewById<TextView>(ViewIds.tv_wins).text = (data.lol_role_card?.peak_rate?:"0") + "%"
                    itemView.findViewById<TextView>(ViewIds.tv_wins).typeface = FontCache.loadFont(controller.context, "TTTGB.otf")
                    itemView.findViewById<TextView>(ViewIds.num_wins).text = ResourceUtils.getString(ResourceIds.game_role_list_controller)

                    itemView.findViewById<TextView>(ViewIds.tv_achives).text = (data.lol_role_card?.top3_rate?:"0") + "%"
                    itemView.findViewById<TextView>(ViewIds.tv_achives).typeface = FontCache.loadFont(controller.context, "TTTGB.otf")
                    itemView.findViewById<TextView>(ViewIds.num_achives).text = ResourceUtils.getString(ResourceIds.game_role_list_controller_1)

                    // The average rank gets no suffix, unlike the two rates above, and falls back
                    // to "0" when missing.
                    itemView.findViewById<TextView>(ViewIds.tv_rank).text = (data.lol_role_card?.avg_rank?:"0") + ""
                    itemView.findViewById<TextView>(ViewIds.tv_rank).typeface = FontCache.loadFont(controller.context, "TTTGB.otf")
                    itemView.findViewById<TextView>(ViewIds.num_rank).text = ResourceUtils.getString(ResourceIds.game_role_list_controller_2)
                } else {
                    // Default mode hides rank_layout and puts back the LoL card background and the
                    // LoL switch background.
                    itemView.findViewById<RelativeLayout>(ViewIds.rank_layout).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(ViewIds.fragmentContainer).background = lolRes
                    itemView.findViewById<RelativeLayout>(ViewIds.battlepaper_layout).background = controller.context.resources.getDrawable(DrawableRes2.lol_switch_bg, null)

                    // An empty tier_url or tier_name falls back to the nonhonor placeholder and the
                    // fixed string, so a recycled view never keeps the previous card's tier.
                    if (data.lol_role_card?.tier_url != null && "" != data.lol_role_card?.tier_url) {
                        val requestBuilder = RequestManager.with(controller.context).load(data.lol_role_card?.tier_url).placeholder(DrawableRes2.nonhonor)
                        requestBuilder.into(itemView.findViewById<ImageView>(ViewIds.icon_honor))
                    } else {
                        RequestManager.with(controller.context).load(data.lol_role_card?.tier_url).placeholder(DrawableRes2.nonhonor)
                            .into(itemView.findViewById<ImageView>(ViewIds.icon_honor))
                    }

                    if (data.lol_role_card?.tier_name != null && "" != data.lol_role_card?.tier_name) {
                        itemView.findViewById<TextView>(ViewIds.tv_honor).text = data.lol_role_card?.tier_name
                    } else {
                        itemView.findViewById<TextView>(ViewIds.tv_honor).text = ResourceUtils.getString(ResourceIds.c_f_list_view_controller)
                    }

                    itemView.findViewById<TextView>(ViewIds.tv_battles).text = "" + data.lol_role_card?.total_games
                    itemView.findViewById<TextView>(ViewIds.tv_battles).typeface = FontCache.loadFont(controller.context, "TTTGB.otf")
                    itemView.findViewById<TextView>(ViewIds.num_battles).text = ResourceUtils.getString(ResourceIds.session_txt)

                    // win_rate is turned to text before the percent sign is added, so a rate of 55
                    // shows as "55%".
                    itemView.findViewById<TextView>(ViewIds.tv_wins).text = data.lol_role_card?.win_rate.toString() + "%"
                    itemView.findViewById<TextView>(ViewIds.tv_wins).typeface = FontCache.loadFont(controller.context, "TTTGB.otf")
                    itemView.findViewById<TextView>(ViewIds.num_wins).text = ResourceUtils.getString(ResourceIds.item_game_card_4)

                    itemView.findViewById<TextView>(ViewIds.tv_achives).text = "" + data.lol_role_card?.mvp
                    itemView.findViewById<TextView>(ViewIds.tv_achives).typeface = FontCache.loadFont(controller.context, "TTTGB.otf")
                    // The mvp label is a fixed literal, while the other labels in this mode are
                    // read through ResourceUtils.
                    itemView.findViewById<TextView>(ViewIds.num_achives).text ="mvp"
                }

                // Both click targets are wired in either mode and get this adapter plus the
                // position captured at bind time, so if items shift without a rebind they still
                // hold the old index.
                itemView.findViewById<RelativeLayout>(ViewIds.battlepaper_layout).setOnClickListener (
                    ItemToggleClickListener(this, position)
                )

                itemView.findViewById<View>(ViewIds.bottom_layout).setOnClickListener (
                    ItemToggleClickListenerAlt(this, position)
                )

            } else if (data.game_id == 1) {
                // DNF role card
                itemView.findViewById<RelativeLayout>(ViewIds.battlepaper_layout).visibility = View.GONE

                // DNF cards have no second mode: battlepaper_layout is hidden above, ydStateList
                // is never read, and the background is the fixed DNF card image.
                val drawable = controller.context.resources.getDrawable(DrawableRes2.dnf_card_bg, null)
                itemView.findViewById<RelativeLayout>(ViewIds.fragmentContainer).background = drawable

                itemView.findViewById<RoundedImageView>(ViewIds.head_view_round).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.head_view_cf).visibility = View.GONE
                // Declared as var because the same builder variable is reused below for the
                // capacity logo.
                var requestBuilder = RequestManager.with(controller.context).load(data.dnf_role_card?.face_url).placeholder(DrawableRes2.default_head_icon)
                requestBuilder.into(itemView.findViewById<RoundedImageView>(ViewIds.head_view_round))

                itemView.findViewById<TextView>(ViewIds.tv_nickname).text = data.dnf_role_card?.role_name
                itemView.findViewById<TextView>(ViewIds.tv_gamename).text = data.game_name
                itemView.findViewById<TextView>(ViewIds.tv_gameserver).text = data.dnf_role_card?.area_name
                itemView.findViewById<TextView>(ViewIds.tv_gamelevel).text = "Lv" + data.dnf_role_card?.level.toString()
                itemView.findViewById<TextView>(ViewIds.tv_gamelevel).typeface = FontCache.loadFont(controller.context, "TTTGB.otf")

                // The capacity logo loads with no placeholder, unlike the other image loads in
                // this method.
                requestBuilder = RequestManager.with(controller.context).load(data.dnf_role_card?.capacity_logo)
                requestBuilder.into(itemView.findViewById<ImageView>(ViewIds.icon_honor))
                // DNF reuses the honor slot for a capacity figure: a fixed label goes in tv_honor
                // and the value in tv_battles.
                itemView.findViewById<TextView>(ViewIds.tv_honor).text = ResourceUtils.getString(ResourceIds.controller_dnf_career)
                itemView.findViewById<TextView>(ViewIds.tv_battles).text = "" + data.dnf_role_card?.capacity_value
                itemView.findViewById<TextView>(ViewIds.tv_battles).typeface = FontCache.loadFont(controller.context, "TTTGB.otf")
                itemView.findViewById<TextView>(ViewIds.num_battles).text = ResourceUtils.getString(ResourceIds.controller_dnf_career_1)

                itemView.findViewById<TextView>(ViewIds.tv_wins).text = "" + data.dnf_role_card?.basic_score
                itemView.findViewById<TextView>(ViewIds.tv_wins).typeface = FontCache.loadFont(controller.context, "TTTGB.otf")
                itemView.findViewById<TextView>(ViewIds.num_wins).text = ResourceUtils.getString(ResourceIds.game_role_list_controller_3)

                itemView.findViewById<TextView>(ViewIds.tv_achives).text = "" + data.dnf_role_card?.got_achi_num
                itemView.findViewById<TextView>(ViewIds.tv_achives).typeface = FontCache.loadFont(controller.context, "TTTGB.otf")
                itemView.findViewById<TextView>(ViewIds.num_achives).text = ResourceUtils.getString(ResourceIds.item_console_game_2)

                // Here the report entry depends on report_new_flag alone, since DNF has no mode to
                // check, and the event carries gameid 1.
                if (data.report_new_flag == 1) {
                    val reportService = ServiceLocator.get(ReportServiceProtocol::class.java)
                    reportService.traceEvent(
                        controller.context as Activity, "16008003", Properties().apply {
                            put("gameid", 1)
                            put("isself", if (!controller.isSelf) 1 else 0)
                        })
                    itemView.findViewById<RelativeLayout>(ViewIds.paper_out_layout).visibility = View.VISIBLE
                    itemView.findViewById<RelativeLayout>(ViewIds.paper_out_layout).setOnClickListener (
                        DnfReportJumpListener(this, data, itemView)
                    )
                } else {
                    itemView.findViewById<RelativeLayout>(ViewIds.paper_out_layout).visibility = View.GONE
                }

            } else if (data.game_id == 2) {
                // CF role card
                itemView.findViewById<RelativeLayout>(ViewIds.battlepaper_layout).visibility = View.GONE

                val drawable = controller.context.resources.getDrawable(DrawableRes2.cf_card_bg, null)
                itemView.findViewById<RelativeLayout>(ViewIds.fragmentContainer).background = drawable

                // CF shows the military rank icon in head_view_cf and hides the rounded avatar,
                // the reverse of the other two branches.
                itemView.findViewById<RoundedImageView>(ViewIds.head_view_round).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.head_view_cf).visibility = View.VISIBLE
                var requestBuilder = RequestManager.with(controller.context).load(data.cf_role_card?.military_rank_icon).placeholder(DrawableRes2.default_head_icon)
                requestBuilder.into(itemView.findViewById<ImageView>(ViewIds.head_view_cf))

                itemView.findViewById<TextView>(ViewIds.tv_nickname).text = data.cf_role_card?.role_name
                itemView.findViewById<TextView>(ViewIds.tv_gamename).text = data.game_name
                itemView.findViewById<TextView>(ViewIds.tv_gameserver).text = data.cf_role_card?.area_name
                itemView.findViewById<TextView>(ViewIds.tv_gamelevel).text = "Lv" + data.cf_role_card?.level.toString()
                itemView.findViewById<TextView>(ViewIds.tv_gamelevel).typeface = FontCache.loadFont(controller.context, "TTTGB.otf")

                // The tier icon loads from tier_url with the no_level placeholder; a missing or
                // empty tier name falls back to the shared string below.
                requestBuilder = RequestManager.with(controller.context).load(data.cf_role_card?.tier_url).placeholder(DrawableRes2.no_level)
                requestBuilder.into(itemView.findViewById<ImageView>(ViewIds.icon_honor))

                if (data.cf_role_card?.tier_name != null && "" != data.cf_role_card?.tier_name) {
                    itemView.findViewById<TextView>(ViewIds.tv_honor).text = data.cf_role_card?.tier_name
                } else {
                    itemView.findViewById<TextView>(ViewIds.tv_honor).text = ResourceUtils.getString(ResourceIds.c_f_list_view_controller)
                }

                // CF fills the three stat slots with play count, kill count and rank score, each
                // labelled through ResourceUtils.
                itemView.findViewById<TextView>(ViewIds.tv_battles).text = "" + data.cf_role_card?.play_cnt
                itemView.findViewById<TextView>(ViewIds.tv_battles).typeface = FontCache.loadFont(controller.context, "TTTGB.otf")
                itemView.findViewById<TextView>(ViewIds.num_battles).text = ResourceUtils.getString(ResourceIds.game_role_list_controller_4)

                itemView.findViewById<TextView>(ViewIds.tv_wins).text = "" + data.cf_role_card?.kill_num
                itemView.findViewById<TextView>(ViewIds.tv_wins).typeface = FontCache.loadFont(controller.context, "TTTGB.otf")
                itemView.findViewById<TextView>(ViewIds.num_wins).text = ResourceUtils.getString(ResourceIds.game_role_list_controller_5)

                itemView.findViewById<TextView>(ViewIds.tv_achives).text = "" + data.cf_role_card?.rank_score
                itemView.findViewById<TextView>(ViewIds.tv_achives).typeface = FontCache.loadFont(controller.context, "TTTGB.otf")
                itemView.findViewById<TextView>(ViewIds.num_achives).text = ResourceUtils.getString(ResourceIds.game_role_list_controller_6)

                // Same report rule as DNF, with the event carrying gameid 2.
                if (data.report_new_flag == 1) {
                    val reportService = ServiceLocator.get(ReportServiceProtocol::class.java)
                    reportService.traceEvent(
                        controller.context as Activity, "16008003", Properties().apply {
                            put("gameid", 2)
                            put("isself", if (!controller.isSelf) 1 else 0)
                        })
                    itemView.findViewById<RelativeLayout>(ViewIds.paper_out_layout).visibility = View.VISIBLE
                    itemView.findViewById<RelativeLayout>(ViewIds.paper_out_layout).setOnClickListener (
                        CfReportJumpListener(this, data, itemView)
                    )
                } else {
                    itemView.findViewById<RelativeLayout>(ViewIds.paper_out_layout).visibility = View.GONE
                }
            }

            // This method never changes lottie_view's visibility, so the animation is attached
            // only when the view is already visible from the inflated layout or from earlier
            // state, and the check runs for every game_id, unmatched ones included. The Weak cache
            // strategy lets the parsed animation be reclaimed once no view holds it.
            if (itemView.findViewById<LottieAnimationView>(ViewIds.lottie_view).visibility == View.VISIBLE) {
                itemView.findViewById<LottieAnimationView>(ViewIds.lottie_view).setAnimation("lottie/new/data.json", LottieAnimationView.CacheStrategy.Weak)
            }
        }

    }

}
