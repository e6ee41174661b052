/*
 * Declares a listener that answers whether a label string is contained and receives the list of
 * loaded live labels.
 */
package com.tencent.wegame.service.business

import com.tencent.wegame.service.business.bean.LiveLabel

interface LiveLabelListener {
    fun containsLabel(s: String):Boolean
    fun onLabelsLoaded(labels: List<LiveLabel>)
}
