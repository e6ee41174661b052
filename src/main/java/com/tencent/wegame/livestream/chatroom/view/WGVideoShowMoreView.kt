/*
 * Builds the danmu settings panel, with seek bars for speed, opacity and text size and a radio
 * group for position, all kept in the default MMKV store. The constructor inflates the layout,
 * wires the bars, loads the stored values into bar progress and the checked button, and only then
 * attaches the radio listener. Releasing any bar or changing the position writes the store and
 * sends SET_DANMU to the listener passed to setVideoShowMoreViewListener. Bar progress 0..100 maps
 * linearly onto each range from the companion.
 */
package com.tencent.wegame.livestream.chatroom.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import com.tencent.mmkv.MMKV
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.video.callback.MoreView
import com.tencent.wegame.video.event.ControllerAction

class WGVideoShowMoreView : LinearLayout, MoreView {

    /**
     * Called with SET_DANMU after settings change; the radio handler dereferences it with !!, so
     * it must be set before the user changes the position.
     */
    private var mVideoShowMoreViewListener: MoreView.MoreListener? = null
    private var videoBuilder: VideoBuilder? = null

    constructor(context: Context) : super(context) {
        View.inflate(context, LayoutIds.wg_chat_room_video_setting, this)
        // Fully transparent, so the video shows through behind the panel.
        setBackgroundColor(0X00000000)

        // The shared seekBarChangeListener is already assigned here, because property initializers
        // run before a secondary constructor's body.
        findViewById<SeekBar>(LivestreamViewIds.seek_bar_danmu_alph)!!.setOnSeekBarChangeListener(seekBarChangeListener)
        findViewById<SeekBar>(LivestreamViewIds.seek_bar_danmu_text_size)!!.setOnSeekBarChangeListener(seekBarChangeListener)
        findViewById<SeekBar>(LivestreamViewIds.seek_bar_danmu_speed)!!.setOnSeekBarChangeListener(seekBarChangeListener)

        try {
            // Stored value back to progress: the default speed 2 gives (2 - 1) * 100 / (5 - 1) =
            // 25, and the default text size 18 gives (18 - 12) * 100 / 12 = 50.
            var speedProgress: Int = ((MMKV.defaultMMKV().decodeInt("danmu_speed", DANMU_DEFAULT_SPEED) - miniSpeed) * 100f / (maxSpeed - miniSpeed)).toInt()
            // Maps opacity 0.1..1.0 onto 0..100, so the default 1f puts the bar at the right end.
            var alphProgress: Int = ((MMKV.defaultMMKV().decodeFloat("danmu_alph", DANMU_DEFAULT_ALPH) - 0.1f) * 100 / 0.9).toInt()
            var textSizeProgress: Int = ((MMKV.defaultMMKV().decodeInt("danmu_text_size", DANMU_DEFAULT_TEXT_SIZE) - miniTextSize) * 100f / (maxTextSize - miniTextSize)).toInt()
            var position: Int = MMKV.defaultMMKV().decodeInt("danmu_position", 0)

            findViewById<SeekBar>(LivestreamViewIds.seek_bar_danmu_speed)!!.setProgress(speedProgress)
            findViewById<SeekBar>(LivestreamViewIds.seek_bar_danmu_alph)!!.setProgress(alphProgress)
            findViewById<SeekBar>(LivestreamViewIds.seek_bar_danmu_text_size)!!.setProgress(textSizeProgress)

            // A stored position outside 0..2 leaves no button checked.
            when (position) {
                0 -> findViewById<RadioButton>(LivestreamViewIds.rd_danmu_top)!!.setChecked(true);
                1 -> findViewById<RadioButton>(LivestreamViewIds.rd_danmu_bottom)!!.setChecked(true);
                2 -> findViewById<RadioButton>(LivestreamViewIds.rd_danmu_all)!!.setChecked(true);
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Registered after the initial setChecked, so loading the stored position neither rewrites
        // it nor reports it.
        findViewById<RadioGroup>(LivestreamViewIds.danmu_radiogroup)!!.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (checkedId == LivestreamViewIds.rd_danmu_top) {
                    MMKV.defaultMMKV().encode("danmu_position", 0)
                    mVideoShowMoreViewListener!!.onActionClick(ControllerAction.SET_DANMU)
                } else if (checkedId == LivestreamViewIds.rd_danmu_bottom) {
                    MMKV.defaultMMKV().encode("danmu_position", 1)
                    mVideoShowMoreViewListener!!.onActionClick(ControllerAction.SET_DANMU)
                } else if (checkedId == LivestreamViewIds.rd_danmu_all) {
                    MMKV.defaultMMKV().encode("danmu_position", 2)
                    mVideoShowMoreViewListener!!.onActionClick(ControllerAction.SET_DANMU)
                }

                // Runs for every checked change, including an id that matches none of the three
                // buttons.
                reportChatRoomSwitchDanmuShowPos()
            }
        })
    }

    override fun updateAudio() {}

    override fun setVideoBuilder(builder: VideoBuilder) {
        videoBuilder = builder
    }

    override fun setVideoShowMoreViewListener(tVideoShowMoreViewListener: MoreView.MoreListener) {
        mVideoShowMoreViewListener = tVideoShowMoreViewListener
    }

    internal var seekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener{
        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Progress back to a value, with the fraction truncated: progress 74 gives 1 +
            // (2.96).toInt() = 3, and progress 25 gives back the default speed 2.
            var speed: Int = miniSpeed + ((findViewById<SeekBar>(LivestreamViewIds.seek_bar_danmu_speed)!!.progress) * (maxSpeed - miniSpeed) / 100f).toInt()
            var alpha: Float = (0.1f + (findViewById<SeekBar>(LivestreamViewIds.seek_bar_danmu_alph)!!.progress) * 0.9f / 100).toFloat()
            var textSize: Int = (miniTextSize + (findViewById<SeekBar>(LivestreamViewIds.seek_bar_danmu_text_size)!!.progress) * (maxTextSize - miniTextSize) / 100f).toInt()

            // All three settings are rewritten from all three bars, whichever bar was released.
            MMKV.defaultMMKV().encode("danmu_speed", speed)
            MMKV.defaultMMKV().encode("danmu_alph", alpha)
            MMKV.defaultMMKV().encode("danmu_text_size", textSize)

            if (mVideoShowMoreViewListener != null) {
                mVideoShowMoreViewListener!!.onActionClick(ControllerAction.SET_DANMU)
            }

            // Opacity changes are stored but not reported.
            when(seekBar.id){
                LivestreamViewIds.seek_bar_danmu_speed ->reportChatRoomSeekDanmuSpeed()
                LivestreamViewIds.seek_bar_danmu_alph -> {}
                LivestreamViewIds.seek_bar_danmu_text_size ->reportChatRoomSeekDanmuSize()
            }

        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        }
    }

    companion object {
        /**
         * These getters read the private constants below, which are the only source of the ranges
         * used in both directions of the mapping.
         */
        protected val maxSpeed: Int
            get() = DANMU_MAX_SPEED
        protected val miniSpeed: Int
            get() = DANMU_MINI_SPEED
        protected val maxTextSize: Int
            get() = DANMU_MAX_TEXT_SIZE
        protected val miniTextSize: Int
            get() = DANMU_MINI_TEXT_SIZE

        private var DANMU_DEFAULT_ALPH: Float = 1f
        private var DANMU_DEFAULT_TEXT_SIZE: Int = 18
        // 取值 1、2、3、4、5
        private var DANMU_DEFAULT_SPEED: Int = 2
        private var DANMU_MINI_SPEED: Int = 1
        private var DANMU_MAX_SPEED: Int = 5
        private var DANMU_MINI_TEXT_SIZE: Int = 12
        private var DANMU_MAX_TEXT_SIZE: Int = 24
    }
}
