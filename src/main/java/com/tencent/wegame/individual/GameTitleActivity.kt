package com.tencent.wegame.individual

import android.view.View
import android.widget.TextView
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import org.jetbrains.anko.bundleOf

/**
 * A user's titles in one game (wegame://gametitle_activity?myUserId=..&game_id=..&game_name=..&is_edit=0),
 * opened from a game zone's title link: GameTitleFragment under the titles screen's bar, named after the game.
 */
class GameTitleActivity : BaseFragmentActivity() {

    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(R.layout.activity_usertitle)
        val data = intent.data
        val userId = data?.getQueryParameter("myUserId")
        val gameId = data?.getQueryParameter("game_id")
        // The list asks for one user's titles in one game: without both there is nothing to show.
        if (userId == null || gameId == null) {
            finish()
            return
        }
        contentView.findViewById<TextView>(R.id.game_title).text = data.getQueryParameter("game_name")
        contentView.findViewById<View>(R.id.back_arrow_layout).setOnClickListener { finish() }
        val fragment = GameTitleFragment()
        fragment.arguments = fragment.buildListBundle(bundleOf(
            "myUserId" to userId,
            "game_id" to gameId,
            "is_edit" to data.getQueryParameter("is_edit")?.toIntOrNull()
        ))
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
    }
}
