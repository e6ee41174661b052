/*
 * The same refreshLayout lookup as the Activity version, but on any View, searching only that
 * view's subtree.
 */
package kotlinx.android.synthetic.main.activity_video_detail.view

import android.view.View
import app.swipe.RefreshLayout
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R

val View.refreshLayout: RefreshLayout get() = findViewById(R.id.refreshLayout)
