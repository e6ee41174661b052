/*
 * View extension properties for a feed section title: the more and icon images; the name, follow,
 * description and expose texts; and an IdentityTag. Each is looked up on every read and declared
 * non-null, so the receiver must hold this layout.
 */
package kotlinx.android.synthetic.main.section_title_simple_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.framework.common.view.IdentityTag
import com.tencent.wegame.moment.R

val View.feed_title_more: ImageView get() = findViewById(R.id.feed_title_more)
val View.feed_title_icon: ImageView get() = findViewById(R.id.feed_title_icon)
val View.feed_title_name: TextView get() = findViewById(R.id.feed_title_name)
val View.feed_title_follow: TextView get() = findViewById(R.id.feed_title_follow)
val View.feed_title_identity: IdentityTag get() = findViewById(R.id.feed_title_identity)
val View.feed_title_desc: TextView get() = findViewById(R.id.feed_title_desc)
val View.feed_title_expose: TextView get() = findViewById(R.id.feed_title_expose)
