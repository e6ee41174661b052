/*
 * Hosts one game-topic fragment and sends React Native events on its behalf. dispatchCreate makes
 * the status bar transparent, sets the layout and creates a WGEventDispatcher bound to this
 * activity. It then swaps in a GameTopicViewPagerFragment whose arguments come from the query
 * parameters of the launching URI. Any attached fragment that listens for URIs also gets that URI.
 * The event-sending methods forward to the dispatcher, so they need dispatchCreate to have run
 * first, and onDestroy unbinds the dispatcher.
 */
package com.tencent.wegame.gametopic.home

import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import com.facebook.react.bridge.ReadableMap
import com.tencent.framework_rn.WGEventDispatcher
import com.tencent.gpframework.common.ALog
import com.tencent.rn.mischneider.EventCallback
import com.tencent.rn.mischneider.MSREventSender as EventSender
import com.tencent.wegame.core.appbase.BaseFragmentActivity
import com.tencent.wegame.core.appbase.StatusBarUtil
import com.tencent.wegame.framework.common.tabs.OnUriSelectedListener
import com.tencent.wegame.gametopic.R
import org.jetbrains.anko.bundleOf

class GameTopicViewPagerActivity : BaseFragmentActivity(), EventSender {

    @LayoutRes
    private val layoutResId: Int = R.layout.activity_gametopic_viewpager

    private lateinit var msrEventDispatcher: WGEventDispatcher

    private val logger by lazy { ALog.ALogger("gametopic", javaClass.simpleName) }

    /**
     * commitAllowingStateLoss lets the swap go ahead even after state has been saved, and any
     * exception is only printed, so creation continues.
     */
    private fun replaceContentFragment(fragment: Fragment) {
        logger.debug("[replaceContentFragment] fragment=$fragment")

        try {
            supportFragmentManager.beginTransaction()
                    .replace(R.id._fragment_container_, fragment)
                    .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun createContentFragment(): Fragment {
        return GameTopicViewPagerFragment().also {
            // Each query parameter becomes a string entry in the bundle, so ?a=1&b=2 gives the
            // keys a and b. A repeated key keeps only its first value, and with no intent data the
            // arguments stay null.
            it.arguments = intent?.data?.run {
                this.queryParameterNames?.associateWith { getQueryParameter(it) }?.run {
                    this.map {
                        Pair<String, Any?>(it.key, it.value)
                    }.toTypedArray()
                }?.run {
                    bundleOf(*this)
                }
            }
        }
    }

    override fun onAttachFragment(fragment: Fragment?) {
        super.onAttachFragment(fragment)

        intent?.data?.run {
            (fragment as? OnUriSelectedListener)?.onUriSelected(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The dispatcher is lateinit and is only set in dispatchCreate, so it may not exist yet.
        if (::msrEventDispatcher.isInitialized) {
            msrEventDispatcher.clearActivity()
        }
    }

    override fun dispatchCreate() {
        super.dispatchCreate()


        StatusBarUtil.makeStatusBarTransparent(this)

        setContentView(layoutResId)


        msrEventDispatcher = WGEventDispatcher().also {
            it.setActivity(this)
        }

        replaceContentFragment(createContentFragment())
    }

    override fun sendEvent(eventName: String?, data: ReadableMap?) {
        msrEventDispatcher.sendEvent(eventName, data)
    }

    override fun sendEventWithCallback(eventName: String?, data: ReadableMap?, callback: EventCallback?) {
        msrEventDispatcher.sendEventWithTarget(eventName, data, callback)
    }
}
