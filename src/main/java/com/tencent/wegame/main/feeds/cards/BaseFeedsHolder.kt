/*
 * Base for feed item views bound to a ParentFeedsEntity, giving subclasses intent opening, image
 * loading, comment-dialog wiring and reporting. Subclasses call openIntentString to open the
 * entity's intent string and reportDetailClick when the user opens a detail. The visible-duration
 * callback reports exposure. Both report paths send the same id properties from reportProperties
 * plus the "fromPage" extra, first through RecommendReporter and then as a ReportServiceProtocol
 * event.
 */
package com.tencent.wegame.main.feeds.cards

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.service2.ServiceLocator
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.util.SafeIntentUtils
import com.tencent.wegame.feeds.exposure.VisibleDurationCallback
import com.tencent.wegame.feeds.viewitem.BaseItemView
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.RoundedCornersTransform as ImageTransformation
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.videoreport.PlayFrom
import com.tencent.wegame.framework.common.videoreport.ReportProperties
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.main.feeds.FeedsResources
import com.tencent.wegame.main.feeds.collect.FeedsReadHistoryStore
import com.tencent.wegame.main.feeds.detail.RecommendReporter
import com.tencent.wegame.main.feeds.detail.ReportInfoEntity
import com.tencent.wegame.main.feeds.entity.NewsFeedsEntity
import com.tencent.wegame.main.feeds.entity.OperateAcitiveFeedsEntity
import com.tencent.wegame.main.feeds.entity.ParentFeedsEntity
import com.tencent.wegame.main.feeds.entity.ThreeImageFeedsEntity
import com.tencent.wegame.main.feeds.entity.VideoFeedsEntity
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Properties

abstract class BaseFeedsHolder<T : ParentFeedsEntity>(context: Context, val dataEntity: T) : BaseItemView<T>(context, dataEntity), VisibleDurationCallback {

    /**
     * Returns true only when the string resolves to a viewable intent. It then opens through
     * OpenSDK if the context is an Activity, or is dispatched as a URL otherwise. A string that
     * does not resolve returns false and opens nothing.
     */
    protected fun openIntent(intent: String): Boolean {
        val viewIntent = SafeIntentUtils.createViewIntent(context, intent)
        if (SafeIntentUtils.canResolveIntent(context, viewIntent)) {
            if (context is Activity) {
                val openSDK = OpenSDK.peekInstance()
                openSDK.handle(context as Activity, intent)
            } else {
                SafeIntentUtils.dispatchUrl(context, intent)
            }
            return true
        }

        return false
    }

    /**
     * A new Properties is built on each read, so callers may add keys without affecting later
     * reads. It stays empty when data or baseFeedsInfo is null; otherwise it holds layoutType,
     * contentId and gameId.
     */
    val reportProperties: Properties
        get() {
            val properties = Properties()
            if (data != null && data.baseFeedsInfo != null) {
                properties.setProperty("layoutType", data.layoutType)
                properties.setProperty("contentId", data.baseFeedsInfo!!.contentId)
                properties.setProperty("gameId", data.baseFeedsInfo!!.gameId.toString())
            }
            return properties
        }

    protected fun openIntentString(): Boolean {
        val intentString = data.getIntentString()
        // A null or empty intent string returns false without trying to resolve it.
        return if (TextUtils.isEmpty(intentString)) false else openIntent(intentString!!)
    }

    protected fun reportDetailClick() {
        val baseFeedsInfo = data.baseFeedsInfo
        // A missing "fromPage" extra is reported as an empty string, both here and in the event
        // properties below.
        RecommendReporter.reportView(baseFeedsInfo, data.strategy, getExtra("fromPage") as String? ?: "")

        val properties = reportProperties
        properties.put("fromPage", getExtra("fromPage") as String? ?: "")
        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(ContextHolder.getApplicationContext(), "01003017", properties)
        // Read history is recorded only for these four entity types; other feeds are reported but
        // not added.
        if (data is NewsFeedsEntity || data is VideoFeedsEntity || data is ThreeImageFeedsEntity || data is OperateAcitiveFeedsEntity) {
            FeedsReadHistoryStore.addToHistory(data)
        }
    }

    /**
     * A null url skips loading entirely, so the view is left as it was.
     */
    fun loadImage(url: String?, img_view: View) {
        if (null != url) {
            RequestManager.with(context).load(url).error(EmptyDrawableFactory.createLightEmptyDrawable(context)).placeholder(EmptyDrawableFactory.createLightEmptyDrawable(context)).dontAnimate().into(img_view)
        }
    }

    /**
     * Like loadImage, but it rounds the corners to the given radius and omits the dontAnimate
     * call.
     */
    fun loadImageWithRadius(url: String?, img_view: View, radius: Int) {
        if (null != url) {
            RequestManager.with(context).load(url).error(EmptyDrawableFactory.createLightEmptyDrawable(context)).placeholder(EmptyDrawableFactory.createLightEmptyDrawable(context)).transform(ImageTransformation(context, radius)).into(img_view)
        }
    }

    fun bindGameName(textView: TextView, gameName: String, author: String) {
        textView.text = gameName
    }

    fun bindCommentClick(commentView: View, commentCount: Int) {
        commentView.setOnClickListener {
            val openSDK = OpenSDK.peekInstance()
            // The dialog URI uses the app page scheme resource with authority "dialog_comment". It
            // passes contentId as iid, or an empty string when absent, and commentCount as both
            // comment_num and hot_comm_num. The context is cast to Activity, so this holder must
            // live in an Activity.
            openSDK.handle(context as Activity,
                    Uri.Builder().scheme(context.getString(FeedsResources.app_page_scheme)).authority("dialog_comment")
                            .appendQueryParameter("iid", data?.baseFeedsInfo?.contentId ?: "")
                            .appendQueryParameter("uid", "1111")
                            .appendQueryParameter("comment_num", "$commentCount")
                            .appendQueryParameter("hot_comm_num", "$commentCount")
                            .appendQueryParameter("type", "0").build().toString())
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(context, "01003010")
        }
    }

    /**
     * Each call sends one exposure record (operType 1) for this item, then a separate event with
     * the shared report properties.
     */
    override fun onItemVisibleDuration(position: Int, duration: Long) {
        val reportInfoEntityList = ArrayList<ReportInfoEntity>()
        val reportInfoEntity = ReportInfoEntity()
        reportInfoEntity.operType = 1
        reportInfoEntity.baseFeedsInfo = data.baseFeedsInfo
        // Duration is divided by 1000 and truncated: 2500 becomes 2 and 999 becomes 0.
        reportInfoEntity.viewTime = (duration / 1000).toInt()
        reportInfoEntityList.add(reportInfoEntity)
        RecommendReporter.reportBatch(reportInfoEntityList, data.strategy, getExtra("fromPage") as String? ?: "")

        val properties = reportProperties
        properties.put("fromPage", getExtra("fromPage") as String? ?: "")
        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(ContextHolder.getApplicationContext(), "01003016", properties)
    }

    /**
     * Starts from the feed_list play properties and copies every reportProperties key over them,
     * so on any shared key the feed's own value overrides.
     */
    fun buildProperties(socTy: String?, gameId: String): Properties {
        val properties = ReportProperties.buildPlayProperties(socTy, PlayFrom.feed_list, gameId)
        val entity = reportProperties
        entity.stringPropertyNames().forEach {
            properties.setProperty(it, entity.getProperty(it))
        }
        return properties
    }

}
