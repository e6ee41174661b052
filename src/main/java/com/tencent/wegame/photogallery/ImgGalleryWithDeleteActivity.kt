/*
 * An image gallery whose header has a back button and a delete button. The delete button asks for
 * confirmation, then removes the current photo from galleryData and moves to a neighbouring image,
 * or closes the gallery when no photos remain. The remaining list is published on TopicBus each
 * time the activity pauses, so the page that opened the gallery can pick up the deletions. open()
 * builds the intent through ImageGalleryActivity.prepareIntent and starts the activity.
 */
package com.tencent.wegame.photogallery

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.update.threadpool.MainHandler
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.appinfo.ResourceUtils

class ImgGalleryWithDeleteActivity : ImageGalleryActivity() {

    // Blocks page changes while the move to the previous image after deleting the last one is pending
    private var deleting = false

    /**
     * The index check guards against an out-of-range index. After the removal, galleryData.index
     * is unchanged and now points at the photo that followed the deleted one.
     */
    private fun deleteCurrent() {
        if (galleryData.index < galleryData.photos.size) {
            galleryData.photos.removeAt(galleryData.index)
            refreshViews()
        }

        if (galleryData.photos.size != 0) {
            // Removing the first photo shifts the next one into slot 0, so that slot is shown
            // again.
            if (galleryData.index == 0) {
                showImageAt(0)
            } else if (galleryData.index == galleryData.photos.size) {
                deleting = true
                MainHandler.post {
                    deleting = false
                    showImageAt(galleryData.index - 1)
                }
            } else {
                // A middle photo was removed, so the same index now holds the following photo.
                showImageAt(galleryData.index)
            }
        } else {
            finish()
        }
    }

    override fun showImageAt(index: Int) {
        // Calls made while the posted move after deleting the last photo is still pending are
        // dropped.
        if (deleting) return
        super.showImageAt(index)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, not only after a deletion, so listeners always receive the current
        // list.
        TopicBus.getInstance().publish("ImgGalleryImgsAfterDelete", galleryData.photos)
    }

    override fun initHeader(header: ViewGroup) {
        LayoutInflater.from(this).inflate(R.layout.img_gallery_title_delete, header, true)

        header.findViewById<View>(R.id.back).setOnClickListener { v -> finish() }

        header.findViewById<View>(R.id.delete).setOnClickListener {
            val dialog = AlertDialogBuilder.CommonAlertDialog(getActivityContext())
            dialog.setPositiveText(ResourceUtils.getString(PhotoGalleryResourceIds.ok))
            dialog.setNegativeText(ResourceUtils.getString(PhotoGalleryResourceIds.common_cancel))
            dialog.setMessageText(ResourceUtils.getString(PhotoGalleryResourceIds.img_gallery_with_delete_activity))
            // The dialog is dismissed before the deletion. If the deletion empties the list, the
            // activity finishes, and the toast is still shown.
            dialog.setPositiveListener { dialog1, which ->
                dialog.dismiss()
                deleteCurrent()
                ToastUtil.showToast(ResourceUtils.getString(PhotoGalleryResourceIds.img_gallery_with_delete_activity_1))
            }
            dialog.setNegativeListener { dialog2, which -> dialog.dismiss() }
            dialog.show()

        }
    }

    override fun initFooter(group: ViewGroup) {
        super.initFooter(group)
    }

    override fun initExtraViews() {

    }

    companion object {

        fun open(context: Context, galleryData: PhotoGalleryState) {
            val intent = Intent(context, ImgGalleryWithDeleteActivity::class.java)
            ImageGalleryActivity.prepareIntent(context, intent, galleryData, null)
            context.startActivity(intent)
        }
    }
}
