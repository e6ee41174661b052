/*
 * Supplies a LayoutInflater built fresh from the controller's context on each invocation.
 */
package com.tencent.wegame.individual.controllers

import android.view.LayoutInflater

internal class LayoutInflaterProvider(private val adapter: GameRoleListAdapter) : () -> LayoutInflater {

    override fun invoke(): LayoutInflater {
        return LayoutInflater.from(adapter.controller.context)
    }
}
