/*
 * Turns an owner-feed response into a DataLoader.LoadResult for the list. Result codes 0 and 1
 * count as success; any other code reports -1 with no result. The presenter's FeedBeanConverter
 * turns time_list and tran_list into list items, and the server's next value becomes the page key
 * that OwnerMomentProvider.load later reads back as begin.
 */
package com.tencent.wegame.moment.fmmoment

import cache.http.ResultCallback
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.moment.log.MomentLog
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.models.FeedData
import retrofit2.Call

internal class OwnerMomentCallback(private val callback: DataLoader.LoadCallback<DataLoader.LoadResult>,
                                   private val userId: Long,
                                   private val ownerId: Long,
                                   private val presenter: OwnerMomentListPresenter) : ResultCallback<FeedData> {
    override fun onSuccess(call: Call<FeedData>, result: FeedData) {
        if (result.result == 0 || result.result == 1) {
            if (result.time_list == null || result.time_list!!.size == 0) {
                // An empty or missing time_list still reports code 0 with an empty result. The
                // message depends on the viewer: someone on their own feed gets ownerErrMsg,
                // anyone else gets otherErrMsg.
                callback.onResult(0, if (userId == ownerId) OwnerMomentProvider.ownerErrMsg else OwnerMomentProvider.otherErrMsg, DataLoader.LoadResult())
                //加载完或rsp为空
            } else {
                val loadResult = DataLoader.LoadResult()
                loadResult.items = presenter.feedAdapter.convertFeeds(result.time_list, result.tran_list)

                // An is_finish of 0 means more pages follow. Any other value, such as 1, ends
                // paging.
                val hasMore = result.is_finish == 0
                loadResult.hasMore = hasMore
                loadResult.pageKey = result.next
                for (bean in loadResult.items) {
                    loadResult.messages[bean] = "MomentBeanScene"
                }

                MomentLog.log("OwnerMomentFragment beans = " + loadResult.items.size)
                callback.onResult(0, "", loadResult)
            }
        } else {
            callback.onResult(-1, ResourceUtils.getString(MomentStrings.owner_moment_fragment), null)
            MomentLog.log(ResourceUtils.getString(MomentStrings.owner_moment_fragment_2))
        }
    }

    override fun onFailure(call: Call<FeedData>, errCode: Int, errMsg: String, error: Throwable) {
        callback.onResult(errCode, errMsg, null)
        MomentLog.log("OwnerMomentFragment 请求失败, code = $errCode, msg = $errMsg")
    }
}
