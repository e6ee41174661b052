/*
 * Shows the device's photos and videos in a four-column grid and returns the user's choice to
 * whoever opened it. Setup reads the limit and mode from intent extras or the launch URI, resets
 * the shared PhotoData selection, registers for bus topics and asks for storage read permission.
 * onMediaDataLoaded must supply mediaData before any photo-handling method that dereferences it
 * runs. Photo taps go through toggleImage, which keeps PhotoData.selectedImages and each
 * ImageItem's selected, selectedIndex and checkable flags in step. Photos leave through a sticky
 * PhotoPageParams post, while a chosen video gets a cached thumbnail and is returned through
 * setResult.
 */
package com.tencent.wegame.mediapicker

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.BaseActivity
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.mediapicker.base.BitmapSaver
import com.tencent.wegame.mediapicker.base.MediaDataSource
import app.log2.Logger as MediaLogger
import com.tencent.wegame.mediapicker.base.Md5Utils
import com.tencent.wegame.mediapicker.config.MediaPickerExtras
import com.tencent.wegame.mediapicker.video.MediaItem
import com.tencent.wegame.mediapicker.photo.ImageItem
import com.tencent.wegame.mediapicker.photo.ImagePathParams
import com.tencent.wegame.mediapicker.photo.PhotoChooseActivity
import com.tencent.wegame.mediapicker.photo.PhotoData
import com.tencent.wegame.mediapicker.photo.PhotoPageParams
import com.tencent.wegame.mediapicker.photo.TakePhotoItem
import com.tencent.wegame.photogallery.AlbumImgGalleryActivity
import com.tencent.wegame.photogallery.PhotoGalleryState
import com.tencent.wegame.service.business.ReportServiceProtocol
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.log2.Logger
import com.tencent.qqlive.utils.CollectionUtils
import app.adapter.data.ObjectAdapter
import view.registry.ViewBinderRegistry
import app.service2.ServiceLocator
import java.io.File
import java.util.Locale
import java.util.Properties

class MediaGridActivity : BaseActivity() {

    val TAG = "MediaGridActivity"
    /**
     * Selection limit; it stays 0 until dispatchCreate reads it, with 9 as the default.
     */
    private var maxCount = 0
    private var commitView: View? = null
    internal var originalImgView: TextView? = null
    internal var adapter: ObjectAdapter? = null
    var mediaData: MediaDataSource.MediaData? = null
    private var rxPermissions: com.tbruyelle.rxpermissions2.PermissionRequester? = null
    private var pageKey: String? = null
    private var totalSizeView: TextView? = null

    /**
     * Sent as the "position" property with every trace event raised here.
     */
    internal var fromPosition = ""
    /**
     * Raw mode number; getMediaType maps it to a SearchType.
     */
    private var mediaType = MediaDataSource.SearchType.All.value

    /**
     * Handles only a successful MEDIA_REQUEST result that carries data. A non-empty image path is
     * posted as a sticky ImagePathParams, and the screen finishes even when the path is empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == MEDIA_REQUEST) {
            val imgPath = data.getStringExtra(MediaPickerExtras.IMG_PATH)
            if (!TextUtils.isEmpty(imgPath)) {
                TopicBus.getInstance().postSticky(ImagePathParams(imgPath!!))
            }
            finish()
        }
    }

    /**
     * Replaces the whole selection with the gallery's list. If the gallery confirmed, the list is
     * sent at once. Otherwise each photo's flags are rebuilt from its position in that list: for
     * example, list [b, a] gives b index 0 and a index 1, and every photo missing from the list
     * becomes unselected.
     */
    @Topic(topic = "AlbumImgGalleryResult")
    fun onAlbumImgGalleryResult(albumImgGalleryResult: AlbumImgGalleryActivity.SelectionResult) {
        PhotoData.selectedImages.clear()

        if (!CollectionUtils.isEmpty(albumImgGalleryResult.imgList)) {
            PhotoData.selectedImages.addAll(albumImgGalleryResult.imgList)
        }

        if (albumImgGalleryResult.selected) {
            sendSelectedImages()
        } else {
            for (info in mediaData!!.photos) {
                val i = PhotoData.selectedImages.indexOf(info.path)
                if (i >= 0) {
                    info.selected = true
                    info.selectedIndex = i
                } else {
                    info.selected = false
                }
            }
            updateItemStates()
            refreshUi()
        }
    }

    /**
     * Balances the register call in dispatchCreate, so this activity stops receiving topics.
     */
    override fun onDestroy() {
        super.onDestroy()
        TopicBus.getInstance().unregister(this)
    }

    /**
     * Picks the first video whose filePath equals the previewed path; if none match, nothing
     * happens.
     */
    @Topic(topic = "PlayVideoPreviewSure")
    fun onPlayVideoPreviewSure(videoPath: String) {
        for (info in mediaData!!.videos) {
            if (videoPath == info.filePath) {
                selectVideo(info)
                break
            }
        }
    }


    /**
     * Order matters here: views and the recycler exist before any data arrives, PhotoData is reset
     * before init_selection is added, and bus registration comes before the permission request.
     */
    @SuppressLint("CheckResult")
    override fun dispatchCreate() {
        super.dispatchCreate()
        setContentView(R.layout.activity_media_grid)

        initViews()

        initRecycler()

        // The intent extra is the default, and a max_count query parameter on the launch URI
        // overrides it, so "?max_count=3" gives 3. A non-numeric value throws inside the try, is
        // logged, and the extra's value stays.
        maxCount = intent.getIntExtra("max_count", 9)

        try {
            val intent = intent
            val data = intent.data
            val maxCountStr = data?.getQueryParameter("max_count") ?: ""
            if (!TextUtils.isEmpty(maxCountStr)) {
                maxCount = maxCountStr.toInt()
            }
        } catch (e: Throwable) {
            Logger.printException(e)
        }

        // A missing extra falls back to the literal "unkown", which then appears in trace events.
        if (intent.hasExtra(FROM_POSITION)) {
            fromPosition = intent.getStringExtra(FROM_POSITION)
        } else {
            fromPosition = "unkown"
        }

        // An int extra wins. Otherwise the "type" query parameter is parsed, and a missing or
        // non-numeric parameter leaves the default All value.
        if (intent.hasExtra(typeKey)) {
            mediaType = intent.getIntExtra(typeKey, 0)
        } else {
            var temp = ""
            try {
                val intent = intent
                val data = intent.data
                if (data != null) {
                    val queryParameter = data.getQueryParameter(typeKey)
                    if (queryParameter != null) {
                        temp = queryParameter
                    }
                }
                if (!TextUtils.isEmpty(temp)) {
                    mediaType = temp.toInt()
                }
            } catch (e: Throwable) {
                Logger.printException(e)
            }

        }

        // Null when the launch URI or the parameter is absent; sendSelectedImages then posts an
        // empty key.
        pageKey = intent.data?.getQueryParameter(pageKeyExtra)
        // Clears any selection left in the shared PhotoData before seeding it with the caller's
        // init_selection.
        PhotoData.reset()
        val initSelectedImgList = intent.getStringArrayListExtra("init_selection")
        if (initSelectedImgList != null) {
            PhotoData.selectedImages.addAll(initSelectedImgList)
        }

        TopicBus.getInstance().register(this)

        rxPermissions = com.tbruyelle.rxpermissions2.PermissionRequester()
        // Grant handling goes to PermissionCallback. A denial closes the screen, since nothing can
        // be listed without read access.
        rxPermissions?.setGrantListener(PermissionCallback(this))
        rxPermissions?.setDenyListener(object : com.tbruyelle.rxpermissions2.PermissionRequester.DenyListener {
            override fun onDenied(permissions: Array<String>) {
                finish()
            }
        })
        rxPermissions?.request(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), null)
    }


    private fun initViews() {
        val titleTextView: TextView = findViewById(R.id.action_bar_title)
        titleTextView.text = ResGet.getString(R.string.media_grid_activity_1)

        findViewById<View>(R.id.back).setOnClickListener { finish() }

        commitView = findViewById(R.id.commit)
        // Disabled until at least one photo is selected; toggleImage and onMediaDataLoaded keep it
        // in step.
        commitView!!.isEnabled = false
        commitView!!.setOnClickListener {
            sendSelectedImages()
        }
        val previewView = findViewById<View>(R.id.btn_preview)
        // Preview opens the gallery at position 0, and only when something is selected.
        previewView.setOnClickListener {
            if (PhotoData.selectedImages.size > 0) {
                openGallery(0)
            }
        }

        originalImgView = findViewById(R.id.original_img)
        originalImgView!!.setOnClickListener {
            // Toggling the original-image option shows or clears the total file size of the
            // selection.
            originalImgView!!.isSelected = !originalImgView!!.isSelected
            updateTotalSize()
        }
    }

    /**
     * Does nothing while mediaData is null.
     */
    private fun updateItemStates() {
        for (item in mediaData?.videos ?: emptyList()) {
            // Videos are enabled only while no images are selected.
            item.enabled = PhotoData.selectedImages.isEmpty()
        }
    }

    /**
     * Any value matching neither Photo nor Video falls back to All.
     */
    internal fun getMediaType(): MediaDataSource.SearchType {
        if (mediaType == MediaDataSource.SearchType.Photo.value) {
            return MediaDataSource.SearchType.Photo
        } else if (mediaType == MediaDataSource.SearchType.Video.value) {
            return MediaDataSource.SearchType.Video
        } else {
            return MediaDataSource.SearchType.All
        }
    }

    private fun initRecycler() {
        val recyclerView: RecyclerView = findViewById(R.id.recyclerview)
        // Uses the same column count of 4 that is given to the spacing decoration below.
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        adapter = ObjectAdapter(this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(ItemSpacingDecoration(4, resources.getDimensionPixelSize(R.dimen.media_grid_padding)))
        // Item views report back through the adapter bus by event name: selection toggles, opening
        // the gallery, and taking a photo.
        adapter?.bus?.register("onSelectedImg") { _, _, arg ->
            toggleImage(arg as ImageItem)
        }
        adapter?.bus?.register("gotoAlbumImgGallery") { _, _, arg ->

            val mediaData = mediaData
            // indexOf relies on ImageItem equality. A photo not found in mediaData (-1) opens
            // nothing and reports nothing.
            val index = mediaData!!.photos.indexOf(arg as ImageItem)
            if (index >= 0) {
                val prop = Properties()
                prop.put("position", fromPosition)
                ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(themeContext, "14001003", prop)

                openGallery(index)
            }
        }

        adapter?.bus?.register("TakePhoto") { _, _, _ ->
            openPhotoChooser()
        }

        // Tells the registry which binder factory renders each item class the adapter may hold.
        ViewBinderRegistry.getInstance().registerFactory(ImageItem::class.java, PhotoItemFactory)
        ViewBinderRegistry.getInstance().registerFactory(MediaItem::class.java, VideoItemFactory)
        ViewBinderRegistry.getInstance().registerFactory(TakePhotoItem::class.java, MediaItemFactory)
    }

    /** The photos and videos are read: keep them; the caller hands the merged list to the adapter. */
    fun onMediaDataLoaded(mediaData: MediaDataSource.MediaData) {
        this.mediaData = mediaData
        // Restores the button and checkable state for any init_selection that existed before the
        // data arrived.
        commitView?.isEnabled = PhotoData.selectedImages.size > 0
        setAllSelected(PhotoData.selectedImages.size < maxCount)
        updateItemStates()
    }

    internal fun sendSelectedImages() {
        Logger.info(TAG, "onSelectedImgSend intentPageKey:" + pageKey)
        // A copy of the selection is posted, so later changes to PhotoData do not alter what
        // receivers get.
        TopicBus.getInstance().postSticky(PhotoPageParams(pageKey ?: "", ArrayList(PhotoData.selectedImages)))
        finish()
    }

    internal fun openPhotoChooser() {
        val prop = Properties()
        prop.put("position", fromPosition)
        ServiceLocator.getService(ReportServiceProtocol::class.java).traceEvent(themeContext, "14001004", prop)

        // The result comes back through onActivityResult under MEDIA_REQUEST.
        PhotoChooseActivity.start(this@MediaGridActivity, MEDIA_REQUEST)
    }

    /**
     * index is the start position inside the full photo list.
     */
    internal fun openGallery(index: Int) {
        val imgPaths = arrayListOf<String>()
        //单选,无需预览
        if (maxCount == 1 && PhotoData.selectedImages.size == 1) {
            // The given index is ignored here: the gallery shows only the one selected image, with
            // a limit of 1.
            imgPaths.add(PhotoData.selectedImages[0])
            AlbumImgGalleryActivity.launch(this@MediaGridActivity,
                    PhotoGalleryState(0, imgPaths), PhotoData.selectedImages, 1)
            return
        }

        // mapTo fills imgPaths and returns that same list, so imgUrls holds every photo path in
        // grid order.
        val imgUrls = mediaData!!.photos.mapTo(imgPaths, { it.path })
        if (imgUrls.isNotEmpty()) {
            AlbumImgGalleryActivity.launch(this@MediaGridActivity,
                PhotoGalleryState(index, imgUrls), PhotoData.selectedImages, maxCount
            )
        } else {
            Logger.error(TAG, "gotoAlbumImgGalleryActivity imgUrls is empty")
        }
    }

    /**
     * The dialog cannot be cancelled; its only button has no listener and simply dismisses it.
     */
    private fun showDialog(msg: String) {
        val builder = AlertDialog.Builder(this, R.style.ConfirmDialogStyle)
        builder.setMessage(msg)
        builder.setCancelable(false)
        builder.setPositiveButton(ResGet.getString(R.string.guide_layout_down_1), null)
        builder.show()
    }


    /**
     * Callers pass "selection below maxCount", so reaching the limit makes every photo uncheckable
     * and dropping below makes them all checkable again. For example, maxCount 9 with 9 selected
     * passes false.
     */
    fun setAllSelected(selected: Boolean) {
        for (info in mediaData!!.photos) {
            info.checkable = selected
        }
    }

    internal fun toggleImage(info: ImageItem) {
        val path = info.path

        // Blocks the tap once the limit is reached, except for a deselect at exactly the limit.
        // With maxCount 9: size 9 and info selected is allowed, and size 9 with info unselected
        // shows the toast. A size above 9, which init_selection can cause, blocks every tap.
        if (PhotoData.selectedImages.size >= maxCount && (PhotoData.selectedImages.size != maxCount || !info.selected)) {
            ToastUtil.showToast(this@MediaGridActivity, String.format(
                    resources.getString(R.string.maxselected_img_tip), maxCount))
        } else {
            info.selected = !info.selected

            if (info.selected) {
                if (!PhotoData.selectedImages.contains(path)) {
                    PhotoData.selectedImages.add(path)
                }
                // The new item takes the last position, so selection numbers follow tap order.
                info.selectedIndex = PhotoData.selectedImages.size - 1
            } else {

                //更新剩余项
                for (item in mediaData!!.photos) {
                    // Shifts later selections down to close the gap: with A 0, B 1, C 2,
                    // deselecting A leaves B 0 and C 1.
                    if (item.selectedIndex > info.selectedIndex) {
                        item.selectedIndex = item.selectedIndex - 1
                    }
                }
                PhotoData.selectedImages.remove(path)
            }
        }

        if (commitView != null) {
            commitView!!.isEnabled = PhotoData.selectedImages.size > 0
        }

        setAllSelected(PhotoData.selectedImages.size < maxCount)

        updateItemStates()
        refreshUi()
    }


    /**
     * Uses binary units with one decimal, with thresholds of 1024, 1024 squared and 1024 cubed.
     * For example, 1536 gives "1.5KB" and 3145728 gives "3.0MB". The default locale may change the
     * decimal separator.
     */
    private fun formatSize(size: Long): String {
        val label = if (size < 0) {
            "shouldn't be less than zero!"
        } else if (size < 1024) {
            String.format(Locale.getDefault(), "%.1fB", size.toDouble())
        } else if (size < 1048576) {
            String.format(Locale.getDefault(), "%.1fKB", size.toDouble() / 1024)
        } else if (size < 1073741824) {
            String.format(Locale.getDefault(), "%.1fMB", size.toDouble() / 1048576)
        } else {
            String.format(Locale.getDefault(), "%.1fGB", size.toDouble() / 1073741824)
        }

        return label
    }

    private fun refreshUi() {
        adapter?.notifyDataSetChanged()
        updateTotalSize()
    }

    internal fun updateTotalSize() {
        // Looked up on first use and then reused.
        if (totalSizeView == null) {
            totalSizeView = findViewById(R.id.total_size)
        }

        if (!originalImgView!!.isSelected) {
            totalSizeView!!.text = ""
            return
        }

        val size = PhotoData.selectedImages.size

        var selectedImgSize: Long = 0
        // Files that no longer exist add nothing. A zero total leaves the label empty rather than
        // showing "0.0B".
        for (i in 0 until size) {
            val selectedImg = File(PhotoData.selectedImages[i])
            if (selectedImg.exists()) {
                selectedImgSize += selectedImg.length()
            }
        }

        if (selectedImgSize > 0) {
            totalSizeView!!.text = formatSize(selectedImgSize)
        } else {
            totalSizeView!!.text = ""
        }
    }

    // A video with no known duration is rejected when its metadata also reports zero or none
    private fun isInvalidVideo(dataItem: MediaItem): Boolean {
        // A positive stored duration is trusted without opening the file.
        if (dataItem.duration == 0L) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(dataItem.filePath)
                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // Empty metadata counts as invalid, and so does "0"; a read or parse exception
                // also lands in the catch as invalid.
                return if (!TextUtils.isEmpty(duration)) Integer.valueOf(duration!!) == 0 else true
            } catch (ex: Exception) {
                return true
            } finally {
                try {
                    // Release runs on every path out, including the early returns above.
                    retriever.release()
                } catch (E: Throwable) {
                    Logger.printException(E)
                }

            }
        }
        return false
    }

    /**
     * When the stored duration is 0, a missing file makes setDataSource throw first. That file
     * gets the invalid-video dialog rather than the missing-file one.
     */
    private fun selectVideo(selected: MediaItem?) {
        if (selected == null) {
            Logger.debug(TAG, "select file null")
            return
        }
        if (isInvalidVideo(selected)) {
            showDialog(ResGet.getString(R.string.media_grid_activity_2))
            return
        }
        val video = File(selected.filePath)
        if (!video.exists()) {
            showDialog(ResGet.getString(R.string.media_grid_activity_3))
            return
        }

        val fileList = ArrayList<MediaItem>()
        fileList.add(selected)
        // Wrapped in a one-element list because generateThumbnails works on lists.
        generateThumbnails(fileList)
    }


    /**
     * Work runs on the io scheduler and the observer runs on the main thread, so the toast,
     * setResult and finish all happen on the UI thread.
     */
    private fun generateThumbnails(videoList: ArrayList<MediaItem>) {
        Logger.debug(TAG, "generateThumbnail start")
        val observer = object : Observer<ArrayList<MediaItem>> {
            private var items: ArrayList<MediaItem>? = null
            override fun onSubscribe(d: Disposable) {}

            // Keeps the single emission so onComplete can return it.
            override fun onNext(newItem: ArrayList<MediaItem>) {
                items = newItem
            }

            // No result is set on failure, so the screen stays open.
            override fun onError(e: Throwable) {
                Toast.makeText(this@MediaGridActivity, ResGet.getString(R.string.media_grid_activity_4), Toast.LENGTH_LONG).show()
            }

            // Returns the video list, with thumbnail paths set, to the caller that started this
            // activity for a result.
            override fun onComplete() {
                val data = Intent()
                data.putExtra("CHOOSED_VIDEOS", items)
                data.putExtra("MEDIA_TYPE", MediaPickerExtras.MediaType.Video)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }

        Observable.create(ObservableOnSubscribe<ArrayList<MediaItem>> { emitter ->
            if (!videoList.isEmpty()) {
                for (i in videoList.indices) {
                    val mediaItem = videoList[i]
                    val videoPath = mediaItem.filePath
                    // The name comes from the MD5 of the video path, so each video maps to one
                    // fixed cache file and a later pick reuses it.
                    val tempFilePath = "video_temp_" + Md5Utils.md5(videoPath) + ".jpg"
                    val output = File(externalCacheDir, tempFilePath)
                    if (!output.exists()) {
                        // Only a missing cache file triggers decoding. A null bitmap aborts the
                        // whole list with onError, and onComplete never runs.
                        val bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
                        if (bitmap == null) {
                            MediaLogger.error(TAG, "generateThumbnail can't createVideoThumbnail for selected video")
                            emitter.onError(Exception("generateThumbnail can't createVideoThumbnail for selected video"))
                            return@ObservableOnSubscribe
                        }
                        BitmapSaver.save(bitmap, output, Bitmap.CompressFormat.PNG, 100)
                        // Recycled right after saving to free its pixel memory.
                        bitmap.recycle()
                    }
                    // Set even when the cached file already existed.
                    mediaItem.setThumbPath(output.absolutePath)
                }
            }
            emitter.onNext(videoList)
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    override fun isImmersiveStatusBar(): Boolean {
        return true
    }

    companion object {


        /**
         * Keys shared by createIntent and dispatchCreate.
         */
        private val FROM_POSITION = "from_position"

        private val sendBtnLabelKey = "send_btn_label"

        private val typeKey = "type"

        private val pageKeyExtra = "intent_pageKey"
        /**
         * Request code for PhotoChooseActivity, matched in onActivityResult.
         */
        private const val MEDIA_REQUEST = 123

        /**
         * Builds the launch intent; dispatchCreate reads max_count, init_selection and
         * from_position back from it.
         */
        fun createIntent(activity: Activity, maxCount: Int, initSelection: ArrayList<String>,
                sendBtnLabel: String, position: String): Intent {
            val intent = Intent(activity, MediaGridActivity::class.java)
            intent.putStringArrayListExtra("init_selection", initSelection)
            intent.putExtra("max_count", maxCount)
            intent.putExtra(sendBtnLabelKey, sendBtnLabel)
            intent.putExtra(FROM_POSITION, position)
            return intent
        }
    }

}
