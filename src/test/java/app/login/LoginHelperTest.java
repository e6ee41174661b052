/*
 * Tests two parts of the login flow under Robolectric. First, the LoginHelper singleton for the
 * application must neither report success nor report an error when login is called with a null
 * activity. Second, NetStateReceiver notifies listeners held in a static list, and a listener that
 * removes itself during notification must not cause the next one to be skipped.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.wglogin.authsuite.util.NetStateListener;
import com.tencent.wglogin.authsuite.util.NetStateReceiver;
import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.wgauth.AuthInfo;
import com.tencent.wglogin.wgauth.AuthListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @Test
    public void loginWithoutActivityStartsNothingAndReportsNothing() {
        // A one-element array lets the anonymous listener count calls, because an inner class can
        // only capture effectively final locals.
        final int[] calls = new int[1];
        LoginHelper helper = LoginHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.setAuthListener(new AuthListener() {
            public void onAuthError(AuthType authType, ErrorCode2 errorCode2) { calls[0]++; }
            public void onAuthSuccess(AuthInfo authInfo) { calls[0]++; }
        });

        helper.login(AuthType.WX, null);
        // destroy runs before the assert, so a callback fired while tearing the helper down would
        // also be counted.
        helper.destroy();

        assertEquals(0, calls[0]);
    }

    @Test
    public void aNetworkListenerThatRemovesItselfLetsTheNextOneHear() {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the shadow's networks fixes the connection state the receiver sees. Both
        // listeners treat connect and disconnect the same way, so the outcome does not depend on
        // which callback fires.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        final int[] heard = new int[1];
        // one-shot, as the offline token refresh registers it
        NetStateListener oneShot = new NetStateListener() {
            // Removing itself from inside the callback changes the static list while onReceive is
            // still delivering to it.
            public void onNetworkConnected() { NetStateReceiver.removeListener(this); }
            public void onNetworkDisconnected() { NetStateReceiver.removeListener(this); }
        };
        NetStateListener next = new NetStateListener() {
            public void onNetworkConnected() { heard[0]++; }
            public void onNetworkDisconnected() { heard[0]++; }
        };
        NetStateReceiver.addListener(oneShot);
        // The order matters: oneShot is registered first, so its removal happens before next's
        // turn. If delivery skipped an entry after a removal, heard would stay 0.
        NetStateReceiver.addListener(next);
        try {
            new NetStateReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        } finally {
            NetStateReceiver.removeListener(oneShot);
            NetStateReceiver.removeListener(next);
        }

        // Exactly 1 shows that next was notified once, neither skipped nor called twice.
        assertEquals(1, heard[0]);
    }
}
