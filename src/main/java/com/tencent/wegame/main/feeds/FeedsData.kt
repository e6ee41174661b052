/*
 * Holds a feed's time and comment counters plus a raw JSON payload, which parseData decodes on
 * demand into a FeedsData_data.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep
import com.google.gson.Gson

@Keep
class FeedsData {
    var time = 0L
    var hot_comm_num = 0
    var in_comm_num = 0
    var in_repl_num = 0
    var data: String?=null
    fun parseData(strData: String?):FeedsData_data{
        var dataobj: FeedsData_data = FeedsData_data()
        // Null or short strings, such as "{}", skip Gson and return the default object.
        if(strData != null && strData.length > 5){
            dataobj= Gson().fromJson(strData, FeedsData_data::class.java)
        }
        return dataobj
    }

}
