/*
 * Supplies fragment classes through AppServiceProtocol: getDataFragmentClass picks a data fragment
 * by business id (1 and 26 have their own; any other id gets GameAchievementFragment), and
 * gameFragmentClass is always GameShopFragment.
 */
package com.tencent.wegame

import android.support.v4.app.Fragment
import com.tencent.wegame.gamepage.DNFDataFragment
import com.tencent.wegame.gamepage.GameAchievementFragment
import com.tencent.wegame.gamepage.GameShopFragment
import com.tencent.wegame.gamepage.LOLDataFragment
import com.tencent.wegame.service.business.AppServiceProtocol
import kotlin.reflect.KClass

class AppModuleService : AppServiceProtocol {

    override fun getDataFragmentClass(businessId: Int): KClass<out Fragment> =
            when(businessId) {
                1 -> DNFDataFragment::class

                26 -> LOLDataFragment::class

                else -> GameAchievementFragment::class
            }

    override val gameFragmentClass: KClass<out Fragment> = GameShopFragment::class
}
