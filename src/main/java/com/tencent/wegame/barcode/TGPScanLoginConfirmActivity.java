/*
 * A confirmation screen shown after a scan; it confirms or retries a login for the scanned code.
 * Callers open it with startForUrl or startForError, and initContent builds the views and reads
 * the extras through parseIntent. The send button acts on retryType: it opens the app's login
 * page, confirms through the push manager's closeCode, or goes back to rescan. closeCode's
 * callback reports timing to the report service, then either shows the returned message or sets
 * RESULT_OK and leaves. onDestroy clears the push manager's close callback and removes the session
 * observer.
 */
package com.tencent.wegame.barcode;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.qbar.scan.ScanSource;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.appbase.AppBaseActivity;
import com.tencent.wegame.core.report.EventTracer;
import com.tencent.wegame.core.report.UserEventIds;
import com.tencent.wegame.framework.common.image.RequestManager;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.login.LoginStateHelper;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import app.error.BaseError;
import app.log2.Logger;
import app.userprofile.ProfileLoader;
import app.userprofile.UserProfile;

import app.service2.ServiceLocator;

import java.nio.charset.Charset;
import java.util.Properties;

public class TGPScanLoginConfirmActivity extends AppBaseActivity {

    /**
     * The value decoded and passed to closeCode. It is empty when the screen is started through
     * startForError, which makes parseIntent return false.
     */
    private String url;
    private String errorMsg;
    private String sourceUrl;
    /**
     * Holds a ScanLoginResult ordinal and defaults to ReScan, both here and when the extra is
     * missing. It drives both the send button's action and its label.
     */
    private int retryType;
    /**
     * Zero means no start time was given, and the reports then leave out duration.
     */
    private long scanStartTime;
    private int scanType;

    private View sendView;
    private View cancelView;

    private Observer<SessionServiceProtocol.SessionState> sessionStateObserver = null;
    /**
     * The first delivery is ignored because observing can immediately hand over the value already
     * held. Only a later change of session state finishes the screen.
     */
    private boolean firstCall = true;

    private void observeSessionState() {
        // The null check keeps repeated ReLogin taps from registering more than one observer.
        if (sessionStateObserver == null) {
            sessionStateObserver = sessionState -> {
                Logger.info("coralfox|ScanLoginConfirmActivity", "onChanged sessionState" + sessionState + ", isFirstCall:" + firstCall);
                if (!firstCall) {
                    finish();
                }
                firstCall = false;
            };
            ServiceLocator.get(SessionServiceProtocol.class).getSessionState().observe(this, sessionStateObserver);
        }
    }

    private void unobserveSessionState() {
        if (sessionStateObserver != null) {
            // onDestroy is the only caller, so the field is not reset afterwards.
            ServiceLocator.get(SessionServiceProtocol.class).getSessionState().removeObserver(sessionStateObserver);
        }
    }


    public TGPScanLoginConfirmActivity() {
        retryType = ScanLoginResult.ReScan.ordinal();
    }

    private void showDefaultHead() {
        ImageView imageView = (ImageView) findViewById(R.id.head_icon);
        imageView.setImageResource(R.drawable.default_head_icon);
    }
    private void loadUserInfo() {
        if (!LoginStateHelper.INSTANCE.isUserLoggedIn()) {
            showDefaultHead();
            return;
        }

        ProfileLoader loader = CoreContext.getNetworkManager().newLoader();
        // The callback passed to setModifier shows the profile. The one passed to setCache ignores
        // errors, leaving whatever head image the layout already shows.
        loader.setModifier(new ProfileLoader.LoadCallback(){

            @Override
            public void onProfile(UserProfile profile){

                // Skips the UI update if the activity has already been destroyed by the time the
                // profile arrives.
                if (alreadyDestroyed()) {
                    return;
                }
                showUserInfo(profile);
            }
        });

        loader.setCache(new ProfileLoader.LoadErrorCallback(){
            @Override
            public void onError(BaseError error){

            }
        });

        loader.load(true);
    }

    private int doCloseCode() {
        final long closeCodeStartTime = System.currentTimeMillis();
        Logger.info("coralfox|ScanLoginConfirmActivity", "closeCode");
        // closeCode returns a number straight away and delivers its outcome later through the
        // lambda. A direction of 0 takes the success branch, and any other value is reported as
        // the error code.
        int closeCodeNum = CoreContext.getPushManager().closeCode(CoreContext.getPushManager().getLastLoginAccount(), BarcodeScanController.decodeImage(url), (cmd, uin, seq, siginfo, errMsg, direction) -> {
            if (isDestroyed()) {
                Logger.warn("coralfox|ScanLoginConfirmActivity", "[OnCloseCode] activity is destroyed");
                return;
            }
            // The time from this call to the response, sent as step_duration; for example, 1500 ms
            // becomes "1.5".
            long closeCodeDiffTime = System.currentTimeMillis() - closeCodeStartTime;
            if (direction != 0) {
                // 失败
                String format = String.format("[OnCloseCode] [onFail] %s(%s), mUrl:%s, scanType:%s", direction, errMsg == null ? null : new String(errMsg, Charset.defaultCharset()), url == null?"":url, ScanSource.nameOf(scanType));
                Logger.error("coralfox|ScanLoginConfirmActivity", format);
                reportFailure(closeCodeDiffTime
                        , sourceUrl
                        , url
                        , direction
                        , format
                );

                // 解析 errMsg
                showTips(errMsg == null ? ResourceUtils.getString(R.string.t_g_p_scan_login_confirm_activity_1) : new String(errMsg, Charset.defaultCharset()));

            } else {
                // 成功
                reportSuccess(closeCodeDiffTime
                        , sourceUrl
                        , url
                );
                Logger.info("coralfox|ScanLoginConfirmActivity", "[OnCloseCode] [onSuc] tell RESULT_OK and finish , scanType:" + ScanSource.nameOf(scanType));
                // The result is set before going back so that the launching activity receives
                // RESULT_OK.
                setResult(RESULT_OK);
                TGPScanLoginConfirmActivity.this.onBackPressed();
            }
        });
        Logger.info("coralfox|ScanLoginConfirmActivity",  String.format("[CloseCode] WTLogin.CloseCode result = %s,scanType=%s ",closeCodeNum, ScanSource.nameOf(scanType)));
        return closeCodeNum;
    }

    private void initViews() {
        sendView = findViewById(R.id.send_view);
        cancelView = findViewById(R.id.cancel_view);

        // The result is held until both listeners are attached; only then does a failure show
        // errorMsg.
        boolean success = parseIntent();
        loadUserInfo();

        sendView.setOnClickListener(v -> {
            if (isDestroyed()) {
                Logger.warn("coralfox|ScanLoginConfirmActivity", "[onClickSendView] activity is destroyed");
                return;
            }
            if (retryType == ScanLoginResult.ReLogin.ordinal()) {
                //login
                observeSessionState();
                // Opens the login page through the app scheme. The observer registered just before
                // it finishes this screen once the session state changes.
                OpenSDK.getInstance().handle(this, getString(R.string.app_page_scheme) + "://app_login");
            } else if (retryType == ScanLoginResult.Success.ordinal()) {

                int closeCodeNum = doCloseCode();
                // Any return other than -1001 shows the generic tip at once. With -1001 the tips
                // stay as they are until the callback responds.
                if (closeCodeNum != -1001) {
                    showTips(ResourceUtils.getString(R.string.t_g_p_scan_login_confirm_activity_1));
                }
            }else{
                //re-scan retry.
                TGPScanLoginConfirmActivity.this.onBackPressed();
            }
        });

        cancelView.setOnClickListener(v -> {
            // Cancel also sets RESULT_OK, so the caller receives the same code as for a confirmed
            // login.
            setResult(RESULT_OK);
            TGPScanLoginConfirmActivity.this.onBackPressed();
        });

        if (!success) {
            Logger.info("coralfox|ScanLoginConfirmActivity", "parseIntent failed");
            showTips(errorMsg);
        }
    }

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_ERRORMSG = "errorMsg";
    private static final String EXTRA_SOURCE_URL = "sourceUrl";
    private static final String EXTRA_RETRY_TYPE = "retryType";
    private static final String EXTRA_SCAN_START_TS = "scanStartTs";
    private static final String EXTRA_SCAN_TYPE = "scanType";

    /**
     * Passes an empty url, so parseIntent fails and the screen opens showing errorMsg. An
     * exception while starting is only printed.
     */
    public static void startForError(Activity context, int requestCode, String sourceUrl, String errorMsg, long scanStartTs, ScanSource st, ScanLoginResult retryType) {
        try {
            Intent intent = new Intent(context, TGPScanLoginConfirmActivity.class);
            putExtras(intent, sourceUrl, "", errorMsg, scanStartTs, st, retryType);
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes an empty errorMsg; with retryType Success, the send button confirms through
     * closeCode.
     */
    public static void startForUrl(Activity context, int requestCode, String sourceUrl, String url, long scanStartTs, ScanSource st, ScanLoginResult retryType) {
        try {
            Intent intent = new Intent(context, TGPScanLoginConfirmActivity.class);
            putExtras(intent, sourceUrl, url, "", scanStartTs, st, retryType);
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public String getPageName() {
        return EventTracer.eventName(UserEventIds.PageId.tgp_scan_confirm_page);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 ends this screen. finish is posted to a Handler, so it runs after this
        // callback returns instead of inside it.
        if (requestCode == 1) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the close callback held by the push manager; the callback itself also checks
        // isDestroyed before touching the UI.
        CoreContext.getPushManager().clearCloseCallback();
        unobserveSessionState();
    }

    @Override
    public void initContent(){
        super.initContent();
        // The layout must be set before initViews, which looks up views by id.
        setContentView(R.layout.activity_scan_login_confirm);

        setActionBarTitle(ResourceUtils.getString(R.string.t_g_p_scan_login_confirm_activity));
        initViews();
    }

    private void showTips(String tips) {
        // Empty tips fall back to the generic string.
        if (!tips.isEmpty()) {
            ((TextView) findViewById(R.id.confirm_tips)).setText(tips);
        }else {
            ((TextView) findViewById(R.id.confirm_tips)).setText(ResourceUtils.getString(R.string.t_g_p_scan_login_confirm_activity_1));
        }

        // ReLogin labels the button with the login-again text; every other type, including
        // Success, gets the try-scan text.
        if (retryType == ScanLoginResult.ReLogin.ordinal()) {
            ((TextView) findViewById(R.id.send_view)).setText(R.string.login_again);
        }else {
            ((TextView) findViewById(R.id.send_view)).setText(R.string.try_scan);
        }
    }


    private boolean parseIntent() {
        try {
            Intent intent = getIntent();
            sourceUrl = intent.getStringExtra(EXTRA_SOURCE_URL);
            url = intent.getStringExtra(EXTRA_URL);
            errorMsg = intent.getStringExtra(EXTRA_ERRORMSG);
            scanStartTime = intent.getLongExtra(EXTRA_SCAN_START_TS, 0);
            scanType = intent.getIntExtra(EXTRA_SCAN_TYPE, 0);
            // A missing extra falls back to ReScan, matching the constructor's default.
            retryType = intent.getIntExtra(EXTRA_RETRY_TYPE, ScanLoginResult.ReScan.ordinal());

            Logger.info("coralfox|ScanLoginConfirmActivity", String.format("[parseIntent] url = %s, errorMsg = %s, scanType:%s", url, errorMsg, ScanSource.nameOf(scanType)));

            // A null or empty url fails the parse, even though all fields have already been filled
            // in.
            if (TextUtils.isEmpty(url)) {
                return false;
            }

        } catch (Exception e) {
            // Any exception while reading the intent is logged and treated as a failed parse.
            Logger.printException(e);
            return false;
        }

        return true;
    }

    private static void putExtras(Intent intent, String sourceUrl, String url, String errorMsg, long scanStartTs, ScanSource st, ScanLoginResult retryType) {
        intent.putExtra(EXTRA_SOURCE_URL, sourceUrl);
        intent.putExtra(EXTRA_SCAN_START_TS, scanStartTs);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_ERRORMSG, errorMsg);
        intent.putExtra(EXTRA_SCAN_TYPE, st.getValue());
        // Retry type travels as its ordinal, so reordering ScanLoginResult changes how older intents are
        // read.
        intent.putExtra(EXTRA_RETRY_TYPE, retryType.ordinal());
    }

    private String formatSeconds(long diff) {
        // Converts milliseconds to seconds as a float string; for example, 2350 gives "2.35".
        return Float.toString(diff / 1000f);
    }

    /**
     * errMsg here is the numeric direction from closeCode. It is sent as error_code and, together
     * with the logged description, as error_msg.
     */
    private void reportFailure(long closeCodeDiffTime, String sourceUrl, String url, int errMsg, String desc) {
        ReportServiceProtocol exposureData = ServiceLocator.get(ReportServiceProtocol.class);
        Properties props = new Properties();

        // 从点击扫码这一刻到现在的时间
        if (scanStartTime > 0) {
            long durationTime = System.currentTimeMillis() - scanStartTime;
            props.setProperty("duration", formatSeconds(durationTime));
        }
        // closeCode回包的时间
        props.setProperty("step_duration", formatSeconds(closeCodeDiffTime));

        // 扫码上去的值
        if (!TextUtils.isEmpty(sourceUrl))
            props.setProperty("url", sourceUrl);
        // 拿到的返回
        if (!TextUtils.isEmpty(url))
            props.setProperty("rsp_url", url);

        props.setProperty("error_code", Integer.toString(errMsg));
        props.setProperty("error_msg", "errorCode:" + errMsg + "," + desc);

        props.setProperty("source", Integer.toString(scanType));
        exposureData.traceEvent(getThemeContext(), "98001007", props);
    }

    private void reportSuccess(long closeCodeDiffTime, String sourceUrl, String url) {
        ReportServiceProtocol exposureData = ServiceLocator.get(ReportServiceProtocol.class);
        Properties props = new Properties();

        // 从点击扫码这一刻到现在的时间
        if (scanStartTime > 0) {
            long durationTime = System.currentTimeMillis() - scanStartTime;
            props.setProperty("duration", formatSeconds(durationTime));
        }
        // closeCode回包的时间
        props.setProperty("step_duration", formatSeconds(closeCodeDiffTime));

        // 扫码上去的值
        if (!TextUtils.isEmpty(sourceUrl))
            props.setProperty("url", sourceUrl);
        // 拿到的返回
        if (!TextUtils.isEmpty(url))
            props.setProperty("rsp_url", url);

        // Success and failure send the same event id; an error_code of 0 versus the direction code
        // tells them apart.
        props.setProperty("error_code", "0");
        props.setProperty("source", Integer.toString(scanType));
        exposureData.traceEvent(getThemeContext(), "98001007", props);
    }

    private void showUserInfo(UserProfile profile){
        ImageView imageView = (ImageView) findViewById(R.id.head_icon);
        // Loads the avatar with a circle crop, showing the default head while loading and on
        // error.
        RequestManager.with(getActivity2()).load(profile.getHeadUrl()).placeholder(R.drawable.default_head_icon)
                .error(R.drawable.default_head_icon).circleCrop(0.0F, 0).into(imageView);

        //user_id
        TextView textId = (TextView) findViewById(R.id.user_id);
        // The nickname is what goes into the user_id view.
        textId.setText(profile.getNickName());
    }
}
