/*
 * Acts as a () -> LoadingDialog factory that builds a new dialog from the held Context each call.
 */
package com.tencent.wegame.livestream.home.item

import android.content.Context
import com.tencent.wegame.core.ads.LoadingDialog

internal class HelperFactory(private val context: Context) : () -> LoadingDialog {

    override fun invoke(): LoadingDialog {
        return LoadingDialog(context)
    }

}
