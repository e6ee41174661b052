/*
 * Keeps the latest GSM signal reading in a process-wide field. The object's initializer runs on
 * first access and registers a PhoneStateListener with the system TelephonyManager. Each callback
 * then copies the reading into signalStrength through SignalStrengthListener.
 */
package com.tencent.wegame.core.network

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import com.tencent.wegame.core.AppContextHolder2

object SignalStrengthHolder {

    interface SignalStrengthListener {
        fun onSignalStrengthChanged(strength:Int)
    }

    /**
     * Stays 0 until the first signal-strength callback arrives.
     */
    var signalStrength = 0

    init {
        // The dispatcher is registered with the phone's TelephonyManager for signal-strength
        // events.
        (AppContextHolder2.onKickOff().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).listen(
                SignalStrengthDispatcher(object: SignalStrengthListener{
            override fun onSignalStrengthChanged(strength: Int) {
                signalStrength = strength
            }
        }), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    }

    /**
     * The no-argument PhoneStateListener constructor binds callbacks to the creating thread's
     * Looper, so the thread that first touches this object decides which thread delivers updates.
     */
    class SignalStrengthDispatcher:android.telephony.PhoneStateListener {

        private val listener:SignalStrengthListener

        constructor(signalStrengthListener: SignalStrengthListener):super(){
            this.listener = signalStrengthListener
        }

        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)
            // Only gsmSignalStrength is passed on; the other readings in SignalStrength are
            // dropped.
            listener.onSignalStrengthChanged(signalStrength.gsmSignalStrength)
        }
    }
}
