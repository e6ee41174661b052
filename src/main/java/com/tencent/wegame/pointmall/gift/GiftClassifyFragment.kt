/*
 * Shows point-mall gift categories in a RecyclerView, each adapter row showing up to three gifts
 * of one category. A load-more trigger calls either loadClassifies, which fetches category rows,
 * or loadGifts, which fetches more gifts of the current classifyId and regroups them into rows of
 * three. Both requests go through CacheHttp as network-only. Their callbacks clear loading and
 * append rows through updateClassifies, which also stores nextIndex, classifyId and hasNextPage,
 * then report the outcome through dispatchLoadState. onAttached has to run before rows are bound,
 * because it registers the trigger and computes columnWidth for the cover images.
 */
package com.tencent.wegame.pointmall.gift

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import adapter.merge.PlaceholderViewHolder
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.pointmall.LayoutIds
import com.tencent.wegame.pointmall.ViewIds
import com.tencent.wegame.pointmall.protocol.ItemClassify
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext as ApiServiceFactory
import com.tencent.wegame.pointmall.R
import com.tencent.wegame.pointmall.protocol.GetGiftRequest
import com.tencent.wegame.pointmall.protocol.GetStoreGiftService
import com.tencent.wegame.pointmall.protocol.GiftInfo
import com.tencent.wegame.pointmall.protocol.GiftWrap
import com.tencent.wegame.pointmall.protocol.ItemGift
import adapter.merge.RecyclerAdapterNode
import e.t.i.s.state.ToggleTrigger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call

class GiftClassifyFragment : RecyclerAdapterNode() {

    /**
     * Backing data for the adapter: getItemCount and row lookup both read this list, so every
     * change must go through updateClassifies to be handed to the adapter.
     */
    internal val classifyList = ArrayList<ItemClassify>()
    /**
     * Paging cursor for the next request; an empty string means the last response gave no further
     * page.
     */
    internal var nextIndex: String = ""
    internal var hasNextPage = false
    /**
     * Sent as the category filter on gift requests and stamped on every row built by
     * groupGiftsIntoClassifies.
     */
    internal var classifyId = ""
    /**
     * Read once when the fragment is constructed, so a later width change does not update it.
     */
    private val screenWidth = ScreenUtils.getScreenWidth()
    /**
     * Stays 0 until onAttached sets it, so rows bound earlier would get zero-sized images.
     */
    internal var columnWidth = 0

    /**
     * Set true just before a request is enqueued and cleared in both the success and failure
     * callbacks.
     */
    var loading = false

    /**
     * When the trigger fires, hasNextPage chooses the loader: true fetches more gifts of the
     * current category, false fetches more categories. Both continue from nextIndex.
     */
    private val loadMoreHelper = object : ToggleTrigger() {
        override fun onActivate() {
            if (hasNextPage) {
                loadGifts(nextIndex)

            } else {
                loadClassifies(nextIndex)
            }
        }
    }

    override fun buildAdapter(): RecyclerView.Adapter<*> {
        return adapter
    }

    private val adapter = GiftClassifyAdapter()
    /**
     * Built on first use from context, which in practice is the first onCreateViewHolder call.
     */
    val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    /**
     * Registers the load-more trigger and derives the column size. For example, a 1080 px screen
     * with a 60 px divider area gives (1080 - 60) / 3 = 340 px.
     */
    override fun onAttached() {
        super.onAttached()
        addListener(loadMoreHelper)

        // Three gifts per row share the width left after the dividers
        columnWidth = ((screenWidth - context.resources.getDimension(R.dimen.width_gift_divider_area)) / 3).toInt()
    }

    /**
     * Requests category rows (list_type 1) starting at startTag. An empty startTag is still sent,
     * which is how a first page can be asked for.
     */
    fun loadClassifies(startTag: String) {
        val api = ApiServiceFactory
                .resolveRoute(ApiConfig.Endpoint.WEB)
                .create(GetStoreGiftService::class.java)
        val param = GetGiftRequest()
        param.list_type = 1
        param.start_index = startTag

        loading = true

        val call = api.query(param)
        // Network-only policy. The cache key is built from the request, with an empty string
        // passed as the extra key part.
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object : ResultCallback<GiftWrap> {
                    override fun onSuccess(call: Call<GiftWrap>, response: GiftWrap) {
                        loading = false

                        // A missing data object or classify_list counts as a failed load with no
                        // more pages.
                        if (response?.data?.classify_list == null) {
                            dispatchLoadState(false, false)
                        } else if (response.code == 0 && response.data!!.classify_list!!.size > 0) {
                            // A non-empty next_index means more categories exist. That index
                            // becomes nextIndex, and the load is reported as having more.
                            if (response.data!!.next_index != null && response.data!!.next_index != "") {
                                updateClassifies(response.data!!.classify_list,
                                        response.data!!.next_index, false,
                                        response.data!!.classify_list!![0].classify_id, false)
                                dispatchLoadState(true, true)
                            } else {
                                updateClassifies(response.data!!.classify_list,
                                        "", false,
                                        response.data!!.classify_list!![0].classify_id, false)
                                dispatchLoadState(true, false)
                            }
                        } else {
                            dispatchLoadState(false, false)
                        }
                    }

                    // On a failed call the trigger is told the load failed with no more pages. No
                    // stored paging state changes.
                    override fun onFailure(call: Call<GiftWrap>, code: Int, msg: String, t: Throwable) {
                        loading = false
                        dispatchLoadState(false, false)
                    }
                }, GiftWrap::class.java, CacheHttp.buildCacheKey(call.request(), ""))

    }

    /**
     * Requests more gifts (list_type 2) of classifyId, starting at startTag. The gifts arrive as
     * the gift_info of the first classify in the response.
     */
    fun loadGifts(startTag: String) {
        val api = ApiServiceFactory
                .resolveRoute(ApiConfig.Endpoint.WEB)
                .create(GetStoreGiftService::class.java)
        val param = GetGiftRequest()
        param.list_type = 2
        param.start_index = startTag
        param.classify_id = classifyId
        // An empty cursor returns before loading is set and before anything is dispatched, so the
        // trigger hears nothing back from this call.
        if (startTag == "") {
            return
        }

        loading = true

        val call = api.query(param)
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object : ResultCallback<GiftWrap> {
                    override fun onSuccess(call: Call<GiftWrap>, response: GiftWrap) {
                        loading = false

                        if (response?.data?.classify_list == null) {
                            dispatchLoadState(false, false)
                        } else if (response.code == 0 && response.data!!.classify_list!!.size > 0) {
                                var response_gifts = response.data!!.classify_list!![0].gift_info

                            // A response with no gifts is reported as a failed load with no more
                            // pages, and the rows stay unchanged.
                            if ((response_gifts?.gift_list?.size ?: 0) > 0) {

                                // Top up the last, incomplete row before grouping the remaining gifts
                                if (classifyList[classifyList.size - 1].gift_info!!.gift_list!!.size == 1) {

                                    classifyList[classifyList.size - 1].gift_info!!.gift_list!!.add(
                                            response.data!!.classify_list!![0].gift_info!!.gift_list!![0])
                                    response.data!!.classify_list!![0].gift_info!!.gift_list!!.removeAt(0)
                                    // The second move only happens if the response still has a
                                    // gift after the first move. With only 1 gift in the response,
                                    // the last row ends at 2.
                                    if (response.data!!.classify_list!![0].gift_info!!.gift_list!!.size > 0) {
                                        classifyList[classifyList.size - 1].gift_info!!.gift_list!!.add(
                                                response.data!!.classify_list!![0].gift_info!!.gift_list!![0])
                                        response.data!!.classify_list!![0].gift_info!!.gift_list!!.removeAt(0)
                                    }

                                } else if (classifyList[classifyList.size - 1].gift_info!!.gift_list!!.size == 2) {
                                    classifyList[classifyList.size - 1].gift_info!!.gift_list!!.add(
                                            response.data!!.classify_list!![0].gift_info!!.gift_list!![0])
                                    response.data!!.classify_list!![0].gift_info!!.gift_list!!.removeAt(0)

                                }

                                // A non-empty next_index inside gift_info means more gifts follow.
                                // It becomes nextIndex, and hasNextPage stays true so the trigger
                                // keeps calling loadGifts.
                                if (response.data!!.classify_list!![0].gift_info?.next_index != null && response.data!!.classify_list!![0].gift_info?.next_index != "") {
                                    // If the top-up consumed every returned gift, grouping yields
                                    // an empty list and no new rows are appended.
                                    val data = groupGiftsIntoClassifies(response.data!!.classify_list!![0].gift_info!!.gift_list!!)
                                    updateClassifies(data,
                                            response.data!!.classify_list!![0].gift_info?.next_index!!, false,
                                            classifyId, true)
                                    dispatchLoadState(true, true)
                                } else {
                                    // The final page stores an empty nextIndex but still passes
                                    // true for hasNextPage. The next trigger therefore calls
                                    // loadGifts with an empty cursor, which returns at once.
                                    val data = groupGiftsIntoClassifies(response.data!!.classify_list!![0].gift_info!!.gift_list!!)
                                    updateClassifies(data,
                                            "", false,
                                            classifyId, true)
                                    dispatchLoadState(true, false)
                                }
                            } else {
                                dispatchLoadState(false, false)
                            }
                        } else {
                            dispatchLoadState(false, false)
                        }
                    }

                    override fun onFailure(call: Call<GiftWrap>, code: Int, msg: String, t: Throwable) {
                        loading = false
                        dispatchLoadState(false, false)
                    }
                }, GiftWrap::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }


        // Splits the gifts into rows of three, one classify item per row
        fun groupGiftsIntoClassifies(srcList: java.util.ArrayList<ItemGift>):ArrayList<ItemClassify> {
            // This local list shadows the fragment's classifyList; the result is new rows only,
            // handed to updateClassifies by the caller.
            val classifyList = ArrayList<ItemClassify>()
            val giftListSize = srcList.size
            for (i in 0 until giftListSize) {
                // The first pass creates one row for every index divisible by three, so 7 gifts
                // give rows for indices 0, 3 and 6.
                if (i % 3 == 0) {
                    val classify = ItemClassify()
                    classify.classify_id = classifyId
                    classify.gift_info = GiftInfo()
                    classify.gift_info!!.gift_list = ArrayList()
                    classifyList.add(classify)
                }
            }

            for (i in 0 until giftListSize) {
                // The second pass fills the rows: gift i goes to row i / 3. With 7 gifts, the rows
                // hold 3, 3 and 1.
                classifyList.get(i / 3).gift_info!!.gift_list!!.add(srcList.get(i))
            }
            return classifyList
        }


    /**
     * Appends (or first clears when reset is true) and hands the whole list to the adapter, then
     * stores the paging state. classifies must not be null, because the !! throws.
     */
    fun updateClassifies(classifies: ArrayList<ItemClassify>?, index: String, reset: Boolean, id: String, hasNextPage: Boolean) {
        if (reset) {
            classifyList.clear()
        }
        classifyList.addAll(classifies!!)
        adapter.replaceItems(classifyList)
        this.nextIndex = index
        this.classifyId = id
        this.hasNextPage = hasNextPage
    }

    /**
     * The result goes to the trigger only while it is bound. A response arriving when it is
     * unbound updates rows but reports nothing.
     */
    internal fun dispatchLoadState(success: Boolean, hasMore: Boolean) {
        if (loadMoreHelper.isBound) {
            loadMoreHelper.emit(success, hasMore)
        }
    }

    inner class GiftClassifyAdapter : BaseRecyclerAdapter<ItemClassify, PlaceholderViewHolder>() {
        /**
         * Gives code that holds the adapter, such as the click listeners built below, a way to
         * reach the fragment.
         */
        val fragment get() = this@GiftClassifyFragment

        override fun getItemCount(): Int {
            return classifyList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {

            val view = layoutInflater.inflate(LayoutIds.gift_listitem, parent, false)

            return PlaceholderViewHolder(view)
        }

        override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            val view: View? = holder?.itemView

            if (view != null) {
                val classify = getItem(position)

                // The fragment's hasNextPage at bind time decides the header for every row. In
                // gift paging, only row 0 shows a title, and its all-gifts entry is hidden, so the
                // rows read as one category.
                if (hasNextPage) {
                    if (position != 0) {
                        view.findViewById<RelativeLayout>(ViewIds.gift_title_layout).visibility = View.GONE
                    } else {
                        view.findViewById<RelativeLayout>(ViewIds.gift_title_layout).visibility = View.VISIBLE
                        view.findViewById<RelativeLayout>(ViewIds.gift_total).visibility = View.GONE
                    }
                } else {
                    view.findViewById<RelativeLayout>(ViewIds.gift_title_layout).visibility = View.VISIBLE
                    val size: Int = classify.gift_info?.gift_list?.size ?: 0
                    // The "all gifts" entry is shown when more than three gifts exist or another page follows
                    if (size > 3 || classify.gift_info?.next_index != null && classify.gift_info?.next_index != "") {
                        view.findViewById<RelativeLayout>(ViewIds.gift_total).visibility = View.VISIBLE
                        // The listener receives this adapter and the bound classify. It is reset
                        // on each bind, so a recycled view never keeps an older row's classify.
                        view.findViewById<RelativeLayout>(ViewIds.gift_total).setOnClickListener(ClassifyClickListener(this, classify))
                    } else {
                        view.findViewById<RelativeLayout>(ViewIds.gift_total).visibility = View.GONE
                    }
                }

                view.findViewById<TextView>(ViewIds.gift_title).text = classify.classify_name

                // A null or empty gift_list hides all three cells, so a recycled view shows none
                // of the previous binding's gifts.
                if ((classify.gift_info?.gift_list?.size ?: 0) == 0) {
                    view.findViewById<RelativeLayout>(ViewIds.gift_1).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(ViewIds.gift_2).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(ViewIds.gift_3).visibility = View.INVISIBLE
                }
                classify.gift_info?.gift_list?.let {
                    // An empty list matches none of the size checks below; its cells were
                    // hidden above.
                    if (it.size > 0) {
                        view.findViewById<RelativeLayout>(ViewIds.gift_1).visibility = View.VISIBLE
                        // Each cover image gets new square layout params of columnWidth on every
                        // bind.
                        val params = RelativeLayout.LayoutParams(columnWidth, columnWidth)
                        view.findViewById<ImageView>(ViewIds.gift_img_1).layoutParams = params
                        RequestManager.with(context as Activity).load(it.get(0).gift_cover).into(view.findViewById<ImageView>(ViewIds.gift_img_1))
                        // A corner badge is loaded only when gift_corner is non-empty. Otherwise
                        // it is hidden, so a recycled view does not keep an earlier badge.
                        if (it.get(0).gift_corner != null && it.get(0).gift_corner != "") {
                            view.findViewById<ImageView>(ViewIds.gift_corner_1).visibility = View.VISIBLE
                            RequestManager.with(context as Activity).load(it.get(0).gift_corner).into(view.findViewById<ImageView>(ViewIds.gift_corner_1))
                        } else {
                            view.findViewById<ImageView>(ViewIds.gift_corner_1).visibility = View.GONE
                        }
                        view.findViewById<TextView>(ViewIds.tv_gift_1).text = it.get(0).gift_name
                        view.findViewById<RelativeLayout>(ViewIds.gift_1).setOnClickListener(FirstGiftClickListener(this, classify))
                        // The score text is the gift_point value followed by a fixed suffix.
                        view.findViewById<TextView>(ViewIds.tv_score_1).text = "" + it.get(0).gift_point + "积分"
                    }

                    // With one gift, the second and third cells are made invisible rather than
                    // gone, so the first cell keeps its place in the row.
                    if (it.size == 1) {
                        view.findViewById<RelativeLayout>(ViewIds.gift_2).visibility = View.INVISIBLE
                        view.findViewById<RelativeLayout>(ViewIds.gift_3).visibility = View.INVISIBLE
                    }

                    // The second and third cells repeat the first cell's binding for indices 1 and
                    // 2. Any gifts past index 2 in a row are not shown.
                    if (it.size > 1) {
                        view.findViewById<RelativeLayout>(ViewIds.gift_2).visibility = View.VISIBLE
                        val params = RelativeLayout.LayoutParams(columnWidth, columnWidth)
                        view.findViewById<ImageView>(ViewIds.gift_img_2).layoutParams = params
                        RequestManager.with(context as Activity).load(it.get(1).gift_cover).into(view.findViewById<ImageView>(ViewIds.gift_img_2))
                        if (it.get(1).gift_corner != null && it.get(1).gift_corner != "") {
                            view.findViewById<ImageView>(ViewIds.gift_corner_2).visibility = View.VISIBLE
                            RequestManager.with(context as Activity).load(it.get(1).gift_corner).into(view.findViewById<ImageView>(ViewIds.gift_corner_2))
                        } else {
                            view.findViewById<ImageView>(ViewIds.gift_corner_2).visibility = View.GONE
                        }
                        view.findViewById<TextView>(ViewIds.tv_gift_2).text = it.get(1).gift_name
                        view.findViewById<RelativeLayout>(ViewIds.gift_2).setOnClickListener(SecondGiftClickListener(this, classify))
                        view.findViewById<TextView>(ViewIds.tv_score_2).text = "" + it.get(1).gift_point + "积分"

                        // With exactly two gifts, only the third cell is hidden.
                        if (it.size == 2) {
                            view.findViewById<RelativeLayout>(ViewIds.gift_3).visibility = View.INVISIBLE
                        }
                    }

                    if (it.size > 2) {
                        view.findViewById<RelativeLayout>(ViewIds.gift_3).visibility = View.VISIBLE

                        val params = RelativeLayout.LayoutParams(columnWidth, columnWidth)
                        view.findViewById<ImageView>(ViewIds.gift_img_3).layoutParams = params
                        RequestManager.with(context as Activity).load(it.get(2).gift_cover).into(view.findViewById<ImageView>(ViewIds.gift_img_3))
                        if (it.get(2).gift_corner != null && it.get(2).gift_corner != "") {
                            view.findViewById<ImageView>(ViewIds.gift_corner_3).visibility = View.VISIBLE
                            RequestManager.with(context as Activity).load(it.get(2).gift_corner).into(view.findViewById<ImageView>(ViewIds.gift_corner_3))
                        } else {
                            view.findViewById<ImageView>(ViewIds.gift_corner_3).visibility = View.GONE
                        }
                        view.findViewById<TextView>(ViewIds.tv_gift_3).text = it.get(2).gift_name
                        // Each cell gets its own listener type, built from the adapter and the
                        // whole classify rather than the single gift.
                        view.findViewById<RelativeLayout>(ViewIds.gift_3).setOnClickListener(ThirdGiftClickListener(this, classify))
                        view.findViewById<TextView>(ViewIds.tv_score_3).text = "" + it.get(2).gift_point + "积分"
                    }
                }
            }
        }
    }

}

/**
 * Lets other code name the inner adapter type without qualifying it by the fragment.
 */
typealias GiftClassifyAdapter = GiftClassifyFragment.GiftClassifyAdapter
