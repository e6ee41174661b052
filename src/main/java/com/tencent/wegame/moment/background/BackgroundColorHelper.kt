/*
 * Finds, stores and broadcasts a background color for each game. extractColorFromUrl loads the
 * image as a bitmap, the nested load callback hands it to PaletteHelper, and the color callback
 * posts a Runnable to MainHandler that calls saveAndPublishColor. That method writes the color
 * under the key gameId_<id> in the GameDominateColor preferences and publishes it with the gameId
 * on MomentBackgroundRefresh, the topic ThemeManager listens to. Each nested callback holds the
 * one before it, so the context and gameId given at the start reach the final save.
 */
package com.tencent.wegame.moment.background

import android.content.Context
import android.graphics.Bitmap
import android.support.annotation.ColorInt
import com.tencent.wegame.core.update.threadpool.MainHandler
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.url.PaletteColorCallback
import com.tencent.wegame.framework.common.url.PaletteHelper
import com.tencent.wegame.framework.common.url.PreferenceUtils

object BackgroundColorHelper {
    // Stores the dominant color per game and notifies subscribers
    @JvmStatic
    fun saveAndPublishColor(context: Context, gameId: Long, @ColorInt color: Int) {
        // The preference is written before the event goes out, so a subscriber that calls
        // loadColor while handling the event reads the color just published.
        PreferenceUtils.putPreference(context, "GameDominateColor", "gameId_$gameId", color)
        TopicBus.getInstance().publish("MomentBackgroundRefresh", mapOf(
                "color" to color,
                "gameId" to gameId
        ))
    }

    @JvmStatic
    fun loadColor(context: Context, gameId: Long): Int {
        // Returns -1 when nothing is stored for this game; ThemeManager.setGameId treats -1 as no
        // saved color.
        return PreferenceUtils.getPreference(context, "GameDominateColor", "gameId_$gameId", -1) as Int
    }

    @JvmStatic
    fun extractColorFromUrl(context: Context, gameId: Long, url: String) {
        // Starts the whole chain; the result arrives only through the callbacks below, and this
        // method returns before any color is known.
        RequestManager.with(context).asBitmap().load(url)
                .into(BitmapLoadCallback(context, gameId))
    }

    internal class BitmapLoadCallback(val context: Context, val gameId: Long) : RequestManager.RequestListener<String, Bitmap?> {
        override fun onResourceReady(resource: Bitmap?, model: String?) {
            // A null bitmap ends the chain, leaving the stored color for this game unchanged.
            resource ?: return
            PaletteHelper.extractColor(resource, ColorExtractCallback(this))
        }

        override fun onException(e: Exception?, model: String?) {
        }

        internal class ColorExtractCallback(val loadCallback: BitmapLoadCallback) : PaletteColorCallback {
            override fun onColorResolved(color: Int?) {
                color ?: return
                // The save and publish run later from MainHandler as a Runnable, not inside the
                // palette callback; a null color publishes nothing.
                MainHandler.getInstance().post(ColorRefreshRunnable(this, color))
            }

            internal class ColorRefreshRunnable(val extractCallback: ColorExtractCallback, val color: Int) : Runnable {
                override fun run() {
                    val loadCallback = extractCallback.loadCallback
                    saveAndPublishColor(loadCallback.context, loadCallback.gameId, color)
                }
            }
        }
    }
}
