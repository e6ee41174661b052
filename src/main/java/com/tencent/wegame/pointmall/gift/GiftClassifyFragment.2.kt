package com.tencent.wegame.pointmall.gift

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import com.blankj.utilcode.util.k_2
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.ApiServiceFactory
import com.tencent.wegame.pointmall.R
import com.tencent.wegame.pointmall.protocol.GetGiftRequest
import com.tencent.wegame.pointmall.protocol.GetStoreGiftService
import com.tencent.wegame.pointmall.protocol.GiftInfo
import com.tencent.wegame.pointmall.protocol.GiftWrap
import com.tencent.wegame.pointmall.protocol.ItemClassify
import com.tencent.wegame.pointmall.protocol.ItemGift
import adapter.merge.RecyclerAdapterNode
import e.t.i.s.state.ToggleTrigger
import cache.http.CacheHttp
import cache.http.ResultCallback
import lib.network.cache.policy.CachePolicy
import o.b_2

class GiftClassifyFragment : RecyclerAdapterNode() {

    internal val classifyList = ArrayList<ItemClassify>()
    internal var nextIndex: String = ""
    internal var hasNextPage = false
    internal var classifyId = ""
    private val screenWidth = k_2.b()
    internal var columnWidth = 0

    var loading = false

    /**
     * Fires when the list asks for more. It pages gifts within the current classify while
     * hasNextPage is set, and otherwise pages further classifies with the same nextIndex.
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

    override fun findContainer(): RecyclerView.Adapter<*> {
        return adapter
    }

    private val adapter = GiftClassifyAdapter(this)
    val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    override fun onAttached() {
        super.onAttached()
        addListener(loadMoreHelper)

        // Three gifts per row share the width left after the dividers
        columnWidth = ((screenWidth - context.resources.getDimension(R.dimen.width_gift_divider_area)) / 3).toInt()
    }

    fun loadClassifies(startTag: String) {
        val api = ApiServiceFactory
                .get(ApiConfig.Endpoint.WEB)
                .create(GetStoreGiftService::class.java)
        val param = GetGiftRequest()
        param.list_type = 1
        param.start_index = startTag

        // Cleared again in both success and failure callbacks.
        loading = true

        val call = api.query(param)
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object : ResultCallback<GiftWrap>() {
                    override fun onSuccess(call: b_2<GiftWrap>, response: GiftWrap) {
                        loading = false

                        // A missing data block or classify list counts as a failed load with
                        // nothing more to fetch.
                        if (response?.data?.classify_list == null) {
                            dispatchLoadState(false, false)
                        } else if (response.code == 0 && response.data!!.classify_list!!.size > 0) {
                            // An empty or missing next_index ends paging, so an empty string is
                            // stored to mark that no page is left.
                            if (response.data!!.next_index != null && response.data!!.next_index != "") {
                                // hasNextPage is false here, so the next trigger loads classifies,
                                // and classifyId becomes the id of the first classify in this
                                // page.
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

                    override fun onFailure(call: b_2<GiftWrap>, code: Int, msg: String, t: Throwable) {
                        loading = false
                        dispatchLoadState(false, false)
                    }
                }, GiftWrap::class.java, CacheHttp.buildCacheKey(call.request(), ""))

    }

    fun loadGifts(startTag: String) {
        val api = ApiServiceFactory
                .get(ApiConfig.Endpoint.WEB)
                .create(GetStoreGiftService::class.java)
        val param = GetGiftRequest()
        param.list_type = 2
        param.start_index = startTag
        param.classify_id = classifyId
        // Without a start tag there is no further gift page to ask for, so nothing is sent and the
        // load state is never dispatched for this trigger.
        if (startTag == "") {
            return
        }

        loading = true

        val call = api.query(param)
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, object : ResultCallback<GiftWrap>() {
                    override fun onSuccess(call: b_2<GiftWrap>, response: GiftWrap) {
                        loading = false

                        if (response?.data?.classify_list == null) {
                            dispatchLoadState(false, false)
                        } else if (response.code == 0) {
                                var response_gifts = response.data!!.classify_list!![0].gift_info

                            if ((response_gifts?.gift_list?.size ?: 0) > 0) {

                                // Top up the last, incomplete row before grouping the remaining gifts
                                if (classifyList[classifyList.size - 1].gift_info!!.gift_list!!.size == 1) {

                                    classifyList[classifyList.size - 1].gift_info!!.gift_list!!.add(
                                            response.data!!.classify_list!![0].gift_info!!.gift_list!![0])
                                    classifyList[classifyList.size - 1].gift_info!!.gift_list!!.add(
                                            response.data!!.classify_list!![0].gift_info!!.gift_list!![1])
                                    response.data!!.classify_list!![0].gift_info!!.gift_list!!.removeAt(0)
                                    response.data!!.classify_list!![0].gift_info!!.gift_list!!.removeAt(0)

                                } else if (classifyList[classifyList.size - 1].gift_info!!.gift_list!!.size == 2) {
                                    classifyList[classifyList.size - 1].gift_info!!.gift_list!!.add(
                                            response.data!!.classify_list!![0].gift_info!!.gift_list!![0])
                                    response.data!!.classify_list!![0].gift_info!!.gift_list!!.removeAt(0)

                                }

                                // A non-empty next_index inside the gift info means more gifts
                                // remain in this classify, so hasNextPage stays true and the next
                                // trigger calls loadGifts again.
                                if (response.data!!.classify_list!![0].gift_info?.next_index != null && response.data!!.classify_list!![0].gift_info?.next_index != "") {
                                    val data = groupGiftsIntoClassifies(response.data!!.classify_list!![0].gift_info!!.gift_list!!)
                                    updateClassifies(data,
                                            response.data!!.classify_list!![0].gift_info?.next_index!!, false,
                                            classifyId, true)
                                    dispatchLoadState(true, true)
                                } else {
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

                    override fun onFailure(call: b_2<GiftWrap>, code: Int, msg: String, t: Throwable) {
                        loading = false
                        dispatchLoadState(false, false)
                    }
                }, GiftWrap::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }


        // Splits the gifts into rows of three, one classify item per row
        fun groupGiftsIntoClassifies(srcList: java.util.ArrayList<ItemGift>):ArrayList<ItemClassify> {
            // Rows are created first, one per started group of three, so the second loop can index
            // them by i / 3. Seven gifts give three rows holding 3, 3 and 1.
            val classifyList = ArrayList<ItemClassify>()
            val giftListSize = srcList.size
            for (i in 0 until giftListSize) {
                if (i % 3 == 0) {
                    val classify = ItemClassify()
                    classify.classify_id = classifyId
                    classify.gift_info = GiftInfo()
                    classify.gift_info!!.gift_list = ArrayList()
                    classifyList.add(classify)
                }
            }

            for (i in 0 until giftListSize) {
                classifyList.get(i / 3).gift_info!!.gift_list!!.add(srcList.get(i))
            }
            return classifyList
        }


    /**
     * With reset false the new items are appended and the adapter gets the whole accumulated list.
     * classifies must not be null.
     */
    fun updateClassifies(classifies: ArrayList<ItemClassify>?, index: String, reset: Boolean, id: String, hasNextPage: Boolean) {
        if (reset) {
            classifyList.clear()
        }
        classifyList.addAll(classifies!!)
        adapter.replaceItems(classifyList)
        // nextIndex is shared by both paging modes, so this call decides which request the next
        // trigger sends.
        this.nextIndex = index
        this.classifyId = id
        this.hasNextPage = hasNextPage
    }

    internal fun dispatchLoadState(success: Boolean, hasMore: Boolean) {
        // Results are dropped while the trigger is not bound to a listener.
        if (loadMoreHelper.isBound) {
            loadMoreHelper.emit(success, hasMore)
        }
    }
}
