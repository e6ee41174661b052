/*
 * Holds app-wide feed layout sizes, colors and strings that are read once from resources when the
 * companion object is first used. Private setters keep them read-only from outside, and only the
 * init block assigns them. Widths are derived from the screen width at that moment, and nothing
 * recomputes them later.
 */
package com.tencent.wegame.moment.fmmoment

import android.support.v4.content.ContextCompat
import com.tencent.wegame.core.AppContextHolder
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.moment.util.DisplayUtils
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.grid.LimitedSizeCalculator
import app.device2.DensityUtils

class MomentStyle {
    companion object {
        var title: String = ResourceUtils.getString(R.string.dynamic_wg, ResourceUtils.getAppName())
            private set
        /**
         * Must stay declared above the init block, since property initializers and init blocks run
         * in textual order and init reads appContext.
         */
        private val appContext = AppContextHolder.getContext()
        var contentImagePadding: Int
            private set
        /**
         * Private and used only to derive contentWidth.
         */
        private var feedPadding: Int
        var labelFaceBorderWidth: Int
            private set
        var forwardContentPadding: Int
            private set
        var textColor: Int
            private set
        var contentWidth: Int
            private set
        var halfImageWidth: Int
            private set
        var feedTextLabelPadding: Int
            private set
        var feedTextColor: Int
            private set
        var feedEmptyPadding: Int
            private set
        var emptyTextColor: Int
            private set
        var feedEmptyText: String
            private set
        /**
         * Read-only alias returning feedEmptyText.
         */
        val feedEmpty: String
            get() = feedEmptyText
        var transparentColor: Int
            private set
        var forwardBgColor: Int
            private set
        var imageOptions: LimitedSizeCalculator.LimitedSizeCalculatorBuilder
            private set

        init {
            contentImagePadding = appContext.resources.getDimensionPixelSize(R.dimen.content_image_pd)
            feedPadding = appContext.resources.getDimensionPixelSize(R.dimen.feed_plr)
            labelFaceBorderWidth = appContext.resources.getDimensionPixelSize(R.dimen.label_face_bw)
            forwardContentPadding = appContext.resources.getDimensionPixelSize(R.dimen.forward_content_pd)
            textColor = ContextCompat.getColor(appContext, R.color.C3)
            // Screen width minus the feed padding on both sides; for example, a 1080 px screen
            // with 48 px padding gives 984.
            contentWidth = DisplayUtils.getScreenWidth(appContext) - feedPadding * 2
            // Two images with one gap between them: (984 - 24) / 2 = 480; integer division drops
            // an odd leftover pixel.
            halfImageWidth = (contentWidth - contentImagePadding) / 2
            feedTextLabelPadding = appContext.resources.getDimensionPixelSize(R.dimen.feed_text_label_pd)
            feedTextColor = ContextCompat.getColor(appContext, R.color.C7)
            feedEmptyPadding = appContext.resources.getDimensionPixelSize(R.dimen.feed_empty_pd)
            emptyTextColor = ContextCompat.getColor(appContext, R.color.C5)
            feedEmptyText = appContext.getString(R.string.feed_content_empty)
            transparentColor = ContextCompat.getColor(appContext, android.R.color.transparent)
            forwardBgColor = ContextCompat.getColor(appContext, R.color.forward_bg)
            // Caps both width and height at 140dp, converted to pixels once with the current
            // density.
            imageOptions = LimitedSizeCalculator.LimitedSizeCalculatorBuilder().apply {
                setLimitWidth(DensityUtils.dp2px(appContext, 140.0f))
                setLimitHeight(DensityUtils.dp2px(appContext, 140.0f))
            }
        }
    }
}
