/*
 * A SeekBar that also serves as a SeekController: it swaps its progress drawable for skinned
 * images loaded through DeviceUtils, uses a 0..1000 range and can run an animated thumb while a
 * seek is in progress. All three constructors run the same setup in the same order: load the
 * default layer list, rebuild its layers by id, set the thumb and its offset, turn off round
 * corners by reflection if such a method exists, on pre-M force the bar height through
 * ProgressBar's private fields, and clear the secondary progress. setThumb records an animated
 * thumb in mThumb, and startSeek and stopSeek then start or reset that animation.
 */
package com.tencent.wegame.videoplayer.common.View

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ProgressBar
import android.widget.SeekBar
import com.tencent.wegame.cloudplayer.DrawableResources as ResourceIds
import com.tencent.wegame.videoplayer.core.DeviceUtils
import com.tencent.wegame.video.callback.SeekController
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException

open class VideoAnimaitonSeekBar : SeekBar, SeekController {
    /**
     * Holds the last AnimationDrawable passed to setThumb, and the thumb animation methods work
     * only through it. Its initializer runs after the super constructor, so the explicit setThumb
     * call in each constructor body is the one it keeps.
     */
    private var mThumb: AnimationDrawable? = null
    constructor(context: Context) : super(context) {
        // Sizes are scaled by DeviceUtils.density, so with density 2 the minimum becomes 600 px in
        // each direction.
        minimumHeight = (300 * DeviceUtils.density).toInt()
        minimumWidth = (300 * DeviceUtils.density).toInt()
        isIndeterminate = false
        // The default resource must be a LayerDrawable, or the cast on the next line throws
        // ClassCastException.
        progressDrawable = context.resources.getDrawable(ResourceIds.video_progress_horiz_default)
        val ld = progressDrawable as LayerDrawable
        // 用皮肤图片重建各进度层，进度层保留原来的level
        val drawables = arrayOfNulls<Drawable>(ld.numberOfLayers)
        // Each layer is rebuilt by its id. A layer whose id matches none of the three cases stays
        // null in the new array.
        for (i in 0 until ld.numberOfLayers) {
            when(ld.getId(i)){
                android.R.id.background -> {
                    // Scale factor 3 * density / 2, so density 2 loads the image at 3.0.
                    drawables[i] = DeviceUtils.loadDrawable("setting_bright_seekbar_background_1.9.png", DeviceUtils.ResourceGroup.COMMON, context, 3 * DeviceUtils.density / 2);
                }
                android.R.id.progress -> {
                    // The old layer's level holds the progress ProgressBar already set, so the new
                    // layer starts at the same fill.
                    val level = ld.getDrawable(i).level
                    val drawable = DeviceUtils.loadDrawable("progress_bg04.9.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, context, 3 * DeviceUtils.density / 2)
                    // A left-gravity horizontal ClipDrawable shows level/10000 of its width.
                    // ProgressBar sets level = progress / max * 10000, so with max 1000 and
                    // progress 250 the level is 2500 and a quarter of the bar is filled from the
                    // left.
                    drawables[i] = ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL).apply {
                        this.level = level
                    }
                }
                // The secondary layer reuses the background image without a ClipDrawable, so its
                // width does not follow the secondary progress level.
                android.R.id.secondaryProgress ->{
                    drawables[i] = DeviceUtils.loadDrawable("setting_bright_seekbar_background_1.9.png",DeviceUtils.ResourceGroup.COMMON, context, 3 * DeviceUtils.density / 2)
                }
            }
        }
        // The layer ids are copied into the new LayerDrawable, so ProgressBar sets the progress
        // and secondary progress levels each on its own layer.
        progressDrawable = LayerDrawable(drawables).apply { for (i in 0 until ld.numberOfLayers) setId(i, ld.getId(i)) }
        isFocusable = true
        //设置进度条滑动的那个，拖动的按钮
        // 拖拽圆点
        val thumb = if (DeviceUtils.isLandscape(context as? Activity)) {
            // The landscape thumb loads at density / 2 and the portrait thumb at 9 * density / 20,
            // so density 2 gives 1.0 against 0.9.
            DeviceUtils.loadDrawable("progress_button.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, context, DeviceUtils.density / 2f)
        } else {
            DeviceUtils.loadDrawable("progress_button.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, context, 9 * DeviceUtils.density / 20f)
        }
        // Goes through the override below, so an animated thumb is stored in mThumb.
        setThumb(thumb)
        // Progress and secondary progress run from 0 to 1000.
        max = 1000
        // 触摸区域
        thumbOffset = thumb.intrinsicWidth / 2


        //这一块应该是取消圆角的代码
        try {
            // getMethod finds only public methods, including inherited ones. If none is found,
            // NoSuchMethodException is caught and ignored, so construction goes on with round
            // corners unchanged.
            val userMEMethod = this.javaClass.getMethod("setEnableRoundCorner", java.lang.Boolean.TYPE)
            userMEMethod.invoke(this, false)
        } catch (e: NoSuchMethodException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: IllegalAccessException) {
        } catch (e: InvocationTargetException) {
        }

        // 高度
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                // Starts at the runtime class's third ancestor. For this class itself that is
                // already ProgressBar (here, then SeekBar, AbsSeekBar, ProgressBar), so the loop
                // doesn't run. For a subclass it climbs one level for each extra class, up to six
                // times.
                var clazz: Class<*>? = this.javaClass.superclass.superclass.superclass
                var count = 0
                // If the walk ends at Object, clazz becomes null and clazz!! throws; the catch
                // below absorbs that.
                while (clazz != ProgressBar::class.java) {
                    clazz = clazz!!.superclass
                    count++
                    if (5 < count) {
                        break
                    }
                }
                // Only when ProgressBar was reached are its private height fields changed.
                // Otherwise the bar keeps its normal height.
                if (clazz == ProgressBar::class.java) {
                    var maxHeightEM: Field? = null
                    if (null != clazz)
                        maxHeightEM = clazz.getDeclaredField("mMaxHeight")
                    maxHeightEM?.isAccessible = true
                    // Setting both mMaxHeight and mMinHeight to 1 dp in pixels pins the drawn
                    // track to that height.
                    maxHeightEM?.set(this, DeviceUtils.dpToPx(context, 1f))
                    val minHeightEM = clazz.getDeclaredField("mMinHeight")
                    minHeightEM.isAccessible = true
                    minHeightEM.set(this, DeviceUtils.dpToPx(context, 1f))
                }
            } catch (e: Exception) {
                // Any reflection failure is only printed, and the view keeps its default height.
                e.printStackTrace()
            }

        }
        // 次要进度
        secondaryProgress = 0

    }
    /**
     * Animated thumbs are remembered for startSeek and stopSeek. Any drawable, including null, is
     * still handed to SeekBar.
     */
    override fun setThumb(thumb: Drawable?) {
        if(thumb != null && thumb is AnimationDrawable){
            mThumb = thumb
            super.setThumb(mThumb)
        }else {
            super.setThumb(thumb)
        }
    }

    /**
     * The XML-inflation constructor repeats the one-argument setup, so a change to that setup has
     * to be made in all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        minimumHeight = (300 * DeviceUtils.density).toInt()
        minimumWidth = (300 * DeviceUtils.density).toInt()
        isIndeterminate = false
        // Replaces any progressDrawable given in attrs, so XML cannot choose the track images.
        progressDrawable = context.resources.getDrawable(ResourceIds.video_progress_horiz_default)
        val ld = progressDrawable as LayerDrawable
        val drawables = arrayOfNulls<Drawable>(ld.numberOfLayers)
        for (i in 0 until ld.numberOfLayers) {
            when(ld.getId(i)){
                android.R.id.background -> {
                    drawables[i] = DeviceUtils.loadDrawable("setting_bright_seekbar_background_1.9.png", DeviceUtils.ResourceGroup.COMMON, context, 3 * DeviceUtils.density / 2);
                }
                android.R.id.progress -> {
                    val level = ld.getDrawable(i).level
                    val drawable = DeviceUtils.loadDrawable("progress_bg04.9.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, context, 3 * DeviceUtils.density / 2)
                    drawables[i] = ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL).apply {
                        this.level = level
                    }
                }
                android.R.id.secondaryProgress ->{
                    drawables[i] = DeviceUtils.loadDrawable("setting_bright_seekbar_background_1.9.png",DeviceUtils.ResourceGroup.COMMON, context, 3 * DeviceUtils.density / 2)
                }
            }
        }
        // Copies the old layer ids so ProgressBar can still find the progress and secondary layers
        // by id.
        progressDrawable = LayerDrawable(drawables).apply { for (i in 0 until ld.numberOfLayers) setId(i, ld.getId(i)) }
        isFocusable = true
        // 拖拽圆点
        val thumb = if (DeviceUtils.isLandscape(context as? Activity)) {
            DeviceUtils.loadDrawable("progress_button.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, context, DeviceUtils.density / 2f)
        } else {
            DeviceUtils.loadDrawable("progress_button.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, context, 9 * DeviceUtils.density / 20f)
        }

        setThumb(thumb)
        max = 1000
        // 触摸区域
        thumbOffset = thumb.intrinsicWidth / 2

        try {
            val userMEMethod = this.javaClass.getMethod("setEnableRoundCorner", java.lang.Boolean.TYPE)
            userMEMethod.invoke(this, false)
        } catch (e: NoSuchMethodException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: IllegalAccessException) {
        } catch (e: InvocationTargetException) {
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                // Same ancestor walk as in the first constructor, starting three levels above the
                // runtime class.
                var clazz: Class<*>? = this.javaClass.superclass.superclass.superclass
                var count = 0
                while (clazz != ProgressBar::class.java) {
                    clazz = clazz!!.superclass
                    count++
                    if (5 < count) {
                        break
                    }
                }
                if (clazz == ProgressBar::class.java) {
                    var maxHeightEM: Field? = null
                    if (null != clazz)
                        maxHeightEM = clazz.getDeclaredField("mMaxHeight")
                    maxHeightEM?.isAccessible = true
                    maxHeightEM?.set(this, DeviceUtils.dpToPx(context, 1f))
                    val minHeightEM = clazz.getDeclaredField("mMinHeight")
                    minHeightEM.isAccessible = true
                    minHeightEM.set(this, DeviceUtils.dpToPx(context, 1f))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Clears any secondary progress that attrs may have set.
        secondaryProgress = 0

    }

    /**
     * Same setup again. Style attributes resolved through defStyleAttr are overridden in the same
     * way for the progress drawable, thumb, max and height.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        minimumHeight = (300 * DeviceUtils.density).toInt()
        minimumWidth = (300 * DeviceUtils.density).toInt()
        isIndeterminate = false
        progressDrawable = context.resources.getDrawable(ResourceIds.video_progress_horiz_default)
        val ld = progressDrawable as LayerDrawable
        val drawables = arrayOfNulls<Drawable>(ld.numberOfLayers)
        for (i in 0 until ld.numberOfLayers) {
            when(ld.getId(i)){
                android.R.id.background -> {
                    drawables[i] = DeviceUtils.loadDrawable("setting_bright_seekbar_background_1.9.png", DeviceUtils.ResourceGroup.COMMON, context, 3 * DeviceUtils.density / 2);
                }
                android.R.id.progress -> {
                    val level = ld.getDrawable(i).level
                    val drawable = DeviceUtils.loadDrawable("progress_bg04.9.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, context, 3 * DeviceUtils.density / 2)
                    drawables[i] = ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL).apply {
                        this.level = level
                    }
                }
                android.R.id.secondaryProgress ->{
                    drawables[i] = DeviceUtils.loadDrawable("setting_bright_seekbar_background_1.9.png",DeviceUtils.ResourceGroup.COMMON, context, 3 * DeviceUtils.density / 2)
                }
            }
        }
        // Ids are copied so ProgressBar's level updates still reach the right layers.
        progressDrawable = LayerDrawable(drawables).apply { for (i in 0 until ld.numberOfLayers) setId(i, ld.getId(i)) }
        isFocusable = true
        // 拖拽圆点
        val thumb = if (DeviceUtils.isLandscape(context as? Activity)) {
            DeviceUtils.loadDrawable("progress_button.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, context, DeviceUtils.density / 2f)
        } else {
            DeviceUtils.loadDrawable("progress_button.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, context, 9 * DeviceUtils.density / 20f)
        }
        setThumb(thumb)
        max = 1000
        // 触摸区域
        thumbOffset = thumb.intrinsicWidth / 2

        try {
            val userMEMethod = this.javaClass.getMethod("setEnableRoundCorner", java.lang.Boolean.TYPE)
            userMEMethod.invoke(this, false)
        } catch (e: NoSuchMethodException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: IllegalAccessException) {
        } catch (e: InvocationTargetException) {
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                // Same ProgressBar lookup as in the other constructors, with failures only
                // printed.
                var clazz: Class<*>? = this.javaClass.superclass.superclass.superclass
                var count = 0
                while (clazz != ProgressBar::class.java) {
                    clazz = clazz!!.superclass
                    count++
                    if (5 < count) {
                        break
                    }
                }
                if (clazz == ProgressBar::class.java) {
                    var maxHeightEM: Field? = null
                    if (null != clazz)
                        maxHeightEM = clazz.getDeclaredField("mMaxHeight")
                    maxHeightEM?.isAccessible = true
                    maxHeightEM?.set(this, DeviceUtils.dpToPx(context, 1f))
                    val minHeightEM = clazz.getDeclaredField("mMinHeight")
                    minHeightEM.isAccessible = true
                    minHeightEM.set(this, DeviceUtils.dpToPx(context, 1f))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        secondaryProgress = 0

    }
    /**
     * SeekController callback for the start of a seek. It only starts the thumb animation.
     */
    override fun startSeek() {
        startThumbAnimation()
    }

    /**
     * Does nothing without an animated thumb or while the animation is already running, so
     * repeated startSeek calls don't restart a running cycle.
     */
    fun startThumbAnimation() {
        val thumb = mThumb
        if(thumb != null){
            if(thumb.current != thumb.getFrame(thumb.numberOfFrames)){
                if(!thumb.isRunning){
                    // Calls stop() right before start() whenever the animation is not running.
                    thumb.stop()
                    thumb.start()
                }
            }
        }
    }


    /**
     * SeekController callback for the end of a seek. It returns the thumb to its first frame.
     */
    override fun stopSeek() {
        stopThumbAnimation()
    }


    /**
     * Leaves the thumb showing frame 0 in both branches, whether it was running or had stopped on
     * a later frame. Static thumbs are unaffected because mThumb stays null for them.
     */
    fun stopThumbAnimation() {
        val thumb = mThumb
        if(thumb != null){
            if(thumb.isRunning){
                // Frame 0 is selected before stopping so the thumb comes to rest on its first
                // image rather than on the frame it was at.
                thumb.selectDrawable(0)
                thumb.stop()
            }else if (thumb.current != thumb.getFrame(0)){
                // The animation is already stopped but is showing another frame, for example one
                // it stopped on earlier, so only the frame is reset.
                thumb.selectDrawable(0)
            }
        }
    }


    companion object {
        private var TAG = "MediaPlayerMgr"
    }
}
