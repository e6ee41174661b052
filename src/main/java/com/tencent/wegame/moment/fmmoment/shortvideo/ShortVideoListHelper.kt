/*
 * Small static helpers for the short video list: a label for a numeric quality code, the
 * activity's root content view, and a list of playable streams built from VideoInfo entries.
 * buildFeedItems groups the entries by numeric file type. It uses getQualityText to name each
 * stream it keeps.
 */
package com.tencent.wegame.moment.fmmoment.shortvideo

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.models.VideoInfo
import com.tencent.wegame.framework.video.VideoStreamInfo

class ShortVideoListHelper {

    companion object {
        /**
         * Codes 20, 30 and 40 get their own labels. Any other code, including 0 and negatives,
         * falls back to the label used for 20.
         */
        fun getQualityText(q: Int): String {
            return when (q) {
                20 -> ResGet.getString(R.string.sd_txt)
                30 -> ResGet.getString(R.string.video_source_level_2)
                40 -> ResGet.getString(R.string.video_source_level_3)
                else -> {
                    ResGet.getString(R.string.sd_txt)
                    ResGet.getString(R.string.sd_txt)
                }
            }
        }

        fun findContentView(activity: Activity?): ViewGroup? {
            activity?.let {
                // The safe cast yields null if the content view is not a ViewGroup. A null
                // activity also returns null.
                return activity.findViewById<View>(android.R.id.content) as? ViewGroup
            }
            return null
        }

        // One stream per file type, ordered by file type, limited to qualities 20..40
        fun buildFeedItems(
            list: List<VideoInfo>
        ): java.util.ArrayList<VideoStreamInfo> {
            var feedItem: ArrayList<VideoStreamInfo> = ArrayList()
            // The key is filetype parsed with toInt(), so a non-numeric filetype throws here. A
            // null info or filetype groups under the null key.
            val group = list.groupBy { it.info?.filetype?.toInt() }
            group.run {
                // The keys are sorted ascending, with a null key first. For example, groups 40 and
                // 20 come out as 20, then 40.
                group.keys.sortedBy { key ->
                    key
                }.forEach { key ->
                    val filetype = group[key]?.first()?.info?.filetype?.toIntOrNull() ?: 0
                    if (filetype > 0) {
                        group[key]?.first()?.let {
                            // An entry needs a non-empty data list whose first URL is non-empty.
                            // Any further URLs are ignored.
                            if (it.data != null && it.data!!.size > 0) {
                                val currentItem = it
                                currentItem?.data?.run {
                                    if (!TextUtils.isEmpty(this[0])) {
                                        val url = this[0]
                                        val videoStreamInfo = VideoStreamInfo().apply {
                                            this.url = url
                                            // definition holds the raw filetype string, while
                                            // definitionName holds the label for its numeric
                                            // value.
                                            definition = (currentItem?.info?.filetype ?: throw NullPointerException())
                                            val filetype = currentItem?.info?.filetype?.toInt() ?: 20
                                            definitionName = getQualityText(filetype)
                                            // A missing or unparseable filesize becomes 0.
                                            fileSize = currentItem?.info?.filesize?.toLongOrNull() ?: 0L
                                        }
                                        // The range check uses the group key. A filetype of 50
                                        // builds a stream and then drops it, while 20, 30 and 40
                                        // are kept.
                                        if (key in 20..40) {
                                            feedItem.add(videoStreamInfo)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return feedItem
        }
    }
}
