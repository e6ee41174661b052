/*
 * Holds one process-wide instance that builds the app's shared managers, queues startup tasks into
 * a TaskRunner and then exposes the managers through static getters. The launcher calls init
 * first, then either initMainProcess or initNonMainProcess. Every static getter except getUserId,
 * getAuthManager, resolveRoute and createAuthMonitor reads the instance, so calling one before
 * init throws a NullPointerException. The non-main path only creates the config manager, so the
 * other manager getters return null there.
 */
package com.tencent.wegame.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.tencent.gpframework.behaviortrack.mta.MtaTracker;
import com.tencent.wegame.core.initsteps.MtaInitStep;
import com.tencent.wegame.core.initsteps.PriveZaInitStep;
import com.tencent.wegame.core.initsteps.XgPushInitStep;
import com.tencent.wegame.plugin.PluginRegistry;
import com.tencent.wegamex.service.business.SessionServiceProtocol;
import com.tencent.wglogin.wgaccess.WGAccessManager;
import com.tencent.wglogin.wgauth.WGAuthManager;

import app.log2.Logger;
import app.preference.AccountPreferenceManager;
import app.userprofile.UserProfileManager;
import lib.messaging.bus.EventBus;
import com.google.gson.Gson;
import app.task.TaskRunner;
import app.debug.ConfigManager;
import app.login2.PushManager;
import app.init.PluginInfo;
import app.service2.ServiceLocator;
import retrofit2.Retrofit;

import java.util.List;

// 应用组件上下文
public class CoreContext {
	// 单例对象
	private static CoreContext instance;

    private Context appContext;

    private CoreContext(Context appContext) {
        this.appContext = appContext;
    }

    static CoreContext init(Context appContext) {
        // Replaces any earlier instance; no managers are built here, so the manager getters return
        // null until one of the init paths runs.
        instance = new CoreContext(appContext);

        return instance;
    }

    ////////////////////////////////////////////////////////////////
    /// 变量管理
    ////////////////////////////////////////////////////////////////

    private EventBus eventBus;
    private PushManager pushManager;
    private ConfigManager configManager;
    private AccountPreferenceManager dataCache;
    private UserProfileManager networkManager;

    private AppPreferences serviceHolder;
    private AppRouter userStore;

    /**
     * Only the main path calls this; configManager must exist before initMainSteps, because
     * getWgServerUrl dereferences it.
     */
    private void initManagers() {
        configManager = new ConfigManager(appContext);

        dataCache = new AccountPreferenceManager(appContext);
        networkManager = new UserProfileManager(appContext);

        pushManager = new PushManager(appContext);

        // The bus is handed to the plugin registry before it is stored, so the registry and
        // getEventBus share one object.
        EventBus eventBus = new EventBus();
        PluginRegistry.init(eventBus);
        this.eventBus = eventBus;
    }

    // 业务服务中心对象
    public static AppPreferences getServiceHolder() {
        // Created on first request rather than in the init paths, so it is also available in a
        // non-main process once init has run.
        if (instance.serviceHolder == null) {
            instance.serviceHolder = new AppPreferences();
        }

        return instance.serviceHolder;
    }

    // 业务数据中心对象
    public static AppRouter getUserStore() {
        if (instance.userStore == null) {
            instance.userStore = new AppRouter();
        }

        return instance.userStore;
    }

    // 业务数据中心对象
    public static AccountPreferenceManager getDataCache() {
        return instance.dataCache;
    }

    public static ConfigManager getConfigManager() {
        return instance.configManager;
    }

    public static EventBus getEventBus() {
        return instance.eventBus;
    }

    // 用户身份信息
    @Deprecated
    public static String getUserId() {
        // Looks up the session service on every call; nothing is cached in this class.
        return ServiceLocator.getService(SessionServiceProtocol.class).userId();
    }

    // 网络服务
    public static UserProfileManager getNetworkManager() {
        return instance.networkManager;
    }

    // 默认token为空
    private String getDefaultToken() {
        // Whatever the environment, the token returned is always empty.
        configManager.isAssetEnv();
        return "";
    }

    // 获取登录对象
    @Deprecated
    public static WGAuthManager getAuthManager() {
        return WGAuthManager.getInstance();
    }

    // 服务器地址，测试环境使用测试地址
    private String getWgServerUrl() {
		// Example: with isAssetEnv true and envServer 2 the test host is used; with envServer 3
		// and a non-null localServer, localServer wins whatever isAssetEnv says.
		String host = configManager.isAssetEnv() ? "https://test.portal.example" : "https://portal.example";
        if (com.tencent.wegame.framework.resource.ResourceConfig.envServer == 3 && com.tencent.wegame.framework.resource.ResourceConfig.localServer != null) {
            // Environment 3: the server picked in the environment switch, as ApiConfig takes it.
            host = com.tencent.wegame.framework.resource.ResourceConfig.localServer;
        }
        // Logs on every call, and the main path calls this three times: for the access manager,
        // the login task and the preference task.
        Logger.debug("DebugConfig", "getWgServer env:" + configManager.isAssetEnv() + ", config debug:" + configManager.enabled);
        return host;
    }

    // 推送服务管理器
    public static PushManager getPushManager() {
        return instance.pushManager;
    }

    ////////////////////////////////////////////////////////////////
    /// 初始化入口
    ////////////////////////////////////////////////////////////////

    // 任务链表
    private TaskRunner stepRunner;

    private void initStepRunner() {
        stepRunner = new TaskRunner();
        // Both init paths start with this method, so EnvInitStep is always the first task queued.
        stepRunner.addTask(new EnvInitStep());
    }

    private void registerSteps() {
        stepRunner.addTask(new X5InitTask());
        stepRunner.addTask(new OthersInitTask());
    }

    private void initMainSteps() {
        DebugConfigInitTask debugConfigTask = new DebugConfigInitTask();
        debugConfigTask.setInput(configManager);
        // Runs synchronously here instead of joining the queue, and it runs before the server URL
        // below is computed.
        debugConfigTask.execute();

        // Registered before the access manager is initialised, so the receiver is already in place
        // when it starts.
        registerForceLogoutReceiver(appContext);

        // token默认置空
        WGAccessManager.getInstance().setServerAddress(getWgServerUrl(), getDefaultToken());
        WGAccessManager.getInstance().init(AppContextHolder2.getApplication(), "main", getConfigManager().isAssetEnv());
        stepRunner.addTask(new MtaInitStep(true));
        stepRunner.addTask(new PriveZaInitStep());

        stepRunner.addTask(new AccessReportInitTask());
        stepRunner.addTask(new CrashReportInitTask());

        stepRunner.addTask(new LoginInitTask(getWgServerUrl(), getDefaultToken()));
    }

    private void initSecondarySteps() {
        // Each of these tasks takes its constructor values or input here, while setInput passes in
        // the matching manager created by initManagers.
        TaskRunner.Step<AccountPreferenceManager> preferenceTask = new PreferenceInitTask(getWgServerUrl(), getDefaultToken());
        preferenceTask.setInput(dataCache);
        stepRunner.addTask(preferenceTask);
        TaskRunner.Step<UserProfileManager> userProfileTask = new UserProfileInitTask();
        userProfileTask.setInput(networkManager);
        stepRunner.addTask(userProfileTask);
        stepRunner.addTask(new XgPushInitStep());
    }

    private void runSteps() {
        stepRunner.execute(appContext);
    }

    /**
     * Must run after init; it skips initManagers, so it sets configManager itself and queues only
     * the env, module, MtaInitStep(false) and report tasks.
     */
    void initNonMainProcess(List<PluginInfo> pluginInfoList) {
        Log.d("AppCore", "initForNonMainProcess");

        initStepRunner();
        registerTaskList(pluginInfoList);

        // Needed before getWgServerUrl, which dereferences configManager.
        configManager = new ConfigManager(appContext);
        MtaTracker.initialize(appContext);

        DebugConfigInitTask debugConfigTask = new DebugConfigInitTask();
        debugConfigTask.setInput(configManager);
        debugConfigTask.execute();

        // token默认置空
        WGAccessManager.getInstance().setServerAddress(getWgServerUrl(), getDefaultToken());
        stepRunner.addTask(new MtaInitStep(false));
        stepRunner.addTask(new AccessReportInitTask());
        stepRunner.addTask(new CrashReportInitTask());

        runSteps();
    }

    /**
     * Order matters: the managers must exist before initMainSteps reads configManager, and
     * registerSteps comes last, so X5InitTask and OthersInitTask join the queue after every other
     * task.
     */
    void initMainProcess(List<PluginInfo> pluginInfoList) {
        initStepRunner();
        initManagers();
        registerTaskList(pluginInfoList);
        initMainSteps();

        initSecondarySteps();

        registerSteps();

        // None of the queued tasks are executed until this call hands the queue the app context.
        runSteps();
    }

    private void registerTaskList(List<PluginInfo> pluginInfoList) {
        TaskRunner.Step<List<PluginInfo>> moduleTask = new ModuleInitTask();
        moduleTask.setInput(pluginInfoList);
        stepRunner.addTask(moduleTask);
    }

    /**
     * Delegates endpoint lookup to ApiConfig and reads no state of this class.
     */
    public static Retrofit resolveRoute(ApiConfig.Endpoint endpoint) {
        return ApiConfig.getClient(endpoint);
    }

    public static Gson getEventDispatcher() {
        // In a non-main process eventBus is never set, so this throws a NullPointerException
        // there.
        return instance.eventBus.getDispatcher();
    }

    /**
     * Only logs the received action; no logout is carried out in this receiver.
     */
    private BroadcastReceiver forceLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            /* 强制退出登录 */
            Logger.info("CoreContext", "force logout action:" + intent.getAction());
        }
    };

    private void registerForceLogoutReceiver(Context context) {
        // Both actions are received through the context registration, and kick-off is also
        // listened for through the local broadcast manager.
        IntentFilter filter = new IntentFilter("WGAccessInstance_Kick_Off");
        filter.addAction("WGAccessInstance_Invalid_Token");

        context.registerReceiver(forceLogoutReceiver, filter);
        // the access service sends the kick-off in-app only
        LocalBroadcastManager.getInstance(context).registerReceiver(forceLogoutReceiver, new IntentFilter("WGAccessInstance_Kick_Off"));
    }


    ////////////////////////////////////////////////////////////////
    /// 废弃组件
    ////////////////////////////////////////////////////////////////

    // -- 消息辅助工具
    @Deprecated
    public static AuthMonitor createAuthMonitor() {
        // Returns a new monitor on every call; none is kept by this class.
        return new AuthMonitor();
    }
}
