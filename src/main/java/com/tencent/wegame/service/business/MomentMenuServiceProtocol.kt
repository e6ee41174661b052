/*
 * Declares a service handle that sets up the menu for a feed id against a lifecycle owner, and
 * then handles a chosen menu id.
 */
package com.tencent.wegame.service.business

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import app.service2.ServiceHandle

interface MomentMenuServiceProtocol:ServiceHandle {
    fun initMenu(lifecycleOwner: LifecycleOwner, feedId: Long, enableNotInterest: Boolean)
    fun handle(context: Context, menuId: Int)
}
