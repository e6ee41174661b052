/*
 * Overlays the image watcher's pager with a like/comment footer and a page counter.
 * setGameRecyclerHandler decides whether the footer shows and seeds its counts. The shared
 * countListener writes later counts back into the footer after like or comment actions.
 * setImageWatcherHelper records the watcher so that page selections can read its adapter size.
 * This view must also be registered as the pager's page listener, since it never adds itself.
 */
package com.tencent.wegame.photogallery

import android.content.Context
import android.graphics.Point
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.wegame.framework.common.url.NumberFormatter
import com.tencent.wegame.widgets.imagewatcher.ImageWatcherHelper

/**
 * Bar shown over the image watcher: like and comment counts of the content and the page number.
 * spareSize keeps it clear of a navigation bar.
 */
class PhotoGalleryView(context: Context, spareSize: Point) : FrameLayout(context), ViewPager.OnPageChangeListener {

    /**
     * Inflated without attaching, so init can add it with its own bottom-aligned LayoutParams.
     */
    private val footer = LayoutInflater.from(context).inflate(R.layout.img_gallery_like_comment, this, false)
    private val likeView = footer.findViewById<TextView>(R.id.like)
    private val commentView = footer.findViewById<TextView>(R.id.comment)
    private val indexView = TextView(context)
    private var handler: GameRecyclerHandler? = null
    private var helper: ImageWatcherHelper? = null
    /**
     * Last known page total; refreshed on each selection and kept when no adapter can be reached.
     */
    private var pageCount = 0

    private val countListener = object : LikeCommentActions.CountListener {
        override fun onLikeStateChanged(count: Int, liked: Boolean) {
            likeView.text = NumberFormatter.formatCount(count)
            likeView.isSelected = liked
        }

        override fun onCommentCountChanged(count: Int) {
            commentView.text = NumberFormatter.formatCount(count)
        }
    }

    init {
        // Example: spareSize (0, 120) gives a 120 px bottom margin, while spareSize (120, 0),
        // wider than tall, gives none.
        val bottom = if (spareSize.x > spareSize.y) 0 else spareSize.y
        addView(footer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).also { it.bottomMargin = bottom })
        indexView.setTextColor(0xffffffff.toInt())
        addView(indexView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        // Hidden until a handler arrives.
        footer.visibility = GONE
    }

    fun setGameRecyclerHandler(handler: GameRecyclerHandler?) {
        this.handler = handler
        footer.visibility = if (handler == null) GONE else VISIBLE
        handler?.let {
            // Seeds the footer from the handler straight away, through the same listener that the
            // actions report to later.
            countListener.onLikeStateChanged(it.getLikeCount(), it.isLiked())
            countListener.onCommentCountChanged(it.getCommentCount())
        }
    }

    fun setCommentViewListener(listener: LikeCommentActions?) {
        // A null listener leaves both clicks doing nothing.
        footer.findViewById<android.view.View>(R.id.like_layout).setOnClickListener { listener?.onLikeClick(countListener) }
        footer.findViewById<android.view.View>(R.id.comment_layout).setOnClickListener {
            // Comments open on the content's page, so the watcher closes first.
            helper?.handleBackPressed()
            listener?.onCommentClick(countListener)
        }
    }

    fun setImageWatcherHelper(helper: ImageWatcherHelper) {
        this.helper = helper
        // Reset first, so a pager with no adapter yet leaves 0 instead of an old total.
        pageCount = 0
        helper.getImageWatcher().viewPager.adapter?.let { pageCount = it.count }
    }

    override fun onPageSelected(position: Int) {
        pageCount = helper?.getImageWatcher()?.viewPager?.adapter?.count ?: pageCount
        // Example: position 2 of 5 pages shows 3/5; with one page or none, the counter is blank.
        indexView.text = if (pageCount > 1) "${position + 1}/$pageCount" else ""
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
