/*
 * Pairs an optional bitmap with a count; both are read-only after construction.
 */
package com.tencent.wegame.framework.common.tab

import android.graphics.Bitmap

// bitmap及其数量
class BitmapResult(val bitmap: Bitmap?, count: Int) {

    val count = count
}
