/*
 * Defines how a gallery page forwards like and comment clicks and receives the updated counts
 * through CountListener.
 */
package com.tencent.wegame.photogallery

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.wegame.framework.common.url.NumberFormatter

class LikeCommentImgGalleryActivity : ImageGalleryActivity() {

    private var fromPageKey = ""

    private var likeCommentInfo: GameRecyclerHandler? = null

    /**
     * Any exception while reading the extras is swallowed. Fields not yet assigned keep their
     * defaults, and a null likeCommentInfo means initFooter adds nothing.
     */
    override fun parseIntent() {
        try {
            fromPageKey = this.intent.getStringExtra("fromPageKey")
            likeCommentInfo = this.intent.getSerializableExtra("likeCommentInfo") as GameRecyclerHandler?
        } catch (t: Throwable) {
        }

    }

    /**
     * Writes the counts reported by the actions into the footer views and marks the like view
     * selected when liked is true.
     */
    internal class CountUpdateListener(private val likeView: TextView, private val commentView: TextView) : LikeCommentActions.CountListener {

        override fun onLikeStateChanged(count: Int, liked: Boolean) {
            likeView.text = NumberFormatter.formatCount(count)
            likeView.isSelected = liked
        }

        override fun onCommentCountChanged(count: Int) {
            commentView.text = NumberFormatter.formatCount(count)
        }
    }

    /**
     * With no registered actions for fromPageKey, the like count still shows, but the comment
     * count stays unset and neither view gets a click handler.
     */
    override fun initFooter(footer: ViewGroup) {

        if (null == likeCommentInfo) {
            return
        }
        LayoutInflater.from(this).inflate(R.layout.img_gallery_like_comment, footer, true)

        val commentView = footer.findViewById<TextView>(R.id.comment)
        val likeView = footer.findViewById<TextView>(R.id.like)

        likeView.text = NumberFormatter.formatCount(likeCommentInfo!!.getLikeCount())
        likeView.isSelected = likeCommentInfo!!.isLiked()

        val updateListener = CountUpdateListener(likeView, commentView)

        val actions = callbacks[fromPageKey]
        if (null != actions) {
            footer.findViewById<View>(R.id.like_layout).setOnClickListener { v -> actions.onLikeClick(updateListener) }

            commentView.text = NumberFormatter.formatCount(likeCommentInfo!!.getCommentCount())
            footer.findViewById<View>(R.id.comment_layout).setOnClickListener { v -> actions.onCommentClick(updateListener) }
        }

    }

    /**
     * Drops this page's actions from the static map so they are not held after the gallery closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!TextUtils.isEmpty(fromPageKey)) {
            callbacks.remove(fromPageKey)
        }

    }

    companion object {

        /**
         * Holds actions by key instead of in the intent. A later launch with the same key replaces
         * the earlier entry.
         */
        private val callbacks = HashMap<String, LikeCommentActions>()

        /**
         * Registers the opening page's actions under fromPageKey, then opens the gallery with the
         * like and comment data.
         */
        fun launch(context: Context, galleryData: PhotoGalleryState, fromPageKey: String, likeCommentInfo: GameRecyclerHandler, actions: LikeCommentActions) {
            callbacks[fromPageKey] = actions
            val intent = Intent(context, LikeCommentImgGalleryActivity::class.java)
            intent.putExtra("fromPageKey", fromPageKey)
            intent.putExtra("likeCommentInfo", likeCommentInfo)
            ImageGalleryActivity.prepareIntent(context, intent, galleryData, null)
            context.startActivity(intent)
        }
    }
}
