/*
 * Detail screen for news-article feeds, built on FeedsDetailBaseActivity. It supplies that base
 * class's layout, content type, scroll and refresh views, and reporting values. A
 * NewsDetailFragment renders the article, and its load callbacks remove the placeholder
 * background. Scrolling toggles the comment input, and on transparent-header articles it also
 * fades the toolbar from clear to opaque white. bindNewsInfo is the entry point for loaded data:
 * it passes the response to the fragment and fixes the toolbar style.
 */
package com.tencent.wegame.main.feeds.detail

import android.graphics.Color
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.ImageView
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.core.view.WGRefreshLayout
import app.swipe.RefreshLayout
import com.tencent.wegame.framework.common.url.UiUtils
import com.tencent.wegame.main.feeds.R
import com.tencent.wegame.main.feeds.entity.FeedType
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegame.service.business.CommentTypes as BusinessTypes
import org.jetbrains.anko.backgroundColor
import java.util.Properties

class FeedsNewsDetailActivity : FeedsDetailBaseActivity() {

    override val contentType: Int get() {
        return FeedType.ArticalNews.getTypeId()
    }

    override val layoutId: Int get() {
        return R.layout.news_detail_activity
    }

    override val refreshView: RefreshLayout? get() {
        return findViewById<WGRefreshLayout>(R.id.refreshLayout)
    }

    override val scrollView: NestedScrollView get() {
        return findViewById(R.id.scrollViewId)
    }

    /**
     * Renders the article body. It is created with the activity and attached into R.id.viewStub
     * during initViews.
     */
    private val stateHelper = NewsDetailFragment()

    override val commentSource: BusinessTypes.CommentSourceType get() {
        return BusinessTypes.CommentSourceType.RE_ARTICLE
    }

    override fun initViews() {
        super.initViews()

        // Hides the placeholder whether loading succeeds or fails, so it never stays over the
        // content.
        stateHelper.setCallback(object : NewsDetailFragment.DetailCallback {
            override fun onLoadFinished() {
                showDefaultBg(false)
            }

            override fun onLoadFailed() {
                showDefaultBg(false)
            }
        })
        addPageWithId(stateHelper, R.id.viewStub)
        contentView.findViewById<ImageView>(R.id.backButton).setOnClickListener { supportFinishAfterTransition() }
        // Sharing does nothing until newsInfo has loaded. The report properties are fixed strings,
        // except iid, which falls back to empty.
        contentView.findViewById<ImageView>(R.id.moreButton).setOnClickListener {
            if (newsInfo != null) {
                ShareHelper.share(this@FeedsNewsDetailActivity, session, newsInfo!!, Properties().apply {
                    setProperty("pos", "1")
                    setProperty("type", "1")
                    setProperty("iid", newsInfo?.sourceId ?: "")
                    setProperty("gameId", "-1")
                }
                )
            }
        }
        // Shown until the fragment's callback, or onRequestFailed, hides it.
        showDefaultBg(true)

        findViewById<NestedScrollView>(R.id.scrollViewId).setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            if (oldScrollY < scrollY) {
                showInput()
            } else if (oldScrollY > scrollY) {
                hideInput()
            }
            // Non-transparent articles already get an opaque toolbar in bindNewsInfo, so the fade
            // runs only for transparent ones.
            if (newsInfo?.getIsTransparent() == true) {
                updateTitleAlpha(scrollY)
            }
        }
    }

    override fun onRequestFailed() {
        super.onRequestFailed()
        showDefaultBg(false)
    }

    override fun updateCollectView() {
        super.updateCollectView()
        // Hides any page-state overlay once the base class has refreshed the collect view.
        pageHelper?.hide()
    }

    private fun showDefaultBg(show: Boolean) {
        if (show) {
            contentView.findViewById<View>(R.id.default_bg)?.visibility = View.VISIBLE
        } else {
            contentView.findViewById<View>(R.id.default_bg)?.visibility = View.GONE
        }
    }

    override val reportMode: ReportMode get() {
        return ReportMode.EI_WITH_DURATION
    }

    override val extraProperties: Properties get() {
        val properties = Properties()
        properties["type"] = "news"
        // Uses the "from" query parameter of the launching URI, or the literal "unknow" when there
        // is no data URI or parameter.
        val from = intent.data?.getQueryParameter("from") ?: "unknow"
        properties["from"] = from
        return properties
    }

    override val pageName: String get() {
        return "01003015"
    }

    /**
     * Maps scroll offset to toolbar opacity over a 110dp range. For example, if 110dp is 330px,
     * scrollY 165 gives fraction 0.5 and alpha 127. Any scrollY of 330 or more clamps to 1.0,
     * which gives alpha 255.
     */
    fun updateTitleAlpha(scrollY: Int) {
        // Returns without changes when themeContext is null.
        if (themeContext == null) {
            return
        }
        //滑动距离0-110dp, 标题栏变成白色不透明
        var fraction = scrollY.toFloat() / com.tencent.wegame.core.util.WindowUtil.dpToPx(this, 110F)
        if (fraction > 1.0f) {
            fraction = 1.0f
        }
        val alpha = 255 * fraction

        // The title text and divider appear only at full opacity. At any fraction below 1 they are
        // INVISIBLE.
        if (fraction == 1.0F) {
            contentView.findViewById<View>(R.id.tool_bar_title_text).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.title_bar_line).visibility = View.VISIBLE
        } else {
            contentView.findViewById<View>(R.id.tool_bar_title_text).visibility = View.INVISIBLE
            contentView.findViewById<View>(R.id.title_bar_line).visibility = View.INVISIBLE
        }

        val toolBarView = contentView.findViewById<View>(R.id.detail_tool_bar)
        toolBarView.backgroundColor = Color.argb(alpha.toInt(), 0xff, 0xff, 0xff)
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        StatusBarUtil.makeStatusBarTransparent(this@FeedsNewsDetailActivity)
        StatusBarUtil.setStatusBarDark(this@FeedsNewsDetailActivity, true)
    }

    /**
     * Called with the loaded detail. The fragment renders the content, and a view report is sent
     * with the content id, or an empty string when it is null.
     */
    override fun bindNewsInfo(newsInfoRsp: NewsInfoRsp) {
        stateHelper.loadNews(newsInfoRsp)
        // Transparent articles keep a see-through toolbar that updateTitleAlpha fades in. Other
        // articles get a solid white toolbar with title and divider at once.
        if (!newsInfoRsp.getIsTransparent()) {
            contentView.findViewById<View>(R.id.detail_tool_bar).backgroundColor = Color.parseColor("#FFFFFFFF")
            contentView.findViewById<View>(R.id.tool_bar_title_text).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.title_bar_line).visibility = View.VISIBLE
            // dispatchCreate made the status bar transparent. For opaque articles this padding
            // pushes the content below it.
            findViewById<WGRefreshLayout>(R.id.refreshLayout).setPadding(0, UiUtils.getStatusBarHeight(themeContext).toInt(), 0, 0)
        }
        FeedsReportHelper.reportView(newsInfoRsp.contentId ?: "", newsInfoRsp.contentType)
    }
}
