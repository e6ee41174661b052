/*
 * Registers NetStateChangeReceiver on the application, adds a listener, sends a
 * connectivity-change broadcast and checks that the listener heard something.
 */
package com.tencent.wegame.framework.common.netstate;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetStateChangeReceiverTest {

    @Test
    public void connectivityChangeReachesAnAddedListener() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous listener record a value that the test method can
        // read afterwards.
        final NetworkType[] seen = new NetworkType[1];
        NetStateChangeReceiver.register(app);
        NetStateChangeReceiver.addListener(new NetStateListener() {
            @Override
            public void onNetworkChanged(NetworkType type) {
                seen[0] = type;
            }

            @Override
            public void onNetworkDisconnected() {
                seen[0] = NetworkType.NETWORK_NO;
            }
        });

        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Broadcast delivery runs on the main looper, so it is drained before unregistering.
        shadowOf(Looper.getMainLooper()).idle();

        NetStateChangeReceiver.unregister(app);
        // Either callback satisfies the check: a changed network type, or NETWORK_NO from a
        // disconnect.
        assertNotNull(seen[0]);
    }
}
