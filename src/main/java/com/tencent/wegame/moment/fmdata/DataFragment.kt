/*
 * Extends WGRNFragment and turns lifecycle and visibility signals into paired visible and
 * invisible notifications for an optional listener. Activity-created, resume, pause, visible-hint
 * and hidden changes are passed to visibilityHelper. onVisibleToUserChanged feeds onTrackBegin and
 * onTrackEnd, whose tracking flag drops repeats, so the listener sees strictly alternating
 * onVisible and onInvisible calls. Each instance creates its listener once, by reflection, from a
 * class registered in the companion object.
 */
package com.tencent.wegame.moment.fmdata

import android.app.Activity
import android.os.Bundle
import app.lifecycle.DestroyStatus
import com.tencent.framework_rn.WGRNFragment
import com.tencent.wegame.appbase.UserVisibleController as VisibilityHelper
import com.tencent.wegame.appbase.FragmentVisibleListener as VisibleChangeListener

class DataFragment : WGRNFragment(), DestroyStatus, VisibilityHelper.UserVisibleHost {
    private var destroyed2: Boolean = false
    private var tracking: Boolean = false

    private val visibilityHelper: VisibilityHelper = VisibilityHelper(this, this)
    private val visibleChangeListener: VisibleChangeListener?

    init {
        // The registered class is read at construction, so setVisibleChangeListenerClass must run
        // before the fragment is created; later registrations affect only newer instances.
        visibleChangeListener = instantiateListener()
    }

    /**
     * Counts as destroyed after onDestroy, and also whenever the fragment has no activity or its
     * activity is finishing.
     */
    override fun alreadyDestroyed(): Boolean {
        if (destroyed2) {
            return true
        }

        val act: Activity? = activity

        return act == null || act.isFinishing
    }

    /**
     * Sets the framework hint without going through the override below, which would hand the value
     * back to visibilityHelper again.
     */
    override fun callSuperSetUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun isWaitingShowToUser(): Boolean {
        return visibilityHelper.isWaitingShowToUser
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        visibilityHelper.onActivityCreated()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = getArguments()
        bundle?.getString("gameId")
    }

    override fun onDestroy() {
        destroyed2 = true
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding or showing through a fragment transaction is treated like a visible-hint change.
        setUserVisibleHint(!hidden)
    }

    protected open fun onInVisible() {
        if (visibleChangeListener != null) {
            visibleChangeListener.onInvisible(this)
        }
    }

    override fun onPause() {
        super.onPause()
        visibilityHelper.onPause()
    }

    override fun onResume() {
        super.onResume()
        visibilityHelper.onResume()
    }

    /**
     * Repeated begins are ignored until an end arrives, so onVisible fires once per visible
     * period.
     */
    protected fun onTrackBegin() {
        if (tracking) {
            return
        }

        tracking = true

        onVisible()
    }

    /**
     * Ends only a period that was begun, so a stray end produces no onInVisible.
     */
    protected fun onTrackEnd() {
        if (tracking) {
            tracking = false

            onInVisible()
        }
    }

    protected open fun onVisible() {
        if (visibleChangeListener != null) {
            visibleChangeListener.onVisible(this)
        }
    }

    override fun onVisibleToUserChanged(isVisibleToUser: Boolean, force: Boolean) {
        if (isVisibleToUser) {
            onTrackBegin()
        } else {
            onTrackEnd()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibilityHelper.setUserVisibleHint(isVisibleToUser)
    }

    override fun setWaitingShowToUser(waiting: Boolean) {
        visibilityHelper.setWaitingShowToUser(waiting)
    }

    companion object {
        /**
         * Shared by all instances; while it is null, new fragments get no listener.
         */
        private var visibleChangeListenerClass: Class<out VisibleChangeListener>? = null

        fun setVisibleChangeListenerClass(visibleChangeListenerClazz: Class<out VisibleChangeListener>) {
            visibleChangeListenerClass = visibleChangeListenerClazz
        }

        /**
         * The class needs an accessible no-argument constructor. The two caught reflection
         * failures are printed and yield null, which leaves the fragment without a listener.
         */
        private fun instantiateListener(): VisibleChangeListener? {
            try {
                val listener_class = visibleChangeListenerClass ?: return null

                return listener_class.newInstance()
            } catch (e: java.lang.InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

            return null

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
