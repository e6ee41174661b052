package com.tencent.wegame.livestream.home

import cache.http.ResultCallback
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.Refreshable
import com.tencent.wegame.livestream.protocol.GameListAssembleResult
import com.tencent.wegame.livestream.protocol.GetMatchGameListRsp
import o.b_2

class MatchMainFragment {
    inner class RefreshActionFactory : (GameListTrigger) -> () -> Unit {
        inner class RefreshAction(val trigger: GameListTrigger) : () -> Unit {
            override fun invoke() {
                refreshData()
            }

            private fun refreshData() {
                val isUserRefresh = trigger == GameListTrigger.UserRefresh

                if (isUserRefresh) {
                    this@MatchMainFragment.showProgress()
                }

                val oldOuterIndex = getCurrentGameIdOf()

                updateCurGame(trigger, oldOuterIndex, object : DataLoader.LoadCallback<GameListAssembleResult?> {
                    override fun onResult(retCode: Int, retMsg: String?, result: GameListAssembleResult?) {
                        if (alreadyDestroyed()) return

                        if (isUserRefresh) {
                            this@MatchMainFragment.dismissProgress()
                        }

                        if (retCode == 0) {
                            this@MatchMainFragment.setGameList(result!!)
                        } else {
                            if (getPageHelper().canShowError()) {
                                ToastUtil.showToast(activity!!, retMsg)
                            } else {
                                getPageHelper().handleError(retCode, retMsg, getRetryAction())
                            }
                        }
                    }
                })

                if (isUserRefresh) {
                    (getContentFragment() as? Refreshable)?.refresh()
                }
            }
        }

        override fun invoke(reason: GameListTrigger): () -> Unit {
            return RefreshAction(reason)
        }
    }

    private inner class GameListCallback(private val onLoaded: (GetMatchGameListRsp) -> Unit, private val trigger: GameListTrigger, val callback: DataLoader.LoadCallback<GameListAssembleResult?>) : ResultCallback<GetMatchGameListRsp> {
        override fun onFailure(call: b_2<GetMatchGameListRsp>, errCode: Int, message: String, throwable: Throwable) {
            getStatLogger().error("[reqGameList|$trigger] [onFailure] $errCode($message)")
            callback.onResult(errCode, message, null)
        }

        override fun onSuccess(call: b_2<GetMatchGameListRsp>, response: GetMatchGameListRsp) {
            onLoaded(response)
        }
    }
}
