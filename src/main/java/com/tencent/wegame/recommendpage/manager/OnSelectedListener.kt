/*
 * Callback that receives the first visible item position when a selection happens.
 */
package com.tencent.wegame.recommendpage.manager

interface OnSelectedListener {
    fun onSelected(firstVisibleItemPosition: Int)
}
