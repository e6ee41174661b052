/*
 * Runs the footer row under search results, made of a divider and a more-games link that opens the
 * game result screen for the current keyword. The keyword and footer text live in fields, so they
 * can be set before the layout exists. onAttached inflates the layout, wires the click and
 * reapplies the stored text. registerListeners should run after setFooterText and
 * setBottomLineVisible, since it sets the footer's own visibility from those two children.
 * setBottomLineVisible and registerListeners use contentView directly, so they need onAttached to
 * have run first.
 */
package com.tencent.wegame.search

import android.view.View
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import app.controller.ViewController
import app.log2.Logger
import com.tencent.wegame.WeGameResourceIds

class SearchFooterController : ViewController() {

    companion object {
        private val TAG = SearchActivity.logTag
    }

    /**
     * Read only when the link is tapped, so a setKeyword call after attachment still takes effect.
     */
    private var keyword: String = ""

    /**
     * Holds text set before attachment so that onAttached can apply it.
     */
    private var footerText = ""

    init {

        Logger.TaggedLogger(TAG, "SearchHeaderController")
    }

    private fun performCreate() {
        SearchResultGameActivity.startActivity(context, keyword)
    }

    // Hides the footer when neither the divider nor the more-games link is shown
    fun registerListeners() {
        if (contentView.findViewById<View>(WeGameResourceIds.bottom_linebig).visibility != View.VISIBLE &&
            contentView.findViewById<View>(WeGameResourceIds.SearchMoreGameText).visibility != View.VISIBLE) {
            contentView.visibility = View.GONE
        } else {
            contentView.visibility = View.VISIBLE
        }
    }

    /**
     * Empty text hides the more-games link and any other text shows it. The footer container
     * itself changes only when registerListeners runs.
     */
    fun setFooterText(text: String) {
        this.footerText = text
        if (contentView != null) {
            if (text.isEmpty()) {
                contentView.findViewById<View>(WeGameResourceIds.SearchMoreGameText).visibility = View.GONE
            } else {
                contentView.findViewById<View>(WeGameResourceIds.SearchMoreGameText).visibility = View.VISIBLE
            }
        }
        // This is skipped while the content view is absent; onAttached applies the stored text later.
        contentView?.findViewById<TextView>(WeGameResourceIds.SearchMoreGameText)?.text = text
    }

    override fun onAttached() {
        super.onAttached()
        setLayoutResource(R.layout.item_search_result_footer)
        contentView.findViewById<TextView>(WeGameResourceIds.SearchMoreGameText).setOnClickListener { performCreate() }
        // Reapplies text that may have been set before the layout was inflated.
        setFooterText(footerText)
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun setBottomLineVisible(visible: Boolean) {
        if (visible) {
            contentView.findViewById<View>(WeGameResourceIds.bottom_linebig).visibility = View.VISIBLE
        } else {
            contentView.findViewById<View>(WeGameResourceIds.bottom_linebig).visibility = View.GONE
        }
    }
}
