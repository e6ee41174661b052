/*
 * Logs each touch event handed to logTouchEvent, along with two chains. The first is the chain of
 * views the touch is dispatched through, starting at rootView. The second is the chain of nested
 * scrolling parents linked above the deepest nested scrolling child in that first chain. Both are
 * read by reflection on private framework and support-library fields, and any lookup that throws
 * ends or shortens a walk instead of failing the log. The gesture's first point and the previous
 * point are kept between calls and reset on ACTION_DOWN, so the printed deltas are measured from
 * there.
 */
package com.tencent.wegame.widgets.nestedscroll

import android.support.v4.view.NestedScrollingChild
import android.support.v4.view.NestedScrollingChildHelper
import android.support.v4.view.ViewCompat.TYPE_TOUCH
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import kotlin.math.roundToInt

class NestedScrollTracer(
    private val rootView: View,
    private val tag: String
) {

    companion object {
        // Follows the touch targets of each ViewGroup down from the given view
        private fun collectViewParents(startView: View?): List<View> {
            var cur: View? = startView
            val results = mutableListOf<View>()
            // Stops at the first view that is not a ViewGroup, or at a group with no touch target.
            // Only the first target's child is followed, so a split touch shows a single branch.
            while (cur is ViewGroup) {
                results.add(cur)
                cur = try {
                    ReflectUtils.reflect(cur).field("mFirstTouchTarget")
                        .field("child").get() as? View
                } catch (e: Exception) {
                    null
                }
            }
            return results
        }

        // Walks up the nested scrolling parents recorded by each child's helper
        private fun collectNestedScrollRecords(startView: View?, type: Int): List<NestedScrollRecord> {
            var cur = startView
            val result = mutableListOf<NestedScrollRecord>()
            // Each step finds the child's NestedScrollingChildHelper by field type; a child
            // without one, or a lookup that throws, ends the walk.
            while (cur is NestedScrollingChild) {
                val helper = try {
                    ReflectUtils.reflect(cur).fieldOfType(NestedScrollingChildHelper::class.java).get() as? NestedScrollingChildHelper
                } catch (e: Exception) {
                    null
                } ?: break
                val parent = try {
                    when (type) {
                        TYPE_TOUCH -> ReflectUtils.reflect(helper).field("mNestedScrollingParentTouch")
                        else -> ReflectUtils.reflect(helper).field("mNestedScrollingParentNonTouch")
                    }.get() as ViewParent?
                } catch (e: Exception) {
                    null
                }
                val consumed = try {
                    ReflectUtils.reflect(helper).field("mTempNestedScrollConsumed").get() as IntArray?
                } catch (e: Exception) {
                    null
                }
                // A null parent adds no record, and since it is not a View the loop then ends.
                parent?.let {
                    result.add(NestedScrollRecord(parent, consumed))
                }
                // The walk also stops when the parent is not a View or not a NestedScrollingChild.
                cur = parent as? View
            }
            return result
        }
    }

    /**
     * Rounded position of the previous logged event. It is null right after ACTION_DOWN, so that
     * event's dx and dy print as 0.
     */
    private var lastPoint: IntArray? = null
    /**
     * Rounded position of the gesture's ACTION_DOWN. Before any down it is null, and tdx and tdy
     * print as 0.
     */
    private var gestureOrigin: IntArray? = null

    fun logTouchEvent(ev: MotionEvent) {
        val viewChains: List<View> = collectViewParents(rootView)
        // Starts from the deepest touched nested scrolling child and uses touch-type parents, as 0
        // equals TYPE_TOUCH.
        val records = collectNestedScrollRecords(viewChains.lastOrNull { it is NestedScrollingChild }, 0)
        val x = ev.x.roundToInt()
        val y = ev.y.roundToInt()

        if (ev.action == MotionEvent.ACTION_DOWN) {
            Log.d(tag, "====================================== new gesture (${ev.x}, ${ev.y}) ======================================")
            gestureOrigin = intArrayOf(x, y)
            lastPoint = null
        }

        // Example: a down at (100, 200) logs all zeros. A move to (103, 190) then logs dx=3 dy=-10
        // tdx=3 tdy=-10, and a further move to (110, 190) logs dx=7 dy=0 tdx=10 tdy=-10.
        Log.d(tag, "${MotionEvent.actionToString(ev.action)} dx=${x - (lastPoint?.get(0) ?: x)} dy=${y - (lastPoint?.get(1) ?: y)} tdx=${x - (gestureOrigin?.get(0) ?: x)} tdy=${y - (gestureOrigin?.get(1) ?: y)}")
        Log.d(tag, "    ${viewChains.joinToString(" -> ") { it.toSimpleString() }}")
        // Prints the first entry, which is rootView itself when it is a ViewGroup; otherwise the
        // list is empty and this prints null.
        Log.d(tag, "    ......${viewChains.firstOrNull()?.toSimpleString()}")
        records.forEach {
            Log.d(tag, "          $it")
        }

        // Stored after logging, so the next event's dx and dy are measured from this one.
        lastPoint = intArrayOf(x, y)
    }
}
