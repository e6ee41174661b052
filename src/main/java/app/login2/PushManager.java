/*
 * Wraps a WtloginHelper for two verification calls and asks WGLogin for ticket data when
 * constructed. The constructor registers a listener that forwards the helper's OnCloseCode and
 * OnVerifyCode results to the callback that closeCode or verifyCode stored last, so each call
 * stores its callback before calling the helper. appId comes from the wt_appid entry of the bundle
 * from PlayerBundleFactory, and loginFlags comes from the app's version code. Both are passed to
 * every helper call.
 */
package app.login2;

import android.content.Context;

import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.wgauth.AuthDataCallback;

import app.device2.AppInfoUtils;
import app.log2.Logger;
import app.login.WGLogin;

import shared.toolkit.core.base.meta.PlayerBundleFactory;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WloginLastLoginInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;

public class PushManager implements AuthDataCallback {
    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("WtloginTest", "WtloginTest");

    private WtloginHelper helper;

    @Override
    public void onData(Map<String, byte[]> data) {
        // If the SKEY entry or the cookie entry is missing, get returns null and the String
        // constructor throws. The bytes are decoded with the platform default charset.
        String skey = new String(data.get("SKEY"), Charset.defaultCharset());
        String domainCookie = new String(data.get("qt.qq.com"), Charset.defaultCharset());
    }

    @Override
    public void onError(ErrorCode2 e) {
    }

    public interface CloseCodeCallback {
        void onCloseCode(String account, byte[] t1, long t2, WUserSigInfo userSig, byte[] img, int err);
    }

    private int appId = 0;

    private CloseCodeCallback closeCallback;

    private int loginFlags = 0;

    public void clearCloseCallback() {
        // Once this is cleared, the listener's null check drops any further close results from the
        // helper.
        closeCallback = null;
    }

    public interface VerifyCodeCallback {
        void onVerifyCode(String account, byte[] verifyCode, long errorCode, List<byte[]> dataList, WUserSigInfo userSig, byte[] code, int err);
    }

    private VerifyCodeCallback verifyCallback;

    public int verifyCode(String account, byte[] verifyCode, VerifyCodeCallback callback) {
        // The callback is stored first, because the listener reads this field when the helper
        // reports back.
        verifyCallback = callback;
        int ret = this.helper.VerifyCode(account, this.appId, true, verifyCode, new int[]{3}, this.loginFlags, null);
        logger.debug("verifyCode ret = " + ret);
        return ret;
    }

    public String getLastLoginAccount() {
        WloginLastLoginInfo info = this.helper.GetLastLoginInfo();
        // This returns null when the helper has no record of a previous login.
        if(info == null){
            return null;
        }
        return info.mAccount;
    }

    public int closeCode(String account, byte[] data, CloseCodeCallback callback) {
        closeCallback = callback;
        int ret = this.helper.CloseCode(account, this.appId, data, this.loginFlags, null, null);
        logger.debug("CloseCode ret = " + ret);
        return ret;

    }

    public PushManager(Context context) {
        this.helper = new WtloginHelper(context);
        this.helper.SetListener(new WtloginListener() {
            @Override
            public void OnCloseCode(String account, byte[] t1, long t2, WUserSigInfo userSig,  byte[] img, int err) {
                logger.debug("OnCloseCode");
                if (closeCallback != null)
                    closeCallback.onCloseCode(account, t1, t2, userSig, img, err);

            }

            @Override
            public void OnVerifyCode(String account, byte[] verifyCode, long errorCode, List<byte[]> dataList, WUserSigInfo userSig, byte[] code, int err) {
                logger.debug("OnVerifyCode");
                // The stored callback is called without a check, so a verify result may only
                // arrive after verifyCode has stored one.
                verifyCallback.onVerifyCode(account, verifyCode, errorCode, dataList, userSig, code, err);
            }
        });
        // These assignments replace the zero initialisers, which run before the constructor body.
        this.appId = PlayerBundleFactory.getBundle(context).getInt("wt_appid");
        this.loginFlags = AppInfoUtils.getVersionCode(context);
        WGLogin.getExtractTickets(context, this);
    }
}
