/*
 * Turns device-sensor angles into rotation requests for a player screen while the CloudPlayer is
 * playing and not in fullscreen. The OrientationEventListener built in init snaps each angle to 0,
 * 90, 180 or 270, stores it in orientation and compares it with lastOrientation. A change to 90 or
 * 270 calls VideoScreenSet.setScreenOrientation, and a change to 0 calls setPortrait. Events
 * arrive only between enable and disable.
 */
package com.tencent.wegame.cloudplayer.display

import android.content.Context
import android.hardware.SensorManager
import android.provider.Settings
import android.view.OrientationEventListener
import com.tencent.wegame.cloudplayer.logging.CloudPlayerLogger
import com.tencent.wegame.service.business.player.CloudPlayer

class PlaybackController(val videoScreenSet: VideoScreenSet,
                         val player: CloudPlayer,
                         val context: Context) {

    /**
     * Set when the snapped angle differs from lastOrientation; each branch that calls the
     * VideoScreenSet clears it again.
     */
    private var rotationPending = false
    private var lastOrientation: Int = 0
    private var orientation: Int = 0
    private var orientationListener: OrientationEventListener? = null

    interface VideoScreenSet {
        fun setPortrait()

        fun setScreenOrientation(orientation: Int)

        fun isFullScreen(): Boolean
    }

    init {
        orientationListener = object : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            override fun onOrientationChanged(orientation: Int) {

                if (videoScreenSet.isFullScreen()) {
                    return
                }

                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return
                }

                if (!player.isPlaying) {
                    return
                }

                // Each bucket is a ±10 degree window with exclusive bounds, e.g. 85 snaps to 90
                // while 80 or 100 return early; 180 also updates lastOrientation, so upside-down
                // never triggers a screen change.
                if (orientation > 350 || orientation < 10) {
                    setOrientation(0)
                } else if (orientation > 80 && orientation < 100) {
                    setOrientation(90)
                } else if (orientation > 170 && orientation < 190) {
                    setOrientation(180)
                    lastOrientation = getOrientation()
                } else if (orientation > 260 && orientation < 280) {
                    setOrientation(270)
                } else {
                    return
                }

                // orientation is already updated at this point, so getOrientation reflects the
                // sensor even when system auto-rotate is off and no rotation follows; a failed
                // settings read is passed to logThrowable and processing continues.
                try {
                    // 系统横竖屏设置
                    val isRotate = Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION)
                    if (isRotate == 0) {
                        return
                    }
                } catch (e: Exception) {
                    CloudPlayerLogger.logThrowable(e)
                }

                if (lastOrientation != getOrientation()) {
                    rotationPending = true
                }

                if (rotationPending && (getOrientation() == 90 || getOrientation() == 270)) {
                    lastOrientation = getOrientation()
                    videoScreenSet.setScreenOrientation(getOrientation())
                    rotationPending = false
                } else if (rotationPending && getOrientation() == 0) {
                    lastOrientation = getOrientation()
                    videoScreenSet.setPortrait()
                    rotationPending = false
                }
            }
        }
    }

    internal fun enable() {
        if (orientationListener != null) {
            orientationListener!!.enable()
        }
    }

    internal fun disable() {
        if (orientationListener != null) {
            orientationListener!!.disable()
        }
    }

    fun getOrientation(): Int {
        return orientation
    }

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }


}
