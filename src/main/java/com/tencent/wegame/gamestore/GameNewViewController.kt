/*
 * Shows a vertical list of newly released games, each bound either as a mobile game with a
 * download button or as a PC game with price labels, followed by a null footer item. When the
 * trigger registered in onAttached activates, performStart asks the server for the first 15 games
 * through NewGameApi. A successful reply clears the adapter, replaces allGameInfoList and shows
 * the first section of 3 through performPause. Later performCreate calls only move the next 3
 * games from that same list into the adapter, and a null footer row is added once every fetched
 * game is in it. updateLoadState links each outcome to the root view's visibility and to the
 * trigger's emit call, while download buttons keep their DownloadItem in downloadTasks across
 * rebinds.
 */
package com.tencent.wegame.gamestore

import android.app.Activity
import android.graphics.Paint
import android.net.Uri
import android.support.annotation.Keep
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.res2.PriveZaTask
import app.controller.ViewController
import adapter.merge.PlaceholderViewHolder
import e.t.i.s.state.NegatedToggleTrigger
import app.log2.Logger
import retrofit.cache.log.NetworkStatus as NetworkUtils
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.module_download.DownloadItem
import com.tencent.module_download.ReportGameHelper
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter.OnItemClickListener
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.image.glide.ImageTransform as ImageTransformation
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.url.FontCache
import com.tencent.wegame.framework.common.view.progressbutton.WGProgressButton
import com.tencent.wegame.framework.common.view.progressbutton.ButtonStyles
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import com.tencent.wegame.core.AppContextHolder

class GameNewViewController: ViewController() {

    /**
     * View type for the null footer item. Game rows use gameItemViewType, so the two values must
     * differ for onCreateViewHolder to inflate the right layout.
     */
    private val footerViewType = 1
    private var gameItemViewType:Int = 0

    /**
     * Number of games requested per fetch. performStart always asks from index 0, so this also
     * bounds how many games the adapter can ever hold.
     */
    private val pageSize = 15
    /**
     * Number of games shown per performPause call. With a full 15-game reply, five calls show
     * everything, and the fifth also appends the footer.
     */
    private val sectionSize = 3

    /**
     * Replaced as a whole by each successful fetch. getSectionGameList slices it by the adapter's
     * current item count, so the adapter must hold this list's games in the same order.
     */
    private var allGameInfoList: ArrayList<GameInfoV2> = ArrayList<GameInfoV2>()
    private var recyclerView : RecyclerView? = null
    /**
     * One DownloadItem per download URL plus game id. It is created on the first bind and reused
     * whenever a recycled row shows the same game again, so the same object is bound each time.
     */
    private val downloadTasks = HashMap<String, DownloadItem>()

    /**
     * Moves the next section from allGameInfoList into the adapter. It uses replaceItems when the
     * adapter is empty and addItems otherwise, and does neither when getSectionGameList has
     * nothing left. Example with 5 fetched games: the first call shows 3, and since 3 ≠ 5 no
     * footer is added. The second call shows 2 more and, since 5 == 5, appends the footer. A third
     * call sees itemCount 6 ≥ 5 and adds nothing.
     */
    private fun performPause() {
        val sectionGames = getSectionGameList(sectionSize)
        if (gameAdapter.itemCount == 0){
            if (sectionGames!=null && !sectionGames.isEmpty())
            gameAdapter.replaceItems(sectionGames)
        } else {
            if (sectionGames!=null && !sectionGames.isEmpty())
            gameAdapter.addItems(sectionGames)
        }

        // The footer is a null item, which getItemViewType maps to footerViewType. Because it
        // raises itemCount above the list size, this check cannot add a second footer for the same
        // list.
        if (allGameInfoList.size == gameAdapter.itemCount){
            gameAdapter.addItem(null)
        }
    }

    /**
     * Builds the vertical LinearLayoutManager for the list with auto-measure enabled, so the
     * RecyclerView can size itself to its rows. Vertical scrolling is always reported as possible.
     */
    private fun performResume(): RecyclerView.LayoutManager {
        val result = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        result.isAutoMeasureEnabled = true
        return result
    }

    companion object {
        val logger = Logger.TaggedLogger("GameStoreFragment", "GameNewViewController")
    }

    /**
     * Retrofit description of the JSON POST that returns one page of new games. fetchNewGames
     * creates it against the PROFILE route.
     */
    internal interface NewGameApi {
        //获取新作列表
        @POST("/api/mobile/lua/proxy/index/mwg_game_store_ext/get_new_game_list")
        @Headers("Content-Type: application/json; charset=utf-8")
        fun getNewGameList(@Body param: GameParam): Call<NewGameData>
    }

    @Keep
    class NewGameData {

        /**
         * Defaults to -1, so a reply that lacks this field fails the result != 0 check in
         * onSuccess.
         */
        var result = -1

        var next_index: Int = 0

        var errmsg:String? = null

        var new_game_info_list:ArrayList<GameInfoV2> = ArrayList()

        /**
         * 1 means the list is finished (hasNext false) and 0 means more remain. The -1 default
         * matches neither branch in onSuccess, which then leaves the load state untouched.
         */
        var is_finish = -1

    }

    /**
     * Registered in onAttached. On activation it fetches the first page if the network is
     * available. Otherwise it reports a failed load that still has more to fetch, which hides the
     * content.
     */
    private var loadMoreHelper = object: NegatedToggleTrigger() {
        override fun onActivate() {
            if (NetworkUtils.isNetworkAvailable(context)) {
                performStart()
            } else {
                updateLoadState(false, true)
            }
        }
    }

    /**
     * Adapter whose items are GameInfoV2 entries or a trailing null footer. Game rows are
     * dispatched by game_type: 1 goes to bindMobileItem and 2 goes to bindPcItem.
     */
    private val gameAdapter  = object: BaseRecyclerAdapter<GameInfoV2, PlaceholderViewHolder>() {
        override fun getItemViewType(position: Int): Int {
            // A null item is the footer added by performPause. Every non-null game uses the game
            // row layout.
            return if (getItem(position) == null) footerViewType else gameItemViewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
            var viewLayout: View? = null

            if (viewType == gameItemViewType) {
                viewLayout = LayoutInflater.from(context).inflate(R.layout.item_gamestore_newitem, parent, false)
            } else if (viewType == footerViewType) {
                viewLayout = LayoutInflater.from(context).inflate(R.layout.controller_footer_view, parent, false)
            }
            return PlaceholderViewHolder(viewLayout)
        }

        override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            // Footer rows carry no game data, so binding stops here after the base adapter's own
            // binding.
            if (getItemViewType(position) == footerViewType) {
                return
            }

            val item = getItem(position)
            val itemView =  holder.itemView.findViewById<ImageView>(WeGameResourceIds.itemNewGameBg)
            // The poster is loaded for every game row before the platform branch, with the small
            // default image as both placeholder and error image.
            RequestManager.with(context).load(item.game_poster)
                    .placeholder(R.drawable.default_image_small)
                    .error(R.drawable.default_image_small)
                    .transform(ImageTransformation(context))
                    .into(itemView)

            // Each branch hides the other platform's region before binding, because a recycled
            // holder may last have shown the other game type.
            if(item.game_type == 1) {                                                //手游
                holder.itemView.findViewById<RelativeLayout>(WeGameResourceIds.itemNewGamePC).visibility = View.GONE       //pc区域隐藏
                holder.itemView.findViewById<RelativeLayout>(WeGameResourceIds.itemNewGameMB).visibility = View.VISIBLE          //手游区域显示
                bindMobileItem(holder.itemView, item)                      //手游item
            } else if(item.game_type == 2) {                                          //PC
                holder.itemView.findViewById<RelativeLayout>(WeGameResourceIds.itemNewGameMB).visibility = View.GONE       //手游区域隐藏
                holder.itemView.findViewById<RelativeLayout>(WeGameResourceIds.itemNewGamePC).visibility = View.VISIBLE          //pc区域显示
                bindPcItem(holder.itemView, item)                         //PCitem


            }

        }
    }

    /**
     * Appends the next section of up to 3 already-fetched games and makes no network request.
     */
    fun performCreate() {
        performPause()
    }

    /**
     * Connects the RecyclerView in the root view to the adapter and the layout manager, then
     * installs item clicks. It reads view, so onAttached calls it after setLayoutResource.
     */
    fun registerListeners() {
        val contentView = view
        recyclerView = contentView.findViewById(WeGameResourceIds.itemNewGameViewPager)
        recyclerView?.layoutManager = performResume()
        recyclerView?.isHorizontalScrollBarEnabled = false
        recyclerView?.isVerticalScrollBarEnabled = false
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.adapter = gameAdapter

        // Clicks on mobile (type 1) and PC (type 2) games both open the moment_shop page with
        // confirm_login=1, jumpType=3 and tabId=0 through OpenSDK. Only the mobile link adds
        // game_category=1. Clicks on the footer or on other game types do nothing.
        gameAdapter.setOnItemClickListener(object : OnItemClickListener<GameInfoV2> {
            override fun onItemClick(position: Int, item: GameInfoV2?) {
                //js跳转到手游详情页
                if (item != null && item.game_type == 1 ) {
                    val uriBuilder = Uri.Builder()
                    uriBuilder.scheme(context.getString(R.string.app_page_scheme)).authority("moment_shop")
                            .appendQueryParameter("confirm_login", "1")
                            .appendQueryParameter("jumpType","3")
                    // gameId is sent in numeric form, so the text "105" is sent as 105.
                    val url = uriBuilder
                            .appendQueryParameter("gameId", "${item?.game_id?.toInt()}")
                            .appendQueryParameter("tabId","0")
                            .appendQueryParameter("game_category", "1")    //类型为手游
                            .build()
                            .toString()

                    // OpenSDK.handle receives the context cast to Activity, so this controller's
                    // context must be an Activity.
                    val context = context as Activity

                    OpenSDK.peekInstance().handle(context, url)

                }
                //js跳转到pc游戏详情页
                else if (item != null && item.game_type == 2 ) {

                    val uriBuilder = Uri.Builder()
                    uriBuilder.scheme(context.getString(R.string.app_page_scheme)).authority("moment_shop")
                            .appendQueryParameter("confirm_login", "1")
                            .appendQueryParameter("jumpType","3")
                    val url = uriBuilder
                            .appendQueryParameter("gameId", "${item?.game_id?.toInt()}")
                            .appendQueryParameter("tabId","0")
                            .build()
                            .toString()

                    val context2 = context as Activity

                    OpenSDK.peekInstance().handle(context2, url)
                }
            }
        })
    }

    /**
     * Sets the layout, registers the load trigger, then wires the list. The order matters because
     * registerListeners looks up the RecyclerView inside view.
     */
    override fun onAttached() {
        super.onAttached()

        setLayoutResource(R.layout.item_gamestore_newlayout)
        addListener(loadMoreHelper)
        registerListeners()
    }

    /**
     * Always requests from index 0 with a limit of 15. Each fetch therefore restarts the list
     * rather than appending a page.
     */
    private fun performStart() {
        val param = GameParam()
        param.start_index = 0
        param.limit = pageSize
        fetchNewGames(param)
    }

    /**
     * 获取数据
     */
    private fun fetchNewGames(param: GameParam) {
        // Posts param to the PROFILE route with a network-only policy. The cache key is built from
        // the request with an empty suffix.
        val api = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(NewGameApi::class.java)
        val call = api.getNewGameList(param)

        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object: ResultCallback<NewGameData> {
            override fun onSuccess(call: Call<NewGameData>, response: NewGameData) {
                // Drops the reply once the controller is destroyed, so no views are touched after
                // teardown.
                if (alreadyDestroyed()) return
                // Items are cleared before the result is checked. An error reply therefore leaves
                // the list empty without changing the load state.
                gameAdapter.clearItems()
                if (response.result != 0) {
                    logger.info(" response result error code : " + response.result + ", error msg : " + response.errmsg)
                    return
                }
                // An empty game list reports no completed load and no next page, which hides the
                // root view.
                if (response.new_game_info_list.size <= 0) {
                    logger.info(" response new game info list size is null . ")
                    updateLoadState(false, false)
                    return
                }

                // The adapter is empty after clearItems, so performPause replaces its contents
                // with the first 3 games of the new list.
                allGameInfoList = response.new_game_info_list
                performPause()
                // is_finish 1 reports a completed load with no next page, and 0 reports a
                // completed load with more to come.
                if (response.is_finish == 1) {
                    updateLoadState(true, false)
                } else if (response.is_finish == 0) {
                    updateLoadState(true, true)
                }
            }

            // A failure hides the content but still reports that more can be loaded.
            override fun onFailure(call: Call<NewGameData>, code: Int, msg: String, error: Throwable) {
                logger.error(" retrieve new game list fail .")
                updateLoadState(false, true)

            }
        }, NewGameData::class.java, CacheHttp.buildCacheKey(call.request(), ""))

    }

    /**
     * Fills the mobile region with the icon, the name, a tag-and-size line, the release date and
     * the download count, then binds the download button to a cached DownloadItem.
     */
    private fun bindMobileItem(itemView: View, item: GameInfoV2) {
        RequestManager.with(context).load(item.game_icon)
                .placeholder(R.drawable.default_image_small)
                .error(R.drawable.default_image_small)
                .transform(ImageTransformation(context))
                .into(itemView.findViewById<ImageView>(WeGameResourceIds.itemNewGameMBIcon))

        itemView.findViewById<TextView>(WeGameResourceIds.itemNewGameMBName).text = item.game_name

        // 游戏类型  文件大小
        val builder = StringBuilder()
        // Tags pass through truncateToMatch with 2 and "/", and the file size text follows after "
        // | ".
        builder.append(GameStoreTextUtils.truncateToMatch(item.game_tags, 2 ,"/"))

        if (!TextUtils.isEmpty("${item.download_info?.file_size_str}")) {
            builder.append(" | ")
            builder.append("${item.download_info?.file_size_str}")

        }
        itemView.findViewById<TextView>(WeGameResourceIds.itemNewGameMBDes).text = builder.toString()

        itemView.findViewById<RelativeLayout>(WeGameResourceIds.itemNewGameTitleLayout).visibility = View.VISIBLE

        //上线时间
        val releaseTime = item.release_time!!.release_timestamp!!.toLong()*1000
        // releaseTime above is release_timestamp in seconds times 1000; for example, 86400 becomes
        // 86400000 ms for formatDate. The !! calls require both release_time and its timestamp to
        // be present. A null formatDate result becomes "".
        val onLineTime = GameStoreTextUtils.formatDate(releaseTime) ?: ""
        // An empty date hides the online label instead of showing the bare suffix.
        if (!TextUtils.isEmpty("$onLineTime")) {
             val item_online = onLineTime+"上线"
             itemView.findViewById<TextView>(WeGameResourceIds.itemNewGameOnline).visibility = View.VISIBLE
             itemView.findViewById<TextView>(WeGameResourceIds.itemNewGameOnline).text=item_online

         }else {
             itemView.findViewById<TextView>(WeGameResourceIds.itemNewGameOnline).visibility = View.GONE
         }
        //下载人数
        val downloadDesc = GameStoreTextUtils.formatWanCount(item.download_num, 1) ?: ""
        // download_num is formatted by formatWanCount with 1. A null or empty result hides the
        // download count label.
        if (!TextUtils.isEmpty("$downloadDesc")) {
             val item_download = downloadDesc+"人已下载"
             itemView.findViewById<TextView>(WeGameResourceIds.itemNewGameDownloadNumb).visibility = View.VISIBLE
             itemView.findViewById<TextView>(WeGameResourceIds.itemNewGameDownloadNumb).text=item_download
         }else {
            itemView.findViewById<TextView>(WeGameResourceIds.itemNewGameDownloadNumb).visibility = View.GONE
         }
        //如果两个字段都无显示,则隐藏游戏标签及下载人数布局
        if (itemView.findViewById<TextView>(WeGameResourceIds.itemNewGameDownloadNumb).visibility == View.GONE &&
            itemView.findViewById<TextView>(WeGameResourceIds.itemNewGameOnline).visibility == View.GONE) {
            // The title layout was made visible above. It is hidden only when both the online
            // label and the download count label ended up GONE.
            itemView.findViewById<RelativeLayout>(WeGameResourceIds.itemNewGameTitleLayout).visibility = View.GONE
       }

        // Page URI for this game's game_detail screen with confirm_login=1, built from the app
        // page scheme and handed to the download task.
        val builderHide = Uri.Builder()
        val urlMBHideScheme = builderHide.scheme(context?.getString(R.string.app_page_scheme))
                .authority("game_detail").appendQueryParameter("gameId", item.game_id)
                .appendQueryParameter("confirm_login", "1")
                .build().toString()

        val downloadTask = PriveZaTask("${item.download_info?.download_url}")
        downloadTask.extension = "apk"
        downloadTask.fileName = "${item?.game_name}"
        downloadTask.savePath = "${item.download_info?.md5}"
        downloadTask.md5 = urlMBHideScheme

        val reportParam = ReportGameHelper.ReportGameParam()
        // game_id as an Int for reporting and for the button tag. "1234" gives 1234, while a
        // missing id (NullPointerException from !!) or non-numeric text such as "abc" falls back
        // to -1 through the catch.
        try {
            reportParam.game_id = item.game_id!!.toInt()
        } catch (e: Exception) {
            reportParam.game_id = -1
        }

        // The key is the download URL text followed by game_id, so URL "u" with id "7" gives "u7".
        // The first bind creates and stores the DownloadItem, and later binds of the same game
        // reuse it.
        val key = "${downloadTask.url}${item.game_id}"
        var downloadItem = downloadTasks[key]
        if (downloadItem == null) {
            downloadItem = DownloadItem(ButtonStyles.createDefaultStyles())
            downloadTasks[key] = downloadItem
        }


        // The button is tagged with the numeric game id, or -1 when game_id is missing or non-numeric.
        itemView?.findViewById<WGProgressButton>(WeGameResourceIds.itemNewGameMBDownloadBtn)!!
                .setTag(R.id.download_progress_tag, reportParam.game_id)
        // Binds the cached DownloadItem to this row's progress button and download task every time
        // the row is bound.
        downloadItem.bindTask(
                itemView?.findViewById<WGProgressButton>(WeGameResourceIds.itemNewGameMBDownloadBtn)!!,
                1,
                true,"${item.download_info?.pkg_name}", downloadTask, null)
        // The click listener captures this bind's downloadItem, downloadTask and reportParam. The
        // file size falls back to 0 when download_info or file_size is missing, and context must
        // be a FragmentActivity.
        itemView?.findViewById<WGProgressButton>(WeGameResourceIds.itemNewGameMBDownloadBtn)!!
                .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    logger.info(" click download btn ")
                    downloadItem.onButtonClick(context as FragmentActivity,
                            itemView?.findViewById<WGProgressButton>(WeGameResourceIds.itemNewGameMBDownloadBtn)!!,
                            reportParam.game_id,"${item.download_info?.pkg_name}",
                            item.download_info?.file_size ?: 0L, reportParam, downloadTask)
                }
            }
        )
    }

    /**
     * 绑定PC游戏
     */
    private fun bindPcItem(itemView: View, item: GameInfoV2) {

        // Fills the PC region. Later blocks overwrite earlier ones on the same views, so the last
        // matching block decides the result. The release time decides the title layout, the price
        // comparison resets the original price view, and the free and bought checks set the price
        // text last.
        itemView.findViewById<RelativeLayout>(WeGameResourceIds.itemNewGameTitleLayout).visibility = View.GONE
        RequestManager.with(context).load(item.game_icon)
                .placeholder(R.drawable.default_image_small)
                .error(R.drawable.default_image_small)
                .transform(ImageTransformation(context))
                .into(itemView.findViewById<ImageView>(WeGameResourceIds.itemNewGamePCIcon))


        //装在符号字体
        if (itemView != null) {
            // The price unit, and the price views below, use the TTTGB.otf font loaded through
            // FontCache.
            itemView.findViewById<TextView>(WeGameResourceIds.item_phone_gamepriceunit)?.typeface = FontCache.loadFont(context, "TTTGB.otf")
        }
        if (itemView != null) {
            itemView.findViewById<TextView>(WeGameResourceIds.item_phone_gamepriceunit)?.text = Html.fromHtml("&yen").toString()
        }

        itemView.findViewById<TextView>(WeGameResourceIds.itemNewGamePCName).text = item.game_name
        // Both price views start out visible because the branches below may hide them and the
        // holder may have been recycled.
        itemView?.findViewById<TextView>(WeGameResourceIds.item_price_title)?.visibility = View.VISIBLE
        itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.visibility = View.VISIBLE

        //价格信息
        val priceInfo = item.game_price_info
        //隐藏下载人数文本
        if (itemView != null) {
            itemView.findViewById<TextView>(WeGameResourceIds.itemNewGameDownloadNumb)?.visibility = View.GONE
        }
        // priceString is the label for discount_type and is compared with three string resources
        // below. The !! calls require game_price_info and discount_type to be present.
        val priceString = GameStoreTextUtils.getTagLabel(priceInfo!!.discount_type!!)
        //装在符号字体
        if (itemView != null) {
            itemView.findViewById<TextView>(WeGameResourceIds.item_price_title)?.typeface = FontCache.loadFont(context, "TTTGB.otf")
        }
        //装在符号字体
        if (itemView != null) {
            itemView.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.typeface = FontCache.loadFont(context, "TTTGB.otf")
        }
        //显示当前价格
        if (itemView != null) {
            itemView.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.text = GameStoreTextUtils.formatPrice(priceInfo.cur_price, priceInfo.accuracy!!.toInt())
        }
        if (priceString == ResourceUtils.getString(R.string.discount_txt)) {
            // The discount is shown as a negative percent. cur_price 75 and origin_price 100 give
            // 1 - 0.75 = 0.25, shown as -25%. toInt truncates, so 2 and 3 give 0.333…, shown as
            // -33%.
            val disCount = 1 - priceInfo.cur_price.toFloat() / priceInfo.origin_price
            if (itemView != null) {
                itemView.findViewById<TextView>(WeGameResourceIds.item_price_title)?.text = "-" + (disCount * 100).toInt()+"%"
            }

            if (itemView != null) {
                // The original price is struck through next to the current price. Assigning flags
                // replaces any other paint flags on that view.
                itemView.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
            //显示原价
            if (itemView != null) {
                itemView.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.text = GameStoreTextUtils.formatPriceWithHtml(priceInfo.origin_price, priceInfo.accuracy!!.toInt())
            }


        } else if (priceString == ResourceUtils.getString(R.string.app_price)) {
            //显示标签
            if (itemView != null) {
                // Under the app_price label, the struck-through original price gets a " PC价"
                // suffix.
                itemView.findViewById<TextView>(WeGameResourceIds.item_price_title)?.text = priceString
            }
            if (itemView != null) {
                itemView.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
            //显示原价
            if (itemView != null) {
                itemView.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.text = GameStoreTextUtils.formatPriceWithHtml(priceInfo.origin_price, priceInfo.accuracy!!.toInt()) + " PC价"
            }


        } else if (priceString == ResourceUtils.getString(R.string.limited_experience)) {
            // The limited_experience label is shown as the title, and the original price view is
            // hidden.
            itemView?.findViewById<TextView>(WeGameResourceIds.item_price_title)?.text = priceString
            //不显示原价文本
            itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.visibility = View.GONE
        }
        // An empty label hides the price title, the original price and the title layout. The
        // release-time block below can show the layout again.
        if (TextUtils.isEmpty(priceString)) {
            itemView?.findViewById<RelativeLayout>(WeGameResourceIds.itemNewGameTitleLayout)?.visibility = View.GONE

            itemView?.findViewById<TextView>(WeGameResourceIds.item_price_title)?.visibility = View.GONE
            itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.visibility = View.GONE
        }


        //上线时间
        val releaseTime = item.release_time!!.release_timestamp!!
        // A zero or negative timestamp hides the title layout. Otherwise the layout is shown with
        // formatDate(seconds × 1000) plus the online suffix.
        if (releaseTime <= 0) {
            itemView?.findViewById<RelativeLayout>(WeGameResourceIds.itemNewGameTitleLayout)?.visibility = View.GONE
        } else {
            itemView?.findViewById<RelativeLayout>(WeGameResourceIds.itemNewGameTitleLayout)?.visibility = View.VISIBLE

            if (itemView != null) {
                itemView.findViewById<TextView>(WeGameResourceIds.itemNewGameOnline)?.text = GameStoreTextUtils.formatDate(releaseTime.toLong() * 1000) + "上线"
           }
         }


         //价格信息
        //显示当前价格
        if(priceInfo.cur_price == priceInfo.origin_price && priceInfo.cur_price != 0) {
            // A non-zero current price equal to the original price means no markdown, so only the
            // current price is shown.
            itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.visibility = View.GONE

            itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.typeface = FontCache.loadFont(context, "TTTGB.otf")
            itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.text = GameStoreTextUtils.formatPrice(priceInfo.origin_price, priceInfo.accuracy!!.toInt())
        } else {
            // Otherwise the original price is shown again with strikethrough, even if an earlier
            // branch hid it. discount_type 9 adds the " PC价" suffix.
            itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.visibility = View.VISIBLE

            itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            if (priceInfo.discount_type == 9) {
                itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.text = GameStoreTextUtils.formatPriceWithHtml(priceInfo.origin_price, priceInfo.accuracy!!.toInt()) + " PC价"
            } else {
                itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.text = GameStoreTextUtils.formatPriceWithHtml(priceInfo.origin_price, priceInfo.accuracy!!.toInt()) //显示原价

            }
            itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.typeface = FontCache.loadFont(context, "TTTGB.otf")
            itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.text = GameStoreTextUtils.formatPrice(priceInfo.cur_price, priceInfo.accuracy!!.toInt())
        }
        // A zero current price replaces the price text with a free label and hides the unit and
        // the original price. discount_type 12 gives the free demo string and keeps the price
        // title. Other types give the free string and also hide the title.
        if (priceInfo.cur_price == 0) {
            if (priceInfo.discount_type == 12){
                itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.typeface = FontCache.loadFont(context, "TTTGB.otf")
                itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.text = ResourceUtils.getString(R.string.free_demo)//限免试玩
                itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gamepriceunit)?.visibility = View.GONE
                itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.visibility = View.GONE
            }else {
                itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.typeface = FontCache.loadFont(context, "TTTGB.otf")
                itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.text = ResourceUtils.getString(R.string.free_txt)//免费
                itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gamepriceunit)?.visibility = View.GONE
                itemView?.findViewById<TextView>(WeGameResourceIds.item_price_title)?.visibility = View.GONE
                itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.visibility = View.GONE
            }


        }
        // bought_flag is checked last, so an owned game shows the game_item_view_controller string
        // whatever its price. The !! requires the flag to be non-null.
        if (item.bought_flag!!) {//游戏已购买
            itemView?.findViewById<TextView>(WeGameResourceIds.item_price_title)?.visibility = View.GONE

            itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.typeface = FontCache.loadFont(context, "TTTGB.otf")
            itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gameprice)?.text = ResourceUtils.getString(R.string.game_item_view_controller)
            itemView?.findViewById<TextView>(WeGameResourceIds.item_phone_gamepriceunit)?.visibility = View.GONE

            itemView?.findViewById<TextView>(WeGameResourceIds.item_pc_gameprice)?.visibility = View.GONE


        }


        // The PC row's button shows the details text, and its click opens a detail page rather
        // than starting a download.
        itemView?.findViewById<TextView>(WeGameResourceIds.itemNewGameDownloadBtn)!!.text = ResourceUtils.getString(R.string.details_txt)

        //进入游戏详情页
        val itemView2 = itemView!!.findViewById<TextView>(WeGameResourceIds.itemNewGameDownloadBtn)
        // top_class is compared as text, so the value 3 and the string "3" both match. Classes 1
        // and 3 open moment_shop with gameType=2. Every other class opens GameCategoryActivity
        // with the game id, an empty string and 2.
        itemView2.setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.equals(
                                "${item?.top_class}",
                                "3"
                        ) || TextUtils.equals("${item?.top_class}","1")) {
                    //线下业务跳转到js详情页
                    val uriBuilderOff = Uri.Builder()
                    uriBuilderOff.scheme(context.getString(R.string.app_page_scheme)).authority("moment_shop")
                            .appendQueryParameter("confirm_login", "1")
                            .appendQueryParameter("jumpType","3")
                    val urlOff = uriBuilderOff
                            .appendQueryParameter("gameId","${item?.game_id?.toInt()}")
                            .appendQueryParameter("tabId","0")
                            .appendQueryParameter("gameType",2.toString())
                            .build()
                            .toString()
                    val contextOff = context as Activity
                    OpenSDK.peekInstance().handle(contextOff, urlOff)

                } else {
                    GameCategoryActivity.startActivity(context, item?.game_id, "", 2)

                }
            }
        })

    }
    /**
     * Returns the next slice starting at the adapter's item count and at most limit long, or null
     * when nothing remains. Example: 8 games with 6 shown and limit 3 gives min(8 - 6, 3) = 2, so
     * subList(6, 8). Once the footer is added, the count exceeds the list size and the result is
     * null. The slice is a view backed by allGameInfoList.
     */
    private fun getSectionGameList(limit:Int): List<GameInfoV2>? {
        val index = gameAdapter.itemCount
        logger.info(" getSectionGameList >> count = $index" + "mAllGameInfoList.size=" + allGameInfoList.size)
        if (allGameInfoList.size <= 0 || index >= allGameInfoList.size || limit <= 0) {
            return null
        }
        var realGetCount = allGameInfoList.size - index
        val realIndex = if (index < 0) 0 else index
        realGetCount = if (realGetCount < limit) realGetCount else limit
        return allGameInfoList.subList(realIndex, realIndex + realGetCount)
    }


    /**
     * Shows or hides the whole controller view, including the list and footer.
     */
    private fun setContentVisible(visible: Boolean) {
        if (visible) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Shows the root view only for a completed load, then emits loadCompleted and hasNext to the
     * trigger if it is bound. Both branches pass loadCompleted through unchanged. Callers pass
     * (true, !finished) when data arrives, (false, false) for an empty list and (false, true) on
     * failure or when there is no network.
     */
    private fun updateLoadState(loadCompleted: Boolean, hasNext:Boolean) {
        setContentVisible(loadCompleted)
        // The root view's visibility has already changed at this point even when the trigger is
        // unbound. Only emit is skipped.
        if (!loadMoreHelper.isBound()) {
            return
        }
        if (loadCompleted) {
            loadMoreHelper.emit(true, hasNext)
        } else {
            loadMoreHelper.emit(false, hasNext)
        }
    }

}
