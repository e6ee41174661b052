/*
 * Holds display state for a view control: enabled flag, visibility, loading flag, label text and
 * click listener. The nested Builder copies its private defaults into a fresh config on every
 * build call. Those defaults are enabled and visible true, loading false, and no text or listener.
 */
package com.tencent.wegamex.service.business.model

import android.view.View

class CloudVideoConfig {

    var isEnabled: Boolean = true

    var text: String? = null

    var clickListener: View.OnClickListener? = null

    var isVisible: Boolean = true

    var isLoading: Boolean = false

    class Builder {

        private var enabled = true
        private var text: String? = null
        private var clickListener: View.OnClickListener? = null
        private var visible = true
        private var loading = false

        fun build(): CloudVideoConfig {
            val config = CloudVideoConfig()
            config.isEnabled = enabled
            config.text = text
            config.clickListener = clickListener
            config.isVisible = visible
            config.isLoading = loading
            return config
        }
    }
}
