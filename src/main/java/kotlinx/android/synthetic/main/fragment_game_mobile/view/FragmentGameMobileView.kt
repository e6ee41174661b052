/*
 * View extension properties for a game pager and three buttons. Each read searches the receiver's
 * subtree by id, and the non-null types mean the receiver must contain them.
 */
package kotlinx.android.synthetic.main.fragment_game_mobile.view

import android.view.View
import android.widget.Button
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.widgets.viewpager.LockableViewPager

val View.vp_game_pager: LockableViewPager get() = findViewById(R.id.vp_game_pager)
val View.button1: Button get() = findViewById(R.id.button1)
val View.button2: Button get() = findViewById(R.id.button2)
val View.button3: Button get() = findViewById(R.id.button3)
