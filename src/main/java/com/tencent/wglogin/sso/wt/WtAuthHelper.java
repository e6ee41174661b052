/*
 * Drives the wlogin SDK to restore a saved login, refresh tickets without a password, and complete
 * a quick login, then reports each outcome to one of two listeners. SDK requests run on a lazily
 * started HandlerThread through runOnLoginThread, while each SDK listener callback is reposted to
 * the main handler, so the authorizing, clearing and stRequesting flags and the cached
 * authInfo/userInfo change there. init must run before anything that posts results, because it
 * creates the main handler; the first accessor then builds the SDK helper and loads the last saved
 * login. A request passes tryBeginRequest, then the SDK call, then handleSdkError or
 * handleLoginResult, and ends in notifyAuthSuccess or notifyAuthFailed, which pick stListener for
 * password-free ticket refreshes and loginListener for quick logins.
 */
package com.tencent.wglogin.sso.wt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.sso.UserProfile;
import com.tencent.wglogin.sso.LoggerFactory;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.log2.Logger;
import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WloginLastLoginInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class WtAuthHelper {
    /**
     * Package-visible so ClearAuthDoneTask can log under the same tag.
     */
    static final Logger.TaggedLogger LOG = LoggerFactory.getLogger("WtAuthHelper");

    private long appId;
    /**
     * init appends to this list rather than replacing it; a copy goes into every ticket request.
     */
    private List<String> domains = new ArrayList<>();

    /**
     * loginHandler stays null until the thread's looper is prepared; stopLoginThread nulls both
     * after a success, so the next request starts a fresh thread.
     */
    private HandlerThread loginThread;
    private Handler loginHandler;

    /**
     * Created only in init; before that, every post to it throws NullPointerException.
     */
    private Handler mainHandler;

    private WtloginHelper sdkHelper;

    private WtAuthInfo authInfo;
    private UserProfile userInfo;

    /**
     * loginListener receives quick-login results and clear notices; stListener receives the
     * results of password-free ticket refreshes.
     */
    private AuthListener loginListener;
    private AuthListener stListener;

    /**
     * 标记是否已经授权
     */
    private boolean authorized;

    /**
     * 是否在请求授权
     */
    private boolean authorizing;

    /**
     * 当前请求是否为票据请求
     */
    private boolean stRequesting;

    /**
     * 标记是否初始化完毕
     */
    private boolean initialized;

    /**
     * 是否正在清楚本地数据
     */
    boolean clearing;

    private Context context;

    public WtAuthHelper(Context context) {
        this.context = context;
    }

    /**
     * The mask 0x1010A0 is 0x80 | 0x20 | 0x1000 | 0x100000 from AuthTicketType, the same mask that
     * authorizeWithoutPassword uses, and the configured domains are copied in.
     */
    private WtloginHelper.QuickLoginParam buildQuickLoginParam() {
        WtloginHelper.QuickLoginParam param = new WtloginHelper.QuickLoginParam();
        // ST | STWEB | SKEY | PSKEY
        param.sigMap = 0x1010A0;
        param.userSigInfo._domains.addAll(domains);
        param.appid = getAppId();
        return param;
    }

    /**
     * Forgets only the cached login; it leaves the SDK's storage and the authorizing and clearing
     * flags unchanged.
     */
    private void resetAuthState() {
        authorized = false;
        authInfo = null;
        userInfo = null;
    }

    /**
     * Lazy setup: restoreLastLogin sets initialized even when it restores no account, so the SDK
     * setup is not repeated on later calls.
     */
    private void ensureInitialized() {
        if (initialized)
            return;

        restoreLastLogin();
    }

    private long getAppId() {
        return this.appId;
    }

    final Handler getMainHandler() {
        return this.mainHandler;
    }

    private WtloginHelper getSdkHelper() {
        return sdkHelper;
    }

    /**
     * Each call builds a new WtloginHelper and logs how long that took; registering sdkListener
     * here is what routes every asynchronous SDK result into the callbacks below.
     */
    private void initSdkHelper() {
        long tmTime = System.currentTimeMillis();
        sdkHelper = new WtloginHelper(context.getApplicationContext());
        LOG.info("loadSDKAuthHelperHeavily need time(ms) " + (System.currentTimeMillis() - tmTime));
        sdkHelper.SetAppClientVersion(getClientVersion());
        sdkHelper.SetTimeOut(5000);
        sdkHelper.SetImgType(4);
        sdkHelper.SetListener(sdkListener);
    }

    /**
     * get the account which is  the last time (saved in local storage) success logged in.
     *
     */
    private String getLastLoginAccount() {
        // A null last-login record means there is no account to restore.
        WloginLastLoginInfo info = getSdkHelper().GetLastLoginInfo();
        return info != null ? info.mAccount : null;
    }

    /**
     * quit stops the looper without running the messages still queued.
     */
    private void stopLoginThread() {
        if (loginThread != null) {
            loginThread.quit();
            loginThread = null;
            loginHandler = null;
        }
    }

    /**
     * Can trigger the one-time SDK setup on the calling thread; the value is whatever the last
     * restore or successful login stored.
     */
    public UserProfile getUserInfo() {
        ensureInitialized();
        return userInfo;
    }

    public boolean isAuthorized() {
        ensureInitialized();
        return authorized;
    }

    /**
     * Resets the cached login at once, but the SDK wipe runs later on the login thread; until
     * ClearAuthDoneTask runs, repeated calls do nothing and tryBeginRequest rejects new requests
     * with REENTER.
     */
    public void clearSdkAuthorization() {
        LOG.info("clearing license, account is: " + getCurrentAccount() + ", mIsAuthorizing=" + authorizing);
        // Read before resetAuthState, because resetting nulls authInfo and getCurrentAccount would
        // then return null.
        String currentAccount = getCurrentAccount();
        if (authorized) {
            resetAuthState();
        }

        // Without an SDK helper the first accessor has not run yet, so only the cached state is
        // reset and no clear is reported.
        if (sdkHelper == null) {
            LOG.info("requestClearAuth:  mSDKAuthHelper is null");
            return;
        }

        if (clearing) {
            // ignore, wait for usr clean task done
            return;
        } else {
            clearing = true;
            runOnLoginThread(new ClearSdkAuthTask(this, currentAccount));
        }
    }

    public void authorize() {
        ensureInitialized();
        authorizeAccount(getCurrentAccount());
    }

    /**
     * Runs on whichever thread calls it: the login thread through ClearSdkAuthTask, or the main
     * thread through resetAccount.
     */
    void clearAuthorization(String userId) {
        if (userId == null) {
            LOG.info("clearAuthorization: ignore null account");
            return;
        }
        getSdkHelper().ClearUserLoginData(userId, getAppId());
    }

    /**
     * Clear notices go only to loginListener, never to stListener.
     */
    final void notifyAuthCleared(String userId) {
        if (loginListener != null) {
            loginListener.onAuthCleared(userId);
        }
    }

    /**
     * A null or empty account returns false without asking the SDK.
     */
    private boolean canLoginWithoutPassword(String account) {
        if (TextUtils.isEmpty(account))
            return false;
        return !getSdkHelper().IsNeedLoginWithPasswd(account, getAppId());
    }

    /**
     * Returns null when the SDK holds no basic info, and callers treat that as a failed login or
     * restore.
     */
    private UserProfile buildUserInfo(String userId) {
        UserProfile userInfo = null;
        WloginSimpleInfo basicInfo = new WloginSimpleInfo();
        if (getSdkHelper().GetBasicUserInfo(userId, basicInfo)) {
            userInfo = new UserProfile(userId);
            userInfo.setNickname(new String(basicInfo._nick, Charset.forName("UTF-8")));
            userInfo.setAvatarUrl(new String(basicInfo._img_url, Charset.forName("UTF-8")));
            userInfo.setAge(basicInfo._age[0]);
            // Maps the SDK gender byte: 0 becomes 2, 1 stays 1, and any other value becomes 0.
            int gender = 0;
            if (basicInfo._gender[0] == 0) {
                gender = 2;
            } else if (basicInfo._gender[0] == 1) {
                gender = 1;
            }

            userInfo.setGender(gender);
        }

        return userInfo;
    }

    public String getCurrentAccount() {
        return authInfo == null ? null : authInfo.getUserId();
    }

    /**
     * called when current account get rejected by server
     */
    private void resetAccount(String uid) {
        if (authorized) {
            clearSdkAuthorization();
        } else {
            clearAuthorization(uid);
        }
    }

    /**
     * Set listener for sso authorization.
     */
    public void setAuthListener(AuthListener listener) {
        // This listener is stListener, which receives password-free refresh results; quick-login
        // results use setLoginListener instead.
        stListener = listener;
    }

    /**
     * Get the account authorization info (without expires check)
     */
    public WtAuthInfo getAuthInfo() {
        // May return expired tickets; check isExpired on the result.
        ensureInitialized();
        return authInfo;
    }

    /**
     * Precondition: an account must be known, or checkNotNull throws. So authorize() throws
     * NullPointerException when nothing was restored or obtained. A rejected request is reported
     * as REENTER to stListener.
     */
    private void authorizeAccount(String account) {
        checkNotNull(account, "account");

        if (!tryBeginRequest(true))
            return;

        runOnLoginThread(new Runnable() {
            @Override
            public void run() {
                authorizeWithoutPassword(account);
            }
        });
    }

    /**
     * Runs on the login thread. The return value covers only an immediate failure; the real result
     * arrives later through OnGetStWithoutPasswd.
     */
    private void authorizeWithoutPassword(String account) {
        LOG.info("doNoPassAuthorize");
        WUserSigInfo userSigInfo = new WUserSigInfo();
        fillDomains(userSigInfo);
        // ST | STWEB | SKEY | PSKEY
        int ret = getSdkHelper().GetStWithoutPasswd(account, getAppId(), getAppId(), getSubAppId(), 0x1010A0, userSigInfo);
        handleSdkError(account, ret, true);
    }

    /**
     * userId is set to the queried account, overriding the uin that buildAuthInfo took from the
     * stored signature.
     */
    private WtAuthInfo loadLocalAuthInfo(String account) {
        WtAuthInfo config = null;
        WUserSigInfo userSig = getSdkHelper().GetLocalSig(account, getAppId());
        if (userSig == null) {
            LOG.warn("this account has no license, account=" + account);
        } else {
            config = buildAuthInfo(userSig, false);
            config.setUserId(account);
        }
        return config;
    }

    /**
     * Init login helper
     *
     * @param appId    appid
     * @param wtDomain wt domain list, may be null
     */
    public void init(long appId, List<String> wtDomain) {
        // The main handler is bound to the main looper, so init can be called from any thread.
        this.appId = appId;
        if (wtDomain != null) {
            this.domains.addAll(wtDomain);
        }
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs on the login thread. With null data, "unknow" is used only as the account for logging
     * and error reports; a non-immediate result comes back through onQuickLogin.
     */
    private void handleQuickLoginResult(Intent data) {
        String uid;
        if (data == null) {
            uid = "unknow";
        } else {
            uid = getSdkHelper().getUserAccountFromQuickLoginResultData(data);
        }
        LOG.info("doCommitAuthIntent: account=" + uid);
        handleSdkError(uid, getSdkHelper().onQuickLoginActivityResultData(buildQuickLoginParam(), data), false);
    }

    /**
     * Restores the account last logged in (saved in the local storage).
     */
    public void restoreLastLogin() {
        // Always builds a new SDK helper. The restored login is kept only if the SDK allows a
        // password-free login, the local tickets include ST, and a profile exists; otherwise the
        // cached state is left as it was.
        initSdkHelper();
        String authAccount = getLastLoginAccount();
        if (authAccount != null) {
            WtAuthInfo config = loadLocalAuthInfo(authAccount);
            boolean canLoginWithoutPwd = canLoginWithoutPassword(authAccount);
            UserProfile userInfo = buildUserInfo(authAccount);

            if (canLoginWithoutPwd && config != null && config.isValid()  && userInfo != null) {
                saveAuthState(config, userInfo);
            }

        }
        initialized = true;
    }

    /**
     * The only place that sets authorized to true.
     */
    private void saveAuthState(final WtAuthInfo authInfo, final UserProfile userInfo) {
       this.authorized = true;
       this.authInfo = authInfo;
       this.userInfo = userInfo;
    }

    /**
     * call this method after jump to quickLogin
     * <p/>
     * this method only be called after {@link #quickLogin2(Activity)} is called
     */
    public void onActivityResult(final Intent data) {
        // The guard runs before ensureInitialized, so a REENTER rejection goes to loginListener,
        // because the kind passed is false.
        if (!tryBeginRequest(false))
            return;

        ensureInitialized();
        runOnLoginThread(new Runnable() {
            @Override
            public void run() {
                handleQuickLoginResult(data);
            }
        });
    }

    /**
     * Quick login
     */
    public void quickLogin2(Activity activity) {
        // Not gated by tryBeginRequest. A return of -2000 or -2001 is only logged, and the result
        // arrives later through onActivityResult; any other value reports UNKNOWN to loginListener
        // synchronously on the calling thread.
        ensureInitialized();
        long l = System.currentTimeMillis();
        LOG.info("appId = " + getAppId() + " subId = " + getSubAppId() + " apiVersion = " + getApiVersion());
        // This passes a bare QuickLoginParam with no sigMap and no domains; those are supplied
        // only when the result is handled, in buildQuickLoginParam.
        final int ret = getSdkHelper().quickLogin(activity, getAppId(), getSubAppId(), getApiVersion(), new WtloginHelper.QuickLoginParam());
        long usingTime = System.currentTimeMillis() - l;
        LOG.info("sdk login time: " + String.valueOf(usingTime));
        if (-2000 == ret) {
            LOG.info("sdk Login through Web");
        } else if (-2001 == ret) {
            LOG.info("sdk Login through QQClient");
        } else {
            notifyAuthFailed(null, ErrorCode2.UNKNOWN, false);
        }
    }

    /**
     * Set listener for login.
     */
    public void setLoginListener(AuthListener listener) {
        this.loginListener = listener;
    }

    /**
     * Allows one request at a time. On success it sets authorizing and records the request kind
     * for onExceptionFront. On rejection it posts REENTER to the listener that matches the new
     * request's kind.
     */
    private boolean tryBeginRequest(boolean trigSTRequest) {
        if (authorizing || clearing) {
            LOG.info("has request in process now: mIsAuthorizing=" + authorizing + ", mIsSDKClearing=" + clearing);
            postAuthResult(null, ErrorCode2.REENTER, trigSTRequest);
            return false;
        }
        authorizing = true;
        stRequesting = trigSTRequest;
        return true;
    }

    /**
     * Clears authorizing on the main thread just before the failure is delivered, so the flag and
     * the notice change together.
     */
    private void postAuthResult(final String account, final ErrorCode2 result, final boolean trigSTRequest) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                authorizing = false;
                notifyAuthFailed(account, result, trigSTRequest);
            }
        });
    }

    /**
     * For -1001 nothing is posted, and authorizing stays true until an SDK callback clears it.
     * Otherwise the raw code is attached: for example, -1017 becomes CANCELED with extra code
     * -1017, and -5 becomes SDK_ERROR with extra code -5.
     */
    private void handleSdkError(String account, int ret, boolean trigSTRequest) {
        ErrorCode2 result;
        if (ret == -1001) {
            // nothing to report
            return;
        } else if (ret == -1017) {
            result = ErrorCode2.CANCELED;
        } else {
            result = ErrorCode2.SDK_ERROR;
        }

        result.setExtraCode(ret);
        postAuthResult(account, result, trigSTRequest);
    }

    /**
     * Clearing first keeps domains from doubling up if the same signature object is filled again.
     */
    private void fillDomains(WUserSigInfo signInfo) {
        signInfo._domains.clear();
        signInfo._domains.addAll(domains);
    }

    /**
     * Reads five tickets by their bit values and files each under the matching AuthTicketType, so
     * WtAuthInfo's keys equal the SDK bits; TOKEN is never fetched here.
     */
    private WtAuthInfo buildAuthInfo(WUserSigInfo authInfo, boolean needLogin) {
        String uin = authInfo.uin;
        Ticket ticket_a2 = WtloginHelper.GetUserSigInfoTicket(authInfo, 0x40);
        Ticket ticket_st = WtloginHelper.GetUserSigInfoTicket(authInfo, 0x80);
        Ticket ticket_skey = WtloginHelper.GetUserSigInfoTicket(authInfo, 0x1000);
        Ticket ticket_stweb = WtloginHelper.GetUserSigInfoTicket(authInfo, 0x20);
        Ticket ticket_pskey = WtloginHelper.GetUserSigInfoTicket(authInfo, 0x100000);

        WtAuthInfo auth = new WtAuthInfo(uin);
        auth.putTicket(AuthTicketType.A2, ticket_a2);
        auth.putTicket(AuthTicketType.ST, ticket_st);
        auth.putTicket(AuthTicketType.SKEY, ticket_skey);
        auth.putTicket(AuthTicketType.STWEB, ticket_stweb);
        auth.putTicket(AuthTicketType.PSKEY, ticket_pskey);
        auth.setAppId(appId);
        return auth;
    }

    /**
     * Stops the login thread first; a later request starts a new one through runOnLoginThread.
     */
    private void onAuthSuccess(final WtAuthInfo authInfo, final UserProfile userInfo, final boolean trigSTRequest) {
        stopLoginThread();
        saveAuthState(authInfo, userInfo);
        notifyAuthSuccess(authInfo.getUserId(), authInfo, userInfo, trigSTRequest);
    }

    private void finishAuth(String account, ErrorCode2 result, final ErrMsg errMsg, final boolean trigSTRequest) {
        if (errMsg != null) {
            result.setMessage(errMsg.getTitle());
        }

        boolean canLoginWithoutPwd;
        // SDK_ERROR, TIME_OUT and a null account skip the recheck and keep the cached login. For
        // example, UNKNOWN for an account that the SDK now says needs a password clears authorized
        // and the cached state before the listener hears about it.
        if (account != null && result != ErrorCode2.SDK_ERROR && result != ErrorCode2.TIME_OUT) {
            // reset the current account if it can no longer log in without password
            canLoginWithoutPwd = canLoginWithoutPassword(account);
            authorized = authorized && canLoginWithoutPwd;
            if (!canLoginWithoutPwd) {
                resetAuthState();
            }
        }

        notifyAuthFailed(account, result, trigSTRequest);
    }

    /**
     * -1000 maps to TIME_OUT, 0 means success only if the built tickets pass isValid and a profile
     * exists, and any other code fails, with resetAccount also run when util.shouldKick agrees.
     */
    private void handleLoginResult(int ret, String account, WUserSigInfo userSigInfo, ErrMsg errMsg, boolean trigSTRequest) {
        switch (ret) {
            case -1000:
                finishAuth(account, ErrorCode2.TIME_OUT, errMsg, trigSTRequest);
                break;

            case 0:
                // The signature's uin is overwritten with the requested account, so the userId and
                // the profile lookup both use that account.
                userSigInfo.uin = account;
                WtAuthInfo authInfo = buildAuthInfo(userSigInfo, true);
                UserProfile userProfile = buildUserInfo(userSigInfo.uin);

                if (authInfo != null && authInfo.isValid() && userProfile != null) {
                    onAuthSuccess(authInfo, userProfile, trigSTRequest);
                } else {
                    finishAuth(account, ErrorCode2.UNKNOWN, errMsg, trigSTRequest);
                }
                break;

            default:
                // SSO_TOKEN_INVALID is reported only for password-free refreshes; a kicked quick
                // login reports UNKNOWN. The reset runs after the listener has been notified.
                finishAuth(account, trigSTRequest && util.shouldKick(ret) ? ErrorCode2.SSO_TOKEN_INVALID : ErrorCode2.UNKNOWN, errMsg, trigSTRequest);

                if (util.shouldKick(ret))
                    resetAccount(account);

                break;

        }
    }

    private void onQuickLoginFront(String account, WtloginHelper.QuickLoginParam data, int ret,
                                   ErrMsg viewMsgs) {
        LOG.info("onQuickLoginFront: account=" + account + ", ret=" + ret + ", errMsg=" + (viewMsgs == null ? null : viewMsgs.getMessage()));

        // authorizing is cleared before handling, so a listener that starts a new request from its
        // callback is not rejected.
        authorizing = false;
        handleLoginResult(ret, account, data.userSigInfo, viewMsgs, false);
    }

    private void onGetStWithoutPasswdFront(String uin,
                                           long uinType, long dwAppid,
                                           int dwSdkAppid, long dwMainSigMap,
                                           WUserSigInfo userSig, int ret, ErrMsg errMsg) {

        LOG.info("OnGetStWithoutPasswd: account=" + uin + ", ret=" + ret + ", errMsg=" + (errMsg == null ? null : errMsg.getMessage()));

        authorizing = false;
        handleLoginResult(ret, uin, userSig, errMsg, true);
    }

    private void onExceptionFront(ErrMsg errMsg, int retryCode, WUserSigInfo userSigInfo) {
        // Read before authorizing is cleared. If no request was in flight, the failure goes to
        // loginListener.
        boolean trigSTRequest = authorizing && stRequesting;
        authorizing = false;
        String term = "onExceptionFront: userSigInfo=" + userSigInfo + ", errMsg=" +
                (errMsg == null ? null : errMsg.getMessage()) + " cmd=" + retryCode;
        LOG.warn(term);

        finishAuth(userSigInfo != null ? userSigInfo.uin : null, ErrorCode2.UNKNOWN, errMsg, trigSTRequest);
    }

    /**
     * Each callback only hops to the main handler, so every result handler and flag update runs on
     * the main thread.
     */
    private final WtloginListener sdkListener = new WtloginListener() {

        @Override
        public void onQuickLogin(final String account, final WtloginHelper.QuickLoginParam data, final int ret,
                                 final ErrMsg viewMsgs) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onQuickLoginFront(account, data, ret, viewMsgs);
                }
            });
        }

        @Override
        public void OnGetStWithoutPasswd(final String uin, final long uinType, final long dwAppid,
                                         final int dwSdkAppid, final long dwMainSigMap,
                                         final WUserSigInfo userSig, final int ret, final ErrMsg errMsg) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onGetStWithoutPasswdFront(uin, uinType, dwAppid, dwSdkAppid, dwMainSigMap, userSig,
                            ret, errMsg);
                }
            });
        }

        @Override
        public void OnException(final ErrMsg errMsg, final int retryCode, final WUserSigInfo userSigInfo) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onExceptionFront(errMsg, retryCode, userSigInfo);
                }
            });
        }
    };

    /**
     * For example, the name "account" produces the message "account can't be null!".
     */
    private void checkNotNull(Object param, String name) {
        if (param == null) {
            throw new NullPointerException((name == null ? "param" : name) + " can't be null!");
        }
    }

    /**
     * Holds tasks submitted before the login thread's handler exists. It is synchronized because
     * the login thread drains it.
     */
    private final List<Runnable> pendingTasks = Collections.synchronizedList(new ArrayList<Runnable>());

    /**
     * Tasks posted through the handler run in order on the login thread; tasks queued before the
     * handler existed run directly inside onLooperPrepared.
     */
    private void runOnLoginThread(final Runnable task) {
        if (loginHandler != null) {
            loginHandler.post(task);
        } else {
            if (task != null)
                pendingTasks.add(task);

            // The first caller starts the thread. Once its looper is ready, it creates the
            // handler, runs the queued tasks in insertion order on the login thread, then empties
            // the queue.
            if (loginThread == null) {
                loginThread = new HandlerThread("login_thread") {
                    @Override
                    protected void onLooperPrepared() {
                        super.onLooperPrepared();
                        synchronized (pendingTasks) {
                            loginHandler = new Handler(loginThread.getLooper());
                            for (Iterator<Runnable> iterator = pendingTasks.iterator(); iterator.hasNext();) {
                                Runnable task = iterator.next();
                                task.run();
                            }

                            pendingTasks.clear();
                        }
                    }
                };

                loginThread.start();

            } else if (loginHandler != null) {
                synchronized (pendingTasks) {
                    for (Runnable pendingTask : pendingTasks) {
                        loginHandler.post(pendingTask);
                    }
                    pendingTasks.clear();
                }
            }
        }
    }

    /**
     * Routes by request kind; if the matching listener is null, the result is dropped.
     */
    private void notifyAuthSuccess(String userId, WtAuthInfo authInfo, UserProfile data, boolean trigSTRequest) {
        if (!trigSTRequest) {
            if (loginListener != null) {
                loginListener.onAuthSucceeded(userId, authInfo, data, trigSTRequest);
            }
        } else {
            if (stListener != null) {
                stListener.onAuthSucceeded(userId, authInfo, data, trigSTRequest);
            }
        }
    }

    private void notifyAuthFailed(String account, ErrorCode2 result, boolean trigSTRequest) {
        if (!trigSTRequest) {
            if (loginListener != null) {
                loginListener.onAuthFailed(account, result, trigSTRequest);
            }
        } else {
            if (stListener != null) {
                stListener.onAuthFailed(account, result, trigSTRequest);
            }
        }
    }

    /**
     * The fixed values from here through getSubAppId are passed to the SDK in initSdkHelper,
     * quickLogin2 and authorizeWithoutPassword.
     */
    private int getClientVersion() {
        return 0x100;
    }

    private String getApiVersion() {
        return "1";
    }

    private int getSubAppId() {
        return 1;
    }

    /**
     * trigSTRequest says which kind of request produced the callback: true for password-free
     * refreshes, false for quick logins.
     */
    public interface AuthListener {
        void onAuthCleared(String authenticateAccount);

        void onAuthFailed(String uin, ErrorCode2 result, boolean trigSTRequest);

        void onAuthSucceeded(String uin, WtAuthInfo account, UserProfile basicInformation, boolean trigSTRequest);
    }

}
