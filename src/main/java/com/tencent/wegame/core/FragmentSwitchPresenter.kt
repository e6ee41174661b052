/*
 * Shows one fragment at a time in a container, where the fragment for position i of the class list
 * is tagged with the string of i, and switching hides the previous one. currentIndex is the shared
 * state: restoreState should run first on creation and either re-applies show/hide to the
 * fragments the manager already holds or switches to tab 0, and onSaveInstanceState stores the
 * index under keyState. Every index change is passed to the viewer. A uri given to switchTo
 * reaches the target fragment if it implements OnUriSelectedListener, at once when the tab is
 * already current, otherwise after the transaction commits.
 */
package com.tencent.wegame.core

import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import app.log2.Logger
import com.tencent.wegame.framework.common.tabs.OnUriSelectedListener
import kotlin.reflect.KClass

/**
 * fragment切换
 *
 */
class FragmentSwitchPresenter(
        /**
         * 关联UI用于显示选择的tab
         */
        private val viewer: TabListener,
        /**
         * 标识key
         */
        private val keyState: String,
        /**
         * fragment装载的容器ID
         */
        private val containerId: Int,
        /**
         * fragment manager
         */
        private val fragmentManager: FragmentManager,
        /**
         * fragment类列表
         */
        private val fragmentClass: List<KClass<out Fragment>>,
        /**
         * 对应fragment类列表，每个fragment的配置参数（如果为null，则不需要配置）
         */
        private val arguments: MutableMap<Int, Bundle>?
) {

    private companion object {
        val LOG = Logger.TaggedLogger("", "FragmentSwitchPresenter")
    }

    /**
     * For example, a keyState of "home" gives the tag "homeTab".
     */
    private val logTag = "${keyState}Tab"

    /**
     * -1 means no tab is shown yet: switchTo skips hiding while it holds, and restoreState reads
     * it as nothing saved.
     */
    private var currentIndex: Int = -1

    /**
     * Only records the index and tells the viewer; the caller must already have shown the matching
     * fragment.
     */
    fun setCurrentIndex(index: Int) {
        currentIndex = index
        viewer.onTabSelected(index)
    }

    /**
     * 保存状态选择的tag
     */
    fun onSaveInstanceState(outState: Bundle) {
        Logger.info(logTag, "[performSaveInstance] save currentIndex=$currentIndex")
        // Two presenters writing to the same Bundle need distinct keyState values, or the later
        // one overwrites the earlier.
        outState.putInt(keyState, currentIndex)
    }

    private fun restorePreviousVisibleFragment(index: Int) {
        val ft = fragmentManager.beginTransaction()

        // Only tags that the manager still holds are touched; a missing tag is skipped silently.
        for (count in fragmentClass.indices) {
            val targetTag = count.toString()
            val fragment = fragmentManager.findFragmentByTag(targetTag)
            if (fragment != null) {
                if (count == index) {
                    Logger.info(logTag, "[performCreate] [restorePreviousVisibleFragment] show $fragment with tag=idx-$count")
                    ft.show(fragment)
                } else {
                    Logger.info(logTag, "[performCreate] [restorePreviousVisibleFragment] hide $fragment with tag=idx-$count")
                    ft.hide(fragment)
                }
            }
        }

        // commit() is asynchronous, so the show/hide steps run later, while the index and the
        // viewer update right away.
        ft.commit()
        Logger.info(logTag, "[performCreate] [restorePreviousVisibleFragment] currentIndex=$index")

        setCurrentIndex(index)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle and a missing key both give -1, which falls through to the default tab.
        val index = savedInstanceState?.getInt(keyState, -1) ?: -1
        Logger.info(logTag, "[performCreate] restore index=$index")
        if (index != -1) {
            restorePreviousVisibleFragment(index)
            return
        }

        Logger.info(logTag, "[performCreate] about to default switch to tab-idx-0")
        switchTo(0)
    }

    /**
     * 切换至index
     */
    fun switchTo(index: Int, uri: Uri? = null) {
        Logger.info(logTag, "[performSwitch] ======================")

        // Re-selecting the current tab runs no transaction; only the uri is forwarded, right away.
        if (index == currentIndex) {
            Logger.info(logTag, "[performSwitch] same, do nothing")
            val fragment = fragmentManager.findFragmentByTag(index.toString())
            uri?.let {
                (fragment as? OnUriSelectedListener)?.onUriSelected(it)
            }
            return
        }

        val ft = fragmentManager.beginTransaction()

        // The fragment for the old index must still be in the manager, or the !! below throws.
        if (currentIndex != -1) {
            val targetTag = currentIndex.toString()
            val fragment = fragmentManager.findFragmentByTag(targetTag)
            Logger.info(logTag, "[performSwitch] hide $fragment with tag=idx-$currentIndex")
            ft.hide(fragment!!)
        }

        val targetTag = index.toString()
        var fragment = fragmentManager.findFragmentByTag(targetTag)
        Logger.info(logTag, "[performSwitch] find $fragment with tag=idx-$index")
        if (fragment == null) {
            // Created by reflection, so each fragment class needs a public no-argument
            // constructor; an index outside the list throws.
            fragment = fragmentClass[index]?.java?.newInstance()!!
            Logger.info(logTag, "[performSwitch] newInstance $fragment")
        }

        // Runs after the commit, so the fragment is added before it receives the uri.
        ft.runOnCommit(TabSelectRunnable(uri, fragment))

        // A fragment without arguments takes the preset Bundle itself; otherwise the preset values
        // are merged in with putAll, replacing equal keys.
        if (arguments?.containsKey(index) == true) {
            if (fragment?.arguments == null) {
                fragment?.arguments = arguments?.get(index)
            } else {
                fragment?.arguments?.putAll(arguments!![index])
            }
        }

        // No activity means the fragment is not attached, so it is added with the index tag the
        // lookups depend on; otherwise it is only shown.
        if ((fragment?.activity ?: null) == null) {
            Logger.info(logTag, "[performSwitch] add $fragment with tag=idx-$index")
            ft.add(containerId, fragment, index.toString())
        } else {
            Logger.info(logTag, "[performSwitch] show $fragment")
            ft.show(fragment)
        }

        Logger.info(logTag, "[performSwitch] commitNowAllowingStateLoss with stateSaved=${fragmentManager.isStateSaved}")
        // Runs synchronously and does not throw after state is saved, but then the change may be
        // lost on restore.
        ft.commitNowAllowingStateLoss()

        setCurrentIndex(index)
    }

    /**
     * 提交后把uri分发给fragment
     */
    private class TabSelectRunnable(private val uri: Uri?, private val fragment: Fragment?) : Runnable {
        override fun run() {
            uri?.let {
                (fragment as? OnUriSelectedListener)?.onUriSelected(it)
            }
        }
    }
}
