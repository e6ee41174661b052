package com.tencent.wegame.livestream.home

interface SwitchableChild {
    /**
     * The provider may be null, so implementations must handle its absence.
     */
    fun bindViews(viewProvider: PicAndBkgViewProvider?)
}
