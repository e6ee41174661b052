/*
 * Shows the gift float on a GameCommunityActivity when a gift response has code 0 and data. If the
 * float was never pressed, it fills in the description and count, builds the link with the game
 * id, and wires GiftButtonClickListener and GiftLayoutClickListener. Once the float has been
 * pressed, it hides the float and may show a count badge instead. Failures and other responses
 * change nothing.
 */
package com.tencent.wegame.moment.community

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wegame.framework.common.url.PreferenceUtils
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.community.protocol.GetGiftResponse
import cache.http.ResultCallback
import retrofit2.Call
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

class GiftInfoCallback(internal val activity: GameCommunityActivity) : ResultCallback<GetGiftResponse> {

    override fun onSuccess(call: Call<GetGiftResponse>, response: GetGiftResponse) {
        if (activity.alreadyDestroyed()) {
            return
        }

        if (response.code == 0 && response.data != null) {
            // Set to true by either click listener, and false until then.
            val pressGiftFloat = PreferenceUtils.getPreference(activity.context, "HAS_PRESSED_GIFT_FLOAT", "pressGiftFloat", false) as Boolean
            if (!pressGiftFloat) {
                if (activity.contentView.findViewById<RelativeLayout>(MomentViewIds.gift_layout) != null) {
                    activity.contentView.findViewById<RelativeLayout>(MomentViewIds.gift_layout).visibility = View.VISIBLE
                }
                activity.contentView.findViewById<TextView>(MomentViewIds.tv_gift_desc).text = response.data!!.showDesc
                activity.contentView.findViewById<TextView>(MomentViewIds.tv_gift_num).text = "" + response.data!!.leftNum
                val url = AtomicReference<String?>("")
                // Append the game id to the gift page link
                url.set(if (response.data!!.goUrl.contains('?')) {
                    response.data!!.goUrl + "&" + "game_id=" + activity.gameId
                } else {
                    response.data!!.goUrl + "?" + "game_id=" + activity.gameId
                })
                // With a zero or negative count the button is hidden and gets no listener, so the
                // link goes unused.
                if (response.data!!.leftNum <= 0) {
                    activity.contentView.findViewById<TextView>(MomentViewIds.tv_getgift).visibility = View.GONE
                } else {
                    activity.contentView.findViewById<TextView>(MomentViewIds.tv_getgift).visibility = View.VISIBLE
                    activity.contentView.findViewById<TextView>(MomentViewIds.tv_getgift).setOnClickListener(GiftButtonClickListener(this, url))
                }
                if (activity.contentView.findViewById<RelativeLayout>(MomentViewIds.gift_layout) != null) {
                    activity.contentView.findViewById<RelativeLayout>(MomentViewIds.gift_layout).isClickable = true
                    // Tapping the layout outside the button only dismisses the float and opens
                    // nothing.
                    activity.contentView.findViewById<RelativeLayout>(MomentViewIds.gift_layout).setOnClickListener(GiftLayoutClickListener(this))
                }
            } else {
                if (activity.contentView.findViewById<RelativeLayout>(MomentViewIds.gift_layout) != null){
                    activity.contentView.findViewById<RelativeLayout>(MomentViewIds.gift_layout).isClickable = false
                    activity.contentView.findViewById<RelativeLayout>(MomentViewIds.gift_layout).visibility = View.GONE
                }
                // Any non-zero count, negative ones included, reaches the daily check.
                if (response.data!!.leftNum != 0){
                    // Show the red point at most once a day
                    val currentDateStr = SimpleDateFormat("yyyyMMdd").format(Date(System.currentTimeMillis()))
                    val oldDateStr = PreferenceUtils.getPreference(activity.context, "HAS_PRESSED_REDPOINT", "pressRedPoint", "") as String
                    if (currentDateStr != oldDateStr){
                        // shopPopupShown is set even when badgeView is null.
                        activity.shopPopupShown = true
                        if (activity.badgeView != null) {
                            // For example, 150 gifts left is passed as 150 with 99 and "99+" as
                            // the limit arguments.
                            activity.badgeView!!.setCountWithLimit(response.data!!.leftNum.toLong(), 99, "99+")
                        }
                    }
                }
            }
        }
    }

    /**
     * Failures are ignored, so the float keeps whatever state it had.
     */
    override fun onFailure(call: Call<GetGiftResponse>, code: Int, msg: String, t: Throwable) {
    }
}
