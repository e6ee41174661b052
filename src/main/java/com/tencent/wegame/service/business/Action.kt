/*
 * Declares a single operation with no arguments, run through execute.
 */
package com.tencent.wegame.service.business

interface Action {
    fun execute()
}
