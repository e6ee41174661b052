/*
 * Pairs a read-only name with a private mutable string-to-string map that starts empty.
 */
package com.tencent.wegame.livestream.util

class LiveNameHolder(val name: String) {
    private val candidates = mutableMapOf<String, String>()
}
