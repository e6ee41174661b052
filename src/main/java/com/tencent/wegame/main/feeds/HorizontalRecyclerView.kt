/*
 * A RecyclerView with no added behaviour. Both shorter constructors end in the three-argument one,
 * passing null attributes and style 0.
 */
package com.tencent.wegame.main.feeds

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

class HorizontalRecyclerView : RecyclerView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleId: Int) : super(
            context,
            attributeSet,
            defStyleId
    )
}
