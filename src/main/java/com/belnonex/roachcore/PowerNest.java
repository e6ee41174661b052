/*
 * Relays a request to CoreManager's shark service and passes the reply to the caller's callback;
 * it also exposes the application context and a private preferences store. sendShark returns false
 * without sending when the request or callback is null, when the context stub is not initialised,
 * or when anything is thrown while sending. A true result only means the send call returned
 * normally, not that a reply arrived.
 */
package com.belnonex.roachcore;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.taf.jce.JceStruct;
import com.tencent.patchcore.IDualSharkCallback;

import patch.CoreManager;

import pelmelix.common.TMDUALSDKContextStub;

public class PowerNest {
    public static final int sNestVersion = 103;
    public static final int SHARK_HTTP = 1;
    public static final int SHARK_TCP = 2;
    public static final int S_ERR_NONE = 0;


    public static Context getAppContext() {
        return TMDUALSDKContextStub.getApplicaionContext();
    }

    /**
     * Built at class load, so the context stub must already hold an application context when
     * PowerNest is first used.
     */
    public static final SharedPreferences sProperty = getAppContext()
            .getSharedPreferences("r_entities_sp", Context.MODE_PRIVATE);

    public static boolean sendShark(final int type, final Object requestObj, final Object shellObj,
                             final int usrInfo, final ISharkCallBackNest callBack, final long timeoutInMs) {
        if (requestObj == null || callBack == null) {
            return false;
        }

        try {
            if (!TMDUALSDKContextStub.mHasInit) {
                return false;
            }

            CoreManager.getInstance().getSharkService().sendShark(type, (JceStruct) requestObj, (JceStruct) shellObj, usrInfo, new IDualSharkCallback() {
                @Override
                public void onFinish(int seq, int type, int cmd, int version, JceStruct response) {
                    // Anything the caller's callback throws is swallowed here, so it never reaches
                    // the shark service.
                    try {
                        callBack.onFinish(seq, type, cmd, version, response);
                    } catch (Throwable th) {
                    }
                }
            });
        } catch (Throwable th) {
            return false;
        }

        return true;

    }
}
