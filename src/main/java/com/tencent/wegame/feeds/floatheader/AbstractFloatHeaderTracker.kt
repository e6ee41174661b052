/*
 * Base for float header holders that watch a view and tell listeners when its header height
 * changes. At construction it registers a global layout listener on the view. After each layout it
 * compares the subclass's getFloatHeaderHeight() with the last seen value and notifies only when
 * the value changes. Listeners are held through weak references and added once each.
 */
package com.tencent.wegame.feeds.floatheader

import android.view.View
import android.view.ViewTreeObserver
import com.tencent.wegame.feeds.floatheader.FloatHeaderViewHolder.FloatHeaderListener
import java.lang.ref.WeakReference

public abstract class AbstractFloatHeaderTracker(view: View?) : FloatHeaderViewHolder {
    private val view: View?
    private var listeners: MutableList<WeakReference<FloatHeaderListener?>>? = null
    /**
     * Last height seen; because it starts at 0, the first layout with a nonzero height notifies (0
     * to 120 notifies, a later 120 does not).
     */
    private var viewHeight = 0

    init {
        this.view = view
        if (view != null) {
            val treeObserver: ViewTreeObserver? = view.getViewTreeObserver()
            if (treeObserver != null) {
                // 布局完成后高度有变化时通知监听者
                treeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val height: Int = getFloatHeaderHeight()
                        if (viewHeight != height) {
                            viewHeight = height
                            notifyListeners()
                        }
                    }
                })
            }
        }
    }

    public fun getView(): View? {
        return view
    }

    /**
     * The list is created on first use, and cleared weak references stay in it.
     */
    public fun getListeners(): MutableList<WeakReference<FloatHeaderListener?>> {
        if (listeners == null) {
            listeners = ArrayList()
        }
        return listeners!!
    }

    public open fun notifyListeners() {
        val list: Iterator<WeakReference<FloatHeaderListener?>> =
            getListeners().iterator()
        while (list.hasNext()) {
            val shl: FloatHeaderListener? = list.next().get()
            shl?.onHeightChanged()
        }
    }

    public override fun addListener(listener: FloatHeaderListener) {
        val listeners: MutableList<WeakReference<FloatHeaderListener?>> =
            getListeners()
        var contains = false
        val it: Iterator<WeakReference<FloatHeaderListener?>> = listeners.iterator()
        while (it.hasNext()) {
            val temp = it.next()
            // Cleared entries are skipped, and the identity comparison means an equal but distinct
            // listener object is still added.
            if (temp.get() == null) continue
            if (temp.get() === listener) {
                contains = true
                break
            }
        }
        if (!contains) {
            listeners.add(WeakReference(listener))
        }
    }

    public abstract override fun getFloatHeaderHeight(): Int
}
