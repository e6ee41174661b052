/*
 * Builds the view for each tab of a TabBarView with Anko's DSL, inside the fragment's UI context.
 * Each tab is a vertical, centered LinearLayout holding a 23dp icon above the tab title. The title
 * takes its color from a color state list and its size from a dimension resource.
 */
package com.tencent.wegame.moment

import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.device2.DensityUtils
import com.tencent.gpframework.tabbar.TabBarView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textView

internal class TabViewFactory(private val fragment: MomentMainFragment) : TabBarView.ItemViewProvider {

    /**
     * The index i is not used; the view depends only on the tab item's icon and title.
     */
    override fun createItemView(i: Int, item: TabBarView.TabItem): View {
        val root = fragment.UI {
            object : LinearLayout(fragment.context) {}
            linearLayout {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                // A negative scroll offset draws the icon and title 3dp lower inside the layout
                // without changing its measured size.
                scrollY = -DensityUtils.dp2px(3)
                imageView {
                    scaleType = ImageView.ScaleType.CENTER_INSIDE

                    setImageDrawable(item.icon)
                }.lparams {
                    width = DensityUtils.dp2px(23)
                    height = DensityUtils.dp2px(23)
                }
                textView {
                    text = item.title
                    setTop(DensityUtils.dp2px(4))
                    // A ColorStateList lets the title color change with the view's state instead
                    // of staying fixed.
                    setTextColor(ContextCompat.getColorStateList(context, ColorRes2.moment_tab_text_color))
                    // The unit is pixels because getDimension already returns a pixel value; using
                    // sp here would scale it twice.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources.getDimension(MomentResources.T7))
                }.lparams()
            }
        }
        // The whole linear layout becomes the tab's item view.
        return root.view
    }
}
