/*
 * Runs a full-screen image gallery in which the user picks images up to a limit, shown as a strip
 * of thumbnails beside the pager. The selection lives in selectedUrls. It starts from the caller's
 * list on a fresh load, grows or shrinks as the choose button is tapped, and is rebuilt into
 * imageItems for the thumbnail adapter whenever the page or the selection changes. Leaving by back
 * or by the finish button publishes the list on the AlbumImgGalleryResult topic, with a flag
 * telling which button was used.
 */
package com.tencent.wegame.photogallery

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.data.ItemFactory
import app.adapter.data.ObjectAdapter
import app.adapter.core.AdapterItem
import view.registry.ViewBinderRegistry
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import app.ui.decoration.SpacingDecorationFactory

class AlbumImgGalleryActivity : ImageGalleryActivity() {

    /**
     * Created in onSetupViews; until then, refreshThumbnails updates no adapter.
     */
    private var thumbnailAdapter: ObjectAdapter? = null
    /**
     * Chosen image URLs in tap order; both the thumbnail strip and the count label are built from
     * this list.
     */
    private val selectedUrls: MutableList<String> = ArrayList()
    /**
     * Backing list handed to the adapter; refreshThumbnails clears it and refills it from
     * selectedUrls.
     */
    private val imageItems: MutableList<ThumbnailImgBean> = ArrayList()
    /**
     * Overwritten by readIntentExtras from MAX_SELECT_COUNT, falling back to 9 when that extra is
     * absent.
     */
    private var maxSelectCount = 9

    /**
     * Builds a ThumbnailImgItem for each ThumbnailImgBean; the thumbnail click listener depends on
     * this to cast its items to ThumbnailImgItem.
     */
    private object ThumbnailItemFactory : ItemFactory<ThumbnailImgBean> {

        override fun createItem(context: Context, bean: ThumbnailImgBean): AdapterItem {
            return ThumbnailImgItem(context, bean)
        }
    }

    /**
     * Only reached when the choose button shows as selected; remove drops the first occurrence of
     * the current URL.
     */
    private fun unselectCurrentImg() {
        val choose_btn = findViewById<ImageView>(PhotoGalleryViewIds.choose_btn)
        choose_btn.isSelected = false

        // remove img url
        val imgUrl = currentShowImgUrl
        selectedUrls.remove(imgUrl)
    }

    /**
     * Only reached when the choose button shows as unselected, and updateChooseState sets that
     * state from list membership on page changes.
     */
    private fun selectCurrentImg() {
        val choose_btn = findViewById<ImageView>(PhotoGalleryViewIds.choose_btn)
        choose_btn.isSelected = true

        // add img url
        selectedUrls.add(currentShowImgUrl)
    }

    /**
     * Both exits publish the selection before finishing: false from back and true from finish, so
     * a subscriber can tell which button closed the gallery.
     */
    private fun bindButtons() {
        findViewById<View>(PhotoGalleryViewIds.back).setOnClickListener {
            TopicBus.getInstance().publish("AlbumImgGalleryResult", SelectionResult(selectedUrls, false))
            finish()
        }

        finishView = findViewById<TextView>(PhotoGalleryViewIds.finish)

        finishView?.setOnClickListener {
            TopicBus.getInstance().publish("AlbumImgGalleryResult", SelectionResult(selectedUrls, true))
            finish()
        }
    }

    /**
     * Builds one bean per selected URL, flags the one being shown, then scrolls the strip to it.
     * For selected [a, b, c] with b on screen, b is flagged and the strip scrolls to position 1.
     * If the shown image is not selected, the strip scrolls to 0.
     */
    private fun refreshThumbnails() {
        imageItems.clear()

        val curUrl = currentShowImgUrl
        var curIndex: Int? = 0

        for ((index, url) in selectedUrls.withIndex()) {

            val isCurrent = url == curUrl
            val ti = ThumbnailImgBean(url, true, isCurrent)
            imageItems.add(ti)

            if (isCurrent) {
                curIndex = index
            }
        }

        thumbnailAdapter?.replaceObjects(imageItems)
        findViewById<RecyclerView>(PhotoGalleryViewIds.thumbnailRecyclerView).scrollToPosition(curIndex ?: 0)
    }

    /**
     * Derives the button state from the list rather than storing it, so paging back to an image
     * shows whether it was chosen earlier.
     */
    private fun updateChooseState() {
        val choose_btn = findViewById<ImageView>(PhotoGalleryViewIds.choose_btn)
        choose_btn.isSelected = selectedUrls.contains(currentShowImgUrl)
    }

    /**
     * Formats the finish label with the current count, e.g. 3 for three chosen images, then
     * rebuilds the thumbnail strip.
     */
    private fun updateCompleteText() {
        finishView?.setText(ResourceUtils.getString(PhotoGalleryResourceIds.complete_num, selectedUrls.size))
        refreshThumbnails()
    }

    /**
     * Pages the gallery to the image with this URL. With no match nothing happens; if the URL
     * appears more than once, the last match wins.
     */
    private fun scrollToUrl(url: String) {
        for ((index, purl) in galleryData.photos.withIndex()) {
            if (url == purl) {
                setCurrentItem(index)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_img_album_gallery

    override fun onSetupViews() {
        super.onSetupViews()

        // 注册缩略图视图
        ViewBinderRegistry.getInstance().registerFactory(
                ThumbnailImgBean::class.java,
                ThumbnailItemFactory)


        val middle_dividerSize = context.resources.getDimensionPixelSize(DimensionIds.thumbnail_img_middle_divider)
        val firstlast_dividerSize = context.resources.getDimensionPixelSize(DimensionIds.thumbnail_img_firstlast_divider)

        //靠近第一个及最后一个，使用firstlast_dividerSize，中间两两item距离使用middle_dividerSize
        findViewById<RecyclerView>(PhotoGalleryViewIds.thumbnailRecyclerView)?.let {
            val builder = SpacingDecorationFactory.createBuilder(context)
            builder.setFirstOffset(firstlast_dividerSize)
            builder.setLastOffset(firstlast_dividerSize)
            builder.setSpacing(middle_dividerSize)
            val itemDecoration = builder.build()

            it.addItemDecoration(itemDecoration)
        }

        // 设置适配器
        thumbnailAdapter = ObjectAdapter(context)
        thumbnailAdapter?.replaceObjects(imageItems)
        findViewById<RecyclerView>(PhotoGalleryViewIds.thumbnailRecyclerView).adapter = thumbnailAdapter

        // 设置item的点击效果
        thumbnailAdapter?.setClickListener { item: AdapterItem?, position: Int ->
            val thumbnail = (item as ThumbnailImgItem).thumbnail
            scrollToUrl(thumbnail.imgUrl)
            true
        }

        findViewById<View>(PhotoGalleryViewIds.img_gallery_focus).visibility = View.GONE

        bindButtons()

        onReady()

        // At the limit, only deselection is allowed. With a maximum of 9 and 9 chosen, tapping on
        // an unselected image shows the tip formatted with 9 and changes nothing. Otherwise the
        // tap toggles the current image and refreshes the label and the strip.
        findViewById<ImageView>(PhotoGalleryViewIds.choose_btn).setOnClickListener {
            run {

                //超出张数限制提示
                if ((selectedUrls.size == maxSelectCount) && !findViewById<ImageView>(PhotoGalleryViewIds.choose_btn).isSelected) {
                    val tips = resources.getString(PhotoGalleryResourceIds.maxselected_img_tip)
                    val msg = String.format(tips, maxSelectCount)
                    ToastUtil.showToast(this, msg)
                } else {
                    if (findViewById<ImageView>(PhotoGalleryViewIds.choose_btn).isSelected) {
                        unselectCurrentImg()
                    } else {
                        selectCurrentImg()
                    }
                    updateCompleteText()
                }
            }
        }
    }

    override fun readIntentExtras() {
        super.readIntentExtras()

        maxSelectCount = intent.getIntExtra(MAX_SELECT_COUNT, 9)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private var finishView: TextView? = null

    /**
     * Keeps the choose button and the highlighted thumbnail in step with the page now on screen.
     */
    override fun onPageSelected(position: Int) {
        updateChooseState()
        refreshThumbnails()
    }

    override fun onDataLoaded(success: Boolean) {
        super.onDataLoaded(success)

        if(!success) {
            // The caller's preselected URLs are taken on a fresh start; the base passes true only
            // when the gallery state was restored from a saved instance.
            if(intent.getStringArrayListExtra(SELECTED_URLS) != null) {
                val selected = intent.getStringArrayListExtra(SELECTED_URLS)
                selectedUrls.addAll(selected)
            }

        }


        galleryData?.let {
            for ((index, url) in selectedUrls.withIndex()) {
                val imgUrlBean = ThumbnailImgBean(url, true, index == it.index)
                imageItems.add(imgUrlBean)
            }
        }

        // updateCompleteText ends by rebuilding imageItems from selectedUrls, so the strip
        // reflects the full selection, including any preselected URLs.
        updateChooseState()
        updateCompleteText()
    }

    override fun onBeforeLoad() {
        // Do nothing
    }

    fun onReady() {
        // Do nothing
    }

    /**
     * Payload for the AlbumImgGalleryResult topic: the chosen URLs, and whether the finish button
     * rather than back closed the gallery.
     */
    class SelectionResult(val imgList: List<String>, val selected: Boolean)

    companion object {
        const val SELECTED_URLS = "SELECTED_URLS"
        const val MAX_SELECT_COUNT = "MAX_SELECT_COUNT"

        /**
         * Stores the caller's current selection and limit as extras, which readIntentExtras and
         * onDataLoaded read back. It then passes the intent and galleryData to the base's
         * prepareIntent before starting the activity.
         */
        fun launch(context: Context,
                   galleryData: PhotoGalleryState,
                   selectedUrls: ArrayList<String>,
                   maxSelectCount: Int
                   ) {
            val intent = Intent(context, AlbumImgGalleryActivity::class.java)

            intent.putStringArrayListExtra(SELECTED_URLS, selectedUrls)
            intent.putExtra(MAX_SELECT_COUNT, maxSelectCount)

            ImageGalleryActivity.prepareIntent(
                    context,
                    intent,
                    galleryData,
                    null)
            context.startActivity(intent)
        }
     }

}
