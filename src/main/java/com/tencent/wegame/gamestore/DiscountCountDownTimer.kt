/*
 * Drives a discount countdown on an item view: each tick writes the remaining time, formatted by
 * GameStoreTextUtils, into the countdown text, and the finish callback hides the countdown layout.
 * A null view turns both callbacks into no-ops.
 */
package com.tencent.wegame.gamestore

import android.os.CountDownTimer
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wegame.WeGameResourceIds

class DiscountCountDownTimer internal constructor(private val view : View?, info: GameInfo, millisInFuture : Long, countDownInterval : Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        view?.findViewById<RelativeLayout>(WeGameResourceIds.item_discount_time_layout)?.visibility = View.GONE
    }

    override fun onTick(millisUntilFinished: Long) {
        view?.findViewById<TextView>(WeGameResourceIds.item_discount_time)?.text =  GameStoreTextUtils.formatCountdown(millisUntilFinished)
    }
}
