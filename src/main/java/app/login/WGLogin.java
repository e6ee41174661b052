/*
 * Static entry point over WGAuthManager and SsoAuthManager for initialization, token refresh,
 * web-token requests, extract tickets and logout. init3 must run first: it stores the context,
 * creates the main-thread handler used for delayed tasks, initializes MMKV and WGAuthManager,
 * registers network listeners, then refreshes either the third-party SSO token (SSO mode) or WT
 * auth. Logins themselves go through LoginHelper, whose WG success calls back into
 * autoRefreshSsoLicense2. Third-party tokens fetched on refresh are written into the WG license
 * and blanked again when they expire or are reported invalid.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.tencent.wglogin.authsuite.util.NetStateListener;
import com.tencent.wglogin.authsuite.util.NetStateReceiver;
import com.tencent.wglogin.authsuite.util.NetworkUtil;
import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.datastruct.ErrorCode2;
import com.tencent.wglogin.datastruct.SsoLicense;
import com.tencent.wglogin.sso.AuthRequest;
import com.tencent.wglogin.sso.SsoAuthManager;
import com.tencent.wglogin.wgauth.AuthDataCallback;
import com.tencent.wglogin.wgauth.AuthInfo;
import com.tencent.wglogin.wgauth.TokenListener;
import com.tencent.wglogin.wgauth.WGAuthManager;
import com.tencent.wglogin.wgauth.report.AuthTimeReporter;
import com.tencent.wglogin.wgauth.report.NativeErrorReporter;

import app.log2.Logger;

import java.util.HashMap;
import java.util.Map;

public class WGLogin {
    private static String TAG = "WGLogin";
    /**
     * Created in init3 on the main looper; saveThirdToken and the offline retry in
     * autoRefreshSsoLicense2 post to it, so they need init3 to have run.
     */
    private static Handler handler;
    /**
     * Set by init3; when false autoRefreshSsoLicense2 returns at once and init3 refreshes WT auth
     * instead.
     */
    private static boolean isSsoMode;

    /**
     * Set by init3 and used by logout to look up the SsoAuthManager.
     */
    public static Context context;
    /**
     * Wall-clock millis of the last tryRequestWT call, updated whether or not that call was
     * throttled.
     */
    private static long lastRequestTime;

    /**
     * Registers a network listener that refreshes the WeGame token on reconnect.
     * The first connect callback is skipped when the network was already available at registration.
     *
     * @param appContext
     */
    private static void registerNetListener(final Context appContext) {
        final boolean networkAvailableOnInit = NetworkUtil.isNetworkAvailable(appContext);
        NetStateReceiver.addListener(new NetStateListener() {

            // Per-listener flag, so at most the first connect event is ever skipped.
            boolean firstCall = true;

            @Override
            public void onNetworkDisconnected() {

            }

            @Override
            public void onNetworkConnected() {
                // Example: network up at registration gives a skipped first call and a refresh on
                // the second; network down at registration refreshes on every connect.
                if (networkAvailableOnInit && firstCall) {
                    firstCall = false;
                } else {
                    WGAuthManager.getInstance().refreshWeGameToken();
                }
            }
        });
    }

    private static boolean isLoggedIn() {
        return WGAuthManager.getInstance().isAuthorized();
    }

    /**
     * Does nothing when not authorized; for the listed types the SSO-side auth is cleared before
     * the WG-side auth.
     */
    public static void logout() {
        Logger.error(TAG, "logout");
        if (!isLoggedIn()) {
            Logger.error(TAG, "logout !isLogined()");
            return;
        }

        AuthType authType = WGAuthManager.getInstance().getAuthType();

        // Any AuthType outside this list gets only the WGAuthManager clear.
        if (authType == AuthType.WT || authType == AuthType.WX || authType == AuthType.OPEN_QQ || authType == AuthType.WEIBO || authType == AuthType.FACEBOOK || authType == AuthType.TWITTER || authType == AuthType.TOURIST) {
              SsoAuthManager ssoAuthManager = SsoAuthManager.get(authType, context);
              ssoAuthManager.clearAuth();
        }
        WGAuthManager.getInstance().clearAuth();
    }

    /**
     * Reports authorized only when a license exists and isValid holds; otherwise nothing is
     * reported.
     */
    private static void checkLicense() {
        AuthInfo authInfo = getLicense2();
        if (authInfo != null && authInfo.isValid()) {
            NativeErrorReporter.reportAuthorized();
        }
    }

    public static String getWTToken() {
        return WGAuthManager.getInstance().requestWT();
    }


    @RequiresApi(api = 3)
    private static void refreshWtAuth(Context context) {
        AuthType authType = WGAuthManager.getInstance().getAuthType();
        if (authType != null && authType == AuthType.WT) {
            final SsoAuthManager ssoAuthManager = SsoAuthManager.get(AuthType.WT, context);
            if (ssoAuthManager != null) {
                new AsyncTask<Object, Object, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Object... voids) {
                        ssoAuthManager.refreshAuth(null);
                        return true;
                    }
                }.execute();
            }
        }
    }

    public static void setThirdTokenListener(TokenListener tokenListener) {
        WGAuthManager.getInstance().setOnThirdTokeChangeListener(tokenListener);
    }

    public static AuthInfo getLicense2() {
        return WGAuthManager.getInstance().getLicense();
    }

    @RequiresApi(api = 3)
    public static void init3(Context appContext, boolean isDebug, WGAuthManager.WebTokenListener webTokenListener, boolean isSsoMode, String appKey, String wtEnv) {
        context = appContext;
        handler = new Handler(Looper.getMainLooper());
        WGLogin.isSsoMode = isSsoMode;
        MMKV.initialize(appContext);

        WGAuthManager.getInstance().addOnRequestWTListener(webTokenListener);
        WGAuthManager.getInstance().init(appContext, isDebug, appKey, wtEnv);
        checkLicense();
        // The receiver is registered before registerNetListener adds its listener to it.
        NetStateReceiver.register(appContext);
        registerNetListener(appContext);

        // Exactly one refresh path runs at startup, chosen by the SSO-mode flag.
        if (isSsoMode) {
            autoRefreshSsoLicense2(appContext);
        } else {
            refreshWtAuth(appContext);
        }

    }

    /**
     * Throttles to one request per 2000 ms window; because throttled calls also move
     * lastRequestTime, calls at 0, 1500 and 3000 ms request only at 0, as each gap is 1500 ms.
     */
    public static void tryRequestWT(WGAuthManager.WebTokenListener webTokenListener) {
        long now = System.currentTimeMillis();
        if (now - lastRequestTime < 2 * 1000) {
            lastRequestTime = now;
            Logger.info(TAG, "tryRequestWT repeat request in short time");
            return;
        }
        Logger.info(TAG, "tryRequestWT requestWT");
        requestWT2(webTokenListener);
        lastRequestTime = now;
    }

    /**
     * expiresData is compared with currentTimeMillis, so it is an absolute time in millis; e.g.
     * expiry 60000 ms ahead stores the token and blanks it 60 s later, while a past expiry blanks
     * it immediately.
     */
    private static void saveThirdToken(String thirdToken, final long expiresData, Map<String, byte[]> tickets) {
        long delayTime = expiresData - System.currentTimeMillis();
        Logger.info(TAG, "saveThirdTokenInWGLicense delay:" + delayTime);
        if (delayTime <= 0) {
            WGAuthManager.getInstance().setThirdTokenInWGLicense("", null);
            return;
        }

        WGAuthManager.getInstance().setThirdTokenInWGLicense(thirdToken, tickets);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "saveThirdTokenInWGLicense valid");
                WGAuthManager.getInstance().setThirdTokenInWGLicense("", null);
            }
        }, delayTime);

    }

    /**
     * The activity only seeds the singleton; LoginHelper keeps its application context.
     */
    public static LoginHelper getLoginHelper(Activity activity) {
        return LoginHelper.getInstance(activity);
    }


    public static void requestWT2(WGAuthManager.WebTokenListener webTokenListener) {
        WGAuthManager.getInstance().requestWT(webTokenListener);
    }

    /**
     * Refreshes the third-party token for the current login type; tourist logins are skipped.
     */
    public static void autoRefreshSsoLicense2(final Context appContext) {
        if (!isSsoMode) {
            return;
        }
        // Without a license there is no login type to refresh, so nothing happens.
        AuthInfo wgLicense = getLicense2();
        AuthType authType = null;
        if (wgLicense != null) {
            authType = wgLicense.getAuthType();
        } else {
            Logger.info(TAG, "autoRefreshSsoLicense wgLicense is null");
            return;
        }
        Logger.info(TAG, "autoRefreshSsoLicense authType:" + authType);

        // Null or TOURIST types return before the "GetThirdToken" timing begins, so no timing
        // report is made for them.
        if (authType == null || AuthType.TOURIST == authType) {
            Logger.info(TAG, "autoRefreshSsoLicense guest is not needed");
            return;
        } else {
            AuthTimeReporter.begin("GetThirdToken", System.currentTimeMillis());
            // OPEN_QQ and WT refresh through SsoAuthManager directly; both branches in the
            // callbacks do the same thing.
            if (authType == AuthType.OPEN_QQ || authType == AuthType.WT) {
                final AuthType authType2 = authType;
                SsoAuthManager.get(authType, appContext).refreshAuth(new AuthRequest() {

                    @Override
                    public void onLicense(SsoLicense ssoLicense) {
                        AuthTimeReporter.reportSuccess("GetThirdToken", System.currentTimeMillis());
                        Logger.info(TAG, "onAuthSuccess getExpiresData:" + ssoLicense.getExpiresData());
                        if (authType2 == AuthType.OPEN_QQ) {
                            saveThirdToken(ssoLicense.getAccessTicket(), ssoLicense.getExpiresData(), ssoLicense.getExtractTickets());
                        } else if (authType2 == AuthType.WT) {
                            saveThirdToken(ssoLicense.getAccessTicket(), ssoLicense.getExpiresData(), ssoLicense.getExtractTickets());
                        }
                    }

                    @Override
                    public void onError(ErrorCode2 errorCode) {
                        AuthTimeReporter.reportError("GetThirdToken", System.currentTimeMillis(), errorCode.getCode(), errorCode.name());
                        if (authType2 == AuthType.OPEN_QQ) {
                            // Only SSO_TOKEN_INVALID blanks the stored third-party token; other
                            // errors leave it unchanged.
                            if (errorCode == ErrorCode2.SSO_TOKEN_INVALID) {
                                WGAuthManager.getInstance().setThirdTokenInWGLicense("", null);
                            }
                        } else if (authType2 == AuthType.WT) {
                            if (errorCode == ErrorCode2.SSO_TOKEN_INVALID) {
                                WGAuthManager.getInstance().setThirdTokenInWGLicense("", null);
                            }
                        }
                    }

                });
            } else {
                // Other types delegate to WGAuthManager, but only once the network is available.
                if (NetworkUtil.isNetworkAvailable(appContext)) {
                    WGAuthManager.getInstance().autoRefreshSsoLicense();
                } else {
                    NetStateReceiver.addListener(new NetStateListener() {
                        @Override
                        public void onNetworkDisconnected() {
                            // ignored
                        }

                        @Override
                        public void onNetworkConnected() {
                            // Refreshes on the first connect, then the runnable retries at 3 s and
                            // 6 s only while the license still has no third-party token.
                            WGAuthManager.getInstance().autoRefreshSsoLicense();
                            final Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // An existing non-empty third-party token means the earlier
                                    // refresh succeeded, so the retry is skipped.
                                    if (getLicense2() != null && !TextUtils.isEmpty(getLicense2().getThirdToken())) {

                                    } else {
                                        WGAuthManager.getInstance().autoRefreshSsoLicense();
                                    }
                                }
                            };
                            handler.postDelayed(runnable, 3 * 1000);
                            handler.postDelayed(runnable, 6 * 1000);
                            // Removing itself makes this listener one-shot, so later reconnects do
                            // not schedule more retries.
                            NetStateReceiver.removeListener(this);
                        }
                    });
                }

            }
        }
    }

    /**
     * Null AuthType yields CALL_BEFORE_AUTH and any non-WT type yields NO_WT_EXTRACT_TICKET; only
     * WT refreshes and delivers tickets.
     */
    public static void getExtractTickets(final Context appContext, final AuthDataCallback callback) {
        AuthType authType = WGAuthManager.getInstance().getAuthType();
        if (authType == null) {
            callback.onError(ErrorCode2.CALL_BEFORE_AUTH);
            return;
        }
        if (authType == AuthType.WT) {
            SsoAuthManager.get(AuthType.WT, appContext).refreshAuth(new AuthRequest() {

                @Override
                public void onLicense(SsoLicense ssoLicense) {
                    Map<String, byte[]> extrackTickets = ssoLicense.getExtractTickets();
                    // A null ticket map is replaced by an empty one so onData always receives a
                    // map.
                    if (extrackTickets == null) {
                        extrackTickets = new HashMap<>();
                    }
                    // The copy is a new HashMap holding the same byte-array values, so callers may
                    // change the map without touching the license's map.
                    callback.onData(new HashMap<>(extrackTickets));
                }

                @Override
                public void onError(ErrorCode2 errorCode) {
                    callback.onError(errorCode);
                }

            });
        } else {
            callback.onError(ErrorCode2.NO_WT_EXTRACT_TICKET);
        }
    }

}
