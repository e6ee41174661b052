package com.tencent.wegame.service.business.search

import android.app.Activity
import android.view.ViewGroup
import android.widget.EditText
import app.service2.ServiceHandle

/**
 * Service handle that adds a search box to a title container and returns its EditText.
 */
interface SearchServiceProtocol : ServiceHandle {

    /**
     * 追加搜索框
     *
     * @param activity 当前activity
     * @param titleBoxContainer title容器
     * @param searchListener 搜索监听器
     */
    fun appendSearchTitleBox(activity: Activity, titleBoxContainer: ViewGroup, searchListener: SearchListener): EditText

}
