/*
 * Fetches the developer member list for the owner's user id and game id on each refresh, and
 * pushes the result into the single header item. createAdapter must run before onRefreshState,
 * because onRefreshState reads both lateinit fields that createAdapter sets. Every outcome of the
 * request ends in a setMembers call, which receives null when the request fails or the data is
 * missing.
 */
package com.tencent.wegame.moment.fmmoment

import retrofit2.Call
import retrofit2.Response
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.DataWrap
import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.dslist.EmptyListDelegate
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.listkit.core.ContextKeys
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.fmmoment.models.DevepData
import com.tencent.wegame.moment.util.GsonUtils
import app.log2.Logger
import app.adapter.core.AdapterItem
import app.adapter.core.ExtraSource
import cache.http.CallExecutor
import cache.http.ResponseCallback

class DevMomentHeaderAdapter : EmptyListDelegate() {
    private var uid: Long = 0
    private var gameId: Long = 0
    companion object {
        private val logger = Logger.TaggedLogger("DevMomentHeaderAdapter")
    }
    lateinit var mContextDataSet: ExtraSource
    lateinit var mDevHeader: DevMemberHeader

    /**
     * Keeps ctx so that later refreshes can read extras from it. The header, created with the name
     * "dev_header", is the only item this delegate returns.
     */
    override fun createAdapter(fragment: DSListFragment, ctx: ExtraSource): AdapterItem {
        this.mContextDataSet = ctx
        mDevHeader = DevMemberHeader(fragment.context!!, "dev_header")
        return mDevHeader
    }

    override fun onRefreshState(refresh: Boolean, promptLoading: Boolean) {
        // The ids are read again on every refresh, so a change to the presenter's userId or to the
        // "gameId" extra takes effect on the next request.
        this.uid= (mContextDataSet.getExtra2<OwnerMomentListPresenter>(ContextKeys.OWNER_PRESENTER_KEY)).userId.toLong()
        this.gameId = mContextDataSet.getExtra2<Number>("gameId").toLong()
        val param = GameDevepListParam()
        param.uid = uid
        param.game_id = gameId
        val service = ApiConfig.getClient(ApiConfig.Endpoint.PROFILE2).create(GameDevepListService::class.java)

        // The parameters are sent as a JSON string, not as a request body object.
        val paramJson = GsonUtils.toJson(param)
        val call = service.get(paramJson)
        CallExecutor.execute(call, object : ResponseCallback<DataWrap<DevepData>> {
            override fun onSuccess(call: Call<DataWrap<DevepData>>?, response: Response<DataWrap<DevepData>>?) {
                val body = response?.body()
                // When the response has no data, the header is cleared and the method returns.
                if(body?.data == null){ logger.error(ResourceUtils.getString(MomentStrings.dev_moment_header)); mDevHeader.setMembers(null) ; return}
                // A null info_list is only logged here; setMembers below then receives that null,
                // so the header is cleared just as in the no-data case.
                if (!(body?.data?.info_list != null)) {logger.error(ResourceUtils.getString(MomentStrings.dev_moment_header_1))}

                logger.info("data_list size = ${body?.data?.info_list?.size}")
                mDevHeader.setMembers(body?.data?.info_list)
            }
            override fun onFailure(call: Call<DataWrap<DevepData>>?, error: Throwable?) {
                logger.error(ResourceUtils.getString(MomentStrings.dev_moment_header_2))
                mDevHeader.setMembers(null)
            }
        })
    }
}
