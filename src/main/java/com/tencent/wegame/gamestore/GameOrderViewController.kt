package com.tencent.wegame.gamestore

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.resource.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.service.business.GameSubscribeProtocol

/**
 * Lists game pre-orders: a string header row followed by one card per GameInfoV2, with the shared
 * empty layout also used for load errors.
 */
class GameOrderViewController : LazyMrListViewController() {

    override val recyclerViewId: Int
        get() = R.id.game_app_service_list

    /**
     * Zero means no pull-to-refresh layout of its own; the hosting fragment refreshes this list.
     */
    override val refreshLayoutId: Int
        get() = 0

    override val emptyViewRes: Int
        get() = R.layout.layout_game_order_empty

    override val errorViewRes: Int
        get() = R.layout.layout_game_order_empty

    override fun createLoader(): MrAsyncListLoader? {
        return GameOrderLoader()
    }

    /**
     * Row order matters: the header binder matches String items and the card binder matches
     * GameInfoV2, so each item goes to the binder whose isSupport accepts it.
     */
    override val itemViewBDs: Array<ItemViewBD>
        get() = arrayOf(
            HeaderItemViewBD(), ItemViewBD(OrderPagerAdapter(::getContext, this),
                GameInfoV2::class.java, R.layout.fragment_item_order)
        )

    internal inner class HeaderItemViewBD : ItemViewBD<View, String>(
        HeaderPagerAdapter(), String::class.java, R.layout.layout_order_headers
    )

    internal inner class HeaderPagerAdapter : ItemViewDecoration<View, String> {

        // The header layout is static, so binding has nothing to set.
        override fun onBindData(item: View?, date: String, position: Int, isLastItem: Boolean) {
            //do nothing
        }

        override fun isSupport(item: Any): Boolean {
            return item is String
        }
    }

    internal inner class OrderPagerAdapter(contextGetter: Supplier<Context?>, listViewController: MRecyclerListViewController<DSListEventParams>) : MrItemViewDecoration<View, GameInfoV2>(contextGetter, listViewController) {
        /**
         * Views are recycled, so every branch below sets text, visibility and listeners afresh
         * rather than relying on the previous binding.
         */
        override fun onBindData(item: View, data: GameInfoV2, position: Int, isLastItem: Boolean) {
            val bgCorner = item.findViewById(R.id.order_pager_item_bg) as RoundCornerImageView

            // The four numbers are corner radii; only the top two corners are rounded here, and
            // the icon below uses the same pattern with 10.
            bgCorner.loadRoundImage(data.org_picture.url,
                5, 5, 0, 0, R.drawable.mobile_page_default)

            item.findViewById<View>(R.id.order_pager_item_bg).setOnClickListener(View.OnClickListener {
                val opensdk = OpenSDK.peekInstance()
                opensdk.handle(context as Activity?,
                        Uri.Builder()
                                .scheme(context.getString(R.string.app_page_scheme))
                                .authority("feeds_detail")
                                .appendQueryParameter("confirm_login", "1")
                                .appendQueryParameter("jumpType", "2")
                                .appendQueryParameter("id", data.feeds_id)
                                .build().toString())
                // The event is reported after the navigation is handed off, on every tap.
                reportEvent("04007001", data.game_id.toString())
            })

            val avatarView = item.findViewById(R.id.order_pager_game_icon) as RoundCornerImageView
            avatarView.loadRoundImage(data.app_info.app_icon.download_url,
                10, 10, 0, 0, R.drawable.mobile_page_default)

            item.findViewById<View>(R.id.order_pager_game_icon).setOnClickListener(View.OnClickListener {
                val opensdk = OpenSDK.peekInstance()
                opensdk.handle(context as Activity,
                        Uri.Builder()
                                .scheme(context.getString(R.string.app_page_scheme))
                                .authority("app_store")
                                .appendQueryParameter("confirm_login", "1")
                                .appendQueryParameter("jumpType", "2")
                                .appendQueryParameter("appId", data.app_id)
                                .build().toString())
                reportEvent("04007002", data.game_id.toString())
            })

            val gameName = item.findViewById(R.id.game_name) as TextView
            gameName.text = data.game_name
            val gameDec = item.findViewById(R.id.game_info) as TextView
            gameDec.text = data.game_slogan

            val gameMBCoin = item.findViewById(R.id.mobile_coin_pirce) as TextView
            gameMBCoin.text = data.price_info.getMobileCoinString()

            val gameMBDownload = item.findViewById(R.id.gameMBDownload) as TextView
            // The item counts as buyable when discount_type is 1, or when it is 2 and the current
            // time in seconds lies strictly between the discount begin and end; e.g. begin 100,
            // end 200, now 150 is buyable, while now exactly 100 or 200 is not.
            if (data.price_info.discount_type == 1 ||
                    (data.price_info.discount_type == 2
                            && System.currentTimeMillis() / 1000 > data.price_info.discount_begin_time
                            && System.currentTimeMillis() / 1000 < data.price_info.discount_end_time)) {
                gameMBDownload.text = "立即购买"
            } else {
                // The reserve label is set first, then replaced when is_subscribed is 2, which
                // marks an existing subscription and also sets the selected state.
                gameMBDownload.text = ResourceUtils.getString(R.string.reserved_txt)
                if (data.is_subscribed == 2) {
                    gameMBDownload.text = ResourceUtils.getString(R.string.game_order_view_controller_1)
                    gameMBDownload.isSelected = true
                }
            }

            // 商城链接
            SwitchRegion.region.set(SwriftRegionDefine.CountryCode.MC)
            val shopBGLayout = item.findViewById<View>(R.id.order_mc_layout)
            // Hidden by default so a recycled card never keeps a shop entry that canShowShopEntry
            // now refuses.
            shopBGLayout.visibility = View.GONE
            if (Shuffle.Shuffer.canShowShopEntry(item.context)) {
                shopBGLayout.visibility = View.VISIBLE

                shopBGLayout.setOnClickListener(ShopLinkClickListener(data))
                item.findViewById<View>(R.id.order_mc_button).setOnClickListener(ShopLinkClickListener(data))
            }

            gameMBDownload.setOnClickListener(View.OnClickListener {
                // Without login the tap only shows a toast and opens the order-game page; no
                // subscribe call is made.
                if (!LoginHelper.isLogined(gameMBDownload.context)) {
                    ToastUtil.showToast(ResourceUtils.getString(R.string.game_order_view_controller))
                    OpenSDK.peekInstance().handle(context as Activity?, GamePageScheme.order_game)
                    return@OnClickListener
                }

                val gameSubscribeInfo = GameSubscribeInfo()
                gameSubscribeInfo.game_id = data.game_id.toString()
                gameSubscribeInfo.game_name = data.game_name
                // The same callback handles both directions, since is_subscribed 2 means cancel
                // and anything else means subscribe.
                gameSubscribeInfo.sourceType = 4

                val subscribeProtocol = WGRouter.getService(GameSubscribeProtocol::class.java)
                val callback = SubscribeCallback(data, gameMBDownload)
                if (data.is_subscribed == 2) {
                    // The service may be absent, in which case the safe calls do nothing and the
                    // callback is never invoked.
                    subscribeProtocol?.cancelSubscribe(gameSubscribeInfo, callback)
                } else {
                    reportEvent("04003013", data.game_id.toString())
                    subscribeProtocol?.doSubscribe(gameSubscribeInfo, callback)
                }
            })
            // Exposure is reported on each bind, so a card scrolled back into view reports again.
            reportExposureEvent("04007005", data.game_id.toString())
        }

        override fun isSupport(item: Any): Boolean {
            return item is GameInfoV2
        }

        internal inner class ShopLinkClickListener(private val gameInfo: GameInfoV2) : View.OnClickListener {
            override fun onClick(view: View) {
                OpenSDK.peekInstance().handle(
                        context as Activity,
                        Uri.Builder()
                                .scheme(context.getString(R.string.app_page_scheme))
                                .authority("moment_shop")
                                .appendQueryParameter("confirm_login", "1")
                                .appendQueryParameter("jumpType", "3")
                                .appendQueryParameter("gameId", gameInfo.game_id?.toInt().toString())
                                .appendQueryParameter("tabId", "0")
                                .appendQueryParameter("game_category", "1")
                                .build().toString())
                reportEvent("04007003", gameInfo.game_id.toString())
            }
        }
    }

    class SubscribeCallback(private val gameInfo: GameInfoV2, private val itemView: View?) : GameSubscribeProtocol.SubscribeCallback {
        override fun onComplete() {
            // Success shows a toast only when the model holds 1; nothing here updates
            // is_subscribed on success.
            if (gameInfo.is_subscribed == 1) {
                ToastUtil.showToast(ResourceUtils.getString(R.string.game_order_view_controller_2))
            }
        }

        /**
         * On error the model state flips between 1 and 2 and the button label follows it, then the
         * server message is shown.
         */
        override fun onError(msg: String) {
            if (gameInfo.is_subscribed == 2) {
                gameInfo.is_subscribed = 1
                if (itemView != null) {
                    val gameMBDownload = itemView.findViewById<View>(WeGameResourceIds.gameMBDownload) as TextView?
                    if (gameMBDownload != null) {
                        gameMBDownload.text = ResourceUtils.getString(R.string.reserved_txt)
                    }
                }
            } else if (gameInfo.is_subscribed == 1) {
                gameInfo.is_subscribed = 2
                if (itemView != null) {
                    val gameMBDownload = itemView.findViewById<View>(WeGameResourceIds.gameMBDownload) as TextView?
                    if (gameMBDownload != null) {
                        gameMBDownload.text = ResourceUtils.getString(R.string.game_order_view_controller_1)
                    }
                }
            }
            ToastUtil.showToast(msg)
        }
    }
}
