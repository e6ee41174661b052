/*
 * A BannerController whose visibility callback ignores every change.
 */
package com.tencent.wegame.main.feeds

class EmptyRecommendCallback : BannerController() {

    override fun onVisibilityChanged(visibility: Boolean) {
    }
}
