/*
 * Fixed values the version check sends and compares against.
 */
package com.tencent.wegame.service.business

/**
 * The client's system as the version check names it.
 */
object SystemInfo {
    @JvmStatic
    fun systemName(): String = "android"

    /**
     * The update_flag of a version-check answer that asks this client to update.
     */
    @JvmStatic
    fun updateFlag(): Int = 1
}
