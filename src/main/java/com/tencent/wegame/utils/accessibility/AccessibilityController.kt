/*
 * Keeps one shared controller that builds the dialog's item list once, from every
 * AccessibilityItemType value. Each call to showAccessibilityDialog creates a fresh
 * AccessibilityDialog and fills it with that list. It then wires a DialogItemClickListener
 * carrying uuid, type and reason, and shows the dialog.
 */
package com.tencent.wegame.utils.accessibility

import android.app.Activity
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.service.business.AccessibilityServiceProtocol

/**
 * 辅助功能：无障碍+举报
 */
class AccessibilityController : AccessibilityServiceProtocol {

    companion object {
        /**
         * 单例 [AccessibilityController]
         * 可通过 [AccessibilityController.getInstance] 获取
         */
        private lateinit var instance: AccessibilityController
        /**
         * Creates the controller on the first call; later calls return that same object, so the
         * item list is built only once.
         */
        fun getInstance(): AccessibilityController {
            if (!this::instance.isInitialized) {
                instance = AccessibilityController()
            }
            return instance
        }
    }

    /**
     * 无障碍列表
     */
    private val mAccessibilityItemList = ArrayList<AccessibilityItem>()

    init {
        init()
    }

    private fun init() {
        // Cleared first so a repeated init cannot duplicate entries; items follow the declaration
        // order of AccessibilityItemType.
        mAccessibilityItemList.clear()
        AccessibilityItemType.values().forEach {
            mAccessibilityItemList.add(
                AccessibilityItem(
                    drawable = it.drawable,
                    title = it.title
                )
            )
        }
    }

    override fun showAccessibilityDialog(activity: Activity, uuid: String, type: String, reason: String) {
        AccessibilityDialog(activity, R.style.DefineDialogStyle).apply {
            // The same list instance is handed to each new dialog's setItems.
            setItems(mAccessibilityItemList)
            // this is the new dialog, so the listener can close it after handling a tap.
            setOnItemClickListener(
                DialogItemClickListener(
                    activity,
                    uuid,
                    type,
                    reason,
                    this
                )
            )
        }.show()
    }

}
