/*
 * Shows the network-error layout as a controller; once attached, it sets that layout and sizes its
 * view to the full parent width and to its content's height.
 */
package com.tencent.wegame.individual.controllers

import android.view.ViewGroup
import com.tencent.wegame.individual.R
import app.controller.ViewController

class NetworkErrorController : ViewController() {

    override fun onAttached() {
        super.onAttached()

        setLayoutResource(R.layout.controller_network_error)

        view.run {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
