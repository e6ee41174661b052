/*
 * Extension properties that run findViewById on the receiver at every read, with no caching. All
 * except the banner are declared non-null, so reading one whose view is absent throws instead of
 * returning null.
 */
package kotlinx.android.synthetic.main.activity_game_community.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wegame.moment.R
import com.tencent.wegame.widgets.banner.BannerRecyclerView

// The views of activity_game_community (and the two header layouts its stubs inflate) that
// GameCommunityActivity reaches by name; the banner may not be inflated yet.
val View.popup_iv1: ImageView get() = findViewById(R.id.popup_iv1)
val View.popup_iv2: ImageView get() = findViewById(R.id.popup_iv2)
val View.popup_layout: RelativeLayout get() = findViewById(R.id.popup_layout)
val View.moment_btn: TextView get() = findViewById(R.id.moment_btn)
val View.popup_iv12: ImageView get() = findViewById(R.id.popup_iv12)
val View.popup_iv22: ImageView get() = findViewById(R.id.popup_iv22)
val View.popup_layout2: RelativeLayout get() = findViewById(R.id.popup_layout2)
val View.moment_btn2: TextView get() = findViewById(R.id.moment_btn2)
/**
 * Declared nullable, so reading it before the banner is inflated yields null instead of throwing.
 */
val View.banner_recyclerview: BannerRecyclerView? get() = findViewById(R.id.banner_recyclerview)
