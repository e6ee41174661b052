package com.tencent.wegame.moment

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import com.tencent.wegame.moment.helper.MomentMenuHelper
import com.tencent.wegame.service.business.MomentMenuServiceProtocol

/**
 * Holds one MomentMenuHelper, created on the first initMenu call and again once its owner is destroyed.
 */
class MomentMenuService : MomentMenuServiceProtocol {
    private var mMomentMenuHelper: MomentMenuHelper? = null
    private var mLifecycleOwner: LifecycleOwner? = null

    override fun initMenu(lifecycleOwner: LifecycleOwner, gameId: Long, top: Boolean) {
        // Later calls keep the current lifecycleOwner until it is destroyed and only update the game and top flag.
        if (mMomentMenuHelper == null || mLifecycleOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
            mMomentMenuHelper = MomentMenuHelper(lifecycleOwner)
            mLifecycleOwner = lifecycleOwner
        }
        mMomentMenuHelper?.updateGameTop(gameId, top)
    }

    override fun handle(context: Context, menuType: Int) {
        // Does nothing until initMenu has been called.
        mMomentMenuHelper?.showMenu(context, menuType)
    }
}
