package com.tencent.wegame.livestream.home

interface SwitchableChild {
    /**
     * The provider may be null, so implementations must handle its absence.
     */
    fun bindViews(viewProvider: PicAndBkgViewProvider?) {
        if (viewProvider != null) picAndBkgViewProvider = viewProvider
    }

    /** The host's picture and background views, given before the child's view is made. */
    var picAndBkgViewProvider: PicAndBkgViewProvider
}
