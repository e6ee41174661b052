/*
 * Shows the game area search page. It hosts a SearchGameAreaGridFragment in the grid container and
 * asks the search service to add a title box to the main layout, passing that fragment to it. The
 * returned EditText is kept so the soft keyboard can be closed later. Closing the page plays a
 * fade transition.
 */
package com.tencent.wegame.recommendpage.manager

import android.content.Context
import android.support.v4.app.FragmentTransaction
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.appbase.BaseActivity
import com.tencent.wegame.service.business.search.SearchServiceProtocol
import app.service2.ServiceLocator

class GameAreaSearchActivity : BaseActivity() {

    private var searchEditText: EditText? = null

    override fun finish() {
        super.finish()
        // Applied after super.finish so the exit uses the same fade as the entry from the manager
        // page.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(R.layout.activity_game_search_area)
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        val searchGameAreaGridFragment = SearchGameAreaGridFragment()
        transaction.replace(R.id.gamearea_gridfragment, searchGameAreaGridFragment)
        transaction.commit()

        val searchServiceProtocol = ServiceLocator.getService<SearchServiceProtocol>(SearchServiceProtocol::class.java)
        val layout = findViewById<FrameLayout>(R.id.main_layout)
        // The fragment is committed before being passed in; the search box it returns may be null.
        searchEditText = searchServiceProtocol.appendSearchTitleBox(this, layout, searchGameAreaGridFragment)
    }

    /**
     * 强制隐藏键盘
     */
    fun applyStatusBarInset() {
        // Relies on searchEditText set in dispatchCreate; with no search box the cast fails and no
        // keyboard is hidden.
        val manager = searchEditText?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(searchEditText?.windowToken, 0)//关闭键盘
    }
}
