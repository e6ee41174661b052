/*
 * Looks up a string resource by id through the context that AppContextHolder2.onKickOff() returns.
 */
package com.tencent.motegame.channel.utils;

import com.tencent.wegame.core.AppContextHolder2;

public class ResourceHelper {

    public static String getStringById(int id){
        return AppContextHolder2.onKickOff().getResources().getString(id);
    }
}
