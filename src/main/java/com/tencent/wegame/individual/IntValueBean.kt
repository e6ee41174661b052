/*
 * Holds one Int value, exposed only through a getter.
 */
package com.tencent.wegame.individual

class IntValueBean(private var value: Int) {
    fun getValue() = value
}
