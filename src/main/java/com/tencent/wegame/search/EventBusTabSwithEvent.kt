package com.tencent.wegame.search

/**
 * tab切换事件
 */
data class EventBusTabSwithEvent constructor(val tabName: String) {
}
