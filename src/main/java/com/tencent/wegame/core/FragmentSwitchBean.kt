package com.tencent.wegame.core

import android.os.Bundle
import android.support.v4.app.Fragment
import kotlin.reflect.KClass

/**
 * fragment切换bean
 *
 */
data class FragmentSwitchBean(
        /**
         * fragment 列表（类）
         */
        val fragmentClass: List<KClass<out Fragment>>,

        /**
         * 每个fragment的初始化配置
         */
        val arguments: MutableMap<Int, Bundle>
)
