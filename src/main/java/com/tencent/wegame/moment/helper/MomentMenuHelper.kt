/*
 * Builds the overflow menu for a moment page tab and runs the chosen action: sharing, opening the
 * message box, or pinning and unpinning the current game. It follows its owner's lifecycle,
 * staying registered on TopicBus between create and destroy, and the GameTopChange topic keeps its
 * pin flag in step with changes made elsewhere. Callers set the game with updateGameTop and the
 * anchor with setAnchor before showMenu, because the dialog and the actions read those fields when
 * it is shown and clicked. Toggling the pin flips the flag at once, sends the request, and reverts
 * the flag if the server or the network reports failure.
 */
package com.tencent.wegame.moment.helper

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.AppContextHolder2
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.MenuDialog
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.moment.MomentStrings
import retrofit2.Call

class MomentMenuHelper(lifecycleOwner: LifecycleOwner) : LifecycleObserver {

    private var context: Context? = null
    private var anchor: Long = 0L
    private var gameId: Long = 0L
    /**
     * Whether the current game is pinned. It picks the label of menu item 1 and is flipped ahead
     * of the server reply by toggleTop.
     */
    private var top = false
    /**
     * True while a pin request is in flight. Further toggles are dropped until a callback clears
     * it.
     */
    private var requesting = false
    /**
     * Tab type of the last menu shown. The item listener uses it to choose the action for id 0.
     */
    private var menuType: Int = -1
    private var menuDialog: MenuDialog? = null


    /**
     * Observing the owner ties TopicBus registration to its create and destroy events.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        TopicBus.getInstance().register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        TopicBus.getInstance().unregister(this)
    }

    @Topic(topic = "GameTopChange")
    fun onGameTopChange(data: Map<String, Any>) {
        // Only a message for this same game, with both fields of the right type and a value that
        // differs, changes the flag. toggleTop's own publish carries the flag it already set, so
        // it has no effect here.
        val recommendGameId = data["gameId"] as? Long
        val recommendTop = data["top"] as? Boolean
        if (recommendGameId != null && recommendTop != null && gameId == recommendGameId && top != recommendTop) {
            top = recommendTop
        }
    }

    fun updateGameTop(gameId: Long, top: Boolean) {
        this.gameId = gameId
        this.top = top
    }

    fun setAnchor(anchor: Long) {
        this.anchor = anchor
    }

    /**
     * A null context shows nothing. DATA and GAME tabs get one entry with value 0. MOMENT gets 0
     * and 1, the same values the item listener tests as the clicked id. Any other type gives an
     * empty list.
     */
    fun showMenu(context: Context?, menuType: Int) {
        if (context == null) {
            return
        }
        this.context = context
        this.menuType = menuType
        val list = ArrayList<MenuDialog.MenuItem2>()
        if (menuType == TabType2.DATA.value || menuType == TabType2.GAME.value) {
            list.add(MenuDialog.MenuItem2(ResourceUtils.getString(MomentStrings.item_comments_button_4), 0, true))
        } else if (menuType == TabType2.MOMENT.value) {
            list.add(MenuDialog.MenuItem2(ResourceUtils.getString(MomentStrings.common_menu_dialog), 0, true))
            val text = if (top) ResourceUtils.getString(MomentStrings.page_up) else ResourceUtils.getString(MomentStrings.un_page_up)
            list.add(MenuDialog.MenuItem2(text, 1, true))
        }

        // Any dialog still showing is dismissed first, so only one menu is on screen. The field
        // then points at the new dialog.
        if (menuDialog != null && menuDialog?.isShowing!!) {
            menuDialog?.dismiss()
        }
        menuDialog = MenuDialog(context,
                list.toTypedArray(),
                itemClickListener,
                anchor,
                gameId
        )
        menuDialog?.show()
    }

    private val itemClickListener = object : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // What id 0 does depends on the tab. DATA and GAME publish a share event with the game
            // id as a string. MOMENT opens the message box through the app scheme, which needs
            // context to be an Activity.
            if (id == 0L) {
                if (menuType == TabType2.DATA.value) {
                    TopicBus.getInstance().publish("MomentShareClick", mapOf("type" to TabType2.DATA.value, "gameId" to gameId.toString()))
                } else if (menuType == TabType2.GAME.value) {
                    TopicBus.getInstance().publish("MomentShareClick", mapOf("type" to TabType2.GAME.value, "gameId" to gameId.toString()))
                } else if (menuType == TabType2.MOMENT.value) {
                    OpenSDK.peekInstance().handle(context as Activity,
                            context?.resources?.getString(MomentStrings.app_page_scheme) + "://msgbox")
                }
            } else if (id == 1L) {
                toggleTop()
            }
        }
    }

    private fun toggleTop() {
        // This guard keeps a double tap from flipping the flag twice and sending two overlapping
        // requests.
        if (requesting) {
            return
        }
        requesting = true

        top = !top
        val area = Area(0, 0L, gameId)
        val param = ChangeMyFocusAreaParam()
        param.areas.add(area)
        // The value comes from the flag after it has been flipped. A game that was unpinned now
        // has top true, so tags is 0, asking to pin, and the reverse gives 1.
        param.tags = if (top) 0 else 1

        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(ChangeMyFocusAreaService::class.java)
                .postReq(param)
        val callback = object : ResultCallback<ChangeMyFocusAreaResponse> {
            override fun onSuccess(call: Call<ChangeMyFocusAreaResponse>, response: ChangeMyFocusAreaResponse) {
                // A nonzero result undoes the early flip. Result 2 shows a fixed message; any
                // other result shows the server's errmsg if there is one.
                if (response.result != 0) {
                    top = !top
                    if (response.result == 2) {
                        ToastUtil.showToast(ResourceUtils.getString(MomentStrings.moment_menu_helper))
                    } else if (!TextUtils.isEmpty(response.errmsg)) {
                        ToastUtil.showToast(response.errmsg)
                    }
                } else {
                    // param.tags still matches the new flag, so it picks the pinned or unpinned
                    // toast. The two publishes then tell other listeners about the change and ask
                    // for the recommended games to reload.
                    ToastUtil.showToast(AppContextHolder2.getApplication().getString(if (param.tags == 0) MomentStrings.game_top_success else MomentStrings.game_untop_success))
                    TopicBus.getInstance().publish("GameTopChange", mapOf("gameId" to gameId, "top" to top))
                    TopicBus.getInstance().publish("RefreshRecommendGame")
                }
                // It is cleared on both branches so the next toggle can run.
                requesting = false
            }

            override fun onFailure(call: Call<ChangeMyFocusAreaResponse>, code: Int, msg: String, t: Throwable) {
                // Network failure also reverts the flag. Code 2 shows the same fixed message as
                // result 2.
                top = !top
                requesting = false
                if (code == 2) {
                    ToastUtil.showToast(ResourceUtils.getString(MomentStrings.moment_menu_helper))
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(msg)
                }
            }
        }

        val request = call.request()
        // NetworkOnly means the change is always sent to the server and never answered from the
        // cache.
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, callback, ChangeMyFocusAreaResponse::class.java, CacheHttp.buildCacheKey(request, ""))
    }

}
