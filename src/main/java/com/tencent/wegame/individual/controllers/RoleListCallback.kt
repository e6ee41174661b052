/*
 * Turns the role-list response into controller state. A failure, a nonzero result or an absent or
 * empty role_card_list reports false to refreshEmptyState. An all-hidden response sets isAllHidden
 * and reports true without loading cards, and a nonempty list goes to setRoleCards before
 * reporting true.
 */
package com.tencent.wegame.individual.controllers

import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.individual.protocol.GamerCharacterInfo
import cache.http.ResultCallback
import retrofit2.Call

class RoleListCallback internal constructor(private val loader: RoleListLoader) : ResultCallback<GamerCharacterInfo> {

    override fun onFailure(call: Call<GamerCharacterInfo>, code: Int, msg: String, throwable: Throwable) {
        loader.controller.refreshEmptyState(false)
    }

    override fun onSuccess(call: Call<GamerCharacterInfo>, response: GamerCharacterInfo) {
        if (response.result == 0) {
            // This check runs before the list is read, so an all-hidden response leaves the
            // previous cards in place and skips the finish event below.
            if (response.is_all_hidden == 1) {
                loader.controller.isAllHidden = true
                loader.controller.refreshEmptyState(true)
                return
            }
            loader.controller.isAllHidden = false

            if (response.role_card_list != null) {
                if (response.role_card_list!!.size > 0) {
                    loader.controller.setRoleCards(response.role_card_list!!)
                    loader.controller.refreshEmptyState(true)
                } else loader.controller.refreshEmptyState(false)
            } else loader.controller.refreshEmptyState(false)
        } else loader.controller.refreshEmptyState(false)
        // This is published on every success path except the all-hidden early return. onFailure
        // never publishes it.
        TopicBus.getInstance().publish("LoadGameRoleDataFinish")
    }
}
