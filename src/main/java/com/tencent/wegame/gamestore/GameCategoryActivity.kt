/*
 * Hosts a GameShopFragment configured with a game id, type, url and category, taken from either a
 * deep-link uri or intent extras. initContent parses the intent, sets the container layout and
 * then replaces the stub with the fragment, in that order because createFragment reads the parsed
 * fields.
 */
package com.tencent.wegame.gamestore

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.gamepage.GameShopFragment
import org.jetbrains.anko.internals.AnkoInternals

class GameCategoryActivity: AppBaseActivity() {
  private var gameId = 0
  private var gameType = 0
  private var url: String? = null
  private var gameCategory = 0
  private var fragment: Fragment? = null
  private fun createFragment(): Fragment {
    fragment = GameShopFragment()
    (fragment as GameShopFragment).arguments = Bundle().apply {
      putInt("gameId", gameId)
      putInt("gameType", gameType)
      putString("url", url)
      putInt("game_category", gameCategory)
      // This activity always passes hasTab as false.
      putBoolean("hasTab",false)
    }
    return fragment!!
  }

  /**
   * A uri takes priority over extras; missing or non-numeric numbers become 0 and a missing url
   * becomes an empty string, e.g. gameId=12a yields 0.
   */
  private fun parseIntent() {
    if (intent.data != null) {
      val uri = intent.data
      gameId = uri!!.getQueryParameter("gameId")?.toIntOrNull() ?: 0
      gameType = uri.getQueryParameter("gameType")?.toIntOrNull() ?: 0
      url = uri.getQueryParameter("url") ?: ""
      gameCategory = uri.getQueryParameter("game_category")?.toIntOrNull()?: 0
    }else{
      // gameId is read as a string extra because startActivity puts it as String?, while gameType
      // and game_category arrive as Int.
      gameId = intent.getStringExtra("gameId")?.toIntOrNull()?: 0
      url = intent.getStringExtra("url")?: ""
      gameType = intent.getIntExtra("gameType",0)
      gameCategory = intent.getIntExtra("game_category",0)
    }
  }

  private fun showFragment(){
    try {
      val transaction = supportFragmentManager.beginTransaction()
      transaction.replace(R.id.content_view_stub, createFragment())
      // commitAllowingStateLoss lets the commit go through after state is saved; any exception is
      // printed and the screen is left without the fragment.
      transaction.commitAllowingStateLoss()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }


  override fun initContent() {
    super.initContent()
    parseIntent()
    setContentView(R.layout.activity_fragment_container)
    showFragment()
  }

  companion object {
    fun startActivity(context: Context, gameId: String?, url: String?, gameType: Int = 0, gameCategory: Int = 0):Unit{
      AnkoInternals.internalStartActivity(context, GameCategoryActivity::class.java, arrayOf("gameId" to gameId,"url" to url,"gameType" to gameType,"game_category" to gameCategory))
    }
  }
}
