/*
 * Single-method callback through which a listener is handed a selected Uri.
 */
package com.tencent.wegame.framework.common.tabs

import android.net.Uri

interface OnUriSelectedListener {
    fun onUriSelected(uri: Uri)
}
