/*
 * Lets other screens embed the search bar. It inflates the bar into parent and binds a
 * SearchBarPresenter to the caller's listener without keeping a reference to it. It returns the
 * focused text field.
 */
package com.tencent.wegame.search

import android.app.Activity
import android.view.ViewGroup
import android.widget.EditText

import com.tencent.wegame.service.business.search.SearchListener
import com.tencent.wegame.service.business.search.SearchServiceProtocol

class SearchService : SearchServiceProtocol {

    override fun appendSearchTitleBox(context: Activity, parent: ViewGroup, searchStateChanged: SearchListener): EditText {
        // attachToRoot is true, so the lookups below search parent itself.
        context.layoutInflater.inflate(R.layout.view_search_bar, parent, true)
        val searchBarContainer = parent.findViewById<ViewGroup>(R.id.search_bar)
        SearchBarPresenter(context, searchBarContainer, searchStateChanged)
        val editText = parent.findViewById<EditText>(R.id.searchText)
        editText.requestFocus()
        return editText
    }
}
