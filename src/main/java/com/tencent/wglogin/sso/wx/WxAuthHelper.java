/*
 * Drives one WeChat SDK sign-in. init creates the SDK api object for an app id and registers it,
 * and requestAuth checks that WeChat is installed and sends a SendAuth request. The returned code
 * arrives either through onResp, when this object is the SDK's event handler, or through
 * onCodeResult; both paths end in handleCodeResult. That method keeps a WxLicense on success and
 * maps other results to ErrorCode2 values for the single Listener set by setListener. init must
 * run before isWxInstalled or requestAuth, because api is null until then.
 */
package com.tencent.wglogin.sso.wx;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.sso.LoggerFactory;
import com.tencent.wglogin.sso.UserProfile;

import app.log2.Logger;

/**
 * Wraps the WeChat open API: checks installation, sends the auth request and maps the returned
 * code to success or an ErrorCode2.
 */
public class WxAuthHelper implements IWXAPIEventHandler {

    private static final Logger.TaggedLogger LOG = LoggerFactory.getLogger("WxAuthHelper");


    private Listener listener;

    /**
     * Last successful license; null until the first ERR_OK result, replaced by each later success
     * and left unchanged by errors.
     */
    private WxLicense lastResult;
    private IWXAPI api;
    private Context context;
    private String appId;


    public interface Listener {

        void onSuccess(WxLicense result);

        void onError(ErrorCode2 errorCode);
    }


    public WxAuthHelper(Context context) {
        this.context = context;
    }

    /**
     * Each call creates a new api object and registers the app id again; the stored appId is also
     * copied into every license built later.
     */
    public void init(String appId) {
        this.appId = appId;

        api = WXAPIFactory.createWXAPI(context, this.appId, true);

        registerApp();
    }

    public boolean isWxInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * Returns false and reports UNINSTALL to the listener when WeChat is missing; otherwise
     * returns only whether sendReq accepted the request, and the real outcome arrives later
     * through handleCodeResult.
     */
    public boolean requestAuth() {
        LOG.info("requestAuth");
        if (!isWxInstalled()) {
            LOG.error("requestAuth ErrorCode2.UNINSTALL");
            notifyError(ErrorCode2.UNINSTALL);
            return false;
        }

        return sendAuthRequest();
    }

    public void onCodeResult(int errorCode, String code) {
        handleCodeResult(errorCode, code);
    }

    public WxLicense getResult() {
        return lastResult;
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only SendAuth responses are handled; any other response type is ignored.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp newResp = (SendAuth.Resp) baseResp;
            //获取微信传输过来的code
            handleCodeResult(newResp.errCode, newResp.code);
            return;
        }
    }


    public UserProfile getUserProfile() {
        return null;
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }


    /**
     * Example: resultCode ERR_OK with code "abc" builds a license whose access ticket is "abc";
     * user cancel and auth denied both become CANCELED; any other code becomes UNKNOWN, carrying
     * the raw result code as extra code and the code string as message.
     */
    private void handleCodeResult(int resultCode, String code) {
        LOG.info("handleCodeResult: status=" + resultCode + ", code=" + code);
        switch (resultCode) {
            case BaseResp.ErrCode.ERR_OK: {
                //发送成功
                lastResult = buildResult(code);
                notifySuccess(lastResult);
                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //发送取消
            {
                notifyError(ErrorCode2.CANCELED);
                break;
            }
            default:
            {
                //发送失败
                ErrorCode2 errorCode = ErrorCode2.UNKNOWN;
                errorCode.setExtraCode(resultCode);
                errorCode.setMessage(code);
                notifyError(errorCode);
                break;
            }
        }
    }

    private void registerApp() {
        api.registerApp(appId);
    }

    private boolean sendAuthRequest() {
        final SendAuth.Req req = new SendAuth.Req();
        // The scope and state are fixed strings sent with every request.
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
        req.state = "none";
        boolean sendRet = api.sendReq(req);
        return sendRet;
    }


    private void notifySuccess(WxLicense result) {
        // Reads listener once into a local so the null check and the call use the same reference
        // even if setListener runs in between.
        Listener target = listener;
        if (target != null) {
            target.onSuccess(result);
        }
    }

    private void notifyError(ErrorCode2 errorCode) {
        Listener target = listener;
        if (target != null) {
            target.onError(errorCode);
        }
    }


    private WxLicense buildResult(String code) {
        // The license has a null user id; only the code, as access ticket, and the app id are
        // filled.
        WxLicense result = new WxLicense(null);
        result.setAccessTicket(code);
        result.setAppId(appId);


        return result;
    }
}
