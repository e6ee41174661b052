/*
 * Turns a list of NewsConfigBanner entries into pager pages, each an ImageView with a
 * rounded-corner image whose click reports and opens the banner's scheme. instantiateItem wraps
 * the pager position onto the list, so the pager may request positions past the list size while
 * getRealCount gives the real size. destroyItem and isViewFromObject depend on instantiateItem
 * adding the ImageView to the container and returning that same view as the page key.
 */
package com.tencent.wegame.main.feeds.cards

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.RoundedCornersTransform as ImageTransformation
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.moment.fminfo.proto.NewsConfigBanner
import com.tencent.wegame.moment.fminfo.widget.banner.BannerAdapter
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Properties

class BannerPagerAdapter(private val mBanners: MutableList<NewsConfigBanner>, private val protocol: ReportServiceProtocol?, private val gameId: Long) : BannerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The position wraps modulo the list size: with 3 banners, position 7 gives index 1. The
        // divisor falls back to 1 on an empty list, so the modulo never divides by zero.
        val index = position % (if (!mBanners.isEmpty()) mBanners.size else 1)
        val banner = mBanners!![index]
        val imageView = ImageView(container.context)
        imageView.setOnClickListener {
            if (!TextUtils.isEmpty(banner.scheme)) {
                // Reporting is optional, and a null protocol still lets the scheme open. The
                // reported position is the wrapped index, not the raw pager position.
                if (protocol != null) {
                    val properties = Properties()
                    properties.setProperty("gameId", gameId.toString())
                    properties.setProperty("position", index.toString())
                    properties.setProperty("scheme", banner.scheme)
                    protocol.traceEvent(container.context, "02005002", properties)
                }
                val openSDK = OpenSDK.peekInstance()
                // The view's context is cast to Activity, so the pager must be hosted in an
                // Activity.
                openSDK.handle(imageView.context as Activity, banner.scheme)
            }
        }
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        // The same light empty drawable serves as both placeholder and error image.
        RequestManager.with(container.context).load(banner.image).error(EmptyDrawableFactory.createLightEmptyDrawable(container.context)).placeholder(EmptyDrawableFactory.createLightEmptyDrawable(container.context)).transform(ImageTransformation(container.context)).into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun getRealCount(): Int {
        return mBanners.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // An identity comparison is enough because instantiateItem returns the page view itself as
        // the key object.
        return view === `object`
    }
}
