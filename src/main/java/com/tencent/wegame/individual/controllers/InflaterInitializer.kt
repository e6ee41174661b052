/*
 * Function object that builds a LayoutInflater from the adapter's controller context on each call.
 */
package com.tencent.wegame.individual.controllers

import android.view.LayoutInflater

class InflaterInitializer(private val adapter: LolListAdapter) : Function0<LayoutInflater> {
    override fun invoke(): LayoutInflater = LayoutInflater.from(adapter.controller.context)
}
