/*
 * Restores or reads a PhotoGalleryState in onCreate before the base class runs, then in
 * dispatchCreate walks a fixed chain of hooks: extras, intent parsing, layout, view setup,
 * pre-load, data-loaded, and finally a jump to the stored index. galleryData is the shared state.
 * The pager's adapter reads its photos, and page swipes and showImageAt write its index.
 * onSaveInstanceState writes it back, so a recreated screen returns to the same picture.
 * Subclasses change behaviour by overriding the open hooks, not the lifecycle methods.
 */
package com.tencent.wegame.photogallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.tencent.wegame.core.appbase.BaseActivity
import com.tencent.wegame.photogallery.r.DefaultTopViewBinder
import com.tencent.wegame.photogallery.r.TopViewBinder

/**
 * Pages through the pictures of a PhotoGalleryState. Subclasses add a header, a footer and their
 * own views through the init and on hooks; the state survives recreation.
 */
open class ImageGalleryActivity : BaseActivity() {

    /**
     * Assigned in onCreate before super.onCreate, so anything the base class calls during creation
     * already sees it; its index follows the page on screen.
     */
    lateinit var galleryData: PhotoGalleryState
    private var topViewBinder: TopViewBinder? = null
    private var viewPager: ViewPager? = null
    /**
     * True only when the state came from the saved Bundle rather than the intent; handed to
     * onDataLoaded.
     */
    private var restored = false

    val context: Context
        get() = this

    /** The picture on screen, or "" when the gallery is empty. */
    val currentShowImgUrl: String
        get() = galleryData.photos.getOrNull(galleryData.index) ?: ""

    fun getActivityContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        val saved = savedInstanceState?.getParcelable<PhotoGalleryState>(GALLERY_DATA)
        restored = saved != null
        // Saved state wins over the intent, so rotation keeps the page the user swiped to; with
        // neither, PhotoGalleryState(0, null) keeps galleryData initialised.
        galleryData = saved ?: intent.getParcelableExtra(GALLERY_DATA) ?: PhotoGalleryState(0, null)
        super.onCreate(savedInstanceState)
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        readIntentExtras()
        parseIntent()
        setContentView(getLayoutId())
        onSetupViews()
        onBeforeLoad()
        onDataLoaded(restored)
        // Jumps to the stored index once the adapter exists; showImageAt ignores an index outside
        // the photo list.
        showImageAt(galleryData.index)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Includes the index updated by page swipes, which onCreate reads back first.
        outState.putParcelable(GALLERY_DATA, galleryData)
    }

    open fun getLayoutId(): Int = R.layout.activity_img_gallery

    open fun readIntentExtras() {
        // Null when the launcher passed no binder; initHeader then uses DefaultTopViewBinder.
        topViewBinder = intent.getSerializableExtra(TOP_VIEW_BINDER) as TopViewBinder?
    }

    open fun parseIntent() {}

    open fun onSetupViews() {
        // Header and footer are optional in the layout: when a subclass's layout lacks the id, its
        // init hook is simply not called.
        findViewById<ViewGroup>(R.id.header)?.let { initHeader(it) }
        findViewById<ViewGroup>(R.id.footer)?.let { initFooter(it) }
        initExtraViews()
        viewPager = findViewById(R.id.img_gallery_pager)
        viewPager?.adapter = GalleryAdapter()
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Updated before the subclass hook, so onPageSelected overrides and
                // currentShowImgUrl already see the new index.
                galleryData.index = position
                this@ImageGalleryActivity.onPageSelected(position)
            }
        })
    }

    open fun initHeader(header: ViewGroup) {
        (topViewBinder ?: DefaultTopViewBinder()).addTopView(header)
        header.findViewById<View>(R.id.back)?.setOnClickListener { finish() }
    }

    open fun initFooter(footer: ViewGroup) {}

    open fun initExtraViews() {}

    open fun onBeforeLoad() {}

    /** restoredState is true when the gallery state came back from a saved instance. */
    open fun onDataLoaded(restoredState: Boolean) {}

    open fun onPageSelected(position: Int) {}

    open fun showImageAt(index: Int) {
        // Example: with 3 photos, index 3 or -1 returns without touching galleryData or the pager.
        if (index < 0 || index >= galleryData.photos.size) return
        galleryData.index = index
        // false skips the scroll animation; if the page changes, the listener above still fires
        // and calls onPageSelected.
        viewPager?.setCurrentItem(index, false)
    }

    fun setCurrentItem(index: Int) {
        // Unlike showImageAt, there is no range check and the pager's default scrolling applies;
        // galleryData.index follows through the page listener.
        viewPager?.currentItem = index
    }

    /** Rebuilds the pages after the photo list changed. */
    fun refreshViews() {
        // A fresh adapter makes the pager drop and recreate every page from the current
        // galleryData.photos.
        viewPager?.adapter = GalleryAdapter()
    }

    private inner class GalleryAdapter : PagerAdapter() {
        override fun getCount(): Int = galleryData.photos.size

        /**
         * Each page's key object is the ImageView that instantiateItem returns.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Glide ties the load to the container's context and fills the view when the picture
            // arrives.
            Glide.with(container.context).load(galleryData.photos[position]).into(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    companion object {
        private const val GALLERY_DATA = "galleryData"
        private const val TOP_VIEW_BINDER = "topViewBinder"

        /** Puts the gallery state (and the optional header binder) into an intent for a gallery. */
        fun prepareIntent(context: Context, intent: Intent, galleryData: PhotoGalleryState, topViewBinder: TopViewBinder?) {
            intent.putExtra(GALLERY_DATA, galleryData)
            if (topViewBinder != null) {
                // Added only when given, so readIntentExtras reads null and the default header is
                // used.
                intent.putExtra(TOP_VIEW_BINDER, topViewBinder)
            }
        }

        @JvmStatic
        fun launch(context: Context, galleryData: PhotoGalleryState) {
            // Always opens this base class, never a subclass, and passes no header binder.
            val intent = Intent(context, ImageGalleryActivity::class.java)
            prepareIntent(context, intent, galleryData, null)
            context.startActivity(intent)
        }
    }
}
