/*
 * Activity extension properties for the video detail layout's player container, nested scroll view
 * and refresh layout. Each is looked up by id on every read and declared non-null.
 */
package kotlinx.android.synthetic.main.activity_video_detail

import android.app.Activity
import android.support.v4.widget.NestedScrollView
import android.widget.FrameLayout
import app.swipe.RefreshLayout
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R

val Activity.playerContainer: FrameLayout get() = findViewById(R.id.playerContainer)
val Activity.scrollViewId: NestedScrollView get() = findViewById(R.id.scrollViewId)
val Activity.refreshLayout: RefreshLayout get() = findViewById(R.id.refreshLayout)
