/*
 * Shows one mobile game ranking list and reports itself under a fixed page name. In onCreate it
 * registers a factory with the shared ViewBinderRegistry, so MobileGameData beans are drawn as
 * MobileGameItem views. computeVisibleHeight sends the pull-down refresh event and is the hook the
 * parent tab fragment calls. The default and extra report properties simply return the parent's
 * values.
 */
package com.tencent.wegame.gamestore

import android.os.Bundle

import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.pagereport.ReportMode
import com.tencent.wegame.pagereport.ReportablePage
import app.adapter.data.ItemFactory
import view.registry.ViewBinderRegistry

import java.util.Properties

class GameMobileListFragment : DSListFragment(), ReportablePage {
    override val pageName get() = "04007005"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewBinderRegistry.getInstance().registerFactory(MobileGameData::class.java,
                ItemFactory<MobileGameData> { ctx, bean -> MobileGameItem(ctx, bean) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Triggers a pull-down refresh of the list once it has an adapter
    fun computeVisibleHeight() {
        // Without an adapter the list is not yet set up, so the call does nothing.
        if (adapter != null) {
            dispatchEvent("_evt_pull_down_to_refresh", true)
        }
    }

    override val reportMode: ReportMode get() {
        return ReportMode.EI_WITH_DURATION
    }

    override val defaultProperties: Properties? get() {
        return super.defaultProperties
    }

    override val extraProperties: Properties? get() {
        return super.extraProperties
    }
}
