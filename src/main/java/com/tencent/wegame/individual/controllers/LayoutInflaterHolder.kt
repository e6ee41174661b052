/*
 * Supplies a LayoutInflater built from the adapter controller's context, looked up again on every
 * call.
 */
package com.tencent.wegame.individual.controllers

import android.view.LayoutInflater

internal class LayoutInflaterHolder(private val adapter: DnfListAdapter) : () -> LayoutInflater {
    override fun invoke(): LayoutInflater = LayoutInflater.from(adapter.controller.context)
}
