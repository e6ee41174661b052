/*
 * Loads the copy's highDPS values into a line chart model and binds that model to the chart view
 * when the section is attached.
 */
package com.tencent.wegame.gamepage.dnf

import android.view.ViewGroup
import app.controller.ViewController
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.gamepage.dnf.chartview.ChartDataBinder
import com.tencent.wegame.gamepage.dnf.chartview.LineChartData
import com.tencent.wegame.gamepage.dnf.chartview.TGPLineChartView

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R

class HurtController : ViewController() {
    private val chartData = LineChartData()

    fun loadHurtData(gameCopyInfo: DNFGameCopyInfo) {
        // Clearing first means a repeat call replaces the values instead of appending to them.
        chartData.clear()
        gameCopyInfo.highDPS.forEach { chartData.values.add(it) }
        // Runs once after all values are added, so the chart model sees the full series.
        chartData.prepare()
    }

    override fun onAttached() {
        super.onAttached()
        setLayoutResource(R.layout.controller_dnf_hurt)
        val params = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        params.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.D6)
        contentView.layoutParams = params

        // Binds whatever chartData holds at attach time, so loadHurtData must be called before
        // this.
        ChartDataBinder.bindChart(context, contentView.findViewById<TGPLineChartView>(WeGameResourceIds.chartView), chartData)
    }
}
