/*
 * ScanUrlException maps the server's error code to a recovery: 100 gives ReLogin, and the other
 * codes tried, 200 and -1000, give ReScan.
 */
package com.tencent.wegame.barcode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** What a failed short-link resolution asks the user to do: log in again (code 100) or scan again. */
public class TransformScanUrlHelperTest {

    @Test
    public void codeHundredAsksTheUserToLogInAgain() {
        assertEquals(ScanLoginResult.ReLogin, new TransformScanUrlHelper.ScanUrlException(100, "login expired").getRecovery());
    }

    @Test
    public void otherServerErrorsAskForARescan() {
        // Neither a positive code nor a negative one is treated as a login problem.
        assertEquals(ScanLoginResult.ReScan, new TransformScanUrlHelper.ScanUrlException(200, "x").getRecovery());
        assertEquals(ScanLoginResult.ReScan, new TransformScanUrlHelper.ScanUrlException(-1000, "x").getRecovery());
    }
}
