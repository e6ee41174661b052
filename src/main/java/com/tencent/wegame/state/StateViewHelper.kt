/*
 * Drives a state overlay inside a root view, switching between a loading animation and an empty or
 * error panel, styled from a light or dark Mode chosen once at construction. Cfg is put together
 * through the companion: build fills a fresh Cfg, and configureLight or configureDark fill its
 * Modes. The constructor reads resource ids with !!, so the chosen Mode and the ids used by views
 * present in the layout must be set first. Both showLoading and showEmpty hide the other
 * container; hide only hides the root.
 */
package com.tencent.wegame.state

import android.graphics.drawable.AnimationDrawable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.state.R

open class StateViewHelper(private val pageHelperRootView: View, private val cfg: Cfg, hideEmptyIcon: Boolean, isDark: Boolean) {
    /**
     * Picked once; if the selected theme's Mode is null this throws and construction fails.
     */
    private val mode = if (isDark) cfg.dark!! else cfg.light!!

    /**
     * findViewById may return null, and every later use goes through ?., so a layout without a
     * given view just skips that part.
     */
    private val emptyStateContainer: View? = pageHelperRootView.findViewById(R.id.empty_state_container_view)
    private val emptyIconContainer: View? = pageHelperRootView.findViewById(R.id.empty_icon_container_view)
    private val emptyIconView: ImageView? = pageHelperRootView.findViewById(R.id.empty_icon_view)
    private val emptyHintView: TextView? = pageHelperRootView.findViewById(R.id.empty_hint_view)
    private val emptyRetryButton: TextView? = pageHelperRootView.findViewById(R.id.empty_retry_btn_view)

    private val loadingStateContainer: View? = pageHelperRootView.findViewById(R.id.loading_state_container_view)
    private val loadingAnimView: ImageView? = pageHelperRootView.findViewById(R.id.loading_anim_view)
    private val loadingHintView: TextView? = pageHelperRootView.findViewById(R.id.loading_hint_view)

    init {
        // The overlay stays hidden until showLoading or showEmpty is called.
        pageHelperRootView.visibility = View.GONE
        emptyIconContainer?.visibility = if (hideEmptyIcon) View.GONE else View.VISIBLE

        val resources = pageHelperRootView.context.resources

        emptyHintView?.setTextColor(resources.getColor(mode.emptyHintColor!!))
        emptyRetryButton?.let {
            it.text = resources.getString(cfg.retryBtnText!!)
            it.setTextColor(resources.getColor(mode.emptyRetryTextColor!!))
            it.setBackgroundResource(mode.emptyRetryBkg!!)
        }

        loadingAnimView?.setImageResource(mode.loadingAnim!!)
        loadingHintView?.let {
            it.text = resources.getString(cfg.loadingHintText!!)
            it.setTextColor(resources.getColor(mode.loadingHintColor!!))
            // An empty loading string resource hides the hint instead of leaving a blank line.
            it.visibility = if (it.text.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    fun isHidden() = pageHelperRootView.visibility == View.GONE

    fun hide() {
        pageHelperRootView.visibility = View.GONE
    }

    fun showLoading() {
        pageHelperRootView.visibility = View.VISIBLE
        emptyStateContainer?.visibility = View.GONE
        loadingStateContainer?.visibility = View.VISIBLE
        startLoadingAnim()
    }

    protected fun startLoadingAnim() {
        (loadingAnimView?.drawable as? AnimationDrawable)?.start()
    }

    /**
     * Stops and rewinds to frame 0 so the next start plays from the first frame; it does nothing
     * if the drawable is not an AnimationDrawable.
     */
    protected fun stopLoadingAnim() {
        with(loadingAnimView?.drawable as? AnimationDrawable) {
            this?.stop()
            this?.selectDrawable(0)
        }
    }

    // type 0 means no data, cfg.noNetErrorCode means no network, anything else is a server error
    fun showEmpty(type: Int, text: CharSequence? = null, retry: (() -> Unit)? = null) {
        pageHelperRootView.visibility = View.VISIBLE
        loadingStateContainer?.visibility = View.GONE
        stopLoadingAnim()
        emptyStateContainer?.visibility = View.VISIBLE

        emptyIconView?.let {
            // 0 is tested first, so if noNetErrorCode is also 0 the no-data icon wins; with
            // noNetErrorCode = -1, type -1 gets the no-network icon and 500 the server-error icon.
            when (type) {
                0 -> it.setImageResource(mode.noDataEmptyIcon!!)
                // noNetErrorCode is nullable; when it is null this branch never matches, and any
                // non-zero type gets the server-error icon.
                cfg.noNetErrorCode -> it.setImageResource(mode.noNetEmptyIcon!!)
                else -> it.setImageResource(mode.svrErrEmptyIcon!!)
            }
        }

        emptyHintView?.visibility = if (!text.isNullOrEmpty()) View.VISIBLE else View.GONE
        emptyHintView?.text = text
        // The retry button is shown only when a callback is given.
        emptyRetryButton?.visibility = if (retry != null) View.VISIBLE else View.GONE
        if (retry != null) {
            emptyRetryButton?.setOnClickListener { retry() }
        }
    }

    data class Mode(
            @DrawableRes var noDataEmptyIcon: Int? = null,
            @DrawableRes var noNetEmptyIcon: Int? = null,
            @DrawableRes var svrErrEmptyIcon: Int? = null,
            @ColorRes var emptyHintColor: Int? = null,
            @ColorRes var emptyRetryTextColor: Int? = null,
            @DrawableRes var emptyRetryBkg: Int? = null,
            @DrawableRes var loadingAnim: Int? = null,
            @ColorRes var loadingHintColor: Int? = null
    )

    data class Cfg(
            var light: Mode? = null,
            var dark: Mode? = null,
            var noNetErrorCode: Int? = null,
            @StringRes var retryBtnText: Int? = null,
            @StringRes var loadingHintText: Int? = null
    )

    companion object StateConfigBuilder {

        /**
         * Applies the block to a new Cfg and returns that same Cfg.
         */
        fun build(block: Cfg.() -> Unit) = Cfg().also(block)

        /**
         * Replaces any earlier light Mode; fields the block does not set stay null.
         */
        fun Cfg.configureLight(block: Mode.() -> Unit) {
            light = Mode().also(block)
        }

        fun Cfg.configureDark(block: Mode.() -> Unit) {
            dark = Mode().also(block)
        }

    }

}
