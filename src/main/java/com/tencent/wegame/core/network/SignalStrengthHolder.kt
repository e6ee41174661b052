package com.tencent.wegame.core.network

import android.telephony.SignalStrength

object SignalStrengthHolder {

    interface SignalStrengthListener {
        fun onSignalStrengthChanged(strength:Int)
    }

    /**
     * Stays 0 until a strength callback arrives, and only changes if the dispatcher is registered
     * for signal-strength events.
     */
    var signalStrength = 0

    init {
        // Only the dispatcher is built here; nothing in this object registers it for
        // signal-strength events.
        SignalStrengthDispatcher(object: SignalStrengthListener{
            override fun onSignalStrengthChanged(strength: Int) {
                signalStrength = strength
            }
        })
    }

    class SignalStrengthDispatcher:android.telephony.PhoneStateListener {

        private val listener:SignalStrengthListener

        constructor(signalStrengthListener: SignalStrengthListener):super(){
            this.listener = signalStrengthListener
        }

        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)
            // Passes on only the GSM reading from the platform SignalStrength.
            listener.onSignalStrengthChanged(signalStrength.gsmSignalStrength)
        }
    }
}
