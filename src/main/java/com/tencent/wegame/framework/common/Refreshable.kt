/*
 * Declares a single refresh() operation for implementing classes to provide.
 */
package com.tencent.wegame.framework.common

public interface Refreshable {
    fun refresh()
}
