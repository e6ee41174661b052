/*
 * Shows any layout as a sheet at the bottom of the screen: setContentView inflates a common dialog
 * layout, puts the caller's layout inside its VerticalSwipeLinearLayout and registers this
 * activity as that layout's SwipeCallback. The root slides up, gets a top padding gap, and a click
 * on it closes the activity. Swipe-to-dismiss stays off until a subclass makes isSwipeEnabled
 * return true; computeTopPadding and shouldUseOpenAnimation can also be overridden.
 */
package com.tencent.wegame.core.appbase

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.tencent.wegame.core.R.anim as CoreAnims
import com.tencent.wegame.core.LayoutRes2
import com.tencent.wegame.core.ViewIds

open class SwipeDialogActivity : BaseFragmentActivity(), SwipeCallback {
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 10% of screen height; a 1920 px screen gives 192 px of root top padding.
     */
    open fun computeTopPadding(context: Context): Int {
        return (context.resources.displayMetrics.heightPixels * 0.1f).toInt()
    }

    override fun finish() {
        super.finish()
        // Zero resources turn off the window's exit transition after finishing.
        overridePendingTransition(0, 0)
    }

    override fun onSwipeDismiss() {
        finish()
    }

    @SuppressLint("ResourceType")
    override fun setContentView(layoutResID: Int) {
        super.setContentView(LayoutInflater.from(this).inflate(LayoutRes2.activity_common_dialog,null))
        val layout = LayoutInflater.from(this).inflate(layoutResID,null)
        val contentLayout = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

        // The caller's layout fills the swipe container in both directions.
        contentView.findViewById<VerticalSwipeLinearLayout>(ViewIds.commentContentLayout)
                .addView(layout,contentLayout)
        contentView.findViewById<VerticalSwipeLinearLayout>(ViewIds.commentContentLayout).setSwipeCallback(this)
        window.setGravity(Gravity.BOTTOM)
        // Window-level animation; the root view animation below runs in addition to it.
        if (shouldUseOpenAnimation()){
            window.setWindowAnimations(CoreAnims.activity_dialog_open)
        }
        //弹窗上升动画
        val animation: Animation = AnimationUtils.loadAnimation(this, CoreAnims.view_anim_translate_up)
        (findCachedView(ViewIds.root) as FrameLayout).startAnimation(animation)
        (findCachedView(ViewIds.root) as FrameLayout).setPadding(0, computeTopPadding(this), 0, 0)
        (findCachedView(ViewIds.root) as FrameLayout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        val touchSlop = ViewConfiguration.get(this).scaledTouchSlop

    }

    open fun shouldUseOpenAnimation():Boolean = true

    /**
     * Caches lookups by id; a null result is stored but looked up again next time, since null
     * counts as a miss.
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }

        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }

    /**
     * With false, the container ignores drags and never intercepts them.
     */
    override fun isSwipeEnabled(): Boolean {
        return false // 不需要支持下滑关闭时，默认不需要修改
    }
}
