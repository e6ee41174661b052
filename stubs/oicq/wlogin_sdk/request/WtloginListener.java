// Stand-in for the wtlogin SDK (oicq.wlogin_sdk): callbacks of WtloginHelper's requests.
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

import java.util.List;

public abstract class WtloginListener {
    public void onQuickLogin(String account, WtloginHelper.QuickLoginParam param, int ret, ErrMsg errMsg) {
    }

    public void OnGetStWithoutPasswd(String uin, long uinType, long appId, int subAppId, long sigMap,
                                     WUserSigInfo userSig, int ret, ErrMsg errMsg) {
    }

    public void OnException(ErrMsg errMsg, int cmd, WUserSigInfo userSig) {
    }

    public void OnVerifyCode(String account, byte[] appName, long time, List<byte[]> data,
                             WUserSigInfo userSig, byte[] errMsg, int ret) {
    }

    public void OnCloseCode(String account, byte[] appName, long time, WUserSigInfo userSig,
                            byte[] errMsg, int ret) {
    }
}
