/*
 * Each property runs findViewById again on the receiver, so it must be read on the section's
 * inflated root or an ancestor of it. All are declared non-null and cast to the stated type.
 */
package kotlinx.android.synthetic.main.layout_role_list.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.individual.R

// The views of layout_role_list (one game's section of the game role manager), looked up by id.
val View.recyclerview_game: RecyclerView get() = findViewById(R.id.recyclerview_game)
val View.game_txt: TextView get() = findViewById(R.id.game_txt)
val View.game_pic: ImageView get() = findViewById(R.id.game_pic)
val View.role_num: TextView get() = findViewById(R.id.role_num)
val View.top_layout: View get() = findViewById(R.id.top_layout)
val View.bottom_layout: View get() = findViewById(R.id.bottom_layout)
val View.bottom_line_layout: View get() = findViewById(R.id.bottom_line_layout)
/**
 * Typed as TextView, so the view with this id must be a TextView or a subclass, or the read fails
 * with a cast error.
 */
val View.load_more: TextView get() = findViewById(R.id.load_more)
