/*
 * Sets up a bottom sheet below a player view and, as the sheet rises past the player's bottom
 * edge, scales and lifts the player toward full screen width while logging its geometry. Inflation
 * fixes the sheet's first heights and wires the button. onContentLoaded then adds a layout
 * listener that waits for a view tagged as the match player to get a nonzero height. From that
 * view it derives the threshold, scale factor, translation limit and sheet heights, then installs
 * the slide callback and the intercept handler. Those fields stay null until that first
 * measurement, and onSlide dereferences them with !!, so the callback must not be installed
 * earlier.
 */
package com.tencent.wegame.livestream.home

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.log2.Logger
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.framework.common.url.UiUtils
import com.tencent.wegame.livestream.DimenResIds
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.getOffsetToAncestor
import com.tencent.wegame.livestream.home.view.MatchAwareConstraintLayout
import com.tencent.wegame.widgets.bottomsheet.MiddleBottomSheetBehavior
import java.lang.ref.WeakReference

class TestTouchFragment : DSSmartLoadFragment() {

    /**
     * Inflated root, assigned in onLayoutInflated; the layout listener measures against its height
     * and screen position.
     */
    private lateinit var rootView: View
    /**
     * Null means the player has not been measured yet: the layout listener computes only while
     * this is null and removes itself once it is set.
     */
    private var collapsedOffset: Int? = null
    /**
     * Distance returned by getOffsetToAncestor from the player to the root, plus the player's
     * height; once the sheet's top is at or above this value, onSlide transforms the player.
     */
    private var transformThreshold: Int? = null
    /**
     * Largest scale applied to the player, equal to screen width divided by player width.
     */
    private var scaleFactor: Float? = null
    /**
     * Range of sheet travel past the threshold over which scale and translation are interpolated.
     */
    private var translationLimit: Float? = null
    private lateinit var bottomSheetContainerView: FrameLayout
    private lateinit var buttonContainerView: MatchAwareConstraintLayout
    private lateinit var buttonView: View
    /**
     * Held weakly so the intercept handler and slide callback do not keep the player view alive;
     * both skip their work once it is cleared.
     */
    private var playerViewRef: WeakReference<View>? = null

    // A new logger tagged "nib-test" is created on every call
    private fun createLogger(): Logger.TaggedLogger {
        val tag: String = "nib-test"
        return Logger.TaggedLogger(tag)
    }

    override fun getLayoutResId(): Int = LayoutIds.fragment_test_touch

    override fun onContentLoaded() {
        super.onContentLoaded()
        // The player is measured on later layout passes, so the listener is attached only after
        // content has loaded.
        rootView.addOnLayoutChangeListener(layoutChangeListener)
        buttonContainerView.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The isInitialized guards cover a view destroyed before onLayoutInflated assigned these
        // fields.
        if (this::rootView.isInitialized){
            rootView.removeOnLayoutChangeListener(layoutChangeListener)
        }
        if (this::bottomSheetContainerView.isInitialized){
            // Clearing the callback keeps onSlide from touching the player or fields of a
            // destroyed view.
            MiddleBottomSheetBehavior.from(bottomSheetContainerView)!!.setBottomSheetCallback(null)
        }
    }

    override fun onLayoutInflated(view: View?) {
        super.onLayoutInflated(view)

        rootView = view!!
        // Reset so a re-created view measures the player again instead of reusing old values.
        collapsedOffset = null

        val bottomSheetContainerView = view.findViewById<FrameLayout>(LivestreamViewIds.bottom_sheet_container_view)!!
        // These pixel sizes hold only until the layout listener measures the player; it then
        // overwrites the container height and the middle height, while the peek height stays.
        bottomSheetContainerView.layoutParams.height = 1184
        val bottomSheetBehavior = MiddleBottomSheetBehavior.from(bottomSheetContainerView)!!
        bottomSheetBehavior.setMiddleHeight(654)
        bottomSheetBehavior.setPeekHeight(142)
        this.bottomSheetContainerView = bottomSheetContainerView
        buttonContainerView = view.findViewById(LivestreamViewIds.button_container_view)
        buttonView = view.findViewById(LivestreamViewIds.button_view)
        buttonView.setOnClickListener(ButtonClickListener)
    }

    private object ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ToastUtil.showToast("click me")
        }
    }

    private val layoutChangeListener = object : View.OnLayoutChangeListener {

        override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {

            if (collapsedOffset == null) {
                // context!! throws if the fragment is detached when layout changes.
                val playerView = rootView.findViewWithTag<View>(context!!.resources.getString(LiveStreamStringIds.match_live_player_tag))
                // A zero height means the player is not laid out yet; the listener stays attached
                // and retries on the next layout pass.
                if (playerView != null && playerView.height > 0) {

                    playerViewRef = WeakReference(playerView)

                    val globalVisibleRect = Rect()
                    playerView.getGlobalVisibleRect(globalVisibleRect)
                    createLogger().verbose("[nib-test] globalVisibleRect=$globalVisibleRect")

                    onPlayerViewSet(playerView)

                    // Example: a 540x304 player on a 1080 px wide screen gives ratio 0.563,
                    // scaleFactor 2.0 and targetPlayerHeight 608.
                    val heightWidthRatio = playerView.height * 1.0f / playerView.width
                    scaleFactor = WindowUtil.getScreenWidth(playerView.context!!) * 1.0f / playerView.width
                    val targetPlayerHeight = (WindowUtil.getScreenWidth(playerView.context!!) * heightWidthRatio).toInt()
                    val rootLocationOnScreen = IntArray(2) { 0 }
                    rootView.getLocationOnScreen(rootLocationOnScreen)

                    // Example: root height 1920 at screen y 0 with target height 608 gives 1312; a
                    // root starting at y 100 gains those 100 px back.
                    val bottomSheetMaxHeight = rootView.height - (targetPlayerHeight - rootLocationOnScreen[1])
                    createLogger().debug("[adjustBottomSheetCallback] bottomSheetMaxHeight=$bottomSheetMaxHeight")
                    bottomSheetContainerView.layoutParams.height = bottomSheetMaxHeight

                    transformThreshold = playerView.getOffsetToAncestor(rootView) + playerView.height

                    // Example: offset 496 plus height 304 gives a threshold of 800, so
                    // collapsedOffset is 1920 - 800 = 1120, and with a 1312 sheet translationLimit
                    // is 192.
                    collapsedOffset = rootView.height - transformThreshold!!
                    translationLimit = bottomSheetContainerView.layoutParams.height - collapsedOffset!! - 0f

                    val bottomSheetBehavior = MiddleBottomSheetBehavior.from(bottomSheetContainerView)!!
                    // The middle state rests the sheet's top the dimension's margin below the
                    // player's bottom edge.
                    val bottomSheetMiddleHeight = collapsedOffset!! -
                            playerView.context.resources.getDimensionPixelSize(
                                    DimenResIds.match_bottom_sheet_middle_margin_to_player_bottom)
                    createLogger().debug("[adjustBottomSheetCallback] bottomSheetMiddleHeight=$bottomSheetMiddleHeight")
                    bottomSheetBehavior.setMiddleHeight(bottomSheetMiddleHeight)
                    bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback)
                    bottomSheetBehavior.state = 6

                    // Attached only here, after playerViewRef has been set.
                    buttonContainerView.interceptHandler = interceptHandler
                }
            }
            // Detaches only after a successful measurement; until then every layout pass retries.
            if (collapsedOffset != null) {
                rootView.removeOnLayoutChangeListener(this)
            }
        }
    }

    private val interceptHandler = object : MatchAwareConstraintLayout.InterceptHandler {

        override fun shouldIntercept(ev: MotionEvent?): Boolean {
            // If the reference was cleared, nothing is logged and the method falls through to
            // false.
            val playerView = playerViewRef?.get()
            if (playerView != null) {
                val rawX = ev!!.rawX.toInt()
                val rawY = ev.rawY.toInt()
                val globalVisibleRect = Rect()
                playerView.getGlobalVisibleRect(globalVisibleRect)
                createLogger().verbose("[rootViewInterceptHandler] globalVisibleRect=$globalVisibleRect")
                // Raw event coordinates are tested against the player's global visible rect, which
                // changes as onSlide scales and moves it.
                val intercepted = globalVisibleRect.contains(rawX, rawY)
                if (intercepted) {
                    // The touch point and the same six fixed points used in onSlide are mapped
                    // through the player's current matrix and logged, so the two logs can be
                    // compared.
                    val newX = FloatArray(2) { 0f }
                    playerView.matrix.mapPoints(newX, floatArrayOf(ev.rawX, ev.rawY))
                    createLogger().verbose("[rootViewInterceptHandler] newX=${newX[0]}, newY=${newX[1]}")

                    val newX1 = FloatArray(2) { 0f }
                    playerView.matrix.mapPoints(newX1, floatArrayOf(481.6f, 81.9f))
                    createLogger().verbose("[rootViewInterceptHandler] [1] newX=${newX1[0]}, newY=${newX1[1]}")

                    val newX2 = FloatArray(2) { 0f }
                    playerView.matrix.mapPoints(newX2, floatArrayOf(534f, 90f))
                    createLogger().verbose("[rootViewInterceptHandler] [2] newX=${newX2[0]}, newY=${newX2[1]}")

                    val newX3 = FloatArray(2) { 0f }
                    playerView.matrix.mapPoints(newX3, floatArrayOf(545.6f, 66.5f))
                    createLogger().verbose("[rootViewInterceptHandler] [3] newX=${newX3[0]}, newY=${newX3[1]}")

                    val newX4 = FloatArray(2) { 0f }
                    playerView.matrix.mapPoints(newX4, floatArrayOf(605f, 73f))
                    createLogger().verbose("[rootViewInterceptHandler] [4] newX=${newX4[0]}, newY=${newX4[1]}")

                    val newX5 = FloatArray(2) { 0f }
                    playerView.matrix.mapPoints(newX5, floatArrayOf(419.4f, 78.3f))
                    createLogger().verbose("[rootViewInterceptHandler] [5] newX=${newX5[0]}, newY=${newX5[1]}")

                    val newX6 = FloatArray(2) { 0f }
                    playerView.matrix.mapPoints(newX6, floatArrayOf(465f, 86f))
                    createLogger().verbose("[rootViewInterceptHandler] [6] newX=${newX6[0]}, newY=${newX6[1]}")
                }
                createLogger().verbose("[rootViewInterceptHandler] intercepted=$intercepted")
            }
            // The result of the hit test is only logged; returning false means the container never
            // intercepts.
            return false
        }

        override fun onTouchEvent(ev: MotionEvent?): Boolean {
            return false
        }
    }

    /**
     * State changes are only logged; all player transformation happens in onSlide.
     */
    private val bottomSheetCallback = object : MiddleBottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            createLogger().debug("[BottomSheetCallback] [onStateChanged] newState=${MiddleBottomSheetBehavior.stateToString(newState)}")
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

            createLogger().verbose("[BottomSheetCallback] [onSlide] slideOffset=$slideOffset, bottomSheetTop=${bottomSheet.top}" +
                    if (bottomSheet.top <= transformThreshold!!) ", transforming player" else "")

            // Positive once the sheet's top has risen above the player's bottom, negative while it
            // is below; negative values clamp to the starting scale and translation.
            val playerViewOffset = transformThreshold!! - bottomSheet.top
            playerViewRef?.get()?.run {

                val drawingRect = Rect()
                getDrawingRect(drawingRect)
                createLogger().verbose("[nib-test] drawingRect=$drawingRect")

                val focusedRect = Rect()
                getFocusedRect(focusedRect)
                createLogger().verbose("[nib-test] focusedRect=$focusedRect")

                val hitRect = Rect()
                getHitRect(hitRect)
                createLogger().verbose("[nib-test] hitRect=$hitRect")

                val globalVisibleRect = Rect()
                getGlobalVisibleRect(globalVisibleRect)
                createLogger().verbose("[nib-test] globalVisibleRect=$globalVisibleRect")

                val localVisibleRect = Rect()
                getLocalVisibleRect(localVisibleRect)
                createLogger().verbose("[nib-test] localVisibleRect=$localVisibleRect")

                // A bottom-center pivot makes the scale grow upward and sideways from the player's
                // bottom edge.
                pivotX = width * 1.0f / 2
                pivotY = height * 1.0f
                // With translationLimit 192 and scaleFactor 2.0, an offset of 96 gives scale 1.5,
                // an offset of -50 clamps to 1 and an offset of 300 clamps to 2.0.
                scaleX = UiUtils.interpolate(playerViewOffset * 1f,
                        floatArrayOf(0f, translationLimit!!),
                        floatArrayOf(1f, scaleFactor!!),
                        UiUtils.Extrapolation.CLAMP,
                        UiUtils.Extrapolation.CLAMP)
                scaleY = scaleX
                // Runs from 0 to minus translationLimit over the same range, so at offset 192 the
                // player moves up 192 px, as far as the sheet has risen past the threshold.
                translationY = UiUtils.interpolate(playerViewOffset * 1f,
                        floatArrayOf(0f, translationLimit!!),
                        floatArrayOf(0f, 0f - translationLimit!!),
                        UiUtils.Extrapolation.CLAMP,
                        UiUtils.Extrapolation.CLAMP)

                // Maps the fixed points through the matrix updated by the new pivot, scale and
                // translation, matching the points logged in shouldIntercept.
                val newX1 = FloatArray(2) { 0f }
                matrix.mapPoints(newX1, floatArrayOf(481.6f, 81.9f))
                createLogger().verbose("[BottomSheetCallback] [1] newX=${newX1[0]}, newY=${newX1[1]}")

                val newX2 = FloatArray(2) { 0f }
                matrix.mapPoints(newX2, floatArrayOf(534f, 90f))
                createLogger().verbose("[BottomSheetCallback] [2] newX=${newX2[0]}, newY=${newX2[1]}")

                val newX3 = FloatArray(2) { 0f }
                matrix.mapPoints(newX3, floatArrayOf(545.6f, 66.5f))
                createLogger().verbose("[BottomSheetCallback] [3] newX=${newX3[0]}, newY=${newX3[1]}")

                val newX4 = FloatArray(2) { 0f }
                matrix.mapPoints(newX4, floatArrayOf(605f, 73f))
                createLogger().verbose("[BottomSheetCallback] [4] newX=${newX4[0]}, newY=${newX4[1]}")

                val newX5 = FloatArray(2) { 0f }
                matrix.mapPoints(newX5, floatArrayOf(419.4f, 78.3f))
                createLogger().verbose("[BottomSheetCallback] [5] newX=${newX5[0]}, newY=${newX5[1]}")

                val newX6 = FloatArray(2) { 0f }
                matrix.mapPoints(newX6, floatArrayOf(465f, 86f))
                createLogger().verbose("[BottomSheetCallback] [6] newX=${newX6[0]}, newY=${newX6[1]}")
            }
        }
    }

    /**
     * Called once, when the player is first measured, before any sizes are derived; its body is
     * empty.
     */
    private fun onPlayerViewSet(matchLatestViewHolder: View?) {
    }
}
