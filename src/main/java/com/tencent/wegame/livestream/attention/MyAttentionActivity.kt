/*
 * Shows a two-tab pager: a followed-anchors fragment and a recommended-anchor list. A text button
 * opens the live push settings page through the app's scheme. initContent sets the layout, status
 * bar and action bar, then builds the pager. That order is required, because initViewPager looks
 * up views in the layout. Each tab carries its own report mode and page name in its arguments
 * bundle.
 */
package com.tencent.wegame.livestream.attention

import android.support.v4.view.ViewPager
import android.view.View
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.dslist.DSFragmentConfig
import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.LiveStreamInitializer
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.protocol.AnchorListFetcher
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegame.widgets.viewpager.FragmentPageMetaData as TabItem
import com.tencent.wegame.widgets.viewpager.PagerTabController as TabPagerHelper
import org.jetbrains.anko.bundleOf

class MyAttentionActivity : AppBaseActivity() {
    private val pagerAdapter : TabPagerHelper = TabPagerHelper()

    /**
     * Activity-level reporting is off, and each tab's arguments set ReportMode.PI with its own
     * page name instead.
     */
    override val reportMode: ReportMode get() {
        return ReportMode.NONE
    }

    override fun initContent() {
        super.initContent()

        // This must run before initViewPager, which finds the indicator and pager views in this
        // layout.
        setContentView(R.layout.activity_layout_my_attention)

        StatusBarUtil.makeStatusBarTransparent(this)
        StatusBarUtil.setStatusBarDark(this, true)

        setBarVisible(true)

        setActionBarTitle(ResourceUtils.getString(R.string.subscribe_txt))

        addTextButton(ResourceUtils.getString(R.string.my_attention_activity_1), View.OnClickListener {
            reportLiveOpenNotificationEntryClick()
            OpenSDK.getInstance().handle(this, resources.getString(R.string.app_page_scheme) + "://set_live_push_list_activity")
        })

        initViewPager()
    }

    private fun initViewPager() {
        // The cast assumes the layout declares this view as MyAttentionIndicatorView; any other
        // type throws.
        val indicatorView = findViewById<View>(R.id.tab_indicator_view) as MyAttentionIndicatorView

        pagerAdapter.bind(indicatorView, findViewById<View>(R.id.viewpager) as ViewPager, supportFragmentManager)
        // The last argument is the tab_index query parameter of the launching URI, parsed as an
        // Int. No data, no parameter or non-numeric text gives 0.
        pagerAdapter.setPagesAt(listOf(
                TabItem(ResourceUtils.getString(R.string.main_activity_1), MyAttentionFragment::class.java,
                        bundleOf("_report_mode" to ReportMode.PI,
                                "_report_page_name" to "03006022")),
                TabItem(ResourceUtils.getString(R.string.recommend_txt),
                        DSListFragment::class.java,
                        DSFragmentConfig.Builder(LiveStreamInitializer.getDsListArgs()).apply {
                            // The recommend tab reuses the generic DSListFragment. Its params name
                            // it RecommendAttentionFragment, and AnchorListFetcher loads its data.
                            setParams(bundleOf(Property.tab_fragment_name.name to "RecommendAttentionFragment"))
                            setLoaderClazz(AnchorListFetcher::class.java)
                        }.build().toBundle(
                                bundleOf("_report_mode" to ReportMode.PI,
                                        "_report_page_name" to "03006020")))
        ), 1,
                intent?.data?.getQueryParameter("tab_index")?.toIntOrNull() ?: 0)
    }

    companion object
}
