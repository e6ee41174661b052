/*
 * Holds three mutable integer counters, each starting at zero.
 */
package com.tencent.wegame.individual.controllers

class PagingState {
    var total: Int = 0
    var offset: Int = 0
    var count: Int = 0
}
