/*
 * Binds one video cell: it shows the selected tick, the formatted duration and a thumbnail loaded
 * from the file, and masks the cell when it is blocked or outside the length and size limits.
 * Tapping the thumbnail shows a toast for a clip that is too short or too large and does nothing
 * while the cell is blocked. Otherwise it opens the cloud video preview screen for the file.
 */
package com.tencent.wegame.mediapicker.video

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.mediapicker.MediaPickerIds
import com.tencent.wegame.mediapicker.MediaPickerLayouts
import com.tencent.wegame.mediapicker.MediaPickerResourceIds
import com.tencent.wegame.service.business.cloudvideo.CloudVideoServiceProtocol
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import app.service2.ServiceLocator
import java.io.File

class VideoItem(context: Context, internal val fileInfo: MediaItem) : DataItem<MediaItem>(context, fileInfo) {

    override fun getLayoutId(): Int =
        MediaPickerLayouts.media_item_ugc_video

    override fun bindView(itemViewHolder: ItemViewHolder, position: Int) {
        val selectedView = itemViewHolder.findView<View>(MediaPickerIds.iv_selected)
        selectedView.visibility = if (fileInfo.isSelected) View.VISIBLE else View.GONE

        // Duration is in milliseconds and integer-divided, so 4999 ms becomes 4 and counts as too
        // short, while 5000 ms passes.
        val isTooShort = fileInfo.duration / 1000 < 5
        // 314572800 bytes is 300 × 1024 × 1024; only sizes strictly larger are rejected.
        val isTooLarge = fileInfo.size > 314572800L

        itemViewHolder.findView<TextView>(MediaPickerIds.tv_duration).text = TimeFormatter.formatDuration(fileInfo.duration / 1000)

        RequestManager.with(context)
                .load(Uri.fromFile(File(fileInfo.filePath)))
                .into(itemViewHolder.findView<ImageView>(MediaPickerIds.iv_thumb))

        val mask = itemViewHolder.findView<View>(MediaPickerIds.unselectable)
        // MediaDataSource sets isSelectable to true when photos are already selected, so here true
        // means the mask is shown and the video cannot be picked.
        if (fileInfo.isSelectable || isTooShort || isTooLarge) {
            mask.visibility = View.VISIBLE
        } else {
            mask.visibility = View.INVISIBLE
        }

        // Checks run in order: too short, then too large, then blocked. Only the first match acts,
        // so a clip that is both short and large shows the length toast.
        itemViewHolder.findView<ImageView>(MediaPickerIds.iv_thumb).setOnClickListener {
            // 至少5秒
            if (isTooShort) {
                ToastUtil.showToast(ResourceUtils.getString(MediaPickerResourceIds.video_bean_item))
                return@setOnClickListener
            }
            // 视频最大300M
            if (isTooLarge) {
                ToastUtil.showToast(ResourceUtils.getString(MediaPickerResourceIds.video_bean_item_1))
                return@setOnClickListener
            }
            if (fileInfo.isSelectable) {
                return@setOnClickListener
            }
            // Context is cast to Activity, so the item must be created with an Activity context.
            ServiceLocator.getService(CloudVideoServiceProtocol::class.java)
                    .launchWeGameVideoPreviewActivity(context as Activity, fileInfo.filePath, fileInfo.title)
        }
    }
}
