/*
 * View extension properties over the store layout: background image, panel, pull-down containers,
 * refresh layout and nested scroll view. Each is a fresh findViewById on the receiver's subtree.
 */
package kotlinx.android.synthetic.main.fragment_store.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.view.WGRefreshLayout
import com.tencent.wegame.gamestore.GameNestedScrollView
import com.tencent.wegame.gamestore.GamePanelView

val View.homeBgImage: ImageView get() = findViewById(R.id.homeBgImage)
val View.parentPanelView: GamePanelView get() = findViewById(R.id.parentPanelView)
val View.gamePullDownView: FrameLayout get() = findViewById(R.id.gamePullDownView)
val View.pullDownLayout: View get() = findViewById(R.id.pullDownLayout)
/**
 * This package's refreshLayout returns WGRefreshLayout, while the video detail package's one
 * returns RefreshLayout; the import decides which applies.
 */
val View.refreshLayout: WGRefreshLayout get() = findViewById(R.id.refreshLayout)
val View.scrollViewId: GameNestedScrollView get() = findViewById(R.id.scrollViewId)
/**
 * The only nullable property here, so callers must handle a layout without this view.
 */
val View.home_top: View? get() = findViewById(R.id.home_top)
