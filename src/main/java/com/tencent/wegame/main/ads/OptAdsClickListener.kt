/*
 * Click handler for an ad's positive button: it opens the ad's jump_url in a web page when one is
 * set, then records a tracking event.
 */
package com.tencent.wegame.main.ads

import android.app.Activity
import android.content.Context
import android.view.View
import com.tencent.wegame.core.WebViewActivity
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator

internal class OptAdsClickListener(val info: OptAdsInfo, val context: Context) : View.OnClickListener {


    override fun onClick(v: View) {
        if (info.jump_url != null) {
            // The cast throws if the context given at construction is not an Activity.
            WebViewActivity.launch(context as Activity, info.jump_url!!)
        }
        ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(context, "07001001", null)

    }


}
