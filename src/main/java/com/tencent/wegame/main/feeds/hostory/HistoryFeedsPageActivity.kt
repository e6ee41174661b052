/*
 * Hosts two pages in a view pager, with read history at index 0 and collected feeds at index 1,
 * plus matching text tabs and a delete button in the title bar. Tab clicks move the pager and page
 * changes restyle the tabs, so bold text marks the current page and the delete button shows only
 * on the history page. Selecting the history page reloads it. The delete button clears the stored
 * read history, and a callback then reloads the history fragment. Both fragments are created with
 * the activity and kept in fields, so the same instances back the pager and every reload.
 */
package com.tencent.wegame.main.feeds.hostory

import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ui.bar.BaseWidget
import ui.bar.TextWidget
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.core.view.MyViewPager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.tabs.TabsPagerAdapter
import com.tencent.wegame.main.feeds.DrawableRes2
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegame.main.feeds.FeedsResources
import com.tencent.wegame.main.feeds.LayoutIds
import com.tencent.wegame.main.feeds.collect.CollectFeedsFragment
import com.tencent.wegame.main.feeds.collect.FeedsReadHistory
import com.tencent.wegame.main.feeds.collect.FeedsReadHistoryStore
import com.tencent.wegame.main.feeds.collect.HistoryCallback
import com.tencent.wegame.main.feeds.collect.HistoryFeedsFragment
import org.jetbrains.anko.textColor

class HistoryFeedsPageActivity : AppBaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * Page 0, kept in a field so that onPageSelected and the clear callback can reload it.
     */
    private val historyFragment : HistoryFeedsFragment
            = HistoryFeedsFragment.newInstance()
    /**
     * Page 1.
     */
    private val collectFragment : CollectFeedsFragment
            = CollectFeedsFragment.newInstance()

    /**
     * The order of this list fixes the indexes that onPageSelected and the tab listeners rely on:
     * 0 is history and 1 is collect.
     */
    private fun setupViewPager() {
        val mPagerList = ArrayList<Fragment>()

        mPagerList.add(historyFragment)

        mPagerList.add(collectFragment)

        contentView.findViewById<MyViewPager>(FeedViewIds.view_pager).adapter = TabsPagerAdapter(mPagerList, supportFragmentManager)
        // With only two pages, a limit of 2 keeps both alive while the user switches between them.
        contentView.findViewById<MyViewPager>(FeedViewIds.view_pager).offscreenPageLimit = 2
        contentView.findViewById<MyViewPager>(FeedViewIds.view_pager).addOnPageChangeListener(this)

        contentView.findViewById<MyViewPager>(FeedViewIds.view_pager).currentItem = 0
    }

    /**
     * These title bar views are created in initContent after setupViewPager. The page and click
     * handlers dereference them with !!, so they assume initContent has finished.
     */
    private var  historyTab : TextView? = null
    private var  collectTab : TextView? = null
    private var  deleteButton : TextView? = null

    /**
     * The text size is 18dp converted to pixels and set in pixel units. The 16dp right padding
     * spaces the tabs apart.
     */
    private fun styleTab(tabView: TextView) {
        tabView.textColor = Color.BLACK
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WindowUtil.dpToPx(this@HistoryFeedsPageActivity, 18f).toFloat())
        tabView.setPadding(0, 0, WindowUtil.dpToPx(this@HistoryFeedsPageActivity, 16f), 0)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Any position other than 1 counts as history: the history tab turns bold, the delete button
     * shows and the history list reloads, with a failed reload printed instead of thrown.
     */
    override fun onPageSelected(position: Int) {
        if (position == 1) {
            collectTab!!.setTypeface(Typeface.DEFAULT_BOLD)
            historyTab!!.typeface = null
            // INVISIBLE rather than GONE keeps the button's space, so the title bar layout does
            // not shift between pages.
            deleteButton!!.visibility = View.INVISIBLE
        } else {
            collectTab!!.typeface = null
            historyTab!!.setTypeface(Typeface.DEFAULT_BOLD)
            deleteButton!!.visibility = View.VISIBLE

            try {
                historyFragment.loadData(true)
            }catch (e:Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Builds the layout and the pager before adding the title bar tabs. History starts bold
     * because the pager opens on page 0.
     */
    override fun initContent() {
        super.initContent()
        setContentView(LayoutIds.activity_feeds_page)

        titleBar.setTitleVisible(false)

        setupViewPager()

        historyTab = titleBar.addMiddleWidget(TextWidget())
        historyTab!!.text = ResourceUtils.getString(FeedsResources.history_feeds_page_activity)
        styleTab(historyTab!!)

        collectTab = titleBar.addMiddleWidget(TextWidget())
        collectTab!!.text = ResourceUtils.getString(FeedsResources.history_feeds_page_activity_1)
        styleTab(collectTab!!)

        historyTab!!.typeface = Typeface.DEFAULT_BOLD

        // Each tab click sets the styles itself and moves the pager. Moving to a different page
        // also fires onPageSelected, which repeats the styling and, for history, reloads the list.
        collectTab!!.setOnClickListener {
            getCollectTab()!!.typeface = Typeface.DEFAULT_BOLD
            getHistoryTab()!!.typeface = null
            contentView.findViewById<MyViewPager>(FeedViewIds.view_pager).currentItem = 1
            getDeleteButton()!!.visibility = View.INVISIBLE
        }

        historyTab!!.setOnClickListener {
            getCollectTab()!!.typeface = null
            getHistoryTab()!!.setTypeface(Typeface.DEFAULT_BOLD)
            contentView.findViewById<MyViewPager>(FeedViewIds.view_pager).currentItem = 0
            getDeleteButton()!!.visibility = View.VISIBLE
        }


        //add delete button
        val deleteBtn: BaseWidget<TextView> = TextWidget()
        // The delete button is 43 by 23 dp, with a 16dp right margin and centered gravity.
        val btnLp = FrameLayout.LayoutParams(
                WindowUtil.dpToPx(this@HistoryFeedsPageActivity, 43f), WindowUtil.dpToPx(this@HistoryFeedsPageActivity, 23f))
        btnLp.rightMargin = WindowUtil.dpToPx(this@HistoryFeedsPageActivity, 16f)
        btnLp.gravity = Gravity.CENTER
        deleteBtn.layoutParams = btnLp


        // The widget returned by addRightWidget is cast to TextView so it can be styled as text.
        deleteButton = titleBar.addRightWidget(deleteBtn) as TextView?
        deleteButton!!.setBackgroundResource(DrawableRes2.history_del_bg)
        deleteButton!!.text = ResourceUtils.getString(FeedsResources.history_feeds_page_activity_2)
        deleteButton!!.textColor = Color.BLACK
        deleteButton!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, WindowUtil.dpToPx(this@HistoryFeedsPageActivity, 13f).toFloat())

        deleteButton!!.setOnClickListener(ClearHistoryClickListener(this))

    }

    /**
     * This class is nested rather than inner, so it holds the activity explicitly. A click asks
     * the history store to clear and passes a callback that reloads the list.
     */
    private class ClearHistoryClickListener(private val activity: HistoryFeedsPageActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            val store = FeedsReadHistoryStore
            store.clearHistory(HistoryReadCallback(this))
        }

        /**
         * Passed to clearHistory. When it receives a history it ignores the argument, refreshes
         * the history fragment through the activity, and prints any failure.
         */
        private class HistoryReadCallback(private val owner: ClearHistoryClickListener) : HistoryCallback {

            override fun onHistoryLoaded(feedsReadHistory: FeedsReadHistory) {
                try {
                    owner.activity.getHistoryFragment().loadData(true)
                }catch (e:Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Accessors used by the tab click lambdas and by the clear callback.
     */
    fun getCollectTab() : TextView? {
        return collectTab
    }


    fun getDeleteButton() : TextView? {
        return deleteButton
    }


    fun getHistoryTab() : TextView? {
        return historyTab
    }

    fun getHistoryFragment(): HistoryFeedsFragment {
        return historyFragment
    }
}
