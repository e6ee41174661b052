package com.tencent.wegame.moment

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import com.tencent.wegame.moment.helper.MomentMenuHelper
import com.tencent.wegame.service.business.MomentMenuServiceProtocol

/**
 * Holds one MomentMenuHelper, created on the first initMenu call.
 */
class MomentMenuService : MomentMenuServiceProtocol {
    private var mMomentMenuHelper: MomentMenuHelper? = null

    override fun initMenu(lifecycleOwner: LifecycleOwner, gameId: Long, top: Boolean) {
        // Later calls keep the first lifecycleOwner and only update the game and top flag.
        if (mMomentMenuHelper == null) {
            mMomentMenuHelper = MomentMenuHelper(lifecycleOwner)
        }
        mMomentMenuHelper?.updateGameTop(gameId, top)
    }

    override fun handle(context: Context, menuType: Int) {
        // Does nothing until initMenu has been called.
        mMomentMenuHelper?.showMenu(context, menuType)
    }
}
