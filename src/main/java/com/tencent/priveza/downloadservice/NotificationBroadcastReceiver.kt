/*
 * Passes a notification click on to NotificationIntentService, copying the parcelable data extra
 * when present; the service is started even without it and then stops at its own data check.
 */
package com.tencent.priveza.downloadservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable

class NotificationBroadcastReceiver : BroadcastReceiver(){
    override fun onReceive(context: Context, intent: Intent) {
        //for notification click message
        val intentService = Intent(context, NotificationIntentService::class.java)

        if(intent.hasExtra("data")){
            intentService.putExtra("data",intent.getParcelableExtra<Parcelable>("data"))
        }
        context.startService(intentService)
    }

}
