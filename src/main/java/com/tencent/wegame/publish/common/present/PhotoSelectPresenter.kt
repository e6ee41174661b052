/*
 * Keeps the list of photo paths attached to a post and shows it in a three-column grid. Paths
 * arrive from the media picker launched by the pick button, from camera and picker events on
 * EventBus, and from gallery deletions on TopicBus. Each path can also be removed through a
 * confirmation dialog. selectedPhotos is the single list every source writes into. After each
 * change, refreshPhotos syncs grid visibility, adapter contents, the pick button's enabled state
 * and a BooleanFlag posted on EventBus. TopicBus registration happens in init and is released only
 * by unregister.
 */
package com.tencent.wegame.publish.common.present

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import app.adapter.core.AdapterItem
import app.adapter.core.ItemAdapter
import app.adapter.event.EventListener2
import app.adapter.data.ItemFactory
import app.adapter.data.ObjectAdapter
import view.registry.ViewBinderRegistry
import app.log2.Logger
import app.service2.ServiceLocator
import com.tencent.wegame.core.ads.AlertDialogBuilder
import com.tencent.wegame.core.util.ListUtils
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.face.keyboard.EmotionKeyboard
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.view.SafeClickListener
import com.tencent.wegame.mediapicker.MediaGridActivity
import com.tencent.wegame.mediapicker.config.MediaPickerExtras as MediaEntry
import com.tencent.wegame.mediapicker.photo.ImagePathParams
import com.tencent.wegame.mediapicker.photo.PhotoPageParams
import com.tencent.wegame.photogallery.ImgGalleryWithDeleteActivity
import com.tencent.wegame.photogallery.PhotoGalleryState
import com.tencent.wegame.resources2.ResourceIds2
import com.tencent.wegame.flags.BooleanFlag
import com.tencent.wegame.flags.BooleanFlagCopy
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Properties
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult

class PhotoSelectPresenter(activity: FragmentActivity, photoGridRecyclerview:RecyclerView, takeOrSelectPicBtn:View,list:List<String>?) {

    private val TAG = "InputFaceMainPresent"
    val activity by lazy {activity}
    private val photoGrid by lazy { photoGridRecyclerview }
    private val pickButton by lazy { takeOrSelectPicBtn }
    private val reportPosition = "1"
    /**
     * Picker, constructor and gallery results replace this list wholesale. Duplicates are rejected
     * only on the camera path in onTakePhotoEvent.
     */
    val selectedPhotos = ArrayList<String>()
    /**
     * This limit of 9 is enforced by disabling pickButton in refreshPhotos, and it is also passed
     * to the picker as its selection limit.
     */
    val maxCount = 9
    var emotionKeyboard : EmotionKeyboard? = null
    /**
     * Receives the picker's result Intent when a video was chosen. Photos are cleared first.
     */
    var resultListener: OnVideoResultListener? = null
    interface OnVideoResultListener {
        fun onVideoResult(video: Intent)
    }

    init {
        // Maps String entries to SelectedPhotoItem cells. This must be in place before
        // refreshPhotos hands paths to the ObjectAdapter.
        ViewBinderRegistry.getInstance().registerFactory(String::class.java, StringCellCreator)

        photoGrid.apply {
            layoutManager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
            adapter = ObjectAdapter(activity!!)
        }


        with(photoGrid.adapter as ObjectAdapter) {
            setClickListener(object : ItemAdapter.ClickListener {
                override fun onItemClick(item: AdapterItem, position: Int): Boolean {
                    // Opens the gallery at the tapped position over the full current list.
                    val state = PhotoGalleryState(position, selectedPhotos)
                    ImgGalleryWithDeleteActivity.open(activity, state)
                    return true
                }
            })

            // A "del_photo" event carries the path. Non-String payloads are ignored, and removal
            // waits for the dialog's confirmation.
            bus.register("del_photo", object : EventListener2{
                override fun onEvent(source: Any?, eventName: String?, payload: Any?) {
                    if (payload !is String) return
                    showDeleteDialog(payload)
                }
            })
        }

        pickButton.setOnClickListener(PickButtonClickListener())

        // Registration comes after the listeners are wired. The seed list is then loaded; a null
        // or empty list leaves the grid as laid out.
        TopicBus.getInstance().register(this)
        loadSelectedPhotos(list)
    }

    /**
     * Needed to release the TopicBus registration made in init.
     */
    fun unregister(){
        TopicBus.getInstance().unregister(this)
    }

    @Topic(topic = "ImgGalleryImgsAfterDelete")
    fun onImgGalleryWitSelectedImgs(photos:List<String>){
        try {

            // Replaces the whole selection, so an empty or null list clears it and hides the grid.
            // Failures are logged rather than rethrown.
            selectedPhotos.clear()
            if (!ListUtils.isEmpty(photos)){
                selectedPhotos.addAll(photos)
            }
            refreshPhotos()
        } catch (e: Throwable) {
            Logger.printException(e)
        }
    }

    @Subscribe
    fun onSelectPhotoEvent(selectPhotoEvent: PhotoPageParams) {
       // A null photoList returns before anything changes.
       onPhotosPicked(selectPhotoEvent.photoList ?: return)
    }

    @Subscribe
    fun onSelectedVideoEvent(selectedVideoEvent: BooleanFlagCopy) {
        // Choosing a video disables picking. A later refreshPhotos re-enables the button based on
        // count alone.
        pickButton.isEnabled = !selectedVideoEvent.value
    }

    @Subscribe
    fun onTakePhotoEvent(takePhotoEvent: ImagePathParams) {
        try {
            val property = Properties()
            property.setProperty("position", reportPosition)
            ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(activity,
                    "14001009", property)

            val imgPath = takePhotoEvent.imgPath

            Logger.info(TAG, "img path: $imgPath")
            // A path that is already present returns early, which also skips refreshPhotos. After
            // a caught exception, refreshPhotos still runs.
            if (selectedPhotos.contains(imgPath)) {
                return
            }
            selectedPhotos.add(imgPath)
        } catch (ex: Exception) {
            Logger.printException(ex)
        }

        refreshPhotos()
    }

    private fun refreshPhotos() {
        // An empty list hides the grid and posts false. Otherwise the adapter gets the list and
        // true is posted.
        if (ListUtils.isEmpty(selectedPhotos)) {
            photoGrid.visibility = View.GONE
            EventBus.getDefault().post(BooleanFlag(false))
        } else {
            photoGrid.visibility = View.VISIBLE
            (photoGrid.adapter as ObjectAdapter).replaceObjects(selectedPhotos)
            EventBus.getDefault().post(BooleanFlag(true))
        }
        // Example: 8 photos leaves the button enabled, while 9 disables it.
        pickButton.isEnabled = selectedPhotos.size < maxCount
    }


    private fun hideEmotionKeyboard() {
        emotionKeyboard?.hideAll();
    }

    private fun showDeleteDialog(path:String) {
        val dialog = AlertDialogBuilder.CommonAlertDialog(activity)
        dialog.run {
            this.setPositiveText(ResourceUtils.getString(ResourceIds2.ok))
            this.setNegativeText(ResourceUtils.getString(ResourceIds2.common_cancel))
            this.setMessageText(ResourceUtils.getString(ResourceIds2.img_gallery_with_delete_activity))

        }
        // Dismisses the dialog, removes the first occurrence of the path, then refreshes the grid
        // and button.
        dialog.setPositiveListener(DialogInterface.OnClickListener { _, _ ->
            dialog.dismiss()
            selectedPhotos.remove(path)
            refreshPhotos()
        })
        dialog.setNegativeListener(DismissClickListener(dialog))
        dialog.show()
    }

    private fun loadSelectedPhotos(list: List<String>?) {
        // Empty or null input keeps the existing selection untouched, rather than clearing it.
        if (ListUtils.isEmpty(list)) return
        selectedPhotos.clear()
        selectedPhotos.addAll(list!!)
        refreshPhotos()
    }


    private fun onPhotosPicked(photos: List<String>?) {
        // An empty pick skips both the report event and any change to the selection.
        if (ListUtils.isEmpty(photos)) return
        with(ServiceLocator.getService(ReportServiceProtocol::class.java)) {
            traceEvent(activity, "14001008")
        }
        loadSelectedPhotos(photos)
    }

    private fun handleVideoResult(intent: Intent) {
        // Clearing the photos first means a video result never coexists with selected photos.
        selectedPhotos.clear()
        refreshPhotos()
        resultListener?.onVideoResult(intent)
    }


    private fun handlePickResult(result: Result<FragmentActivity>) {
        val resultCode = result.resultCode()
        val data = result.data()
        // Cancelled results, or results without data, are logged and dropped.
        if (resultCode != Activity.RESULT_OK || data == null) {
            Logger.info(TAG, "illegal state onSelectedPictureResult")
            return
        }
        // A missing or non-MediaType extra returns here. Any type other than Video is ignored by
        // this callback.
        val media_type = data.getSerializableExtra("MEDIA_TYPE") as? MediaEntry.MediaType ?: return

        if(media_type == MediaEntry.MediaType.Video){
            handleVideoResult(data)
        }
    }

    /**
     * Dismisses the stored dialog rather than the DialogInterface argument.
     */
    private class DismissClickListener(val dialog: AlertDialogBuilder.CommonAlertDialog) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            this.dialog.dismiss()
        }
    }

    inner class PickButtonClickListener : SafeClickListener() {
        protected override fun onSafeClick(view: View) {
            val property = Properties()
            property.setProperty("position", reportPosition)
            ServiceLocator.getService(ReportServiceProtocol::class.java)
                .traceEvent(activity,
                    "14001002",
                    property)
            // Hides the emotion keyboard before leaving for the picker.
            hideEmotionKeyboard()
            // The picker receives the limit, the current selection, the ok label and the report
            // position. Its result is routed through PickResultCallback to handlePickResult.
            RxActivityResult.on(activity)
                .startIntent(MediaGridActivity.createIntent(activity, maxCount, selectedPhotos, ResourceUtils.getString(ResourceIds2.ok), reportPosition))
                .subscribe(PickResultCallback())
        }

        inner class PickResultCallback : io.reactivex.functions.Consumer<Result<FragmentActivity>> {
            override fun accept(result: Result<FragmentActivity>) {
                this@PhotoSelectPresenter.handlePickResult(result)
            }
        }
    }

    private object StringCellCreator : ItemFactory<String> {
        override fun createItem(context: Context, bean: String): SelectedPhotoItem {
            return SelectedPhotoItem(context, bean)
        }
    }

}
