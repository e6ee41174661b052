/*
 * Builds the Monet process; as shown it returns null whether or not enable_monet_process is on, so
 * callers must handle null.
 */
package com.tencent.qqlive.multimedia.tvkmonet.process;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;

public class MonetProcessFactory {
    public static MonetProcess createProcess(Context context){
        if(TVKMediaPlayerConfig.PlayerConfig.enable_monet_process.getValue()){

        }
        return null;
    }


}
