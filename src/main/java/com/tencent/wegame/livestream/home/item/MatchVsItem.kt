/*
 * Shows one match program as a list row, and lets the user follow or unfollow it. The Program in
 * data and the program_id and season_id extras drive all views: the extras mark the row that is
 * the current program, and data.status picks which state views and icons appear. A full bind runs
 * bindStatus, bindTeams, bindClickListeners and bindAlarmIcon in that order. Tapping the alarm
 * sends a follow request behind a loading dialog that cannot be cancelled. On success the item
 * updates its own Program and asks for a payload bind, which reruns only bindAlarmIcon.
 */
package com.tencent.wegame.livestream.home.item

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.support.annotation.IdRes
import android.support.constraint.Group
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.core.ads.AlertDialogBuilder.CommonAlertDialog
import com.tencent.wegame.core.ads.LoadingDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.dslist.notifyItemChanged
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.LivestreamDrawableIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.protocol.Program
import com.tencent.wegame.livestream.protocol.setMatchProgramFollowState
import app.lifecycle.DestroyStatus
import app.adapter.data.DataItem
import app.adapter.core.ItemViewHolder

class MatchVsItem(context: Context, bean: Program) : DataItem<Program>(context, bean) {
    /**
     * Holds the four view ids of one team slot, so that bindTeams can fill the left and right
     * slots with the same code.
     */
    data class TeamViewIdStruct(
        @IdRes val teamGroupViewId: Int,
        @IdRes val teamIconViewId: Int,
        @IdRes val teamNameViewId: Int,
        @IdRes val teamScoreViewId: Int
    )

    companion object {
        /**
         * Index 0 is the left slot and index 1 is the right slot, matching teamList positions 0
         * and 1; teams past the second are never shown.
         */
        private val teamViewIds = listOf(
            TeamViewIdStruct(
                LivestreamViewIds.left_team_group_view,
                LivestreamViewIds.left_team_icon_view,
                LivestreamViewIds.left_team_name_view,
                LivestreamViewIds.left_team_score_view
            ),
            TeamViewIdStruct(
                LivestreamViewIds.right_team_group_view,
                LivestreamViewIds.right_team_icon_view,
                LivestreamViewIds.right_team_name_view,
                LivestreamViewIds.right_team_score_view
            )
        )
    }

    override fun getLayoutId(): Int = LayoutIds.listitem_match_vs_match

    /**
     * Built on first use and then reused by every follow request of this item, so show and dismiss
     * always act on the same dialog.
     */
    private val progressDialog: Dialog by lazy { LoadingDialog(context) }

    /**
     * A missing extra, or one that is not a Long, becomes null through as?, so it cannot match a
     * non-null id; both id and seasonId must match.
     */
    private fun isCurrentProgram(): Boolean {
        return data.id == (getExtra(Property.program_id.name) as? Long) &&
                data.seasonId == (getExtra(Property.season_id.name) as? Long)
    }

    private fun dismissIfShowing() {
        if (progressDialog.isShowing)
            progressDialog.dismiss()
    }

    /**
     * The dialog cannot be cancelled, so it stays up until onResult dismisses it.
     */
    private fun showProgressDialog() {
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.show()
    }

    /**
     * Runs on a full bind and on the follow-state payload. The selected state mirrors hasFollow,
     * and the click choice is made from data.hasFollow at click time, so it sees any followState
     * update made after binding.
     */
    private fun bindAlarmIcon(holder: ItemViewHolder, position: Int) {
        val alarmIcon = holder.findViewById<ImageView>(LivestreamViewIds.match_alarm_icon_view)
        alarmIcon.isSelected = data.hasFollow
        alarmIcon.setOnClickListener {
            reportMatchProgramFutureSubscribeClick()
            if (data.hasFollow) {
                // Unfollowing needs confirmation, and the request is sent only from the dialog's
                // positive button; following is sent at once.
                showConfirmDialog(alarmIcon.context) {
                    sendFollowRequest(false)
                }
            } else {
                sendFollowRequest(true)
            }
        }
    }

    // status: 1 upcoming, 2 playing, 3 finished
    private fun bindStatus(holder: ItemViewHolder, position: Int) {
        // For statuses 1 to 3 exactly one of the three state views is visible; any other status
        // hides all three, and INVISIBLE keeps their layout space.
        holder.findViewById<Group>(LivestreamViewIds.playing_group_view).visibility =
                if (data.status == 2) View.VISIBLE else View.INVISIBLE

        holder.findViewById<View>(LivestreamViewIds.past_state_text_view).visibility =
                if (data.status == 3) View.VISIBLE else View.INVISIBLE

        val futureStateTextView = holder.findViewById<TextView>(LivestreamViewIds.future_state_text_view)
        futureStateTextView.visibility =
                if (data.status == 1) View.VISIBLE else View.INVISIBLE
        // The start time is written for every status, but it is visible only when status is 1.
        futureStateTextView.text = data.beginHourMinute
    }

    private fun bindTeams(holder: ItemViewHolder, position: Int) {
        teamViewIds.forEachIndexed { index, idStruct ->
            val needShowView = (data.teamList.size  > index) && (index >= 0)
            holder.findViewById<Group>(idStruct.teamGroupViewId).visibility =
                if (needShowView) View.VISIBLE else View.INVISIBLE
            if (needShowView) {
                val teamIcon = holder.findViewById<ImageView>(idStruct.teamIconViewId)
                data.teamList[index].let {
                    // The default small logo serves both as the placeholder while loading and as
                    // the image after a failed load.
                    RequestManager.with(context)
                        .load(it.logoUrl)
                        .placeholder(LivestreamDrawableIds.wg_logo_default_small)
                        .error(LivestreamDrawableIds.wg_logo_default_small)
                        .fitCenter()
                        .into(teamIcon)
                    holder.findViewById<TextView>(idStruct.teamNameViewId).text = it.name
                    holder.findViewById<TextView>(idStruct.teamScoreViewId).text = it.score.toString()
                }
            }
        }
    }

    private fun bindClickListeners(holder: ItemViewHolder, position: Int) {
        // A selected background marks the row that is the current program.
        holder.findViewById<View>(LivestreamViewIds.bkg_view).isSelected = isCurrentProgram()

        // The play icon shows only on a finished or playing program that is not the current one.
        holder.findViewById<View>(LivestreamViewIds.match_play_icon_view).let { icon ->
            icon.visibility =
                    if (!isCurrentProgram() && (data.status == 3 || data.status == 2)) View.VISIBLE
                    else View.INVISIBLE

            // Status 3 only reports the click and shows a toast; any other status reports a switch
            // and posts this Program in the change-program event.
            icon.setOnClickListener { _ ->
                if (data.status == 3) {
                    reportMatchProgramOverReplayClick()
                    ToastUtil.showToast(ResourceUtils.getString(LiveStreamStringIds.program_item))
                } else {
                    reportMatchProgramPlayingSwitchClick()
                    postEvent("item_bridge_event_about_to_change_current_program", data)
                }
            }
        }

        // The alarm shows only on an upcoming program (status 1) that is not the current one.
        holder.findViewById<View>(LivestreamViewIds.match_alarm_icon_view).let {
            it.visibility =
                    if (isCurrentProgram() || data.status != 1) View.INVISIBLE else View.VISIBLE
        }

        // A tap on the row does the same switch as the play icon, but only when the program is
        // playing and is not the current one.
        holder.itemView.setOnClickListener {
            if (data.status == 2 && !isCurrentProgram()) {
                reportMatchProgramPlayingSwitchClick()
                postEvent("item_bridge_event_about_to_change_current_program", data)
            }
        }
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)
        bindStatus(viewHolder, position)
        bindTeams(viewHolder, position)
        bindClickListeners(viewHolder, position)
        bindAlarmIcon(viewHolder, position)
    }

    /**
     * A non-null payload list rebinds the alarm icon only if it contains the follow-state key; an
     * empty or unrelated list rebinds nothing, and only null goes to the superclass.
     */
    override fun bindView(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>?) {
        if (null != payloads) {
            when {
                payloads.contains("payload_update_follow_state") ->
                    bindAlarmIcon(holder, position)
            }
        } else {
            super.bindView(holder, position, payloads)
        }
    }

    private fun sendFollowRequest(followState: Boolean) {
        showProgressDialog()
        // The tab name extra is passed through toString, so a missing extra is sent as the text
        // "null".
        setMatchProgramFollowState(
            getExtra<Any?>(Property.tab_fragment_name.name).toString(),
            data.id,
            data.seasonId,
            followState,
            object : DataLoader.LoadCallback<Boolean> {
                // The data parameter here shadows the item's Program, so the item's own data is
                // reached through this@MatchVsItem.
                override fun onResult(code: Int, msg: String?, data: Boolean?) {
                    // If the context is a DestroyStatus that is already destroyed, the callback
                    // returns at once, without dismissing the dialog or showing a toast.
                    if (((context as? DestroyStatus)?.alreadyDestroyed() == true)) return

                    dismissIfShowing()
                    // Only code 0 changes the Program, shows the follow or unfollow text and asks
                    // for a payload rebind; any other code shows the returned msg and leaves the
                    // state unchanged.
                    if (code == 0) {
                        this@MatchVsItem.data.followState(followState)
                        ToastUtil.showToast(
                            ResourceUtils.getString(
                                if (followState) LiveStreamStringIds.program_item_2 else LiveStreamStringIds.program_item_3
                            )
                        )
                        this@MatchVsItem.notifyItemChanged("payload_update_follow_state")
                    } else {
                        ToastUtil.showToast(msg)
                    }
                }
            }
        )
    }

    /**
     * Both buttons close the dialog, but only the positive button runs callback.
     */
    private fun showConfirmDialog(context: Context, callback: () -> Unit) {
        val dialog = CommonAlertDialog(context)
        val positiveOnClickListener = { _: DialogInterface, _: Int ->
            dialog.dismiss()
            callback()
        }
        val negtOnClickListener = { _: DialogInterface, _: Int ->
            dialog.dismiss()
        }

        dialog.setMessageText(ResourceUtils.getString(LiveStreamStringIds.program_item_1))
        dialog.setNegativeText(ResourceUtils.getString(LiveStreamStringIds.common_cancel))
        dialog.setNegativeListener(negtOnClickListener)
        dialog.setPositiveText(ResourceUtils.getString(LiveStreamStringIds.ok))
        dialog.setPositiveListener(positiveOnClickListener)
        dialog.show()
    }

}
