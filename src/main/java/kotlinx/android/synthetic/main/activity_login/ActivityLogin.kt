/*
 * Activity extension properties for the login screen's background image, the back text, the tips
 * text, and the guest and three login TextViews. Each read runs findViewById on the window and is
 * declared non-null, so use them only after setContentView.
 */
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R

val Activity.bgImage: ImageView get() = findViewById(R.id.bgImage)
val Activity.back: TextView get() = findViewById(R.id.back)
val Activity.loginTips: TextView get() = findViewById(R.id.loginTips)
val Activity.guest_txt: TextView get() = findViewById(R.id.guest_txt)
val Activity.qqLogin: TextView get() = findViewById(R.id.qqLogin)
val Activity.wxLogin: TextView get() = findViewById(R.id.wxLogin)
val Activity.fbLogin: TextView get() = findViewById(R.id.fbLogin)
