/*
 * View extension properties for the store container layout. It shares its background, panel and
 * pull-down ids with the store layout and adds a ZTabLayout and a ViewPager; each read is a fresh,
 * non-null lookup on the receiver's subtree.
 */
package kotlinx.android.synthetic.main.fragment_store_container.view

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.framework.common.tabs.ZTabLayout
import com.tencent.wegame.gamestore.GamePanelView

val View.homeBgImage: ImageView get() = findViewById(R.id.homeBgImage)
val View.parentPanelView: GamePanelView get() = findViewById(R.id.parentPanelView)
val View.gamePullDownView: FrameLayout get() = findViewById(R.id.gamePullDownView)
val View.pullDownLayout: View get() = findViewById(R.id.pullDownLayout)
val View.tablayout: ZTabLayout get() = findViewById(R.id.tablayout)
val View.viewPager: ViewPager get() = findViewById(R.id.viewPager)
