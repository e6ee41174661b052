/*
 * Sets a GSM signal on the shadowed TelephonyManager and checks that SignalStrengthHolder's
 * singleton takes the same value once the main looper has run.
 */
package com.tencent.wegame.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;

/** The network reports' signal strength follows the phone's signal. */
@RunWith(RobolectricTestRunner.class)
public class SignalStrengthHolderTest {

    @Test
    public void holderTakesThePhonesSignalStrength() {
        // The holder is a process-wide singleton, so the test relies on it reading 0 before any
        // signal is delivered.
        assertEquals(0, SignalStrengthHolder.INSTANCE.getSignalStrength());
        SignalStrength signal = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.<CellSignalStrength>singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(-75).build())).build();
        // Guards the setup: an rssi of -75 must give a positive GSM strength, or the final
        // equality could pass against the initial 0.
        assertTrue(signal.getGsmSignalStrength() > 0);

        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSignalStrength(signal);
        // Drains the main looper so that any callback posted for the new signal has run before the
        // holder is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(signal.getGsmSignalStrength(), SignalStrengthHolder.INSTANCE.getSignalStrength());
    }
}
