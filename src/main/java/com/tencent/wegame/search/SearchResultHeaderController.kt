/*
 * Shows the summary text above search results. The container, the label and the divider are hidden
 * together when the text is empty and shown together otherwise. The text is kept in resultText, so
 * it can be set before attachment. onAttached inflates the layout and reapplies it.
 */
package com.tencent.wegame.search

import android.view.View
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import app.controller.ViewController
import app.log2.Logger
import com.tencent.wegame.WeGameResourceIds

class SearchResultHeaderController : ViewController() {

    companion object {
        private val TAG = SearchActivity.logTag
    }

    private var resultText = ""

    init {

        Logger.TaggedLogger(TAG, "SearchHeaderController")
    }

    /**
     * Changes nothing on screen while contentView is null, but still stores the text for
     * onAttached. For example, "" hides all three views, while any non-empty text shows them.
     */
    fun setResultText(text: String) {
        this.resultText = text
        if (contentView != null) {
            if (text.isEmpty()) {
                contentView.visibility = View.GONE
                contentView.findViewById<TextView>(WeGameResourceIds.SearchResultUIText).visibility = View.GONE
                contentView.findViewById<View>(WeGameResourceIds.bottom_line).visibility = View.GONE
            } else {
                contentView.visibility = View.VISIBLE
                contentView.findViewById<TextView>(WeGameResourceIds.SearchResultUIText).visibility = View.VISIBLE
                contentView.findViewById<View>(WeGameResourceIds.bottom_line).visibility = View.VISIBLE
            }
            contentView.findViewById<TextView>(WeGameResourceIds.SearchResultUIText).text = resultText
        }
    }

    override fun onAttached() {
        super.onAttached()
        setLayoutResource(R.layout.item_search_result_header)
        setResultText(resultText)
    }
}
