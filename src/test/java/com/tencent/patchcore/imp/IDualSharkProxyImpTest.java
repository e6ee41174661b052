/*
 * Checks that IDualSharkProxyImp returns a stable, non-null guid, and that sendShark answers
 * through its callback before it returns. The captured values are read right after the call, so a
 * callback delivered later would fail the test. For cmdId 12 with null request and response
 * structs, the callback gets back 12, a request error of -1 and a null response.
 */
package com.tencent.patchcore.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.qq.taf.jce.JceStruct;
import com.tencent.patchcore.IDualSharkCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IDualSharkProxyImpTest {

    @Test
    public void sendSharkRelaysTheChannelResultToTheCallback() {
        IDualSharkProxyImp proxy = new IDualSharkProxyImp();
        assertNotNull(proxy.getGuid());
        assertEquals(proxy.getGuid(), proxy.getGuid());
        // Arrays hold the callback's values, because the anonymous class can only read effectively
        // final locals.
        final int[] codes = new int[2];
        final JceStruct[] response = new JceStruct[] {null};
        proxy.sendShark(12, null, null, 0, new IDualSharkCallback() {
            @Override
            public void onFinish(int requestId, int cmdId, int requestErrorCode, int serverErrorCode, JceStruct inResponse) {
                codes[0] = cmdId;
                codes[1] = requestErrorCode;
                response[0] = inResponse;
            }
        }, 1000);
        assertEquals(12, codes[0]);
        assertEquals(-1, codes[1]);
        assertNull(response[0]);
    }
}
