/*
 * Registers one ReportService instance under ReportServiceProtocol in the service locator when the
 * plugin initializes, so later lookups of that protocol can resolve it.
 */
package com.tencent.wegame.report

import android.content.Context

import com.tencent.wegame.service.business.ReportServiceProtocol

import app.init.PluginInfo
import app.service2.ServiceLocator

class ReportServiceInitializer : PluginInfo {
    override fun initialize(context: Context) {
        ServiceLocator.getInstance().register(ReportServiceProtocol::class.java, ReportService())
    }
}
