/*
 * Runs a barcode scanning screen on top of ScanController and turns each decoded code into either
 * an in-app navigation or a scan-login confirmation. attach wires the views, registers on TopicBus
 * and reports the screen opening. handleResult takes the first decoded string, resolves it through
 * TransformScanUrlHelper, then either passes the result to OpenSDK and leaves, or, for login
 * actions, extracts code bytes with decodeImage and has the push manager verify them; the verify
 * callback opens TGPScanLoginConfirmActivity. Photos picked in the media picker return as
 * PhotoPageParams events, matched by pageKey, and are scanned as files. scanStartTime2 feeds every
 * duration report, and detach must follow attach so the player is released and the bus
 * registration undone.
 */
package com.tencent.wegame.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.qbar.scan.ScanController;
import com.tencent.qbar.scan.ScanResult;
import com.tencent.qbar.scan.ScanSource;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.update.threadpool.MainHandler;
import com.tencent.wegame.eventbus.TopicBus;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.login.LoginRecordActivity;
import com.tencent.wegame.mediapicker.photo.PhotoPageParams;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import app.log2.Logger;
import com.tencent.qqlive.utils.CollectionUtils;
import app.device2.DensityUtils;
import app.device2.HexUtils;
import com.tencent.wglogin.authsuite.util.NetworkUtil;
import app.login2.PushManager;
import app.service2.ServiceLocator;

import org.greenrobot.eventbus.Subscribe;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.tools.util;

public class BarcodeScanController extends ScanController {

    /**
     * Created in setupViews and played when a code is found or a photo holds none; detach releases
     * it and sets it to null, so every use null-checks it first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Holds the flash state; both the wider flash button and onStop change it, and its listener is
     * the only place that switches the flash and its label.
     */
    private CheckBox flashCheckBox;

    /**
     * Set only when the confirmation screen returns RESULT_OK; detach reads it to decide whether
     * to request the post-login jump.
     */
    private boolean isScanLoginSuccess = false;

    /**
     * Start of the whole scan, supplied through setScanStartTime; the transform callbacks leave
     * out the total duration while it is still zero.
     */
    private long scanStartTime2 = 0;
    /**
     * Resolved login content that verifyCode answered with -1001; the success branch of the verify
     * callback reads it to launch the confirmation screen.
     */
    private String validUrl;
    /**
     * Tags the media picker request so doSelectedPhotos ignores picker results meant for other
     * pages; null until setupViews runs.
     */
    private String pageKey;

    /**
     * The flash button only flips the checkbox, so clicks and programmatic setChecked calls both
     * go through the one checked-change listener that calls notifyFlash and swaps the label text.
     */
    private void initFlashControls(Activity activity) {
        activity.findViewById(R.id.barcode_flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flashCheckBox.setChecked(!flashCheckBox.isChecked());
            }
        });
        // The click listener above reads this field only when clicked, by which time this
        // assignment has run.
        flashCheckBox = activity.findViewById(R.id.flash_check_box);
        flashCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                notifyFlash(isChecked);
                ((TextView)activity.findViewById(R.id.flash_check_box_text)).setText(isChecked ? R.string.click_close_flash : R.string.click_open_flash);
            }
        });
        // Makes the navigation bar translucent for this window.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * A Drawable needs bounds before it can be drawn, so the focus frame is given a 277 dp square
     * converted to pixels, for example about 831 px at 3x density.
     */
    private void showFocusHighlight(Activity activity) {
        Drawable drawable = activity.getResources().getDrawable(R.drawable.camera_focus);
        int size = DensityUtils.dp2px(277);
        drawable.setBounds(0, 0, size, size);
        HighLightView highLightView = activity.findViewById(R.id.high_light);
        highLightView.setHighLightPosition(true);
        highLightView.setHighLightDrawable(drawable);
    }

    /**
     * Creates the sound player before any scan result can play it, and sets pageKey before the
     * picker button can be clicked, since both handlers read these fields.
     */
    private void setupViews(Activity activity) {
        activity.findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        mediaPlayer = MediaPlayer.create(activity, R.raw.qrcode_completed);

        initFlashControls(activity);
        startScanLineAnimation(activity);
        showFocusHighlight(activity);

        // Opens the login record screen and reports the click; the report gets a null Properties.
        activity.findViewById(R.id.login_record).setOnClickListener(v->{
            LoginRecordActivity.Companion.launch(activity);

            Properties prop = null;
            ServiceLocator.get(ReportServiceProtocol.class).traceEvent(getContext(), "06001001", prop);
        });

        // Built from the activity's hashCode, so two scan screens open at once normally get
        // different keys, for example "TGPBarcodeScanController_12345".
        pageKey = "TGPBarcodeScanController_" + String.valueOf(activity.hashCode());

        activity.findViewById(R.id.choose_barcode_img).setOnClickListener(v->{
            Logger.info(TAG, "setOnClickListener " + "choose_barcode_img" + " in mediapicker");
            // Builds a scheme URL for the media picker that asks for at most one item and passes
            // pageKey along, so the picker's reply can be matched in doSelectedPhotos.
            String mediaPickerSchemeUrl = activity.getResources().getString(R.string.app_page_scheme) + "://mediapicker" +
                    "?type=1" +
                    "&max_count=1" +
                    "&intent_pageKey=" + pageKey;
            OpenSDK.getInstance().handle(getActivity(), mediaPickerSchemeUrl);


            Properties prop = new Properties();
            ServiceLocator.get(ReportServiceProtocol.class).traceEvent(getActivity(), "17001001", prop);
        });
    }

    /**
     * Receives PhotoPageParams from TopicBus after attach registers this object; replies that
     * carry another page key, or that arrive before pageKey is set, are dropped.
     */
    @Subscribe
    public void doSelectedPhotos(PhotoPageParams params) {
        if (pageKey == null || !pageKey.equals(params.getIntentPageKey())) {
            return;
        }
        ArrayList<String> list = params.getPhotoList();
        // An empty or null selection is only logged; no scan is started.
        if (list == null || list.size() == 0) {
            Logger.info(TAG, "select picture return null");
            return;
        }
        // Only the first picked path is scanned, which matches the max_count=1 request.
        String selectImg = list.get(0);
        Logger.info(TAG, "doSelectedPhotos selectImg:" + selectImg);

        scanImageFile(selectImg);
    }

    /**
     * Loads camera_scan as an AnimationSet; the cast requires the resource's root element to be a
     * set, and the whole set is started on the scan line view.
     */
    private void startScanLineAnimation(Activity activity) {
        final AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.camera_scan);
        if (animationSet != null) {
            Animation animation = null;
            for(int i = 0, animationsCount = animationSet.getAnimations().size(); i < animationsCount; i ++) {
                animation = animationSet.getAnimations().get(i);
            }
            activity.findViewById(R.id.scan_line).startAnimation(animationSet);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_barcode_scan;
    }

    /**
     * Posts release() to the main handler two seconds later; onActivityResult uses this whenever
     * the confirmation screen did not return RESULT_OK.
     */
    private void scheduleNextScan() {
        MainHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "[innerContinueScan] about to scan");
                release();
            }
        }, 2000L);
    }

    /**
     * Gives the same sound as a found code, followed by a toast saying no code was found in the
     * photo.
     */
    @Override
    protected void onNoResult() {
        Logger.debug(TAG, "[onBarcodeNotFoundInPhoto]");
        // Like the success path, this null-checks mediaPlayer, since detach may have released it
        // or create may have failed.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        ToastUtil.showToast(ResourceUtils.getString(R.string.t_g_p_barcode_scan_controller_2));
    }

    /**
     * Reports a failed photo scan with the exception message after a fixed prefix, for example
     * "scanSelectedImgFileFailed_x"; a null message gives the text "null" after the prefix.
     */
    @Override
    protected void onError(Throwable e) {
        ReportServiceProtocol reportServiceProtocol = ServiceLocator.get(ReportServiceProtocol.class);
        Properties prop = new Properties();
        prop.setProperty("error_msg", "scanSelectedImgFileFailed_" + e.getMessage());
        reportServiceProtocol.traceEvent(getActivity(), "98001008", prop);
    }

    /**
     * A null context counts as the screen being gone; async callbacks check this before reporting
     * or touching the UI.
     */
    private boolean isActivityGone() {
        return getContext() == null;
    }

    /**
     * Uses the same event id as onError, and the two are told apart only by their error_msg.
     */
    @Override
    protected void onImageScanFailed() {
        ReportServiceProtocol reportServiceProtocol = ServiceLocator.get(ReportServiceProtocol.class);
        Properties prop = new Properties();
        prop.setProperty("error_msg", "scanSelectedImgCreateBitmapFailed");
        reportServiceProtocol.traceEvent(getActivity(), "98001008", prop);
    }

    /**
     * Turns milliseconds into seconds as float text: 1500 becomes "1.5" and 2000 becomes "2.0".
     */
    private String formatSeconds(long time) {
        final float duration = (float) time/1000f;
        return Float.toString(duration);
    }

    /**
     * Returns false without acting if the screen is gone, the list is empty or the first result
     * has no data; otherwise it starts resolution and returns true at once, before the outcome is
     * known.
     */
    @Override
    public boolean handleResult(List<ScanResult> scanResults, final ScanSource source) {
        Logger.info(TAG, "[onBarcodeFound] scanType:" + source + ", result:" + scanResults);

        if (isActivityGone()) {
            return false;
        }

        if (CollectionUtils.isEmpty(scanResults)) {
            return false;
        }
        // Only the first decoded result is used; any others are ignored.
        final String url = scanResults.get(0).data;
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Resolves the scanned text into an action, and the callback reports how long the
        // transform step took.
        TransformScanUrlHelper.INSTANCE
                .resolveFinalUrl(url, createUrlTransformCallback(url))
                .subscribe(new io.reactivex.Observer<TransformScanUrlHelper.ScanUrlAction>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(TransformScanUrlHelper.ScanUrlAction scanUrlAction) {
                        // Rechecked here because the action can arrive after the screen has
                        // closed.
                        if (isActivityGone()) {
                            return;
                        }
                        if (mediaPlayer != null){
                            mediaPlayer.start();
                        }
                        if (scanUrlAction.getType() == TransformScanUrlHelper.ActionType.Login.getValue()) {
                            // Offline login attempts go straight to the error page with ReScan,
                            // without calling verifyCode.
                            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                                Logger.error(TAG,"transformScanUrl onNext onBarcodeFound " +
                                        "isNetworkAvailable error , scanType:" + String.valueOf(source));
                                TGPScanLoginConfirmActivity.startForError(getActivity(),
                                        3,
                                        url,
                                        ResourceUtils.getString(R.string.t_g_p_barcode_scan_controller),
                                        scanStartTime2,
                                        source,
                                        ScanLoginResult.ReScan);
                                return;
                            }
                            String content = scanUrlAction.getContent();
                            // On -1001 only validUrl is stored and the confirmation screen is left
                            // to the verify callback; any other value, including Integer.MIN_VALUE
                            // when no code bytes can be extracted or verification throws, falls
                            // through to the error page below.
                            int verifyCodeResult = verifyCode(url, content, scanUrlAction.getTransformFrom(), source);
                            if (verifyCodeResult == -1001) {
                                //verify success
                                validUrl = content;
                                return;
                            }
                            String alert = "二维码验证不通过(" + verifyCodeResult + ")";
                            // These two codes get a longer alert and an extra report event that
                            // carries the code.
                            if (verifyCodeResult == -1003
                                    || verifyCodeResult == -1004) {
                                alert = "二维码验证不通过(" + verifyCodeResult + ")," +
                                        "\n登录态失效,到设置-退出登录\n重新登录app再尝试扫码登录!";

                                Properties prop = new Properties();
                                prop.setProperty("code", String.valueOf(verifyCodeResult));
                                ServiceLocator.get(ReportServiceProtocol.class).traceEvent(
                                        getContext(), "98001009", prop);
                            }
                            Logger.error(TAG, "transformScanUrl onNext onBarcodeFound " +
                                    "二维码验证不通过 result:" + verifyCodeResult + ", url:" + content + ", sourceUrl:"
                                    + url + ", scanType:" + String.valueOf(source));

                            //verify fail
                            TGPScanLoginConfirmActivity.startForError(getActivity(),
                                    3,
                                    url,
                                    alert,
                                    scanStartTime2,
                                    source,
                                    ScanLoginResult.ReScan);
                            return;
                        }
                        Logger.info(TAG,"transformScanUrl onNext success handle scanUrlAction:"
                                + scanUrlAction + ", sourceUrl:" + url + ", scanType:" + String.valueOf(source));
                        // Any action that is not a login is handed to OpenSDK, and the scanner
                        // then backs out if its activity still exists.
                        OpenSDK.getInstance().handle(getActivity(), scanUrlAction.getContent());
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        Logger.error(TAG, "onBarcodeFound onError e:" + e);
                        Logger.printException(e);
                        String errorMsg = ResourceUtils.getString(R.string.t_g_p_barcode_scan_controller_1);
                        ScanLoginResult recovery = ScanLoginResult.ReScan;
                        if (e instanceof TransformScanUrlHelper.ScanUrlException) {
                            TransformScanUrlHelper.ScanUrlException exception = (TransformScanUrlHelper.ScanUrlException) e;
                            errorMsg = exception.getMsg();
                            recovery = exception.getRecovery();
                        }
                        TGPScanLoginConfirmActivity.startForError(getActivity(),
                                3,
                                url,
                                errorMsg,
                                scanStartTime2,
                                source,
                                recovery);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        return true;
    }

    /**
     * sourceUrl is the scanned text and url is the resolved login content that the code bytes are
     * taken from. The result starts as Integer.MIN_VALUE and stays so if extraction fails or an
     * exception is caught; otherwise it is the push manager's immediate return value, and the
     * final outcome arrives through the callback.
     */
    private int verifyCode(String sourceUrl, String url, TransformScanUrlHelper.TransformSource transformSource, ScanSource scanType) {
        int result = Integer.MIN_VALUE;
        try {
            Logger.info(TAG, "verifyCode url:" + url + ", sourceUrl:" + sourceUrl + ", scanType:" + scanType);
            byte[] codeData = decodeImage(url);
            if (codeData == null) {
                Logger.error(TAG, String.format("[verifyCode] can NOT extract code data from url = %s", url));
                return result;
            }
            SessionServiceProtocol sessionService = ServiceLocator.get(SessionServiceProtocol.class);
            // Prefers the push manager's last login account and falls back to the session's
            // account when that is empty.
            String account = CoreContext.getPushManager().getLastLoginAccount();
            if (TextUtils.isEmpty(account)) {
                account = sessionService.userAccount();
            }
            Logger.info(TAG, "verifyCode getLastLoginAccount:" + CoreContext.getPushManager().getLastLoginAccount()
                    + ", userAccount:" + sessionService.userAccount());
            // Captured before the call so the callback can report how long verification took.
            long startTime = System.currentTimeMillis();
            result = CoreContext.getPushManager().verifyCode(account, codeData, new PushManager.VerifyCodeCallback() {
                @Override
                public void onVerifyCode(String content, byte[] extData, long oxCode,
                                             List<byte[]> bytes, WUserSigInfo wUserSigInfo,
                                             byte[] originBytes, int retCode) {
                    Activity activity = getActivity();
                    // The callback may fire after the screen closed; a missing, finishing or
                    // destroyed activity makes it do nothing.
                    if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                        return;
                    }
                    final long stepTime = System.currentTimeMillis() - startTime;
                    // A non-zero retCode is logged and reported, then shown on the error page; the
                    // message is originBytes read in the platform default charset, or a generic
                    // text with the code when originBytes is null.
                    if (retCode != 0) {
                        String errorMsg = String.format("[OnVerifyCode] [onFail] transformFrom=%s," +
                                        " url = %s INVALID: %s(%s). continue scan, scanType:%s",
                                transformSource.getFrom(), url, retCode,
                                originBytes == null ? null : new String(originBytes, Charset.defaultCharset()),
                                scanType.toString());
                        Logger.error(TAG, errorMsg);
                        reportScanFailure(stepTime, sourceUrl, url, retCode, errorMsg, scanType);
                        TGPScanLoginConfirmActivity.startForError(getActivity(),
                                3,
                                sourceUrl,
                                originBytes == null ? "验证二维码失败("+ retCode +")" :  new String(originBytes, Charset.defaultCharset()),
                                scanStartTime2,
                                scanType,
                                ScanLoginResult.ReScan);
                        return;
                    }

                    // On retCode 0 the success is reported and the confirmation screen opens with
                    // validUrl, which onNext assigns after verifyCode returns -1001.
                    reportScanSuccess(stepTime, sourceUrl, url, scanType);

                    Logger.info(TAG, String.format("[OnVerifyCode] [onSuc] url = %s is valid. " +
                            "launch scan-login-confirm-activity, sourceUrl:%s, scanType:%s"
                            , validUrl, sourceUrl, scanType.toString()));
                    TGPScanLoginConfirmActivity.startForUrl(getActivity(),
                            2,
                            sourceUrl,
                            validUrl,
                            scanStartTime2,
                            scanType,
                            ScanLoginResult.Success);
                }
            });
            Logger.info(TAG, String.format("[verifyCode] WTLogin.VerifyCode result = %s", result));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "verifyCode error " + e.getMessage());
        }
        return result;
    }

    @Override
    public void setScanStartTime(long scanStartTime) {
        scanStartTime2 = scanStartTime;
    }

    /**
     * Total duration is measured from scanStartTime2 and step_duration covers the verification
     * only; the url fields are added only when non-empty, and the event id is shared with
     * reportScanSuccess, with error_code telling them apart.
     */
    private void reportScanFailure(long stepDuration, String sourceUrl, String rspUrl,
                                   int retCode, String errorMsg, final ScanSource scanType) {
        ReportServiceProtocol reportServiceProtocol = ServiceLocator.get(ReportServiceProtocol.class);
        Properties prop = new Properties();
        prop.setProperty("duration", formatSeconds(System.currentTimeMillis() - scanStartTime2));
        prop.setProperty("step_duration", formatSeconds(stepDuration));
        if (!TextUtils.isEmpty(sourceUrl)) {
            prop.setProperty("url", sourceUrl);
        }
        if (!TextUtils.isEmpty(rspUrl)) {
            prop.setProperty("rsp_url", rspUrl);
        }
        prop.setProperty("error_code", Integer.toString(retCode));
        prop.setProperty("error_msg", "errorCode:" + retCode + "," + errorMsg + ", rspUrl:" + rspUrl);
        prop.setProperty("source", Integer.toString(scanType.getValue()));
        reportServiceProtocol.traceEvent(getActivity(), "98001005", prop);
    }

    /**
     * Same layout as reportScanFailure, but error_code is "0" and there is no error_msg.
     */
    private void reportScanSuccess(long stepDuration, String sourceUrl, String rspUrl, final ScanSource scanType) {
        ReportServiceProtocol reportServiceProtocol = ServiceLocator.get(ReportServiceProtocol.class);
        Properties prop = new Properties();
        prop.setProperty("duration", formatSeconds(System.currentTimeMillis() - scanStartTime2));
        prop.setProperty("step_duration", formatSeconds(stepDuration));
        if (!TextUtils.isEmpty(sourceUrl)) {
            prop.setProperty("url", sourceUrl);
        }
        if (!TextUtils.isEmpty(rspUrl)) {
            prop.setProperty("rsp_url", rspUrl);
        }
        prop.setProperty("error_code", "0");
        prop.setProperty("source", Integer.toString(scanType.getValue()));
        reportServiceProtocol.traceEvent(getActivity(), "98001005", prop);
    }

    /**
     * Both outcomes report event "98001004" with the transform step's cost; a failure is logged
     * even after the screen is gone, but it is reported only while the screen exists.
     */
    private TransformScanUrlHelper.TransformCallback createUrlTransformCallback(final String sourceUrl) {
        return new TransformScanUrlHelper.TransformCallback() {
            @Override
            public void onSuccess(long costTime, String newUrl) {
                if (isActivityGone()) {
                    return;
                }
                ReportServiceProtocol reportServiceProtocol = ServiceLocator.get(ReportServiceProtocol.class);
                Properties prop = new Properties();
                if (scanStartTime2 > 0) {
                    prop.setProperty("duration", formatSeconds(System.currentTimeMillis() - scanStartTime2));
                }
                prop.setProperty("url", sourceUrl);
                prop.setProperty("step_duration", formatSeconds(costTime));
                prop.setProperty("error_code", "0");
                reportServiceProtocol.traceEvent(getActivity(), "98001004", prop);
            }

            @Override
            public void onFailure(long costTime, int errorCode, String msg) {
                Logger.error(TAG,"TransformScanUrlHelper GetUrlFromServerMonitor errorCode:" + errorCode + ", errorMsg:" + msg);

                if (isActivityGone()) {
                    return;
                }
                ReportServiceProtocol reportServiceProtocol = ServiceLocator.get(ReportServiceProtocol.class);
                Properties prop = new Properties();
                if (scanStartTime2 > 0) {
                    prop.setProperty("duration", formatSeconds(System.currentTimeMillis() - scanStartTime2));
                }
                prop.setProperty("step_duration", formatSeconds(costTime));
                prop.setProperty("error_code", Integer.toString(errorCode));
                prop.setProperty("url", sourceUrl);
                prop.setProperty("error_msg", "errorCode:" + errorCode + "," + msg + ", sourceUrl:" + sourceUrl);
                reportServiceProtocol.traceEvent(getActivity(), "98001004", prop);
            }
        };
    }

    /**
     * Reports the decode timings and source; the url field is added only when the first result has
     * non-empty data.
     */
    @Override
    public void onResult(List<ScanResult> rst, long costTime, long useTime, ScanSource type) {
        if (isActivityGone()) {
            return;
        }
        ReportServiceProtocol reportServiceProtocol = ServiceLocator.get(ReportServiceProtocol.class);
        Properties prop = new Properties();
        prop.setProperty("duration", formatSeconds(costTime));
        prop.setProperty("step_duration", formatSeconds(useTime));
        if (!CollectionUtils.isEmpty(rst)) {
            ScanResult scanResult = rst.get(0);
            String url2 = scanResult.getData();
            if (!TextUtils.isEmpty(url2)) {
                prop.setProperty("url", url2);
            }
        }
        prop.setProperty("source", String.valueOf(type.getValue()));
        reportServiceProtocol.traceEvent(getActivity(), "98001003", prop);
    }

    @Override
    public void onScanFinished(long costTime) {
        if (isActivityGone()) {
            return;
        }
        ReportServiceProtocol reportServiceProtocol = ServiceLocator.get(ReportServiceProtocol.class);
        Properties prop = new Properties();
        prop.setProperty("duration", formatSeconds(costTime));
        reportServiceProtocol.traceEvent(getActivity(), "98001002", prop);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (flashCheckBox != null) {
            flashCheckBox.setChecked(false);
        }
    }

    @Override
    public void attach(Activity activity) {
        super.attach(activity);

        TopicBus.getInstance().register(this);

        setupViews(activity);
        ReportServiceProtocol reportServiceProtocol = ServiceLocator.get(ReportServiceProtocol.class);
        reportServiceProtocol.traceEvent(activity, "98001001", new Properties());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    isScanLoginSuccess = true;
                    Logger.info(TAG, "[onActivityResult] finish");
                    getActivity().onBackPressed();
                }
            });
            return;
        }
        scheduleNextScan();
    }

    @Override
    public void detach(Activity activity) {
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.detach(activity);

        TopicBus.getInstance().unregister(this);

        Logger.info(TAG, "onDestroy isScanLoginSuccess:" + isScanLoginSuccess);
        if (isScanLoginSuccess) {
            ScanLoginSuccessHelper.INSTANCE.requestLoginJump();
        }
    }

    /**
     * Returns null when "?k=" is absent or when fewer than 32 characters follow it, since
     * substring then throws and the catch returns null. For example, with "?k=" at index 20,
     * characters 23 to 54 are decoded. A null url throws, because the first check runs outside the
     * try; the hex strings are used only for the debug log.
     */
    public static byte[] decodeImage(String url) {
        if (url.indexOf("?k=") == -1) {
            Logger.error(TAG, String.format("extractCodeData failed, url invalid:%s", url));
            return null;
        }

        try {
            // the code value is the 32 characters following "?k=", url-safe base64 encoded
            int start = url.indexOf("?k=") + 3;
            int length = 32;
            String codeValue = url.substring(start, start + length);
            String codeValueHexString = HexUtils.bytesToHex(codeValue.getBytes(Charset.defaultCharset()));
            byte[] codeData = util.base64_decode_url(codeValue.getBytes(Charset.defaultCharset()), codeValue.length());
            String resultHexString = HexUtils.bytesToHex(codeData);
            Logger.debug(TAG, String.format("[extractCodeData] url = %s, " +
                                    "codeValue = (%s, %s), codeValueHexString = (%s, %s), resultHexString = (%s, %s)",
                    url,
                    codeValue.length(), codeValue,
                    codeValueHexString == null ? 0 : codeValueHexString.length(),codeValueHexString,
                    resultHexString == null ? 0 : resultHexString.length(), resultHexString));
            return codeData;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Prefixed tag used by every log call in this class.
     */
    private static final String TAG = "tapmoss|" + "TGPBarcodeScanController";
}
