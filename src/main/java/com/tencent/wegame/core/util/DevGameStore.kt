/*
 * Caches a developer-game id list and the signed-in user's type and level, backed by
 * PreferenceUtils. The first call to any getter or to isDevGame loads all three from storage,
 * guarded by the loaded flag. Saves update memory and storage together, so the two stay in step
 * whether a save comes before or after that load.
 */
package com.tencent.wegame.core.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.wegame.core.AppContextHolder2
import com.tencent.wegame.framework.common.url.PreferenceUtils

object DevGameStore{

    private var devGameJson:String = ""

    private var devGameList: List<String>? = null

    private var userType:Int = 0

    private var userLevel:Int = 0

    @JvmStatic
    fun saveDevGameList(list:List<String>?){

        devGameList = list;

        // Gson writes a null list as the JSON text null, which loads back as a null list.
        devGameJson = Gson().toJson(devGameList)

        PreferenceUtils.putPreference(AppContextHolder2.onKickOff(),"devGameList", "developer", devGameJson)

    }

    @JvmStatic
    fun getUserType():Int{

        if(!loaded){
            loadFromStorage()
            loaded = true
        }

        return userType
    }


    private var loaded = false

    private fun loadFromStorage(){
        devGameJson = PreferenceUtils.getPreference(AppContextHolder2.onKickOff(),"devGameList", "developer", "") as String
        // An empty stored string, the default when nothing was saved, leaves devGameList as it
        // was.
        if(devGameJson.isNotEmpty()){
            devGameList = Gson().fromJson<List<String>>(devGameJson, object : TypeToken<List<String>>(){}.type)
        }

        // userType is only read from storage here; nothing in this object writes it.
        userType = PreferenceUtils.getPreference(AppContextHolder2.onKickOff(),"loginUserType", "userType", 0) as Int
        userLevel = PreferenceUtils.getPreference(AppContextHolder2.onKickOff(),"loginUserLevel", "userLevel", 0) as Int

    }

    @JvmStatic
    fun saveUserLevel(value:Int){
        userLevel = value
        PreferenceUtils.putPreference(AppContextHolder2.onKickOff(),"loginUserLevel", "userLevel",value);
    }

    @JvmStatic
    fun getUserLevel():Int{

        if(!loaded){
            loadFromStorage()
            loaded = true
        }

        return userLevel;

    }

    @JvmStatic
    fun isDevGame(gameId:String):Boolean{

        if(!loaded){
            loadFromStorage()
            loaded = true
        }

        val devGameList = devGameList

        if(devGameList != null && !devGameList.isEmpty()){

            for(game in devGameList){

                if(gameId == game){
                    return true
                }
            }
        }

        return false

    }

}
