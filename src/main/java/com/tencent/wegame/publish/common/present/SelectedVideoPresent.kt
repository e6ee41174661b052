/*
 * Manages the single video attached to a post. The button launches the cloud record screen, and a
 * video arrives either from an album intent in handleAlbumResult or from a CloudVideoPageRecord
 * with a matching scene. Both routes go through applySelectedVideo, which stores the video, shows
 * its thumbnail, reveals the title editor and divider, posts BooleanFlagCopy(true) and disables
 * the button. Confirming the delete dialog undoes these steps and posts BooleanFlagCopy(false).
 * The default EventBus registration made in init lasts until unregister is called.
 */
package com.tencent.wegame.publish.common.present

import android.arch.lifecycle.LifecycleObserver
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import app.service2.ServiceLocator
import app.log2.Logger
import com.tencent.wegame.core.ads.AlertDialogBuilder.CommonAlertDialog
import com.tencent.wegame.editor.R
import com.tencent.wegame.flags.BooleanFlag
import com.tencent.wegame.flags.BooleanFlagCopy
import com.tencent.wegame.face.keyboard.EmotionKeyboard
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.mediapicker.video.MediaItem as VideoFileInfo
import com.tencent.wegame.publish.common.view.VideoItemHolder
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.service.business.cloudvideo.CloudVideoPageRecord
import com.tencent.wegame.service.business.cloudvideo.CloudVideoServiceProtocol
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.util.Properties

class SelectedVideoPresent(private val context: FragmentActivity,
                           private val videoItemView: View,
                           val takeOrSelectVideoBtn: View,
                           private val editTitleView: EditText,
                           private val editDividerLineView: View) : LifecycleObserver {

    /**
     * Null when no video is attached; previewVideo and the getters in PublishPresent read it.
     */
    var selectedVideo: SelectedVideo? = null
    /**
     * Set to "album" or "record" by the two selection routes.
     */
    var mediaSource: String = ""
        private set

    /**
     * Sent as the position property with both trace events.
     */
    private val position = "1"

    private var emotionKeyboard: EmotionKeyboard? = null
    private val videoItemHolder: VideoItemHolder = VideoItemHolder(videoItemView)

    //用于跟Record页面交互
    private val launchScene: String

    init {
        // The video row stays hidden until a video is applied.
        videoItemHolder.setItemVisible(false)
        videoItemHolder.setItemClickListener(View.OnClickListener {
            hideKeyboard()
            previewVideo()
        })
        videoItemHolder.setDeleteListener(View.OnClickListener { showDeleteDialog() })

        takeOrSelectVideoBtn.setOnClickListener {
            hideKeyboard()
            launchCloudRecord()
        }

        EventBus.getDefault().register(this)

        // Passed when launching the record screen and compared with the pageKey of incoming
        // records, so only records for this scene are accepted.
        launchScene = "1"

    }

    fun setEmotionKeyboard(emotionKeyboard: EmotionKeyboard?) {
        this.emotionKeyboard = emotionKeyboard
    }

    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    fun handleAlbumResult(data: Intent) {

        Logger.info("InputFaceMainPresent", "showResultIntentData")

        // If the extra is missing or is not the expected list, the cast throws and chosenVideos
        // stays null, so nothing is selected.
        var chosenVideos: ArrayList<VideoFileInfo>? = null
        try {
            chosenVideos = data.getSerializableExtra("CHOOSED_VIDEOS") as ArrayList<VideoFileInfo>
        } catch (e: Exception) {
        }

        if (null != chosenVideos && !chosenVideos.isEmpty()) {
            // Only the first chosen video is used; any further entries are ignored.
            val chosenVideo = chosenVideos[0]
            // Arguments are positional, so the picker's title fills thumbPath, and
            // screenOrientation keeps its default of 0.
            val selectedVideo = SelectedVideo(chosenVideo.filePath, chosenVideo.title, chosenVideo.duration, chosenVideo.size)

            selectVideo(selectedVideo)

            mediaSource = "album"

            val properties = Properties()
            properties.setProperty("position", position)
            ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(context, "14001007", properties)
        }
    }

    private fun launchCloudRecord() {

        val properties = Properties()
        properties.setProperty("position", position)
        ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(context, "14001006", properties)

        val cloudVideoService = ServiceLocator.get(CloudVideoServiceProtocol::class.java)
        cloudVideoService.launchCloudRecordActivity(context, launchScene)
    }

    private fun hideKeyboard() {
        emotionKeyboard?.hideAll()
    }

    private fun previewVideo() {

        // Returns early without a selection; the !! uses below rely on this check.
        if (selectedVideo == null) {
            return
        }

        val cloudVideoService = ServiceLocator.get(CloudVideoServiceProtocol::class.java)

        cloudVideoService.launchWeGameVideoPreviewActivity(context, selectedVideo!!.filePath, selectedVideo!!.thumbPath)
    }

    private fun showDeleteDialog() {

        val dialog = CommonAlertDialog(context)

        val positiveText = ResourceUtils.getString(R.string.ok)
        val negativeText = ResourceUtils.getString(R.string.common_cancel)

        dialog.setPositiveText(positiveText)
        dialog.setNegativeText(negativeText)
        dialog.setMessageText(ResourceUtils.getString(R.string.selected_video_present))
        // Confirming reverses applySelectedVideo: it clears the selection, re-enables the button,
        // hides the row and title editors, and posts a false flag.
        dialog.setPositiveListener(DialogInterface.OnClickListener { dialogInterface, i ->
            dialog.dismiss()
            selectedVideo = null
            takeOrSelectVideoBtn.isEnabled = true
            videoItemView.visibility = View.GONE
            updateEditorVisibility(false)
            EventBus.getDefault().post(BooleanFlagCopy(false))
        })
        dialog.setNegativeListener(DismissClickListener(dialog))
        dialog.show()
    }

    @Subscribe
    fun onRecordSuccessEvent(cloudVideoPageRecord: CloudVideoPageRecord?) {

        // Ignores null records and records for other scenes; for example, a pageKey of "2" is
        // dropped, while "1" matches launchScene.
        if (cloudVideoPageRecord == null || launchScene != cloudVideoPageRecord.pageKey) {
            return
        }

        val recordVideo = cloudVideoPageRecord.recordVideo
        // A record with a null or empty video path leaves the current selection unchanged.
        if (recordVideo != null && !TextUtils.isEmpty(recordVideo.videoPath)) {
            selectVideo(SelectedVideo(recordVideo.videoPath, recordVideo.coverPath,
                    recordVideo.duration, recordVideo.size, recordVideo.screenOrientation))

            mediaSource = "record"
        }
    }

    @Subscribe
    fun onSelectedPhotoEvent(selectedPhotoEvent: BooleanFlag) {
        // A true photo flag disables the video button and a false one re-enables it.
        takeOrSelectVideoBtn.isEnabled = !selectedPhotoEvent.value
    }

    private fun updateEditorVisibility(videoVisible: Boolean) {
        editTitleView.visibility = if (videoVisible) View.VISIBLE else View.GONE
        editDividerLineView.visibility = if (videoVisible) View.VISIBLE else View.GONE
    }

    private fun showVideoInfo(videoThumbPath: String, videoFilePath: String, size: Long, duration: Long) {
        videoItemView.visibility = View.VISIBLE
        videoItemHolder.loadPhoto(videoThumbPath)

        val file = File(videoFilePath)
        // Size and time are shown only if the file exists and size or duration is positive; with
        // both zero those labels are left untouched.
        if (file.exists() && (size > 0 || duration > 0)) {
            videoItemHolder.showSize(size)
            videoItemHolder.showTime(duration)
        }
    }


    private fun selectVideo(selectedVideo: SelectedVideo) {
        applySelectedVideo(selectedVideo)
    }

    private fun applySelectedVideo(selectedVideo: SelectedVideo) {
        this.selectedVideo = selectedVideo

        // 展示视频缩略图
        showVideoInfo(selectedVideo.thumbPath, selectedVideo.filePath, selectedVideo.size, selectedVideo.duration)

        // 展示编辑界面
        updateEditorVisibility(true)

        // 通知其他present 更新编辑界面
        EventBus.getDefault().post(BooleanFlagCopy(true))

        // 禁用选择视频按钮
        takeOrSelectVideoBtn.isEnabled = false
    }

    /**
     * Dismisses the stored dialog instance, not the DialogInterface passed to onClick.
     */
    private class DismissClickListener(private val dialog: CommonAlertDialog) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            this.dialog.dismiss()
        }
    }

    /**
     * Both paths and the orientation have defaults, but duration and size must always be given.
     */
    data class SelectedVideo(val filePath: String = "",
                             val thumbPath: String = "",
                             /**
                              * 视频时长
                              */
                             val duration: Long,
                             /**
                              * 视频大小
                              */
                             val size: Long,
                             /**
                              * 视频方向
                              */
                             val screenOrientation: Int = 0
    )
}
