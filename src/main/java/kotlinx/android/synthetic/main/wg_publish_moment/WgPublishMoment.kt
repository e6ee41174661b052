/*
 * Activity extension properties for the moment publishing screen: back, title and commit texts, a
 * scroll view with title and content inputs, a photo grid and the emotion panel container. Each
 * read searches the whole window, so they work only after the layout is set.
 */
package kotlinx.android.synthetic.main.wg_publish_moment

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.tencent.wegame.resources2.R

/**
 * Has the same name and type as the login screen's back, so which one applies depends on the
 * import.
 */
val Activity.back: TextView get() = findViewById(R.id.back)
val Activity.action_bar_title: TextView get() = findViewById(R.id.action_bar_title)
val Activity.commit_publish: TextView get() = findViewById(R.id.commit_publish)
val Activity.contentScroll: ScrollView get() = findViewById(R.id.contentScroll)
val Activity.edit_title: EditText get() = findViewById(R.id.edit_title)
val Activity.edit_content: EditText get() = findViewById(R.id.edit_content)
val Activity.photo_grid: RecyclerView get() = findViewById(R.id.photo_grid)
val Activity.fl_emotionview_main: LinearLayout get() = findViewById(R.id.fl_emotionview_main)
