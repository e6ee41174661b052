/*
 * Paints a game's background color as a top-to-bottom gradient that fades to transparent on an
 * ImageView. The TopicBus registration is tied to the lifecycle, from ON_CREATE to ON_DESTROY, and
 * in that time MomentBackgroundRefresh events from BackgroundColorHelper are applied, but only
 * when their gameId matches the one set through setGameId. setGameId also applies any color
 * already saved for that game, so the stored color shows at once, and a freshly extracted color
 * replaces it when it arrives. The companion object holds the scroll range shared with
 * BackgroundScrollListener and a list of weakly held BackgroundCallback objects.
 */
package com.tencent.wegame.moment.background

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.annotation.ColorInt
import android.widget.ImageView
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.moment.MomentResources
import java.lang.ref.WeakReference

class ThemeManager(private val context: Context) : LifecycleObserver {
    private var backgroundView: ImageView? = null

    private var gameId = 0L
    @ColorInt
    private var currentColor: Int = 0

    @Topic(topic = "MomentBackgroundRefresh")
    fun onBackgroundChange(map: Map<String, Any?>) {
        // Both casts assume the payload built by saveAndPublishColor, with a Long gameId and an
        // Int color.
        val gameId = map["gameId"] as Long
        if (gameId != this.gameId) {
            return
        }
        currentColor = map["color"] as Int
        val localColor = BackgroundColorHelper.loadColor(context, gameId)
        // Applies the event color only if it is nonzero and differs from what loadColor returns
        // for this game.
        if (currentColor != 0 && currentColor != localColor) {
            applyBackgroundColor(currentColor, 0xFF)
        }
    }

    @Topic(topic = "MomentScrollPositionChange")
    fun onScrollChange(scroll: Int) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        TopicBus.getInstance().register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        TopicBus.getInstance().unregister(this)
    }

    fun setBackgroundView(backgroundView: ImageView?) {
        this.backgroundView = backgroundView
    }

    fun setGameId(gameId: Long) {
        this.gameId = gameId
        val colorFromLocal = BackgroundColorHelper.loadColor(context, gameId)
        // A value of -1 means nothing is saved; a saved color equal to currentColor is not applied
        // again.
        if (colorFromLocal != -1 && currentColor != colorFromLocal) {
            currentColor = colorFromLocal
            applyBackgroundColor(currentColor, 0xFF)
        }
    }

    private fun applyBackgroundColor(@ColorInt color: Int, alpha: Int) {
        val argb = ArgbColor().setArgb(color, alpha)
        val gradientDrawable = createGradientDrawable(argb)
        // With no view set, the gradient is built but never shown, and currentColor is still
        // updated by the callers.
        backgroundView?.setImageDrawable(gradientDrawable)
    }

    // Fades from the given color at the top to fully transparent at the bottom
    private fun createGradientDrawable(argb: ArgbColor): GradientDrawable {
        return GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                Color.argb(argb.alpha, argb.red, argb.green, argb.blue),
                Color.argb(0x00, argb.red, argb.green, argb.blue)
        )).apply {
            cornerRadius = 0.0f
        }
    }

    companion object {
        /**
         * Read once from the application context when the companion is first used, and shared by
         * every ThemeManager and BackgroundScrollListener as the offset limit in pixels.
         */
        val backgroundOffsetRange =
                ContextHolder.getApplicationContext().resources.getDimensionPixelOffset(MomentResources.feed_bg_offset_range)

        val skinReferences = mutableListOf<WeakReference<BackgroundCallback>>()

        /**
         * Adds the skin only if no existing reference still points to it. return@forEach skips to
         * the next item rather than ending the loop, and references already cleared stay in the
         * list.
         */
        fun registerSkin(skin: BackgroundCallback) {
            val reference = WeakReference(skin)
            var registered = false
            skinReferences.forEach {
                if (it.get() == skin) {
                    registered = true
                    return@forEach
                }
            }
            if (!registered) {
                skinReferences.add(reference)
            }
        }
    }
}
