/*
 * Shows a video's detail header. notifyDataChanged fills the title and platform tags from the
 * controller's extras, and bindVideoDetail fills the avatar, name, badge, play count and
 * description. onAttached sets a 16dp-margined layout and calls notifyDataChanged right away, so
 * extras set before attaching appear immediately. A later call to notifyDataChanged refreshes the
 * view from the current extras.
 */
package com.tencent.wegame.homepage

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.controller.ViewController
import com.tencent.gpframework.common.ALog as AppLog
import app.device2.DensityUtils
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.PageNavigator
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.url.DurationFormatter
import com.tencent.wegame.main.feeds.OwnerInfo

class VideoDetailController : ViewController() {
    private val logger = AppLog.ALogger("MainActivity", "VideoDetailViewController")

    override fun onAttached() {
        super.onAttached()

        setLayoutResource(R.layout.view_video_detail)
        // Each margin is 16dp converted to pixels for the current screen density, applied equally
        // on all four sides.
        val containerLp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = DensityUtils.dp2px(16)
            rightMargin = DensityUtils.dp2px(16)
            topMargin = DensityUtils.dp2px(16)
            bottomMargin = DensityUtils.dp2px(16)
        }
        contentView.layoutParams = containerLp
        notifyDataChanged()
    }

    // arguments: [0] video title, [1] list of platform names
    fun notifyDataChanged() {

        // With no extras, or an empty extras collection, nothing in the view is touched.
        val data = extras ?: return
        if (data.isEmpty()) return
        if (data[0] != null) {
            val videoTitle = contentView.findViewById<TextView>(R.id.videoTitle)
            videoTitle.text = data[0].toString()
        }
        // Without a platform list, the method stops here and leaves the tag area as it was.
        if (data[1] == null) return

        val platList = data[1] as ArrayList<String>
        if (platList.isNotEmpty()) {
            val plateStr = StringBuilder()
            // Only pc, xbox, switch and ps4 are recognised, case-insensitively, and each is
            // written in upper case followed by a backslash. Example: [pc, PS4, wii] builds
            // "PC\PS4\", and the trailing backslash is removed below to give "PC\PS4".
            for (i in 0 until platList.size) {
                if (platList[i].equals("pc", true)) {
                    plateStr.append("PC\\")
                } else if (platList[i].equals("xbox", true)) {
                    plateStr.append("XBOX\\")
                } else if (platList[i].equals("switch", true)) {
                    plateStr.append("SWITCH\\")
                } else if (platList[i].equals("ps4", true)) {
                    plateStr.append("PS4\\")
                }
            }
            // A non-empty builder means at least one known platform matched; if none matched, the
            // tag area is hidden.
            if (!TextUtils.isEmpty(plateStr.toString())) {
                plateStr.deleteCharAt(plateStr.lastIndex)
                val tagArea = contentView.findViewById<TextView>(R.id.tagArea)
                tagArea.visibility = View.VISIBLE
                val tagArea2 = contentView.findViewById<TextView>(R.id.tagArea)
                tagArea2.text = plateStr.toString()
            } else {
                val tagArea = contentView.findViewById<TextView>(R.id.tagArea)
                tagArea.visibility = View.GONE
            }
        } else {
            val tagArea = contentView.findViewById<TextView>(R.id.tagArea)
            tagArea.visibility = View.GONE
        }


    }

    fun bindVideoDetail(videoDetailInfo: VideoDetailInfo, subInfo: VideoSubInfo?, ownerInfo: OwnerInfo) {
        // The avatar is cropped to a circle, and the default head icon is used both while loading
        // and when loading fails.
        RequestManager.with(context).load(ownerInfo.faceurl).placeholder(R.drawable.default_head_icon).error(R.drawable.default_head_icon).dontAnimate().circleCrop().into(contentView.findViewById<View>(R.id.headView) as ImageView)
        // Tapping the author area opens the page for this owner's uid, passed as a string, after
        // login.
        contentView.findViewById<View>(R.id.user_info_area).setOnClickListener { PageNavigator.openAfterLogin(context, ownerInfo.uid.toString()) }
        val userName = contentView.findViewById<TextView>(R.id.userName)
        userName.text = ownerInfo.nick
        // The badge is shown only when the owner type is 1.
        contentView.findViewById<View>(R.id.author_vip).visibility = if (ownerInfo.type == 1) View.VISIBLE else View.GONE
        val playNum = contentView.findViewById<TextView>(R.id.playNum)
        // Uses the same plus-one count as the tab items, followed by a fixed text suffix.
        playNum.text = DurationFormatter.formatCountCompact(videoDetailInfo.expose_num + 1) + "播放"
        // If subInfo is null, the description keeps whatever text it already had.
        if (subInfo != null) {
            contentView.findViewById<TextView>(R.id.textContent).text = subInfo.content
        }


    }
}
