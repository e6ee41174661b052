/*
 * Serves as the common base type for search list items and as a helper for opening pages. register
 * ties this base type to RouteFactory in the view binder registry. Each route placed in a list is
 * then mapped by its runtime type to a renderer, and types that are not listed get no item.
 * openGame and openLive build page links under the app scheme and hand them to OpenSDK, which
 * needs an Activity.
 */
package com.tencent.wegame.search.navigation

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.search.R
import com.tencent.wegame.search.proto.GameInfo
import com.tencent.wegame.search.proto.VedioStreamInfo
import com.tencent.wegame.search.render.GameRenderer
import com.tencent.wegame.search.render.LiveListRenderer
import com.tencent.wegame.search.render.LiveRenderer
import com.tencent.wegame.search.render.MoreRenderer
import com.tencent.wegame.search.render.SearchCompensateItem
import com.tencent.wegame.search.render.SearchEndItem
import com.tencent.wegame.search.render.SessionRenderer
import com.tencent.wegame.search.render.UserListRenderer
import app.adapter.core.AdapterItem
import app.adapter.data.ItemFactory
import view.registry.ViewBinderRegistry

open class SearchNavigator {

    companion object {

        fun register() {
            ViewBinderRegistry.getInstance().registerFactory(SearchNavigator::class.java, RouteFactory)
        }

        fun openGame(context: Context, info: GameInfo) {
            // A top_class of 1 or 3 opens the shop page with login confirmation. Any other value,
            // including null, opens the game detail page.
            if(TextUtils.equals(info.top_class,"1") || TextUtils.equals(info.top_class,"3")){
                OpenSDK.peekInstance().handle(context as Activity,"${context.resources.getString(R.string.app_page_scheme)}://moment_shop?confirm_login=1&gameId=${info.game_id}&jumpType=3&gameType=${info.game_type}&from=4")
            }else {
                // Uri.Builder encodes the query values, while the shop link above is built by
                // plain string concatenation.
                val uri = Uri.Builder().scheme(context.getString(R.string.app_page_scheme))
                    .authority("game_detail").appendQueryParameter("gameId", info.game_id)
                    .appendQueryParameter("gameType", info.game_type.toString()).build()
                OpenSDK.peekInstance().handle(context as Activity, uri.toString())
            }

        }

        fun openLive(context: Context, info: VedioStreamInfo) {
            // The context is cast to Activity, so passing a non-Activity context throws
            // ClassCastException.
            OpenSDK.peekInstance().handle(
                context as Activity,
                "${context.resources.getString(R.string.app_page_scheme)}://chat_room?videoId=${info.live_id}&from=search"
            )
        }
    }

    object RouteFactory : ItemFactory<SearchNavigator> {

        /**
         * Dispatches on the runtime subclass. It returns null for a plain SearchNavigator and for
         * any subclass not listed.
         */
        override fun createItem(ctx: Context, data: SearchNavigator): AdapterItem? {
            return when (data) {
                is SessionRoute -> SessionRenderer(ctx, data)
                is DefaultNavigator -> SearchCompensateItem(ctx, data)
                is KeywordRoute -> SearchEndItem(ctx, data)
                is MoreRoute -> MoreRenderer(ctx, data)
                is LiveRoute -> LiveRenderer(ctx, data)
                is UserListRoute -> UserListRenderer(ctx, data)
                is GameRoute -> GameRenderer(ctx, data)
                is LiveListRoute -> LiveListRenderer(ctx, data)
                else -> null
            }
        }

    }

}
