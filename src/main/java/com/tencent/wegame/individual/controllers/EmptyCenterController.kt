/*
 * Shows a fixed empty-state layout in a ViewController and makes its content view match the
 * parent's width while wrapping its height.
 */
package com.tencent.wegame.individual.controllers

import android.view.ViewGroup
import app.controller.ViewController
import com.tencent.wegame.individual.IndividualLayoutIds

class EmptyCenterController : ViewController() {
    override fun onAttached() {
        super.onAttached()
        setLayoutResource(IndividualLayoutIds.controller_emptycenter)
        contentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
