/*
 * Presents one GameData entry as a list row. bindView fills in the name, a circle-cropped icon
 * that uses a default drawable while loading and on error, and a badge driven by game_flag. Every
 * bind sends a trace event. A tap opens the game's page through OpenSDK, schedules RefreshGameTask
 * and sends a second trace event. RefreshGameTask only publishes a refresh topic on TopicBus, so
 * the subscribers decide what reloads.
 */
package com.tencent.wegame.recommendpage

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.update.threadpool.MainHandler
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.main.feeds.GameData
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder
import app.service2.ServiceLocator
import java.util.Properties

class GameItem(context: Context, val gameData: GameData) : AdapterItem(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_game_more
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        val itemView = viewHolder.itemView
        val gameName = itemView.findViewById<TextView>(R.id.game_name)
        gameName.text = gameData.name
        val builder = RequestManager.with(context)
            .load(gameData.icon)
            .error(R.drawable.icon_game_default)
            .placeholder(R.drawable.icon_game_default).circleCrop()
        val gameIcon = itemView.findViewById<ImageView>(R.id.game_icon)
        builder.into(gameIcon)
        val gameType = itemView.findViewById<View>(R.id.game_type)
        // Only a game_flag of exactly 1 shows the badge, while null, 0 or 2 all hide it. Setting
        // GONE on every bind also clears a badge left over from a reused row.
        gameType.visibility = if (gameData.game_flag != null && gameData.game_flag == 1) View.VISIBLE else View.GONE

        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The link carries the game id and from=2, so for gameId 42 it ends in
                // moment_main?confirm_login=1&gameId=42&from=2.
                OpenSDK.peekInstance().handle(context as Activity, context.resources.getString(R.string.app_page_scheme) + "://moment_main?confirm_login=1&gameId=" + gameData.id + "&from=" + 2)
                // The refresh topic goes out through the main handler 600 ms after the tap, not at
                // once.
                MainHandler.getInstance().postDelayed(RefreshGameTask, 600L)
                val reportServiceProtocol: ReportServiceProtocol = ServiceLocator.get(ReportServiceProtocol::class.java)
                val context: Context = ContextHolder.getApplicationContext()
                val properties: Properties = Properties()
                properties.setProperty("gameId", gameData.id.toString())
                properties.setProperty("from", "1")
                reportServiceProtocol.traceEvent(context, "01002002", properties)
            }
        })

        // This runs on every bindView call, so a row that is rebound while scrolling reports the
        // same game again.
        val reportServiceProtocol: ReportServiceProtocol = ServiceLocator.get(ReportServiceProtocol::class.java)
        val context: Context = ContextHolder.getApplicationContext()
        val properties: Properties = Properties()
        properties.setProperty("gameId", gameData.id.toString())
        properties.setProperty("from", "1")
        reportServiceProtocol.traceEvent(context, "01002001", properties)
    }

    object RefreshGameTask: Runnable {
        override fun run() {
            TopicBus.getInstance().publish("RefreshRecommendGame")
        }
    }
}
