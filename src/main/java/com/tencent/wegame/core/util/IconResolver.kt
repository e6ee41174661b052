/*
 * Maps an integer type code to a drawable resource id from DrawableIds.
 */
package com.tencent.wegame.core.util

import com.tencent.wegame.core.DrawableIds
import java.util.concurrent.CountDownLatch

class IconResolver private constructor(){

    class IconResolverHolder

    companion object {
        var holder = CountDownLatch(1)

        @JvmStatic
        fun getIconResId(type:Int):Int{

            // Codes 1, 2, 4 and 5 have icons; 3 and any other code return 0.
            return when(type){

                1 -> DrawableIds.icon_vip
                2 -> DrawableIds.icon_gamer
                4 -> DrawableIds.icon_penguin
                5 -> DrawableIds.icon_developer
                else -> 0

            }

        }

    }

}
