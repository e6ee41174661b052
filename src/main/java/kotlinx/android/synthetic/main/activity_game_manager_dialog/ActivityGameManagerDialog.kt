/*
 * Activity extension properties for the app bar, tab layout and frame layout of the activity's
 * content. Each read is a fresh findViewById declared non-null, so they work only after the
 * content view is set.
 */
package kotlinx.android.synthetic.main.activity_game_manager_dialog

import android.app.Activity
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.widget.FrameLayout
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R

val Activity.appbar_view: AppBarLayout get() = findViewById(R.id.appbar_view)
val Activity.tablayout: TabLayout get() = findViewById(R.id.tablayout)
val Activity.focus_games_framelayout: FrameLayout get() = findViewById(R.id.focus_games_framelayout)
