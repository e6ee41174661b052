/*
 * Contract for putting a top view into a container, declared Serializable.
 */
package com.tencent.wegame.photogallery.r

import android.view.ViewGroup

import java.io.Serializable

abstract interface TopViewBinder : Serializable {

    abstract fun addTopView(parentView: ViewGroup)
}
