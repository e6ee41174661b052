/*
 * Event class MainActivity subscribes to, exposing an index that its handler reads.
 */
package com.tencent.wegame.main

class MainTabStub {

    val index: Int
        get() = throw NullPointerException()

}
