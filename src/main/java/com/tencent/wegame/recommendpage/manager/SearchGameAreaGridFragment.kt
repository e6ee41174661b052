/*
 * Reuses the game area grid to show search results, and receives the query as a SearchListener.
 * onTextChanged and onSearch both store the trimmed text in keyword and call loadData, which sends
 * a keyword request to the activity-scoped SearchAreaListModel. pageLoadViewModel hands the base
 * fragment that same model instance, so the base grid works with the model these searches load
 * into. A scroll listener added after the base view setup asks the host search activity to apply
 * its status bar inset when the user starts dragging.
 */
package com.tencent.wegame.recommendpage.manager

import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import app.log2.Logger
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.gamelibrary.viewmodel.PageLoadViewModel
import com.tencent.wegame.recommendpage.manager.protocol.GetAreaListRequestBody
import com.tencent.wegame.recommendpage.manager.protocol.GetAreaListRsp
import com.tencent.wegame.recommendpage.manager.protocol.SearchAreaListRequestBody
import com.tencent.wegame.recommendpage.manager.viewmodel.SearchAreaListModel
import com.tencent.wegame.service.business.search.SearchListener

class SearchGameAreaGridFragment : GameAreaGridFragment(), SearchListener {

    /**
     * Holds the trimmed query; an empty value means no search has been requested.
     */
    private var keyword = ""

    override fun onInitView() {
        super.onInitView()

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only at the start of a drag, and only when the host is a
                // GameAreaSearchActivity.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (activity is GameAreaSearchActivity) {
                        val layerActivity = activity as GameAreaSearchActivity
                        layerActivity.applyStatusBarInset()
                    }
                }
                Logger.debug(tag, "onScrollStateChanged newState:$newState")
            }
        })
    }

    override val defaultTitle: String get() {
        return ResourceUtils.getString(R.string.search_game_area_grid_fragment)
    }

    /**
     * ViewModelProviders.of(activity) returns one instance per activity and class, so this is the
     * model that loadData fills. It needs the fragment to be attached to an activity, or the !!
     * throws.
     */
    override val pageLoadViewModel: PageLoadViewModel<out GetAreaListRequestBody, GetAreaListRsp> get() {
        return ViewModelProviders.of(this.activity!!)
                .get(SearchAreaListModel::class.java) as PageLoadViewModel<GetAreaListRequestBody, GetAreaListRsp>
    }

    override fun loadData() {
        // With an empty keyword no request is sent and the model is left untouched.
        if (TextUtils.isEmpty(keyword)) return
        Logger.debug(TAG, "searchAction key:$keyword")

        val searchAreaListRequestBody = SearchAreaListRequestBody()
        searchAreaListRequestBody.keyword = keyword!!
        // This is the same activity-scoped instance that pageLoadViewModel exposes.
        val searchAreaListModel = ViewModelProviders.of(this.activity!!).get(SearchAreaListModel::class.java)
        searchAreaListModel.load(searchAreaListRequestBody, true, false)
    }

    /**
     * Fires for every text change, so each edit that leaves non-blank text sends a new search
     * request.
     */
    override fun onTextChanged(key: String) {
        Logger.debug(TAG, "requesSearch key:$key")
        keyword = key.trim()
        loadData()
    }

    override fun onSearch(key: String) {
        Logger.debug(TAG, "searchAction key:$key")

        keyword = key.trim()
        loadData()
    }

    /**
     * Only logs; the keyword and any loaded results stay as they are.
     */
    override fun onCancel() {
        Logger.debug(TAG, "requesInputMode ")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
