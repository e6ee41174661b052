/*
 * Fills a RecyclerView with rows for developer members, one row per DevepInfo. setDevList swaps in
 * the list that getItemCount and onBindViewHolder read. createItemViewHolder inflates
 * layout_dev_member into a bare DevMemberViewHolder. Each bind finds the child views by id and
 * fills them: a circular avatar, the nick, a type icon and an optional game description. Tapping a
 * row opens a page for that member's uid.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.framework.common.recycler.BaseRecyclerAdapter
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.DevepInfo

class DevMemberAdapter(mRecyclerView: RecyclerView) :
    BaseRecyclerAdapter<DevMemberViewHolder>(mRecyclerView) {

    /**
     * Kept by reference exactly as passed to setDevList, not copied; an empty list gives zero
     * rows.
     */
    private var devList: List<DevepInfo> = emptyList()
    override fun getItemCount(): Int {
        return devList.size
    }

    fun setDevList(data: List<DevepInfo>) {
        devList = data
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): DevMemberViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_dev_member, parent, false)
        return DevMemberViewHolder(view)
    }

    override fun onBindViewHolder(holder: DevMemberViewHolder, position: Int) {
        // position indexes devList directly, so it must be below the current getItemCount.
        val devInfo = devList[position]
        val itemView = holder?.itemView

        // The avatar request uses the default head icon both while loading and on error, and crops
        // the image to a circle before it goes into the face view.
        val faceRequest = RequestManager.with(context).load(devInfo.faceurl)
            .placeholder(R.drawable.default_head_icon)
            .error(R.drawable.default_head_icon).circleCrop()

        itemView!!.run {

            faceRequest.into(findViewById<ImageView>(R.id.dev_member_face))

            findViewById<TextView>(R.id.dev_member_name).text = devInfo.nick
            // MomentViewHelper maps the member's type code to an icon resource.
            val typeIco = MomentViewHelper.getUserIconRes(devInfo.type)
            findViewById<ImageView>(R.id.dev_member_type).setImageResource(typeIco)

            val games = devInfo.dev_game_list
            // Holders are recycled, so a row hidden for a member with no games must be made
            // VISIBLE again here; only the first game's desc is shown, e.g. a list of two games
            // shows games[0].desc.
            if (games != null && games.size > 0) {
                findViewById<TextView>(R.id.dev_member_desc).visibility = View.VISIBLE
                val game = games[0]
                findViewById<TextView>(R.id.dev_member_desc).text = game.desc
            } else {
                findViewById<TextView>(R.id.dev_member_desc).visibility = View.GONE
            }
            // The listener is replaced on every bind, so it always captures the uid of the row's
            // current member.
            setOnClickListener {
                PageNavigator.openAfterLogin(this@DevMemberAdapter.context, devInfo.uid)
            }
        }
    }
}
