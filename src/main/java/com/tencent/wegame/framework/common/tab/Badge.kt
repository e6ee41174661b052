/*
 * Holds a badge count that outside code can read but cannot change.
 */
package com.tencent.wegame.framework.common.tab

// 红点数量
class Badge(count: Int){
    var count = count
        private set
}
