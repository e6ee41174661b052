package com.tencent.wegame.moment.community

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.k_2
import com.facebook.react.modules.core.b_2
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.util.StringUtils
import com.tencent.wegame.core.view.RoundedImageView
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.MomentResources
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.helper.MomentMenuHelper
import com.tencent.wegame.moment.models.GameInfo
import com.tencent.wegame.moment.views.GradTextView

/**
 * Screen for one game's community. bindGameInfo must run after mMomentMenuHelper is initialised,
 * or the lateinit access throws.
 */
class GameCommunityActivity : BaseFragmentActivity(), b_2, View.OnClickListener {
    private lateinit var mMomentMenuHelper: MomentMenuHelper

    private var gameClass: Int = 0
    private var gameId: Int = 0
    private var isFirstLoad: Boolean = true

    private var gameName2: String? = null

    /**
     * Fills the header from gameInfo and ends by stopping the refresh spinner, so every bind
     * clears a pull-to-refresh in progress.
     */
    private fun bindGameInfo(gameInfo: GameInfo) {
        this.gameClass = gameInfo.game_class
        val gameName = contentView.findViewById<GradTextView>(MomentViewIds.game_name2) as TextView
        gameName.text = gameInfo.game_name
        this.gameName2 = gameInfo.game_name
        // Null and empty background strings both skip the load, leaving whatever image normal_pic
        // already shows.
        if (gameInfo.game_background != null && "" != gameInfo.game_background) {
            RequestManager.with(context)
                    .load(gameInfo.game_background)
                    .into(contentView.findViewById<View>(MomentViewIds.normal_pic) as ImageView)
        }
        // Any nonzero top value counts as pinned; only 0 means not pinned.
        mMomentMenuHelper.updateGameTop(gameId, gameInfo.top != 0)

        val users = gameInfo.user_info

        // A null or empty user list hides the member row and the discussion count together; they
        // are always shown or hidden as a pair.
        if (users != null && users.size > 0) {
            (contentView.findViewById<View>(MomentViewIds.discuss_member_layout2) as RelativeLayout).visibility =
                    View.VISIBLE

            (contentView.findViewById<View>(MomentViewIds.discuss_info2) as TextView).visibility =
                    View.VISIBLE

            // 根据人数显示头像 start
            if (users.size == 1) {
                (contentView.findViewById<View>(MomentViewIds.league_new12) as RoundedImageView).visibility =
                        View.VISIBLE
                // With one user the member row is narrowed to circle1_width so it fits a single
                // avatar.
                val memberLayoutParams = (contentView.findViewById<View>(MomentViewIds.discuss_member_layout2) as RelativeLayout).layoutParams
                memberLayoutParams.width =
                        context.resources.getDimension(MomentResources.circle1_width).toInt()

                RequestManager.with(context)
                        .load(users[0].user_icon)
                        .error(MomentDrawableIds.default_head_icon)
                        .placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context))
                        .into(contentView.findViewById<View>(MomentViewIds.league_new12) as ImageView)
            }
            // Only sizes 1, 2 and 3 set avatars. A list of 4 or more shows the row and the count
            // but sets no avatar or width here, so any avatars and width already set stay as they
            // were.
            if (users.size == 2) {
                (contentView.findViewById<View>(MomentViewIds.league_new12) as ImageView).visibility =
                        View.VISIBLE
                (contentView.findViewById<View>(MomentViewIds.league_new22) as ImageView).visibility =
                        View.VISIBLE

                // Two avatars use circle2_width; the three-avatar case keeps the layout's own
                // width.
                val memberLayoutParams2 = (contentView.findViewById<View>(MomentViewIds.discuss_member_layout2) as RelativeLayout).layoutParams
                memberLayoutParams2.width =
                        context.resources.getDimension(MomentResources.circle2_width).toInt()

                RequestManager.with(context)
                        .load(users[1].user_icon)
                        .error(MomentDrawableIds.default_head_icon)
                        .placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context))
                        .into(contentView.findViewById<View>(MomentViewIds.league_new22) as ImageView)
                RequestManager.with(context)
                        .load(users[0].user_icon)
                        .error(MomentDrawableIds.default_head_icon)
                        .placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context))
                        .into(contentView.findViewById<View>(MomentViewIds.league_new12) as ImageView)
            }
            if (users.size == 3) {
                (contentView.findViewById<View>(MomentViewIds.league_new12) as ImageView).visibility =
                        View.VISIBLE
                (contentView.findViewById<View>(MomentViewIds.league_new22) as ImageView).visibility =
                        View.VISIBLE
                (contentView.findViewById<View>(MomentViewIds.league_new32) as ImageView).visibility =
                        View.VISIBLE

                // Avatars are loaded last index first, but each user still lands in its own slot:
                // users[0] in league_new12, users[1] in league_new22, users[2] in league_new32.
                RequestManager.with(context)
                        .load(users[2].user_icon)
                        .error(MomentDrawableIds.default_head_icon)
                        .placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context))
                        .into(contentView.findViewById<View>(MomentViewIds.league_new32) as ImageView)
                RequestManager.with(context)
                        .load(users[1].user_icon)
                        .error(MomentDrawableIds.default_head_icon)
                        .placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context))
                        .into(contentView.findViewById<View>(MomentViewIds.league_new22) as ImageView)
                RequestManager.with(context)
                        .load(users[0].user_icon)
                        .error(MomentDrawableIds.default_head_icon)
                        .placeholder(MomentDrawableIds.default_head_icon)
                        .transform(ImageTransform(context))
                        .into(contentView.findViewById<View>(MomentViewIds.league_new12) as ImageView)
            } // end 根据人数显示头像

            (contentView.findViewById<View>(MomentViewIds.discuss_info2) as TextView).text =
                    StringUtils.formatWanCount(gameInfo.discussion_num.toLong()) + "人在讨论"

            // Runs only when there is at least one user, after the avatars and count are set.
            refreshDiscussMembers()

        } else {
            (contentView.findViewById<View>(MomentViewIds.discuss_member_layout2) as RelativeLayout).visibility =
                    View.GONE

            (contentView.findViewById<View>(MomentViewIds.discuss_info2) as TextView).visibility =
                    View.GONE
        }
        // 大于3000时使用较高的顶部边距
        val headParams = contentView.findViewById<RelativeLayout>(MomentViewIds.head_layout2)
                .layoutParams as RelativeLayout.LayoutParams
        // Both params objects are changed in place and then set back on their views below, so the
        // new margins are applied.
        val discussParams = contentView.findViewById<RelativeLayout>(MomentViewIds.discuss_layout2)
                .layoutParams as RelativeLayout.LayoutParams

        // Values of k_2.a() up to and including 3000 take the lower margins; only values strictly
        // above 3000 take the higher ones.
        if (k_2.a() > 3000) {
            // The header and the discussion block always change together, so their spacing stays
            // matched.
            headParams.topMargin =
                    context.resources.getDimension(MomentResources.higher_top_margin).toInt()
            discussParams.topMargin =
                    context.resources.getDimension(MomentResources.height_discuss_margin).toInt()
        } else {
            headParams.topMargin =
                    context.resources.getDimension(MomentResources.lower_top_margin).toInt()
            discussParams.topMargin =
                    context.resources.getDimension(MomentResources.lower_discuss_margin).toInt()
        }
        (contentView.findViewById<View>(MomentViewIds.head_layout2) as RelativeLayout).layoutParams = headParams
        (contentView.findViewById<View>(MomentViewIds.discuss_layout2) as RelativeLayout).layoutParams = discussParams
        (contentView.findViewById<View>(MomentViewIds.refresh_view2) as WGRefreshLayout).setRefreshing(false)
    }

}
