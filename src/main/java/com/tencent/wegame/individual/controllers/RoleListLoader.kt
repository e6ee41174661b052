/*
 * Loads a user's game role list when onActivate runs. It builds a request on the profile route,
 * fills the destination from the controller, and enqueues the call through the HTTP cache layer.
 * Results go to a RoleListCallback bound to this loader.
 */
package com.tencent.wegame.individual.controllers

import e.t.i.s.state.NegatedToggleTrigger
import cache.http.CacheHttp
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.individual.protocol.GamerCharacterInfo
import com.tencent.wegame.individual.protocol.GamerCharacterParam
import com.tencent.wegame.individual.protocol.GamerCharacterProtocol

class RoleListLoader internal constructor(internal val controller: GameRoleListController) : NegatedToggleTrigger() {

    // Queries the role list, serving the cached answer before the network one.
    override fun onActivate() {

        val protocol = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GamerCharacterProtocol::class.java)

        val param = GamerCharacterParam()

        // The user's own profile is queried by ownerId and other users by ownerName. A null value
        // becomes an empty string, and both branches use stage 1.
        val call = if (controller.isSelf)
            protocol.query(param.also {
                it.dst = controller.ownerId ?: ""
                it.stage = 1
            })
        else
            protocol.query(param.also {
                it.dst = controller.ownerName ?: ""
                it.stage = 1
            })

        CacheHttp.enqueue(
            call,
            CachePolicy.CacheThenNetwork,
            RoleListCallback(this),
            GamerCharacterInfo::class.java,
            CacheHttp.buildCacheKey(call.request(), "")
        )
    }
}
