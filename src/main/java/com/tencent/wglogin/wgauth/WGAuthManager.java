/*
 * Holds the signed-in license for a single user across the process, restores it from LicenseCache
 * at init, and drives the native login library to start authentication and fetch derived tokens:
 * web token, CTT, SSO license and SMS code. Each public request queues its listener in a per-kind
 * list and issues at most one native call per kind, guarded by an isRequesting flag. Native
 * results are posted to the main looper, answer every queued listener, clear the list and reset
 * the flag. License changes are broadcast as AuthRequest events to observers registered through
 * LifecycleObserver. init must run before startAuth, and token requests need a license that
 * carries a user id.
 */
package com.tencent.wglogin.wgauth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.wglogin.datastruct.AuthEvent;
import com.tencent.wglogin.jni.WGLoginNative;
import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.datastruct.SsoLicense;
import com.tencent.wglogin.wgauth.report.AuthTimeReporter;
import com.tencent.wglogin.wgauth.report.NativeErrorReporter;
import com.tencent.wglogin.wgauth.report.SdkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import shared.toolkit.core.base.lifecycle.Lifecycle;
import app.log2.Logger;
import shared.toolkit.core.base.meta.PlayerBundleFactory;
import shared.toolkit.core.base.observe.ObservableContainer;
import shared.toolkit.core.base.observe.ObservableContainerImpl;
import shared.toolkit.core.base.observe.Observer;
import shared.toolkit.core.device.DeviceUtil;

/**
 * Process-wide singleton. Listener lists and request flags are touched from main-looper runnables,
 * while mWGLicense is also read and written under the instance lock by getLicense, setWebToken and
 * setThirdTokenInWGLicense.
 */
public class WGAuthManager {

    public static final String WG_AUTH_TAG = "WGAuthManager";
    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger(WG_AUTH_TAG, WG_AUTH_TAG);

    static {
        // Runs once, when the class is loaded. A load failure that arrives as an Exception is only
        // logged, and initNative later tries again through fixException if a native call fails to
        // link.
        try {
            WGLoginNative.loadLibrary("wglogin");
        } catch (Exception e) {
            logger.error("load wglogin so fail, e = " + e);
        }
    }

    private static WGAuthManager instance;
    /**
     * Set only at the end of a successful init. startAuth refuses to work while it is false.
     */
    private boolean hasInit = false;
    private Context mContext;
    /**
     * The live license; null means signed out. Public readers get copies through getLicense, but
     * several private paths mutate this object in place.
     */
    private AuthInfo mWGLicense;
    /**
     * Created lazily by loadFromCache or saveToCache from mContext, so it needs init to have
     * stored a context first.
     */
    private LicenseCache mWGLicenseCache;
    private String mAppId;
    private String vipInfo;
    private String wgServer;
    /**
     * Stays false until the first native web-token result, success or error, arrives. Until then
     * doRequestWT only queues listeners and does not call native.
     */
    private boolean hasWTRequest;

    /**
     * All queued CTT listeners are answered together by one result and then cleared.
     */
    private List<CttListener> mOnRequestCTTListenerList = new ArrayList<>();
    private boolean isRequestingCTT = false; // 是否正在获取CTT

    private List<WebTokenListener> mOnRequestWTListenerList = new ArrayList<>();
    private boolean isRequestingWT = false; // 是否正在获取WT

    private List<UserIdListener> mOnSsoLicenseListenerList = new ArrayList<>();
    private boolean isRequestingSsoLicense = false; // 是否正在获取SsoLicense
    /**
     * Only one listener is kept. It is called only when the stored third token actually changes
     * value.
     */
    private TokenListener onThirdTokeChangeListener;

    private ObservableContainer<AuthRequest> observableContainer = new ObservableContainerImpl<>();
    /**
     * The single pending startAuth listener. The first success or error notification calls it and
     * then nulls it, so any later result for that auth reaches nobody.
     */
    private AuthListener mOnWGAuthListener;
    /**
     * Passed to every AuthStarter as its listener. It checks the license again before accepting
     * it.
     */
    private AuthListener mBaseOnWGAuthListener = new AuthListener() {
        @Override
        public void onAuthSuccess(AuthInfo wgLicense) {
            // An invalid license is never stored or cached. The caller sees LICENSE_INVALID
            // instead.
            if (wgLicense.isValid()) {
                notifyAuthSuccess(wgLicense);
            } else {
                notifyAuthError(wgLicense.getAuthType(), ErrorCode2.LICENSE_INVALID);
            }
        }

        @Override
        public void onAuthError(AuthType authType, ErrorCode2 error) {
            notifyAuthError(authType, error);
        }

    };

    private List<SmsCodeListener> mOnRequestSendSMSCodeListenerList = new ArrayList<>();
    private boolean isRequestingSendSMSCode = false;
    /**
     * Handler on the main looper. Every callback and shared-state change below is posted here so
     * that they run one after another on the main thread.
     */
    private Handler mFrontHandler = new Handler(Looper.getMainLooper());

    private WGAuthManager() {

    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still produce a single
     * instance.
     */
    public static synchronized WGAuthManager getInstance() {
        if (instance == null) {
            instance = new WGAuthManager();
        }
        return instance;
    }

    /**
     * Yields -1 when there is no license. Used only to seed native_init with the restored auth
     * type.
     */
    private int getAuthTypeCode() {
        AuthType authType = getAuthType();
        return authType == null ? -1 : authType.getValue();
    }

    /**
     * False when signed out. Otherwise it is the restored license's new-user flag passed to
     * native_init.
     */
    private boolean getNewUser() {

        AuthInfo beef = getLicense();
        return beef == null ? false : beef.isNewUser();
    }

    public String getWGServer() {
        return wgServer;
    }

    /**
     * Returns false when there is no current license or user id, so a native result for any user
     * is then treated as USER_NOT_MATCH.
     */
    private boolean isSameUser(String userId) {
        String userIdPrev = getUserId();
        return userIdPrev != null && userIdPrev.equals(userId);
    }

    // 避免在日志中输出令牌原文
    private static String mask(String secret) {
        if (secret == null) {
            return "null";
        }
        return secret.isEmpty() ? "" : "***";
    }

    /**
     * Runs on the main thread. It first installs the license so that the listener's getLicense
     * sees it, then persists it, then calls and drops the pending listener, and last queues the
     * AUTH_CREATED broadcast.
     */
    private void notifyAuthSuccess(final AuthInfo wgLicense) {
        mFrontHandler.post(new Runnable() {
            @Override
            public void run() {
                mWGLicense = wgLicense;
                if (mWGLicense == null) {
                    logger.error("notifyAuthSuccess mWGLicense is null, wgLicense:" + wgLicense);
                }
                saveToCache(wgLicense);
                if (mOnWGAuthListener != null) {
                    mOnWGAuthListener.onAuthSuccess(wgLicense);
                    mOnWGAuthListener = null;
                }

                // broadcastEvent posts again, so observers hear AUTH_CREATED only after this
                // runnable and the auth listener have finished.
                broadcastEvent(AuthEvent.EventType.AUTH_CREATED);
            }
        });
    }

    /**
     * Copies the license fields into the cache object and writes them out. The cache instance is
     * reused across saves.
     */
    private void saveToCache(AuthInfo info) {
        if (mWGLicenseCache == null) {
            mWGLicenseCache = new LicenseCache(mContext);
        }
        mWGLicenseCache.copyFrom(info);
        mWGLicenseCache.save();
    }

    /**
     * Only loads. The caller decides whether the loaded data is valid enough to adopt.
     */
    private void loadFromCache() {
        if (mWGLicenseCache == null) {
            mWGLicenseCache = new LicenseCache(mContext);
        }

        mWGLicenseCache.load();
    }

    /**
     * Always posted, even when already on the main thread, so observers are notified on a later
     * loop turn and never re-entrantly from the caller.
     */
    protected void broadcastEvent(AuthRequest event) {
        mFrontHandler.post(new Runnable() {
            @Override
            public void run() {
                logger.error("observableContainer.notifyObservers(event) event = " + (event == null ? "null" : event.getType()));
                observableContainer.notifyObservers(event);
            }
        });
    }

    protected void broadcastEvent(AuthEvent.EventType eventType) {
        AuthRequest event = createEvent(eventType);
        logger.error("broadcastEvent event = " + eventType);
        broadcastEvent(event);
    }

    /**
     * Separate so that a subclass could supply its own event type. The base version wraps the
     * event type in a new AuthRequest.
     */
    protected AuthRequest createEvent(AuthEvent.EventType eventType) {
        return new AuthRequest(eventType);
    }

    /**
     * Only the pending startAuth listener hears about the error. The license, the cache and
     * observers are left untouched.
     */
    private void notifyAuthError(final AuthType authType, final ErrorCode2 error) {
        mFrontHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnWGAuthListener != null) {
                    mOnWGAuthListener.onAuthError(authType, error);
                    mOnWGAuthListener = null;
                }
            }
        });
    }

    public String getAppId() {
        return mAppId;
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public AuthType getAuthType() {
        AuthInfo license = getLicense();
        return license != null ? license.getAuthType() : null;
    }

    public String getOpenId() {
        AuthInfo license = getLicense();
        return license != null ? license.getOpenId() : null;
    }

    public String getToken() {
        AuthInfo license = getLicense();
        return license == null ? null : license.getTicket();
    }

    public String getUserId() {
        AuthInfo license = getLicense();
        return license != null ? license.getUserId() : null;
    }

    public String getVipList() {
        return vipInfo;
    }

    /**
     * Synchronous read of the cached web token with no native call. It returns "" when signed out
     * and otherwise whatever the license holds, which may be null.
     */
    public String requestWT() {
        AuthInfo wgLicense = getLicense();
        if (wgLicense == null) {
            logger.info("requestWT isAuthorized getlicense is null");
            return "";
        }
        String wt = wgLicense.getWebToken();
        logger.info("requestWT syn request wt = " + mask(wt));
        return wt;
    }

    /**
     * 判断是否登录
     */
    public boolean isAuthorized() {
        // Builds a throwaway copy just to test for presence, so it costs a copy per call.
        return getLicense() != null;
    }

    /**
     * 返回的是一个copy，除了用于读取外，不应该做其他
     */
    public synchronized AuthInfo getLicense() {
        // Each getter above calls this separately, so two getters called one after another can see
        // different licenses if the license is replaced in between.
        return mWGLicense == null ? null : mWGLicense.copy();
    }

    /**
     * 初始化
     *
     * @param context
     * @param isDebug
     * @param wgServer  环境信息
     * @param vipList   VIP列表
     */
    public synchronized void init(Context context, boolean isDebug, final String wgServer, final String vipList) {
        // Idempotent. Once hasInit is true, later calls are ignored even if they pass a different
        // server or VIP list.
        if (!hasInit) {
            long start = System.currentTimeMillis();

            mContext = context;
            // The cache must be loaded before initNative so that the restored user's id, open id,
            // ticket and auth type can be handed to native_init.
            loadFromCache();

            if (mWGLicenseCache.isValid()) {
                // Only a valid cached license is adopted. Otherwise the manager starts signed out.
                mWGLicense = AuthInfo.copyOf(mWGLicenseCache);
                if (mWGLicense == null) {
                    logger.error("init mWGLicense is null");
                }
            }

            this.wgServer = wgServer;
            this.vipInfo = vipList;

            if (TextUtils.isEmpty(wgServer)) {
                // Thrown after the context and cache have already been set but before hasInit
                // becomes true, so a later init call runs the whole sequence again.
                throw new RuntimeException("wg server info cannot be empty");
            }

            // A null VIP list is sent to native as an empty string, while vipInfo keeps the null.
            initNative(start, isDebug, wgServer, vipList == null ? "" : vipList);

            hasInit = true;
        }
    }

    private void initNative(long start, boolean isDebug, final String wgServer, final String vipInfo) {
        try {
            // Missing meta-data leaves both values at -1. That is only logged, and native init
            // still runs with "-1" strings.
            final int DEFAULT_INT = -1;
            int appid = DEFAULT_INT;
            int client_type = DEFAULT_INT;

            Bundle metaData = PlayerBundleFactory.getMetaData(mContext);
            if (metaData != null) {
                appid = metaData.getInt("wg_appid", DEFAULT_INT);
                client_type = metaData.getInt("client_type", DEFAULT_INT);
            }

            if (appid == DEFAULT_INT || client_type == DEFAULT_INT) {
                logger.error("appId and client_type must set by meta data");
            }

            logger.info("appId=" + appid + ",clientType=" + client_type);

            // Static fields that the report classes read. They are written on every init attempt
            // that gets this far.
            SdkInfo.mappId = appid;
            SdkInfo.clientType = client_type;
            SdkInfo.version = "0.5.23.04_pubg_8";

            String appId = String.valueOf(appid);
            this.mAppId = appId;
            String clientType = String.valueOf(client_type);
            String deviceInfo = DeviceUtil.getDeviceInfo(mContext);

            logger.info(wgServer + ", ip_list:" + vipInfo);

            // The restored license fields are passed positionally: auth type code, user id, open
            // id, ticket and new-user flag. With nothing restored these are -1, null, null, null
            // and false.
            int status = native_init(appId, clientType, deviceInfo, wgServer, vipInfo,
                    getAuthTypeCode(), getUserId(), getOpenId(),
                    getToken(), getNewUser());
            logger.info("native init status = " + status + " init takes " + (System.currentTimeMillis() - start) + "ms");

            // Reached only when native_init linked. A link failure skips reporter setup and goes
            // to the catch.
            AuthTimeReporter.init(mContext, wgServer);
        } catch (UnsatisfiedLinkError e) {
            logger.error("native init fail, e = " + e.getMessage());
            // Hands the link error to fixException, which tries to load the library again through
            // ReLinker. native_init is not called again here.
            fixException(e);
        }
    }

    /**
     * Runs the supplier on the main thread and blocks the caller until it finishes. When already
     * on the main thread it calls the supplier directly, which avoids waiting on its own looper.
     */
    private <T> T syncVisitSafely(final ResultSupplier<T> obj) throws InterruptedException {
        if (isMainThread()) {
            return obj.call();
        }

        // The semaphore starts with zero permits, so acquire blocks until the posted runnable has
        // stored the value and released. That release/acquire pair also makes ref.value visible to
        // the waiting thread.
        final Semaphore semaphore = new Semaphore(0);
        final ResultHolder<T> ref = new ResultHolder<>();

        Runnable run = new Runnable() {
            @Override
            public void run() {
                ref.value = obj.call();
                semaphore.release();
            }
        };

        mFrontHandler.post(run);

        // If the waiting thread is interrupted, InterruptedException propagates and the posted
        // runnable still runs later.
        semaphore.acquire();

        return ref.value;
    }


    /**
     * Returns true for any non-link error without doing anything, true after a successful ReLinker
     * load, and false only when that load throws.
     */
    public boolean fixException(Throwable e) {
        if (e instanceof UnsatisfiedLinkError) {
            try {
                ReLinker.log(new ReLinker.Logger() {
                    @Override
                    public void log(String msg) {
                        android.util.Log.w(WG_AUTH_TAG, e);
                    }
                }).loadLibrary(mContext, "wglogin");
            } catch (Throwable t) {
                Logger.error(WG_AUTH_TAG, "" + t);
                return false;
            }
        }
        return true;
    }

    private void addObserver(final Observer<AuthRequest> observer) {
        observableContainer.addObserver(observer);
    }

    private void removeObserver(final Observer<AuthRequest> observer) {
        observableContainer.removeObserver(observer);
    }

    /**
     * Before init the error is reported synchronously on the caller's thread. ssoLicense must be
     * non-null here because its auth type is read for the callback.
     */
    public void startAuth(final SsoLicense ssoLicense, final AuthListener listener) {
        if (!hasInit) {
            Logger.error(WG_AUTH_TAG, "has not init, return");
            if (listener != null) {
                ErrorCode2 errorCode2 = ErrorCode2.SDK_NOT_INIT;
                errorCode2.setMessage("not init");
                listener.onAuthError(ssoLicense.getAuthType(), errorCode2);
            }
            return;
        }

        final AuthInfo wgLicense = getLicense();
        // Re-authenticating with the same SSO license skips native work. The stored copy is
        // delivered on the main thread and AUTH_CREATED is broadcast again. The listener is called
        // without a null check on this path.
        if (wgLicense != null && wgLicense.getSsoLicense() != null && wgLicense.getSsoLicense().equals(ssoLicense)) {
            logger.info("startAuth same already login");
            mFrontHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAuthSuccess(wgLicense);
                }
            });
            broadcastEvent(AuthEvent.EventType.AUTH_CREATED);
            return;
        }

        // Replaces any earlier pending listener, which will then never be called.
        mOnWGAuthListener = listener;
        new AuthStarter(ssoLicense).run();
    }

    /**
     * Installs the license directly, without saving it to the cache or broadcasting an event. Null
     * or invalid licenses are ignored.
     */
    public void setExtraWGLicense(AuthInfo wgLicense) {
        if (wgLicense == null) {
            return;
        }
        if (wgLicense.isValid()) {
            mWGLicense = wgLicense;
        }

    }

    /**
     * Only enqueues. The listener is answered by whichever web-token result arrives next,
     * including ones from auto-refresh.
     */
    public void addOnRequestWTListener(WebTokenListener onRequestWTListener) {
        if (onRequestWTListener != null) {
            mOnRequestWTListenerList.add(onRequestWTListener);
        }
    }

    /**
     * The request is moved to the main thread so that the listener list and isRequestingWT are
     * only touched there.
     */
    public void requestWT(final WebTokenListener onRequestWTListener) {
        if (isMainThread()) {
            doRequestWT(onRequestWTListener);
        } else {
            mFrontHandler.post(new Runnable() {
                @Override
                public void run() {
                    doRequestWT(onRequestWTListener);
                }
            });
        }
    }

    public void requestCTT(final CttListener cttListener) {
        if (isMainThread()) {
            doRequestCTT(cttListener);
        } else {
            mFrontHandler.post(new Runnable() {
                @Override
                public void run() {
                    doRequestCTT(cttListener);
                }
            });
        }
    }

    public void requestFetchSsoLicense(final UserIdListener ssoLicenseListener) {
        if (isMainThread()) {
            doRequestFetchSsoLicense(ssoLicenseListener);
        } else {
            mFrontHandler.post(new Runnable() {
                @Override
                public void run() {
                    doRequestFetchSsoLicense(ssoLicenseListener);
                }
            });
        }
    }

    /**
     * Runs on the caller's thread. A second call while a send is in flight only adds its listener.
     * A non-zero native status is reported through the error path with errorType -100 and the
     * status as errorCode, and the in-flight flag is set only on status 0.
     */
    public void requestSendSMSCode(String countryCode, String mobile, SmsCodeListener smsCodeListener) {
        mOnRequestSendSMSCodeListenerList.add(smsCodeListener);
        if (isRequestingSendSMSCode) {
            return;
        }
        try {
            AuthTimeReporter.begin("RequestSendSMSCode", System.currentTimeMillis());
            int status = native_request_send_smscode(countryCode, mobile);
            logger.info("native native_request_send_smscode status = " + status);
            if (status != 0) {
                onNativeRequestSendSmsCodeError(-100, status,
                        "-100,call native_request_send_smscode failed, code:" + status);
            } else {
                isRequestingSendSMSCode = true;
            }
        } catch (UnsatisfiedLinkError e) {
            logger.error("native requestWT fail, e = " + e.getMessage());
        }
    }

    /**
     * Both precondition failures answer this listener at once with CALL_BEFORE_AUTH and do not
     * queue it.
     */
    private void doRequestWT(WebTokenListener onRequestWTListener) {
        logger.info("doRequestWT");
        if (!isAuthorized()) {
            logger.error("doRequestWT !isAuthorized()");
            onRequestWTListener.onWebTokenError(ErrorCode2.CALL_BEFORE_AUTH);
            return;
        }
        if (getUserId() == null) {
            logger.error("doRequestWT userId is null");
            onRequestWTListener.onWebTokenError(ErrorCode2.CALL_BEFORE_AUTH);
            return;
        }
        // Queued before the in-flight check, so a second caller during a pending request shares
        // that request's result.
        mOnRequestWTListenerList.add(onRequestWTListener);
        if (isRequestingWT) {
            logger.info("doRequestWT isRequestingWT");
            return;
        }
        synchronized (this) {
            // Until native has delivered its first web-token result, listeners wait in the queue.
            // That first result then answers them through notifyRequestWT*.
            if (!hasWTRequest) {
                logger.info("doRequestCTT has not get CT, waiting for callback");
                return;
            }
        }
        try {
            // Checks the user id again because the license can be cleared between the checks above
            // and the native call.
            if (getUserId() == null) {
                logger.error("doRequestWT getUserId() == null");
                return;
            }
            AuthTimeReporter.begin("GetWebToken", System.currentTimeMillis());
            int status = native_request_wt(getUserId());
            logger.info("doRequestWT native requestWT status = " + status);
            // A non-zero status fails every queued listener right away and leaves isRequestingWT
            // false, so the next call tries native again.
            if (status != 0) {
                ErrorCode2 errorCode2 = ErrorCode2.CALL_NATIVE_FAIL;
                errorCode2.setExtraCode(status);
                notifyRequestWTError(errorCode2);
            } else {
                isRequestingWT = true;
            }
        } catch (UnsatisfiedLinkError e) {
            logger.error("doRequestWT native requestWT fail, e = " + e.getMessage());
        }
    }

    /**
     * A CTT request needs both the user id and the license ticket. Either one missing fails this
     * listener with CALL_BEFORE_AUTH without queueing it.
     */
    private void doRequestCTT(CttListener cttListener) {
        logger.info("doRequestCTT");
        if (!isAuthorized()) {
            logger.error("doRequestCTT !isAuthorized()");
            cttListener.onCttError(ErrorCode2.CALL_BEFORE_AUTH);
            return;
        }
        String userId = getUserId();
        String token = getToken();
        if (userId == null || token == null) {
            logger.error("doRequestCTT userId:" + userId + ", token:" + mask(token));
            cttListener.onCttError(ErrorCode2.CALL_BEFORE_AUTH);
            return;
        }

        mOnRequestCTTListenerList.add(cttListener);
        if (isRequestingCTT) {
            logger.info("doRequestCTT isRequestingCTT");
            return;
        }
        try {
            if (getUserId() == null || getToken() == null) {
                logger.error("doRequestCTT getUserId() == null || getToken() == null");
                return;
            }
            AuthTimeReporter.begin("GetWGCTT", System.currentTimeMillis());
            // The license ticket from getToken goes into native_request_ctt's thirdToken
            // parameter.
            int stauts = native_request_ctt(getUserId(), getToken());
            logger.info("doRequestCTT native requestCTT status = " + stauts);
            if (stauts != 0) {
                ErrorCode2 errorCode2 = ErrorCode2.CALL_NATIVE_FAIL;
                errorCode2.setExtraCode(stauts);
                notifyRequestCTTError(errorCode2);
            } else {
                isRequestingCTT = true;
            }
        } catch (UnsatisfiedLinkError e) {
            logger.error("doRequestCTT native requestCTT fail, e = " + e.getMessage());
        }
    }

    private void doRequestFetchSsoLicense(UserIdListener ssoLicenseListener) {
        logger.info("doRequestFetchSsoLicense");
        if (!isAuthorized()) {
            logger.error("doRequestFetchSsoLicense !isAuthorized()");
            ssoLicenseListener.onError(ErrorCode2.CALL_BEFORE_AUTH);
            return;
        }
        // Unlike the WT and CTT paths, a missing user id here returns without calling the
        // listener.
        if (getUserId() == null) {
            logger.error("doRequestFetchSsoLicense userId == null");
            return;
        }
        mOnSsoLicenseListenerList.add(ssoLicenseListener);
        if (isRequestingSsoLicense) {
            logger.info("doRequestFetchSsoLicense isRequestingSsoLicense");
            return;
        }
        try {
            if (getUserId() == null) {
                logger.error("doRequestFetchSsoLicense getUserId() == null");
                return;
            }
            int status = native_request_sso_license(getUserId());
            logger.info("doRequestFetchSsoLicense native requestFetchSsoLicense status = " + status);
            if (status != 0) {
                ErrorCode2 errorCode2 = ErrorCode2.CALL_NATIVE_FAIL;
                errorCode2.setExtraCode(status);
                // A native failure runs the SSO error path, which also drops every queued listener
                // and clears the in-flight flag.
                notifyRequestSsoLicenseError(errorCode2);
            } else {
                isRequestingSsoLicense = true;
            }
        } catch (UnsatisfiedLinkError e) {
            logger.error("native requestFetchSsoLicense fail, e = " + e.getMessage());
        }
    }

    /**
     * Mutates the live license, not a copy, under the same lock getLicense uses, so readers never
     * see a half-updated license.
     */
    private synchronized void setWebToken(String webToken) {
        if (mWGLicense != null) {
            mWGLicense.setWebToken(webToken);
        } else {
            logger.error("setWebToken mWGLicense is null");
        }
    }

    /**
     * A null token is stored as an empty string. The change listener fires only when the new value
     * differs from the old one: replacing "x" with "y" calls it, while storing "x" over "x" does
     * not. The listener runs while the instance lock is held.
     */
    public synchronized void setThirdTokenInWGLicense(String thirdToken, Map<String, byte[]> extras) {
        if (mWGLicense == null) {
            Logger.error(WG_AUTH_TAG, "setThirdTokenInWGLicense wGLicense is empty");
            return;
        }
        if (thirdToken == null) {
            thirdToken = "";
        }
        String oldThirdToken = mWGLicense.getThirdToken();
        Logger.info(WG_AUTH_TAG, "setThirdTokenInWGLicense oldThirdToken:" + mask(oldThirdToken) + " thirdToken:" + mask(thirdToken));
        mWGLicense.setThirdToken(thirdToken);
        mWGLicense.setExtras(extras);
        //假如第三方ticket发生变更，则回调通知上层更新
        if (!thirdToken.equals(oldThirdToken) && onThirdTokeChangeListener != null) {
            onThirdTokeChangeListener.onTicketsReceived(thirdToken, extras);
        }
    }

    /**
     * 刷新SSoToKEn
     */
    public void autoRefreshSsoLicense() {
        logger.info("autoRefreshSsoLicense");
        if (!isAuthorized()) {
            logger.error("autoRefreshSsoLicense !isAuthorized()");
            return;
        }
        if (getUserId() == null) {
            logger.error("autoRefreshSsoLicense getUserId() == null");
            return;
        }
        String token = getUserId();
        if (null == token) {
            logger.error("autoRefreshSsoLicense userId is null");
        } else {
            native_auto_refresh_sso_license(token);
        }
    }

    /**
     * The failure is reported on the calling thread straight away. On the main thread
     * WG_TOKEN_INVALID first clears auth, then every queued listener gets the error and the flag
     * is reset.
     */
    private void notifyRequestWTError(final ErrorCode2 error) {
        logger.info("notifyRequestWTError error = " + error);
        AuthTimeReporter.reportError("GetWebToken", System.currentTimeMillis(), error.getCode(), error.name());
        mFrontHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == ErrorCode2.WG_TOKEN_INVALID) {
                    logger.error("notifyRequestWTError WG_TOKEN_INVALID");
                    clearAuth();
                }
                if (mOnRequestWTListenerList != null && mOnRequestWTListenerList.size() > 0) {
                    for (WebTokenListener webTokenListener : mOnRequestWTListenerList) {
                        webTokenListener.onWebTokenError(error);
                    }
                    mOnRequestWTListenerList.clear();
                }
                isRequestingWT = false;
            }
        });
    }

    /**
     * Does not store the token; callers such as onNativeRequestWTSuccess store it first with
     * setWebToken. The timing report runs after the post is queued, not after the listeners have
     * run.
     */
    private void notifyRequestWTSuccess(final String wt) {
        logger.info("notifyRequestWTSuccess wt = " + mask(wt));
        mFrontHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnRequestWTListenerList != null && mOnRequestWTListenerList.size() > 0) {
                    for (WebTokenListener webTokenListener : mOnRequestWTListenerList) {
                        webTokenListener.onWebTokenSuccess(wt);
                    }
                    mOnRequestWTListenerList.clear();
                }
                isRequestingWT = false;
            }
        });
        AuthTimeReporter.reportSuccess("GetWebToken", System.currentTimeMillis());
    }

    /**
     * Answers queued web-token listeners without touching isRequestingWT or the timing reporter.
     * Used when native refreshes the whole license unprompted.
     */
    private void notifyWTSuccess(final String wt) {
        logger.info("notifyWTSuccess wt = " + mask(wt));
        mFrontHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnRequestWTListenerList != null && mOnRequestWTListenerList.size() > 0) {
                    for (WebTokenListener webTokenListener : mOnRequestWTListenerList) {
                        webTokenListener.onWebTokenSuccess(wt);
                    }
                    mOnRequestWTListenerList.clear();
                }
            }
        });
    }

    private void notifyRequestCTTError(final ErrorCode2 error) {
        logger.error("notifyRequestCTTError error = " + error);
        AuthTimeReporter.reportError("GetWGCTT", System.currentTimeMillis(), error.getCode(), error.name());
        mFrontHandler.post(new Runnable() {
            @Override
            public void run() {
                // Besides WG_TOKEN_INVALID, a CTT error whose extra code is 11003 also signs the
                // user out.
                if (error == ErrorCode2.WG_TOKEN_INVALID || error.getExtraCode() == 11003) {
                    logger.info("notifyRequestCTTError WG_TOKEN_INVALID");
                    clearAuth();
                }
                if (mOnRequestCTTListenerList != null && mOnRequestCTTListenerList.size() > 0) {
                    for (CttListener cttListener : mOnRequestCTTListenerList) {
                        cttListener.onCttError(error);
                    }
                    mOnRequestCTTListenerList.clear();
                }
                isRequestingCTT = false;
            }
        });
    }

    private void notifyRequestCTTSuccess(final String ctt, final String sessionKey) {
        logger.info("notifyRequestCTTSuccess ctt = " + mask(ctt) + " sessionKey = " + mask(sessionKey));
        AuthTimeReporter.reportSuccess("GetWGCTT", System.currentTimeMillis());
        mFrontHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnRequestCTTListenerList != null && mOnRequestCTTListenerList.size() > 0) {
                    for (CttListener cttListener : mOnRequestCTTListenerList) {
                        // Every listener receives 5 * 60 * 1000 = 300000 as ctTime, in
                        // milliseconds.
                        cttListener.onCttSuccess(ctt, sessionKey, 5 * 60 * 1000);
                    }
                    mOnRequestCTTListenerList.clear();
                }
                isRequestingCTT = false;
            }
        });
    }

    private void notifyRequestSsoLicenseError(final ErrorCode2 error) {
        logger.error("notifyRequestSsoLicenseError error:" + error);
        mFrontHandler.post(new Runnable() {
            @Override
            public void run() {
                // For either token-invalid error, auth is cleared only if a fetch was in flight,
                // and the third token is always blanked. clearAuth posts the license removal, so
                // the blanking here still finds the old license and may fire the third-token
                // change listener.
                if (error == ErrorCode2.WG_TOKEN_INVALID || error == ErrorCode2.SSO_TOKEN_INVALID) {
                    if (isRequestingSsoLicense) {
                        logger.info("notifyRequestSsoLicenseError WG_TOKEN_INVALID");
                        clearAuth();
                    }
                    setThirdTokenInWGLicense("", null);
                }
                if (mOnSsoLicenseListenerList != null && mOnSsoLicenseListenerList.size() > 0) {
                    for (UserIdListener ssoLicenseListener : mOnSsoLicenseListenerList) {
                        ssoLicenseListener.onError(error);
                    }
                    mOnSsoLicenseListenerList.clear();
                }
                isRequestingSsoLicense = false;
                AuthTimeReporter.reportError("GetThirdToken", System.currentTimeMillis(), error.getCode(), error.name());
            }
        });
    }

    private void notifyRequestSsoLicenseSuccess(final String ssoLicense) {
        logger.info("notifyRequestSsoLicenseSuccess ssoLicense:" + mask(ssoLicense));
        mFrontHandler.post(new Runnable() {
            @Override
            public void run() {
                // The token is stored before listeners run, so a listener that reads the license
                // already sees it.
                setThirdTokenInWGLicense(ssoLicense, null);
                if (mOnSsoLicenseListenerList != null && mOnSsoLicenseListenerList.size() > 0) {
                    for (UserIdListener ssoLicenseListener : mOnSsoLicenseListenerList) {
                        ssoLicenseListener.onLicense(ssoLicense);
                    }
                    mOnSsoLicenseListenerList.clear();
                }
                isRequestingSsoLicense = false;
                AuthTimeReporter.reportSuccess("GetThirdToken", System.currentTimeMillis());
            }
        });
    }

    /**
     * Fetches the new web token synchronously on the main thread, stores it and broadcasts
     * WEB_TOKEN_UPDATED. Queued web-token listeners are not answered here.
     */
    private void OnNativeWebTokenRefresh() {
        mFrontHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getUserId() == null) {
                    return;
                }
                String wt = native_request_wt_syn(getUserId());
                logger.info("OnNativeWebTokenRefresh wt=" + mask(wt));
                setWebToken(wt);
                broadcastEvent(AuthEvent.EventType.WEB_TOKEN_UPDATED);
                AuthTimeReporter.reportEvent("RefreshWebToken");
            }
        });
    }

    private void onNativeWeGameTokenTimeout(int errorType, int errorCode, String errorMsg) {
        Logger.warn(WG_AUTH_TAG, "OnNativeWeGameTokenTimeout errorType:" + errorType + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
        // errorType 1 becomes NET_ERROR. Any other type becomes WG_TOKEN_INVALID, which also
        // clears auth through notifyRequestWTError.
        if (errorType == 1) {
            notifyRequestWTError(ErrorCode2.NET_ERROR);
        } else {
            notifyRequestWTError(ErrorCode2.WG_TOKEN_INVALID);
        }
    }

    /**
     * WG Token 刷新完成回调
     *
     * @param errorType
     * @param errorCode
     * @param errorMsg
     */
    private void onWeGameTokenRefreshFinished(int errorType, int errorCode, String errorMsg) {
        Logger.warn(WG_AUTH_TAG, "onWeGameTokenRefreshFinished errorType:" + errorType + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
        // Only errorType 3 fails queued web-token listeners and clears auth, but every call is
        // sent to NativeErrorReporter whatever its type.
        if (errorType == 3) {
            notifyRequestWTError(ErrorCode2.WG_TOKEN_INVALID);
        }
        NativeErrorReporter.report(ErrorCode2.fromCode(errorType, errorCode, errorMsg));
    }

    /**
     * 清除WGLicense及缓存
     */
    public void clearAuth() {
        // The native clear runs on the calling thread. Dropping the license and cache is posted,
        // so getLicense still returns the old license until that runnable runs. When signed out
        // this only logs.
        logger.info("WGAuthmanager.clearAuth()");
        if (isAuthorized() && getUserId() != null) {
            try {
                String userIdPrev = getUserId();
                // An empty user id skips the native clear, but the local license and cache are
                // still removed below.
                if (!TextUtils.isEmpty(userIdPrev)) {
                    Log.e(WG_AUTH_TAG,"native_clear_auth userId = " + userIdPrev);
                    int ret = native_clear_auth(userIdPrev);
                    Log.e(WG_AUTH_TAG,"native_clear_auth ret = " + ret);
                    logger.info("WGAuthManager native clearAuth status = " + ret);
                } else {
                    logger.error("clearAuth getUserId()  is empty, getLicense:" + getLicense());
                }
            } catch (UnsatisfiedLinkError e) {
                Log.e(WG_AUTH_TAG,"native_clear_auth error = " + e);
                logger.error("native clearAuth fail, e = " + e.getMessage());
            }
            mFrontHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWGLicenseCache.clear2();
                    mWGLicense = null;
                    // Posted once more by broadcastEvent, so observers see AUTH_CLEARED after
                    // mWGLicense is already null.
                    broadcastEvent(AuthEvent.EventType.AUTH_CLEARED);
                }
            });
        } else {
            logger.info("clearAuth isAuthorized" + isAuthorized() + ",getUserId():" + getUserId());
        }
    }

    public void refreshWeGameToken() {
        String userId = getUserId();
        // With no user id it only logs and returns, without any native call.
        if (TextUtils.isEmpty(userId)) {
            Logger.info(WG_AUTH_TAG, "refreshWeGameToken");
            return;
        }
        int result = native_refresh_wegametoken(userId);
        Logger.info(WG_AUTH_TAG, "refreshWeGameToken result:" + result);
    }

    /**
     * Thin wrappers that forward to WGLoginNative together with this manager instance.
     */
    private int native_init(String appid, String clientType, String deviceInfo, String wgServer, String vipInfo,
                                   int baseAuthType, String openId, String wxOpenId, String openTicket, boolean isNewUser) { return WGLoginNative.init(this, appid, clientType, deviceInfo, wgServer, vipInfo, baseAuthType, openId, wxOpenId, openTicket, isNewUser); }

    private int native_request_wt(String userId) { return WGLoginNative.requestWT(this, userId); }

    private int native_request_ctt(String userId, String thirdToken) { return WGLoginNative.requestCTT(this, userId, thirdToken); }

    private int native_request_sso_license(String userId) { return WGLoginNative.requestSsoLicense(this, userId); }

    /**
     * Goes through the same WGLoginNative.requestSsoLicense entry as native_request_sso_license.
     */
    private int native_auto_refresh_sso_license(String userId) { return WGLoginNative.requestSsoLicense(this, userId); }

    private int native_request_send_smscode(String countryCode, String mobile) { return WGLoginNative.requestSendSmsCode(this, countryCode, mobile); }

    private String native_request_wt_syn(String userId) { return WGLoginNative.requestWTSyn(this, userId); }

    private int native_clear_auth(String userId) { return WGLoginNative.clearAuth(this, userId); }

    private int native_refresh_wegametoken(String userId) { return WGLoginNative.refreshWeGameToken(this, userId); }

    private int native_start_auth(int authType, SsoLicense ssoLicense, BaseAuthorizer authListener) { return WGLoginNative.startAuth(this, authType, ssoLicense, authListener); }

    /**
     * These log methods pass the given tag and message straight to Logger at the matching level.
     */
    private void onNativeLogD(String tag, String log) {
        Logger.debug(tag, log);
    }

    private void onNativeLogI(String tag, String log) {
        Logger.info(tag, log);
    }

    private void onNativeLogE(String tag, String log) {
        Logger.error(tag, log);
    }

    private void onNativeLogW(String tag, String log) {
        Logger.warn(tag, log);
    }

    private void onNativeLogV(String tag, String log) {
        Logger.verbose(tag, log);
    }

    /**
     * Applied only when the refreshed user id matches the current license, otherwise the data is
     * dropped. The live license is updated in place, persisted, broadcast as AUTH_UPDATED, and the
     * new web token is handed to any queued web-token listeners.
     */
    private void onNativeAutoRefreshWGLicense(final String userId, final String openId, final String openTicket, final String wt, final boolean newUser) {
        mFrontHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWGLicense != null && mWGLicense.getUserId() != null && mWGLicense.getUserId().equals(userId)) {
                    mWGLicense.setUserId(userId);
                    mWGLicense.setOpenId(openId);
                    mWGLicense.setTicket(openTicket);
                    mWGLicense.setNewUser(newUser);
                    mWGLicense.setWebToken(wt);
                    saveToCache(mWGLicense);
                    broadcastEvent(AuthEvent.EventType.AUTH_UPDATED);
                    AuthTimeReporter.reportEvent("RefreshWGToken");
                    notifyWTSuccess(wt);
                }
            }
        });
    }

    private void onNativeRequestWTSuccess(String userId, String wt, boolean isWGLicenseValid) {
        synchronized (this) {
            // Set before anything else, so even a mismatched or invalid result opens the gate for
            // later doRequestWT calls to reach native.
            hasWTRequest = true;
        }
        logger.info("onNativeRequestWTSuccess, userId = " + userId + " wt = " + mask(wt) +
                " isWGLicenseValid = " + isWGLicenseValid + ", hasWTRequest:" + hasWTRequest);

        if (isWGLicenseValid) {
            // A valid result for a different user fails the queued listeners with USER_NOT_MATCH
            // and leaves the stored token unchanged.
            if (isSameUser(userId)) {
                setWebToken(wt);
                notifyRequestWTSuccess(wt);
            } else {
                notifyRequestWTError(ErrorCode2.USER_NOT_MATCH);
            }
        } else {
            notifyRequestWTError(ErrorCode2.WG_TOKEN_INVALID);
        }
    }

    private void onNativeRequestWTError(int error, int extra, String msg) {
        synchronized (this) {
            hasWTRequest = true;
        }
        logger.error("onNativeRequestWTError, errorType = " + error + " errorCode = " + extra + " errorMsg = " + msg);
        // The pair errorType 3 with errorCode 11000 becomes WG_TOKEN_INVALID, which clears auth.
        // Every other pair is mapped through ErrorCode2.fromCode.
        if (error == 3 && extra == 11000) {
            notifyRequestWTError(ErrorCode2.WG_TOKEN_INVALID);
        } else {
            notifyRequestWTError(ErrorCode2.fromCode(error, extra, msg));
        }
    }

    private void onNativeRequestCTTSuccess(String userId, String ctt, String sessionKey, boolean isWGLicenseValid) {
        logger.info("onNativeRequestCTTSuccess, userId = " + userId + " ctt = " + mask(ctt) +
                " sessionKey = " + mask(sessionKey) + " isWGLicenseValid = " + isWGLicenseValid);
        // Same checks as for web tokens, but the CTT is not stored. It only reaches the queued
        // listeners.
        if (isWGLicenseValid) {
            if (isSameUser(userId)) {
                notifyRequestCTTSuccess(ctt, sessionKey);
            } else {
                notifyRequestCTTError(ErrorCode2.USER_NOT_MATCH);
            }
        } else {
            notifyRequestCTTError(ErrorCode2.WG_TOKEN_INVALID);
        }
    }

    private void onNativeRequestCTTError(int errorType, int errorCode, String errorMsg) {
        logger.error("onNativeRequestCTTError, errorType = " + errorType + " errorCode = " + errorCode + " errorMsg = " + errorMsg);
        notifyRequestCTTError(ErrorCode2.fromCode(errorType, errorCode, errorMsg));
    }

    private void onNativeRequestSsoLicenseSuccess(String userId, String node, boolean isWGLicenseValid) {
        logger.info("onNativeRequestSsoLicenseSuccess, userId = " + userId +
                " ssoLicense = " + mask(node) + " isWGLicenseValid = " + isWGLicenseValid);
        if (isWGLicenseValid) {
            // On a matching user the SSO license becomes the license's third token before the
            // listeners are answered.
            if (isSameUser(userId)) {
                notifyRequestSsoLicenseSuccess(node);
            } else {
                notifyRequestSsoLicenseError(ErrorCode2.USER_NOT_MATCH);
            }
        } else {
            notifyRequestSsoLicenseError(ErrorCode2.WG_TOKEN_INVALID);
        }
    }

    private void onNativeRequestSsoLicenseError(int errorType, int errorCode, String errorMsg, boolean isSsoLicenseValid) {
        logger.error("onNativeRequestSsoLicenseError, errorType = " + errorType
                + " errorCode = " + errorCode
                + " errorMsg = " + errorMsg
                + " isSsoLicenseValid = " + isSsoLicenseValid);
        // When native marks the SSO license invalid, the result is SSO_TOKEN_INVALID, which blanks
        // the third token and may clear auth.
        if (isSsoLicenseValid) {
            notifyRequestSsoLicenseError(ErrorCode2.fromCode(errorType, errorCode, errorMsg));
        } else {
            notifyRequestSsoLicenseError(ErrorCode2.SSO_TOKEN_INVALID);
        }
    }

    private void onNativeRequestSendSmsCodeSuccess() {
        mFrontHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnRequestSendSMSCodeListenerList != null && mOnRequestSendSMSCodeListenerList.size() > 0) {
                    for (SmsCodeListener smsCodeListener : mOnRequestSendSMSCodeListenerList) {
                        // Null listeners can be queued by requestSendSMSCode and are skipped here.
                        if (smsCodeListener != null) {
                            smsCodeListener.onSmsCodeSuccess();
                        }
                    }
                    mOnRequestSendSMSCodeListenerList.clear();
                }
                isRequestingSendSMSCode = false;
            }
        });
        AuthTimeReporter.reportSuccess("RequestSendSMSCode", System.currentTimeMillis());
    }

    private void onNativeRequestSendSmsCodeError(final int errorType, final int errorCode, final String errorMsg) {
        // Only errorCode and errorMsg reach the reporter. Listeners receive all three values.
        AuthTimeReporter.reportError("RequestSendSMSCode", System.currentTimeMillis(), errorCode, errorMsg);
        mFrontHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnRequestSendSMSCodeListenerList != null && mOnRequestSendSMSCodeListenerList.size() > 0) {
                    for (SmsCodeListener smsCodeListener : mOnRequestSendSMSCodeListenerList) {
                        smsCodeListener.onSmsCodeError(errorType, errorCode, errorMsg);
                    }
                    mOnRequestSendSMSCodeListenerList.clear();
                }
                isRequestingSendSMSCode = false;
            }
        });
    }


    /**
     * ctTime is in milliseconds; notifyRequestCTTSuccess always passes 300000.
     */
    public interface CttListener {
        void onCttSuccess(String ctt, String sessionKey, int ctTime);

        void onCttError(ErrorCode2 error);
    }


    public interface WebTokenListener {
        void onWebTokenSuccess(String webToken);

        void onWebTokenError(ErrorCode2 error);
    }


    public interface SmsCodeListener {
        void onSmsCodeSuccess();

        void onSmsCodeError(int errorType, int errorCode, String errorMsg);
    }


    /**
     * Replaces any earlier listener. Passing null stops third-token change callbacks.
     */
    public void setOnThirdTokeChangeListener(TokenListener onThirdTokeChangeListener) {
        this.onThirdTokeChangeListener = onThirdTokeChangeListener;
    }

    /**
     * Runs synchronously on startAuth's thread and passes itself to native as the authorizer. Its
     * results reach mBaseOnWGAuthListener, which validates them before storing.
     */
    private class AuthStarter extends BaseAuthorizer {

        AuthStarter(SsoLicense ssoLicense) {
            super(ssoLicense, mBaseOnWGAuthListener);
            this.ssoLicense = ssoLicense;
        }

        @Override
        public void run() {
            try {
                int status = native_start_auth(ssoLicense.getAuthType().getValue(), ssoLicense, this);
                // A non-zero status is reported as CALL_NATIVE_FAIL carrying the status as its
                // extra code. A link failure is only logged, so the pending listener then gets no
                // callback.
                if (status != 0) {
                    ErrorCode2 errorCode2 = ErrorCode2.CALL_NATIVE_FAIL;
                    errorCode2.setExtraCode(status);
                    notifyAuthError(errorCode2);
                }
                logger.info("native startAuth status = " + status + ", ssoLicense:" + ssoLicense);
            } catch (UnsatisfiedLinkError e) {
                logger.error("native startAuth fail, e = " + e.getMessage());
            }
        }
    }


    /**
     * Inner class bound to the manager. start adds its observer and stop removes it, and because
     * broadcastEvent posts, subclasses receive onEvent on the main thread.
     */
    public abstract class LifecycleObserver {

        private Lifecycle lifecycle = new Lifecycle() {
            @Override
            protected void onStart() {
                WGAuthManager.this.addObserver(observer);
            }

            @Override
            protected void onStop() {
                WGAuthManager.this.removeObserver(observer);
            }
        };

        private Observer<AuthRequest> observer = new Observer<AuthRequest>() {
            @Override
            public void update(AuthRequest event) {
                onEvent(event);
            }
        };

        public void stop() {
            lifecycle.stop();
        }

        public void start() {
            lifecycle.start();
        }

        protected abstract void onEvent(AuthRequest event);


        final WGAuthManager getManager() {
            return WGAuthManager.this;
        }

    }

    private interface ResultSupplier<T> {
        T call();
    }


    /**
     * Carries the value computed on the main thread back to the thread blocked in syncVisitSafely.
     */
    private static class ResultHolder<RESULT> {
        RESULT value;
    }

}
