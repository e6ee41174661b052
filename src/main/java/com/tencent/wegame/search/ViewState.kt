/*
 * The three page states refreshView hands the search host: normal, empty, error.
 */
package com.tencent.wegame.search

enum class ViewState(code: Int) {
    VIEW_NORMAL(0),
    VIEW_EMPTY(1),
    VIEW_ERR(2),
}
