package com.tencent.wegame.service.business.search

/**
 * Receives search box events: submitted text, each text change, and cancellation.
 */
interface SearchListener {

    /**
     * 搜索
     *
     * @param text 要搜索的文字
     */
    fun onSearch(text: String)

    /**
     * 文字变化
     *
     * @param text 文字变化
     */
    fun onTextChanged(text: String)

    /**
     * 取消搜索
     */
    fun onCancel()
}
