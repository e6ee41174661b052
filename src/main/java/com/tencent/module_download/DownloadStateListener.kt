/*
 * Lets a caller observe DownloadItem's state changes and supply label text per state.
 */
package com.tencent.module_download

import com.tencent.wegame.framework.common.view.progressbutton.ButtonStyleManager.ButtonState

interface DownloadStateListener {
    fun onStateChanged(state: ButtonState)
    fun getStateText(state: ButtonState, progress: Int): String?
}
