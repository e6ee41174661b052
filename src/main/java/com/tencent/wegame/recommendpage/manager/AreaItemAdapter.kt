/*
 * Binds one game area tile whose look and taps depend on two inputs: the scene string passed in at
 * construction, and the item's edit-mode and focus flags. bindView sets the name, a long-press
 * that asks for edit mode, and the bottom padding for the scene. bindImage loads the icon, then
 * picks the add or remove badge, the tap action and the cover overlay. Ordinary taps go through
 * bindItemClick, which reports the tap and opens the item's intent. Follow and unfollow requests
 * leave the tile as postEvent messages rather than as direct list changes.
 */
package com.tencent.wegame.recommendpage.manager

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.log2.Logger
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.main.feeds.report.EnterGameReporter
import com.tencent.wegame.recommendpage.manager.protocol.AreaItemInfo
import com.tencent.wegame.recommendpage.manager.report.ReportHelper

/**
 * scene is compared by string equality with focusScene and gridScene, so it should be one of those
 * two companion values.
 */
class AreaItemAdapter(context: Context, private val areaItemInfo: AreaItemInfo,
                      private val scene: String) : DataItem<AreaItemInfo>(context, areaItemInfo) {
    private val logTag = "AreaItem"

    companion object {
        //我的游戏页
        val focusScene = "FOCUS_SCENE"
        //非我的游戏页
        val gridScene = "GRID_SCENE"
    }

    override fun getLayoutId() = R.layout.area_item

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        viewHolder.findView<TextView>(R.id.name)
                .let {
                    it.text = areaItemInfo.name
                    // A long press anywhere on the tile posts "editModel" with true. It returns
                    // true to consume the press, so no click is delivered after it.
                    viewHolder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                        override fun onLongClick(v: View?): Boolean {
                            postEvent("editModel", true)
                            return true
                        }

                    })
                }

        bindImage(viewHolder)

        // Scene example: in the focus scene the bottom padding is forced to 0, while in the grid
        // scene it becomes the area_grid_divider dimension, which leaves the vertical gap between
        // grid rows.
        if (focusScene == scene) {
            //我的游戏
            viewHolder.itemView.run {
                setPadding(paddingLeft, paddingTop, paddingRight, 0)
            }
        } else {
            //非我的游戏
            viewHolder.itemView.run {
                setPadding(paddingLeft, paddingTop, paddingRight, this@AreaItemAdapter.context.resources.getDimensionPixelSize(R.dimen.area_grid_divider))
            }
        }
    }

    private fun bindImage(viewHolder: ItemViewHolder) {
        val areaSize = context.resources.getDimensionPixelSize(R.dimen.area_item_img_size)
        // One drawable serves as both placeholder and error image. It is sized to
        // area_item_img_size, so a tile without an icon keeps the same footprint as a loaded one.
        val errorDrawable = EmptyDrawableFactory.createRoundedLightEmptyDrawable(
                context,
                areaSize
        )
        val request = RequestManager.with(context)
                .load(areaItemInfo.icon)
                .dontAnimate()
                .error(errorDrawable)
                .placeholder(errorDrawable)
        request.into(viewHolder.findView<ImageView>(R.id.area_img))

        val addView = viewHolder.findView<View>(R.id.add)
        val deleteView = viewHolder.findView<View>(R.id.remove)
        if (focusScene == scene) {
            // 我的游戏
            addView.visibility = View.INVISIBLE
            // In the focus scene the add badge is never shown. In edit mode a tap posts
            // "removeGameArea" and clears isFocus on this same info object; otherwise a tap opens
            // the game.
            if (areaItemInfo.isEditModel) {
                //编辑模式
                deleteView.visibility = View.VISIBLE
                viewHolder.itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        //取消关注
                        postEvent("removeGameArea", areaItemInfo)
                        areaItemInfo.isFocus = false
                    }
                })
            } else {
                //非编辑模式
                deleteView.visibility = View.INVISIBLE
                bindItemClick(viewHolder)
            }
        } else if (gridScene == scene) {
            // 非我的游戏
            deleteView.visibility = View.GONE

            if (areaItemInfo.isEditModel) {
                //编辑模式

                if (!areaItemInfo.isFocus) {
                    //未关注为可添加状态
                    addView.visibility = View.VISIBLE
                    viewHolder.itemView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            postEvent("addGameArea", areaItemInfo)
                        }

                    })
                } else {
                    //已关注这不可点击
                    addView.visibility = View.INVISIBLE
                    // The empty listener replaces any listener set by an earlier bind of this
                    // view, so tapping an area that is already followed does nothing.
                    viewHolder.itemView.setOnClickListener { }
                }
            } else {
                //非编辑模式,itemClick
                addView.visibility = View.INVISIBLE
                bindItemClick(viewHolder)
            }
        }

        // The cover is shown only in grid-scene edit mode, when the item is already followed or
        // focusCount has reached 3. For example, with focusCount 3 even an unfollowed tile is
        // covered.
        if (gridScene == scene && areaItemInfo.isEditModel && (areaItemInfo.isFocus || areaItemInfo.focusCount >= 3)) {
            //遮罩层显示
            viewHolder.findView<View>(R.id.cover).visibility = View.VISIBLE
        } else {
            //遮罩层隐藏
            viewHolder.findView<View>(R.id.cover).visibility = View.INVISIBLE
        }
    }

    private fun bindItemClick(viewHolder: ItemViewHolder) {
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ReportHelper.reportAreaGame(context, areaItemInfo.areaId, areaItemInfo.gameId)
                // An empty intent only logs a warning. The report on the line above has already
                // been sent by then.
                if (!TextUtils.isEmpty(areaItemInfo.intent)) {
                    var url = areaItemInfo.intent
                    val uri = Uri.parse(areaItemInfo.intent)
                    // For the "miniapp" host, the tile's icon and name are appended as app_icon
                    // and app_name query parameters, encoded by Uri.Builder, before the URL is
                    // handed on.
                    if (uri.host == "miniapp"){
                        url = uri.buildUpon().appendQueryParameter("app_icon",areaItemInfo.icon)
                                .appendQueryParameter("app_name",areaItemInfo.name)
                                .build().toString()
                    }
                    // The cast requires the adapter's context to be an Activity; any other Context
                    // throws ClassCastException here.
                    OpenSDK.peekInstance().handle(context as Activity, url)

                    //上报进入游戏首页埋点
                    EnterGameReporter.reportEnterGame(areaItemInfo.gameId, areaItemInfo.areaId, areaItemInfo.type, 2)
                    // Runs only after a non-empty intent was handled, and tells subscribers of
                    // "RefreshRecommendGame" to reload.
                    TopicBus.getInstance().publish("RefreshRecommendGame")
                } else {
                    Logger.warn(logTag, "areaItemInfo.name:" + areaItemInfo.name + ", areaItemInfo.intent is empty")
                }
            }
        })
    }
}
