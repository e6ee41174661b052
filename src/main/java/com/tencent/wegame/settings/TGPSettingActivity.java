/*
 * Builds the settings screen as a list of preference rows in the adapter that PreferencesActivity
 * provides. initContent registers an environment-switch broadcast receiver, builds the rows,
 * registers a config-manager listener that restarts the app, and starts an auth monitor; onDestroy
 * undoes these. onStart refreshes the login button and avatar 200 ms after each start. The
 * loggedIn field is set by updateLoginButton and cleared by logout2, and it decides whether the
 * profile row reacts and whether the bottom button logs out or opens login. Logging out clears the
 * session and relaunches through the app's page scheme, and a restart also kills the package's
 * processes.
 */
package com.tencent.wegame.settings;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.mmkv.MMKV;
import com.tencent.motegame.channel.guidepage.MoteChannelGuideActivity;
import com.tencent.wegame.autoplay2.AutoPlayKeys;
import com.tencent.wegame.core.AuthMonitor;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.ThreadExecutor;
import com.tencent.wegame.core.ads.AlertDialogBuilder;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.appbase.StatusBarUtil;
import com.tencent.wegame.core.envswitch.EnvSwitchActivity;
import com.tencent.wegame.core.envswitch.EnvSwitchReceiver;
import com.tencent.wegame.core.initsteps.XgPushInitStep;
import com.tencent.wegame.core.report.EventTracer;
import com.tencent.wegame.core.report.LoginReporter;
import com.tencent.wegame.core.report.UserEventIds;
import com.tencent.wegame.core.util.AppExecutors;
import com.tencent.wegame.framework.common.image.RequestManager;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.login.LoginActivity;
import com.tencent.wegame.login.LoginStateHelper;
import com.tencent.wegame.service.business.LoginServiceProtocol;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegame.settings.test.TestInputWebActivity;
import com.tencent.wegamex.service.business.SessionServiceProtocol;
import com.tencent.wglogin.datastruct.AuthEvent;
import com.tencent.wglogin.wgauth.AuthRequest;

import app.callback.Callback2;
import app.error.BaseError;
import app.log2.Logger;
import app.userprofile.ProfileBase;
import app.userprofile.ProfileLoader;
import app.userprofile.UserProfile;
import app.device2.AppInfoUtils;
import com.tencent.wegame.framework.common.netstate.NetworkUtils;
import app.log3.AppLog;
import app.service2.ServiceLocator;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class TGPSettingActivity extends PreferencesActivity {

    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("Settings", "TGPSettingActivity");

    /**
     * Assigned from getAdapter() in initContent before initSettingItems runs; every row is added
     * to it, and adapter order is display order.
     */
    private PreferenceAdapter adapter2;
    private BasePreference cacheItem;
    private BasePreference aboutItem;
    private BasePreference logoutItem;
    private HeadImagePreference profileGroup;
    private BroadcastReceiver envSwitchReceiver;
    private SessionServiceProtocol sessionService;
    private AuthMonitor sessionListener;
    /**
     * Set on the UI thread by refreshCacheSize to size != 0. While false, tapping the cache row
     * shows no dialog and returns false.
     */
    boolean hasCache;
    /**
     * Starts false and is only refreshed by the delayed call in onStart. Until that call runs,
     * profile taps are ignored and the bottom button opens login instead of logging out.
     */
    private boolean loggedIn;

    private void setDefaultHeadIcon() {
        this.profileGroup.setHeadImageResource(R.drawable.default_head_icon);
    }

    /**
     * Confirmation step before logout. Only the positive button calls logout2; cancel just
     * dismisses the dialog.
     */
    private void showLogoutDialog() {
        AlertDialogBuilder dlg = AlertDialogBuilder.create(getThemeContext());
        dlg.setMessage(ResourceUtils.getString(R.string.t_g_p_setting_activity_12));
        dlg.setPositiveButton(ResourceUtils.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                logout2();
            }
        });
        dlg.setNegativeButton(ResourceUtils.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        dlg.show();
    }

    /**
     * Rows are added in this order: profile (conditional), Wi-Fi auto-play, mobile-data auto-play,
     * cache, about, logout, then the developer rows. The whole build is inside one try, so an
     * exception keeps the rows already added, skips the rest, and is only logged as a warning.
     */
    private void initSettingItems() {
        try {
            // getData() may be null when the activity is opened without a Uri; userId is then null.
            Uri settingUri = getIntent().getData();
            // userId is used only to attach a "userId" property to tracing events; each report
            // below is skipped when it is null.
            String userId = settingUri != null ? settingUri.getQueryParameter("userId") : null;

            profileGroup = new HeadImagePreference(getThemeContext());
            profileGroup.setSummary(ResourceUtils.getString(R.string.t_g_p_setting_activity));
            profileGroup.backgroundType = 0;
            profileGroup.setWidgetLayoutResource(R.layout.x_preference_submenu);
            // The profile row is added only if the user is logged in when the screen is built. Its
            // click handler still checks loggedIn because that state can change later, for example
            // through logout2.
            if (LoginStateHelper.INSTANCE.isUserLoggedIn()) {
                this.adapter2.add(this.profileGroup);
            }
            profileGroup.setOnPreferenceClickListener(new BasePreference.OnPreferenceClickListener() {
                @Override
                public boolean onClick(BasePreference v) {
                    // Returning false tells the preference framework the click was not handled.
                    if (!loggedIn) {
                        return false;
                    }

                    if (userId != null) {
                        Properties key = new Properties();
                        key.put("userId", userId);
                        ReportServiceProtocol reportService = ServiceLocator.getService(ReportServiceProtocol.class);
                        reportService.traceEvent(getThemeContext(), "16003002", key);
                    }

                    TGPUserProfileActivity.start(getThemeContext());
                    return true;
                }
            });
            setDefaultHeadIcon();

            AutoPlayPreference wifiItem = new AutoPlayPreference(getThemeContext());
            wifiItem.setTitle((CharSequence) ResourceUtils.getString(R.string.t_g_p_setting_activity_2));
            wifiItem.setOffText(ResourceUtils.getString(R.string.close_switch_btn));
            wifiItem.setOnText(ResourceUtils.getString(R.string.open_switch_btn));
            wifiItem.backgroundType = 2;
            // A missing key reads as true, so Wi-Fi auto-play is on by default.
            boolean isChecked = MMKV.defaultMMKV().decodeBool(AutoPlayKeys.INSTANCE.getWifiAutoPlayKey(), true);
            wifiItem.setChecked(isChecked);
            // Each toggle is written to MMKV at once and reported with isOpen set to "true" or
            // "false".
            wifiItem.setOnSwitchCheckedListener(isChecked2 -> {
                MMKV mmkv = MMKV.defaultMMKV();
                mmkv.encode(AutoPlayKeys.INSTANCE.getWifiAutoPlayKey(), isChecked2);
                Properties key = new Properties();
                key.setProperty("isOpen", isChecked2 ? "true" : "false");
                ServiceLocator.getService(ReportServiceProtocol.class).traceEvent(getThemeContext(), "08005006", key);
            });
            AutoPlayPreference dataItem = new AutoPlayPreference(getThemeContext());
            dataItem.setOffText(ResourceUtils.getString(R.string.close_switch_btn_data));
            dataItem.setOnText(ResourceUtils.getString(R.string.open_switch_btn_data));
            dataItem.setTitle((CharSequence) ResourceUtils.getString(R.string.t_g_p_setting_activity_15));
            dataItem.backgroundType = 2;
            // Reuses isChecked for the mobile-data key, which also defaults to true. Changes to
            // this switch are saved but not reported.
            isChecked = MMKV.defaultMMKV().decodeBool(AutoPlayKeys.INSTANCE.getMobileAutoPlayKey(), true);
            dataItem.setChecked(isChecked);
            dataItem.setOnSwitchCheckedListener(isChecked2 -> {
                MMKV mmkv = MMKV.defaultMMKV();
                mmkv.encode(AutoPlayKeys.INSTANCE.getMobileAutoPlayKey(), isChecked2);
            });
            this.adapter2.add(wifiItem);
            this.adapter2.add(dataItem);

            this.cacheItem = new BasePreference(getThemeContext());
            this.cacheItem.setTitle(ResourceUtils.getString(R.string.t_g_p_setting_activity_3));
            this.cacheItem.backgroundType = 3;
            this.adapter2.add(cacheItem);
            // The size is computed asynchronously, so the row's summary and hasCache are filled in
            // later by the callback.
            refreshCacheSize();

            cacheItem.setOnPreferenceClickListener(new BasePreference.OnPreferenceClickListener() {
                @Override
                public boolean onClick(BasePreference v) {
                    if (!hasCache) {
                        return false;
                    }

                    AlertDialogBuilder dlg = AlertDialogBuilder.create(getThemeContext());
                    // The current summary, which is the formatted cache size from
                    // refreshCacheSize, is inserted into the confirmation text.
                    dlg.setMessage(getString(R.string.clean_cache_tips, v.getSummary()));
                    dlg.setPositiveButton(ResourceUtils.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            if (userId != null) {
                                Properties key = new Properties();
                                key.put("userId", userId);
                                ReportServiceProtocol reportService = ServiceLocator.getService(ReportServiceProtocol.class);
                                reportService.traceEvent(getThemeContext(), "16003003", key);
                            }
                            // The cache is cleared, a toast is shown, and then the size is
                            // recomputed. The summary and hasCache then reflect what remains,
                            // which is usually 0 and disables further taps.
                            ClearCacheHelper.clearCache();
                            ToastUtil.showToast(getHostActivity(), ResourceUtils.getString(R.string.t_g_p_setting_activity_4));
                            refreshCacheSize();
                        }
                    });
                    dlg.setNegativeButton(ResourceUtils.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    dlg.show();
                    return true;
                }
            });

            this.aboutItem = new BasePreference(getThemeContext());
            this.aboutItem.setTitle(ResourceUtils.getString(R.string.t_g_p_about_us_activity));
            this.aboutItem.backgroundType = 3;
            this.aboutItem.setWidgetLayoutResource(R.layout.x_preference_submenu);
            this.aboutItem.setOnPreferenceClickListener(new BasePreference.OnPreferenceClickListener() {
                @Override
                public boolean onClick(BasePreference v) {
                    if (userId != null) {
                        Properties key = new Properties();
                        key.put("userId", userId);
                        ReportServiceProtocol reportService = ServiceLocator.getService(ReportServiceProtocol.class);
                        reportService.traceEvent(getThemeContext(), "16003004", key);
                    }

                    // The click returns false even though it opens the about page, unlike the
                    // profile row, which returns true.
                    TGPAboutUsActivity.start(TGPSettingActivity.this);
                    return false;
                }
            });
            this.adapter2.add(this.aboutItem);

            Logger.debug("Settings", "init logout preference");
            logoutItem = new ImageButtonPreference(getThemeContext());
            logoutItem.setLayoutResource(R.layout.button_logout);
            logoutItem.backgroundType = 4;
            logoutItem.setOnPreferenceClickListener(new BasePreference.OnPreferenceClickListener() {
                @Override
                public boolean onClick(BasePreference v) {
                    if (userId != null) {
                        Properties key = new Properties();
                        key.put("userId", userId);
                        ReportServiceProtocol reportService = ServiceLocator.getService(ReportServiceProtocol.class);
                        reportService.traceEvent(getThemeContext(), "16003006", key);
                    }

                    // The report is sent before handleLogoutClick runs, so it is recorded even
                    // when there is no network or the user is logged out.
                    handleLogoutClick();
                    return false;
                }
            });
            this.adapter2.add(logoutItem);

            // Developer entries, only shown when the debug flag is set
            if (CoreContext.getConfigManager().enabled) {
                BasePreference webpageItem = new BasePreference(getThemeContext());
                webpageItem.setTitle(ResourceUtils.getString(R.string.t_g_p_setting_activity_5));
                webpageItem.backgroundType = 4;
                webpageItem.setOnPreferenceClickListener(new BasePreference.OnPreferenceClickListener() {
                    @Override
                    public boolean onClick(BasePreference v) {
                        TestInputWebActivity.Companion.start(TGPSettingActivity.this);
                        return false;
                    }
                });
                this.adapter2.add(webpageItem);

                BasePreference xgItem = new BasePreference(getThemeContext());
                // The title shows the token as it was when the screen was built; the click handler
                // reads it again so the copied value is current.
                xgItem.setTitle("xgToken:" + XgPushInitStep.XgAccountManager.getXgToken());
                xgItem.setOnPreferenceClickListener(new BasePreference.OnPreferenceClickListener() {
                    @Override
                    public boolean onClick(BasePreference v) {
                        String xgToken = XgPushInitStep.XgAccountManager.getXgToken();
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // getSystemService may return null; in that case nothing is copied and no
                        // toast is shown.
                        if (clipboard != null) {
                            ClipData clip = ClipData.newPlainText(null, xgToken);
                            clipboard.setPrimaryClip(clip);
                            ToastUtil.showToast("Copy Text: " + xgToken);
                        }
                        return false;
                    }
                });
                this.adapter2.add(xgItem);

                BasePreference switchEnvironmentItem = new BasePreference(getThemeContext());
                switchEnvironmentItem.setTitle(ResourceUtils.getString(R.string.t_g_p_setting_activity_6));
                switchEnvironmentItem.backgroundType = 4;
                switchEnvironmentItem.setOnPreferenceClickListener(new BasePreference.OnPreferenceClickListener() {
                    @Override
                    public boolean onClick(BasePreference v) {
                        Intent intent = new Intent(getThemeContext(), EnvSwitchActivity.class);
                        // Request code 1 is matched in onActivityResult, where RESULT_OK triggers
                        // restartApp.
                        startActivityForResult(intent, 1);
                        return false;
                    }
                });
                this.adapter2.add(switchEnvironmentItem);

                BasePreference xLogEnable = new BasePreference(getThemeContext());
                xLogEnable.setTitle(ResourceUtils.getString(R.string.t_g_p_setting_activity_7));
                xLogEnable.backgroundType = 4;
                xLogEnable.setOnPreferenceClickListener(new BasePreference.OnPreferenceClickListener() {
                    @Override
                    public boolean onClick(BasePreference v) {
                        // Raises AppLog verbosity to every level for the rest of this process; it
                        // is not persisted here.
                        AppLog.setLevel(app.log3.LogLevel.ALL);
                        ToastUtil.showToast(ResourceUtils.getString(R.string.t_g_p_setting_activity_8));
                        return false;
                    }
                });
                this.adapter2.add(xLogEnable);

                BasePreference switchHttp3Item = new BasePreference(getThemeContext());
                // A missing "http3Switch" key reads as true, which picks the _13 title.
                boolean ab = MMKV.defaultMMKV().getBoolean("http3Switch", true);
                switchHttp3Item.setTitle(ab ? ResourceUtils.getString(R.string.t_g_p_setting_activity_13) : ResourceUtils.getString(R.string.t_g_p_setting_activity_14));
                switchHttp3Item.backgroundType = 4;

                switchHttp3Item.setOnPreferenceClickListener(new BasePreference.OnPreferenceClickListener() {
                    @Override
                    public boolean onClick(BasePreference v) {
                        // Reads the stored value on each click instead of using the captured ab,
                        // so repeated taps keep toggling. For example, true becomes false, then
                        // false becomes true again.
                        boolean isHttp3Switch = MMKV.defaultMMKV().getBoolean("http3Switch", true);
                        //开关切换
                        isHttp3Switch = !isHttp3Switch;
                        String title = isHttp3Switch ? ResourceUtils.getString(R.string.t_g_p_setting_activity_13) : ResourceUtils.getString(R.string.t_g_p_setting_activity_14);
                        switchHttp3Item.setTitle(title);
                        // The new value is only stored here; whatever reads "http3Switch"
                        // elsewhere decides when it takes effect.
                        MMKV.defaultMMKV().putBoolean("http3Switch", isHttp3Switch);
                        ToastUtil.showToast("当前" + (isHttp3Switch ? "Http3" : "okhttp"));
                        return false;
                    }
                });
                this.adapter2.add(switchHttp3Item);

                BasePreference testGuide = new BasePreference(getThemeContext());
                testGuide.setTitle(ResourceUtils.getString(R.string.t_g_p_setting_activity_9));
                testGuide.backgroundType = 4;
                testGuide.setOnPreferenceClickListener(new BasePreference.OnPreferenceClickListener() {
                    @Override
                    public boolean onClick(BasePreference v) {
                        MoteChannelGuideActivity.Launcher.start(getThemeContext());
                        return false;
                    }
                });
                this.adapter2.add(testGuide);

                BasePreference ipsAnalytics = new BasePreference(getThemeContext());
                // The title is the version name and the channel joined by an underscore; this row
                // has no click action.
                ipsAnalytics.setTitle(AppInfoUtils.getVersionName(getThemeContext()) + "_" + com.tencent.wegame.framework.common.apkchannel.ChannelHelper.getChannel(getThemeContext()));
                this.adapter2.add(ipsAnalytics);

                // filepath stays null when external storage is not emulated. File(null, name) then
                // resolves the bare file name the same way new File(name) does.
                String filepath = null;
                if (Environment.isExternalStorageEmulated()) {
                    filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
                final File file = new File(filepath, "bugly_dev_flag");
                BasePreference buglyDev = new BasePreference(getThemeContext());
                // The suffix reflects whether the flag file existed when the screen was built. It
                // is not refreshed after a click.
                buglyDev.setTitle("设置为bugly开发设1" + (file.exists() ? "(已经是 点击fixcrash)" : "(还不是 点击创建)"));
                this.adapter2.add(buglyDev);
                buglyDev.setOnPreferenceClickListener(new BasePreference.OnPreferenceClickListener() {
                    @Override
                    public boolean onClick(BasePreference v) {
                        file.exists();
                        try {
                            // createNewFile creates the file only if it is absent and otherwise
                            // returns false; an IOException is only printed.
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            logger.warn(e.toString());
        }

    }

    /**
     * Order of steps: report, remove the push account, log out, clear the session, reset the
     * avatar and button to the logged-out look, then clear loggedIn. finishAffinity then closes
     * the activities in this task, and a "<app_page_scheme>://jump" intent is started in a fresh
     * cleared task.
     */
    private void logout2() {
        LoginReporter.Companion.reportDau("onLogout");
        XgPushInitStep.XgAccountManager.delAccount(getThemeContext());

        ServiceLocator.getService(LoginServiceProtocol.class).logout();
        ServiceLocator.getService(LoginServiceProtocol.class).clearSession();

        setDefaultHeadIcon();

        final SpannableStringBuilder ssb2 = new SpannableStringBuilder(ResourceUtils.getString(R.string.t_g_p_setting_activity_11));
        ssb2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C2)), 0, ssb2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.logoutItem.setTitle(ssb2);
        loggedIn = false;

        finishAffinity();
        Intent intent = new Intent();
        intent.setData(Uri.parse(getResources().getString(R.string.app_page_scheme) + "://jump"));
        // NEW_TASK together with CLEAR_TASK makes the jump target the root of a new task, so Back
        // does not return to the finished settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The network check comes first. Offline, the user can neither log out nor reach the login
     * screen and only sees a toast. Online, a logged-out user goes to login, and a logged-in user
     * gets the confirmation dialog.
     */
    private void handleLogoutClick() {
        if (!NetworkUtils.isNetworkConnected(getThemeContext())) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.no_network_1));
            return;
        }

        if (!loggedIn) {
            LoginActivity.Companion.launch(getThemeContext(), true, null);
            return;
        }
        showLogoutDialog();
    }

    /**
     * Logs out first, then starts the launcher activity as a restart task and ends every process
     * of this package, this one included. Used after an environment switch and by the
     * config-manager callback.
     */
    private void restartApp() {
        logout2();

        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(Intent.makeRestartActivityTask(launchIntent.getComponent()));
        killAppProcesses(getThemeContext());
    }

    /**
     * Login state here comes from sessionService, while updateLoginButton uses LoginStateHelper. A
     * logged-out user only gets the default icon and no request is made.
     */
    private void loadMasterProfile() {
        if (!this.sessionService.isUserLoggedIn()) {
            setDefaultHeadIcon();
            return;
        }

        ProfileLoader loader = CoreContext.getNetworkManager().newLoader();
        loader.setModifier(new ProfileLoader.LoadCallback() {
            @Override
            public void onProfile(UserProfile result) {
                // The profile arrives asynchronously and may land after the activity is destroyed,
                // so it is dropped in that case.
                if (alreadyDestroyed()) {
                    return;
                }
                loadAvatar(result);
            }

        });
        // Errors are only logged, so the default head icon set during initSettingItems stays in
        // place.
        loader.setCache(new ProfileLoader.LoadErrorCallback() {
            @Override
            public void onError(BaseError error) {
                logger.error("query master profile error: " + error);
            }
        });
        loader.load(true);
    }

    /**
     * Any value delivered to this callback restarts the app, which also logs the user out through
     * restartApp; the Integer itself is ignored. onDestroy calls close() on the same config
     * manager.
     */
    private void registerShakeListener() {
        CoreContext.getConfigManager().registerListener(new Callback2<Integer>() {
            @Override
            public void accept(Integer data) {
                logger.info("startShakeSensor");
                restartApp();
            }
        });
    }

    /**
     * Re-reads login state into loggedIn and gives the bottom button one of two titles. Logged-in
     * users get string _10 in colour C10, and logged-out users get string _11 in colour C2, the
     * same text logout2 sets.
     */
    private void updateLoginButton() {
        AppLog.logInfo("Settings", "updateLoginButton");
        loggedIn = LoginStateHelper.INSTANCE.isUserLoggedIn();
        if (loggedIn) {
            final SpannableStringBuilder ssb2 = new SpannableStringBuilder(ResourceUtils.getString(R.string.t_g_p_setting_activity_10));
            // The span runs from 0 to length, so the whole title is coloured.
            ssb2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C10)), 0, ssb2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.logoutItem.setTitle(ssb2);
        } else {
            final SpannableStringBuilder ssb2 = new SpannableStringBuilder(ResourceUtils.getString(R.string.t_g_p_setting_activity_11));
            ssb2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C2)), 0, ssb2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.logoutItem.setTitle(ssb2);
        }
    }

    /**
     * The size callback may arrive off the main thread, so the row is updated through
     * runOnUiThread before notifyDataSetChanged redraws the list. A size of 0 sets hasCache to
     * false.
     */
    public void refreshCacheSize() {
        ClearCacheHelper.calculateCacheSize(new ClearCacheHelper.CacheSizeCallback() {
            @Override
            public void onSizeCalculated(final long size) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hasCache = size != 0;
                        cacheItem.setSummary(ClearCacheHelper.formatSize(size));
                        adapter2.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, from the environment-switch row, is handled; any other result code
        // leaves the app running.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                logger.info("onActivityResult ENV_SWITCH");
                restartApp();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what initContent set up: closes the config manager used by registerShakeListener,
        // unregisters the receiver and stops the auth monitor before the superclass teardown.
        CoreContext.getConfigManager().close();

        unregisterReceiver(this.envSwitchReceiver);
        sessionListener.stopAuth();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted with a 200 ms delay on the main handler. Because it runs on every start,
        // returning from the login screen refreshes both the button and the avatar.
        ThreadExecutor.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLoginButton();

                TGPSettingActivity.this.loadMasterProfile();
            }
        }, 200);
    }

    @Override
    protected void initContent() {
        super.initContent();

        // The receiver handles a single custom action.
        this.envSwitchReceiver = new EnvSwitchReceiver();
        // 注册抖动换环境广播接收器
        IntentFilter filterSharkEvnSwitch = new IntentFilter();
        filterSharkEvnSwitch.addAction("com.tencent.tgp.start_evnswitch_shark");
        registerReceiver(this.envSwitchReceiver, filterSharkEvnSwitch);

        this.sessionService = ServiceLocator.getService(SessionServiceProtocol.class);


        setActionBarTitle(getString(R.string.setting));
        StatusBarUtil.setStatusBarColor2(getWindow(), getResources().getColor(R.color.C3));
        StatusBarUtil.setStatusBarDark(this, true);
        // Must run before initSettingItems, which adds every row to adapter2.
        this.adapter2 = getAdapter();

        // Builds the rows before registerShakeListener, so a restart triggered by the listener
        // never sees a half-built list.
        initSettingItems();
        registerShakeListener();

        // When an AUTH_CREATED event arrives, such as a new login completing, the activity
        // finishes itself.
        sessionListener = CoreContext.createAuthMonitor();
        sessionListener.startAuth(new AuthMonitor.AuthListener() {
            @Override
            public void onAuthResult(AuthRequest authEvent) {
                if (authEvent.getType() == AuthEvent.EventType.AUTH_CREATED) {
                    finish();
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return EventTracer.eventName(UserEventIds.PageId.setting_page);
    }

    /**
     * Kills every other running process whose package list contains this package, skipping its own
     * pid, and then ends its own process with System.exit(0). A null manager, process list or
     * pkgList only skips the relevant kills; the final exit always runs.
     */
    public static void killAppProcesses(Context context) {
        Log.i("Settings", "killAppProcesses; ");
        int myProcessID = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
            if (infos != null) {
                String packageName = context.getPackageName();
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == myProcessID) {
                        continue;
                    }
                    if (info.pkgList == null)
                        continue;
                    if (Arrays.asList(info.pkgList).contains(packageName)) {
                        Log.i("Settings", "killAppProcesses; killing process: " + info.pid);
                        android.os.Process.killProcess(info.pid);
                    }
                }
            }
        }
        Log.i("Settings", "killAppProcesses; killing my process: " + myProcessID);
        System.exit(0);
    }

    /**
     * Loads the profile's head URL and sets the drawable on the main thread, unless the activity
     * has been destroyed by then. Load failures are ignored, so the current icon stays.
     */
    private void loadAvatar(final ProfileBase profile) {
        RequestManager.with(getThemeContext())
                .load(profile.getHeadUrl())
                .into(new RequestManager.RequestListener<String, Drawable>() {
                    @Override
                    public void onResourceReady(final Drawable resource, String model) {
                        AppExecutors.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (alreadyDestroyed()) {
                                    return;
                                }
                                profileGroup.setHeadImage(resource);
                            }
                        });
                    }

                    @Override
                    public void onException(Exception ex, String model) {

                    }
                });
        // Runs right after the request starts, not when the image arrives.
        this.profileGroup.setWidgetLayoutResource(R.layout.x_preference_submenu);
    }


}
