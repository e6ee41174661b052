/*
 * Starts WXEntryActivity under Robolectric with and without a WeChat SDK response in its intent
 * extras. When the extras carry a serialized SendAuth.Resp, the response is handled and the
 * activity finishes itself. An empty intent leaves it open.
 */
package com.tencent.tgp.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void authResponseFromWeChatIsHandedOnAndTheEntryCloses() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "one-time-code";
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields into the bundle, and that bundle becomes the
        // intent extras the activity reads.
        resp.toBundle(bundle);

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtras(bundle)).create().get();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void anIntentWithoutWeChatDataIsNotHandled() {
        // Only create() runs, so any finish() here would have come from handling the intent in
        // onCreate.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get();

        assertFalse(activity.isFinishing());
    }
}
