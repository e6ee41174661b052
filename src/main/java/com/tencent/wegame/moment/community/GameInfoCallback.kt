/*
 * Applies a game info response to a GameCommunityActivity. On result 0 it stores the tabs, game
 * info and title flag, then refreshes the content; any other outcome resets the page and shows an
 * empty state. A result or failure code of 4 gets a fixed message with no action and shows the
 * back_whitelist view, while other errors get an action. Both callbacks return at once if the
 * activity is already destroyed.
 */
package com.tencent.wegame.moment.community

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.tencent.wegame.core.util.UrlUtils
import com.tencent.wegame.framework.common.page.PageHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.models.GameInfo
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import cache.http.CacheErrorCode
import cache.http.ResultCallback
import retrofit2.Call

class GameInfoCallback(internal val activity: GameCommunityActivity) : ResultCallback<GameInfo> {

    override fun onSuccess(call: Call<GameInfo>, response: GameInfo) {
        if (activity.alreadyDestroyed()) {
            return
        }

        // Any non-zero result skips the tab setup below, so gameInfo keeps its earlier value.
        if (response.result != 0) {
            activity.reloadPage()
            activity.contentView.findViewById<ImageView>(MomentViewIds.moment_publish).visibility = View.GONE
            if (response.result == 4) {
                activity.emptyStateHelper?.showEmpty(-1, ResourceUtils.getString(MomentStrings.game_community_activity_1), null)
                activity.contentView.findViewById<RelativeLayout>(MomentViewIds.back_whitelist).visibility = View.VISIBLE
            } else {
                // emptyStateHelper must be set on this path; the action passed here only calls
                // refreshLayout(false).
                activity.emptyStateHelper!!.showEmpty(CacheErrorCode.UNKNOWN.code, CacheErrorCode.UNKNOWN.message,
                        HideLoadingRetryAction(this))
            }
            return
        }

        // Copied into a mutable list because the first tab may be moved below.
        activity.gameTabs = response.tabs.toMutableList()
        // Parses as (size ?: 0) > 0: three tabs give true, and a null list gives false.
        activity.hasConfig = activity.gameTabs?.size ?: 0 > 0

        // The [0] index is read only when the tab list is not empty and isSchemeRequired is true.
        if (activity.isSchemeRequired && activity.gameTabs!!.isNotEmpty() && activity.gameTabs!![0].name == ResourceUtils.getString(MomentStrings.game_community_activity)) {
            // If appendGameId returns null, the scheme becomes an empty string.
            activity.gameTabs!![0].scheme = UrlUtils.appendGameId(Uri.parse(activity.gameTabs!![0].scheme), activity.gameId) ?: ""
            // With more than five tabs the first tab is moved to the sixth position
            if (activity.gameTabs!!.size > 5) {
                // For example, seven tabs A..G become B,C,D,E,F,A,G.
                val tab = activity.gameTabs!![0]
                activity.gameTabs!!.removeAt(0)
                activity.gameTabs!!.add(5, tab)
            }
        }

        // refreshContent runs last, after every field above has been set.
        activity.gamePackageHelper?.requestGameInfo()
        activity.gameInfo = response
        // Only a title_tag of 1 makes the title clickable; any other value turns it off.
        activity.isTitleClickable = response.title_tag == 1
        activity.refreshContent()
    }

    override fun onFailure(call: Call<GameInfo>, code: Int, msg: String, t: Throwable) {
        if (activity.alreadyDestroyed()) {
            return
        }
        // The page is reset and the publish button hidden before the checks below, even when an
        // earlier successful result keeps the screen.
        activity.reloadPage()
        activity.contentView.findViewById<ImageView>(MomentViewIds.moment_publish).visibility = View.GONE
        if (code == 4) {
            activity.emptyStateHelper?.showEmpty(-1, ResourceUtils.getString(MomentStrings.game_community_activity_1), null)
            activity.contentView.findViewById<RelativeLayout>(MomentViewIds.back_whitelist).visibility = View.VISIBLE
            return
        }

        // A failed refresh after a successful load leaves the existing content in place with no
        // error state.
        if (activity.gameInfo != null && activity.gameInfo!!.result == 0) {
            return
        }

        if (activity.gameInfo != null && activity.gameInfo!!.result == 4) {
            activity.emptyStateHelper?.showEmpty(-1, ResourceUtils.getString(MomentStrings.game_community_activity_1), null)
            activity.contentView.findViewById<RelativeLayout>(MomentViewIds.back_whitelist).visibility = View.VISIBLE
            return
        }

        val errCode: Int
        val errMsg: String
        // With no network, the disconnect code and message are used; otherwise the generic unknown
        // error is shown.
        if (!NetworkUtils.isNetworkAvailable(activity.context)) {
            errCode = PageHelper.getDisconnectCode()
            errMsg = PageHelper.getDisconnectMessage()
        } else {
            errCode = CacheErrorCode.UNKNOWN.code
            errMsg = CacheErrorCode.UNKNOWN.message
        }
        activity.emptyStateHelper!!.showEmpty(errCode, errMsg, HideLoadingAction(this))
    }
}
