/*
 * Manages updatable native libraries grouped into named modules: a static table maps each module
 * name to its .so files, and every load, path query or update check resolves the module through
 * that table before handing the file list to ModuleLoaderHolder. init reads per-process switches
 * from SharedPreferences, records whether the network is Wi-Fi, initializes the loader and, on
 * success, requests the built-in modules that have no local copy. applyServerConfig only persists
 * new switches, so they take effect at the next init in a fresh process. When the loader failed to
 * initialize or loading of updated files is off, loads fall back to loadNativeLibrary and paths to
 * the app's lib directory.
 */
package com.tencent.qqlive.moduleupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative.TVKPlayerNativeWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLibHelper {
    private static final String TAG = "UpdateLibHelper";
    private static final String FILE_NAME = "UpdateLibHelper.java";
    private static final String MODULE_TAG = "ModuleUpdate";
    /**
     * Set only after a fully successful init, so a failed init runs again on the next call; once
     * true, later init calls return at once.
     */
    private static boolean initialized = false;
    /**
     * Sampled once in init and only ever set to true, so later network changes do not clear it;
     * updateModuleIfExists and updateModuleIfPresent query the network type again on their own.
     */
    private static boolean wifiConnected = false;
    /**
     * These three switches default to true and are overwritten from SharedPreferences by
     * loadUpdateLibConfig during init.
     */
    private static boolean soUpdateEnabled = true;
    private static boolean soLoadEnabled = true;
    /**
     * Chooses between soupHost and commdataHost in getUpdateHost.
     */
    private static boolean newUpdateEnabled = true;
    // 模块升级域名
    public static String commdataHost = "commdata.v.qq.com";
    /**
     * Public and not final; the host, port and path in place when init calls initModule are the
     * ones handed to the loader.
     */
    public static String soupHost = "soup.v.qq.com";

    public static int port = 80;
    public static String cmdPath = "/commdatav2?cmd=51";
    /**
     * Module name to ordered list of .so file names, filled by initModuleMap2 either during init
     * or lazily on first use; loads walk each list in this order.
     */
    private static HashMap<String, List<String>> moduleFileMap = new HashMap<String, List<String>>();
    private static Context appContext = null;
    /**
     * True once ModuleLoaderHolder.initModule has succeeded; while false, loads bypass the module
     * loader and update checks return early.
     */
    private static boolean moduleLoadSuccess = false;
    /**
     * Written by applyServerConfig and passed to ReportSenderHolder in init, so only a call made
     * before init affects it; it is not persisted and starts at 0 in a fresh process.
     */
    private static int randomMtaReportRate;

    /**
     * Synchronized so concurrent callers run one initialization. The first non-null context is
     * kept in appContext even when initialization later fails.
     */
    public static synchronized void init(Context context){
        Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[initUpdateLib] start init");
        if (initialized)
            return;

        if (appContext == null) {
            appContext = context;
        }

        if (appContext == null) {
            Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[initUpdateLib] context is null");
            return;
        }

        // Must run before setEnabled and getUpdateHost below, because it sets the switches and
        // newUpdateEnabled that pick the host.
        loadUpdateLibConfig(appContext);
        long time = System.currentTimeMillis();
        // Failures in the report sender are swallowed so reporting can never stop initialization.
        try {
            ReportSenderHolder.getInstance().setContext(appContext);
            // 随机进行MTA配置上报
            ReportSenderHolder.getInstance().setReportRate(randomMtaReportRate);
        }
        catch (Throwable e){
        }

        // The map is filled before updateBuiltinModules, whose lookups would return null on an
        // empty map.
        initModuleMap2();
        // May be null when getCacheDir throws; initModule then receives a null path.
        File dataDir = getCacheDirectory(appContext);
        Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[initUpdateLib] 升级模块 initModuleMap():耗时  :" + (System.currentTimeMillis() - time));

        time = System.currentTimeMillis();
        // Read once here; wifiConnected then gates updateBuiltinModules and the update check in
        // loadLibraryWithCheck.
        int deviceType = DeviceInfoUtils.getNetworkType(appContext);
        // 1 和 5 为 wifi 网络类型
        if (1 == deviceType || 5 == deviceType) {
            wifiConnected = true;
        }
        Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[initUpdateLib] soUpdate = "+soUpdateEnabled + "; isWifi = "+wifiConnected + "; soLoad = "+soLoadEnabled + "; app_id = " + PlayerBaseInfo.getAppId());
        ModuleLoaderHolder.getInstance().setEnabled(soUpdateEnabled, soLoadEnabled);
        // The update host is passed twice, as both download host and command host, alongside port
        // and cmdPath. A false result leaves initialized false so the next init call retries.
        if(ModuleLoaderHolder.getInstance().initModule(dataDir == null ? null : dataDir.getAbsolutePath(),
                getUpdateHost(), port, getUpdateHost(), cmdPath, appContext) == false){
            moduleLoadSuccess = false;
            return;
        }
        else{
            moduleLoadSuccess = true;
            Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[initUpdateLib] 升级模块 InitTSystemLoad():耗时  :" + (System.currentTimeMillis() - time));
            // Runs before initialized is set but after moduleLoadSuccess is true, which
            // updateModuleIfPresent requires or it returns at once.
            updateBuiltinModules();
            initialized = true;
            Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[initUpdateLib] end init");
        }
    }

    /**
     * Requests a first download of the player core matching this CPU plus the p2p module, each
     * only when no local copy exists, passing a baseline version string as the current version.
     */
    private static void updateBuiltinModules() {
        // Needs update checks on, Wi-Fi seen at init, and loading of updated files on; with
        // soLoadEnabled off nothing is downloaded either.
        if(!soUpdateEnabled || !wifiConnected || !soLoadEnabled){
            return;
        }

        long time = System.currentTimeMillis();
        if(com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils.getCpuArch() == 1) {	// x86
            UpdateLibHelper.updateModuleIfPresent("player_core_x86", "V_X860.0.0.0");
        }
        else if(com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils.getCpuArch() == 2) {	// mips
            UpdateLibHelper.updateModuleIfPresent("player_core_mips", "V_MIPS0.0.0.0");
        }
        else if(com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils.getCpuArch() >= 6){
            // Example: getCpuArch() returns 7, is_use_neonso_for_arch64 is true, SDK is 21 or
            // higher and is_enable_upload_api_21 is true, so player_core_neon_api21 is requested;
            // with the neon flag false, player_core_64 is requested instead. Values of 6 and above
            // other than 7 go straight to the neon choice.
            if(com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils.getCpuArch() == 7){
                if(TVKMediaPlayerConfig.PlayerConfig.is_use_neonso_for_arch64.getValue()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && TVKMediaPlayerConfig.PlayerConfig.is_enable_upload_api_21.getValue())
                        UpdateLibHelper.updateModuleIfPresent("player_core_neon_api21", "V0.0.0.0");
                    else
                        UpdateLibHelper.updateModuleIfPresent("player_core_neon", "V0.0.0.0");
                } else {
                    UpdateLibHelper.updateModuleIfPresent("player_core_64", "V0.0.0.0");
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && TVKMediaPlayerConfig.PlayerConfig.is_enable_upload_api_21.getValue())
                    UpdateLibHelper.updateModuleIfPresent("player_core_neon_api21", "V0.0.0.0");
                else
                    UpdateLibHelper.updateModuleIfPresent("player_core_neon", "V0.0.0.0");
            }
        }
        else{
            UpdateLibHelper.updateModuleIfPresent("player_core_c", "V0.0.0.0");
        }
        // p2p is requested on every architecture.
        UpdateLibHelper.updateModuleIfPresent("p2p", "V0.0.0.0");
        Logger.log(FILE_NAME, 0, 4, MODULE_TAG,
                "升级模块 moduleUpdateIfInExistence():耗时  :" + (System.currentTimeMillis() - time));
    }

    /**
     * Registers every module; put replaces existing keys, so calling it again on a filled map
     * changes nothing. player_core_neon and player_core_neon_api21 share one list instance, so
     * editing one edits both. In each player core list the codec file comes before the player core
     * file, which is the order loadModule and preloadModule load them.
     */
    private static void initModuleMap2() {
        // 增加模块时候在这里put进来
        List<String> fileList1 = new ArrayList<String>();
        fileList1.add("libp2pproxy.so");

        List<String> fileList2 = new ArrayList<String>();
        fileList2.add("libTxCodec_neon.so");
        fileList2.add("libPlayerCore_neon.so");

        List<String> fileList6 = new ArrayList<String>();
        fileList6.add("libTxCodec_64.so");
        fileList6.add("libPlayerCore_64.so");

        List<String> fileList3 = new ArrayList<String>();
        fileList3.add("libTxCodec.so");
        fileList3.add("libPlayerCore.so");

        List<String> fileList4 = new ArrayList<String>();
        fileList4.add("libTxCodec_x86.so");
        fileList4.add("libPlayerCore_x86.so");

        List<String> fileList5 = new ArrayList<String>();
        fileList5.add("libTxCodec_mips.so");
        fileList5.add("libPlayerCore_mips.so");

        List<String> fileList7 = new ArrayList<String>();
        fileList7.add("libckeygenerator.so");

        // 模块名到文件列表的映射
        moduleFileMap.put("p2p", fileList1);
        moduleFileMap.put("player_core_neon", fileList2);
        moduleFileMap.put("player_core_neon_api21", fileList2);
        moduleFileMap.put("player_core_64", fileList6);
        moduleFileMap.put("player_core_c", fileList3);
        moduleFileMap.put("player_core_x86", fileList4);
        moduleFileMap.put("player_core_mips", fileList5);
        moduleFileMap.put("ckey", fileList7);
    }

    /**
     * Returns null instead of throwing when getCacheDir fails; callers check for null.
     */
    private static File getCacheDirectory(Context context) {
        File file = null;
        try {
            file = context.getCacheDir();
        } catch (Throwable t) {
        }
        return file;
    }

    /**
     * 升级指定模块
     **/
    public static void checkModuleUpdate(String module, String version) {
        // Unlike the checks made from init and loads, this path skips the Wi-Fi, loader-success
        // and switch checks and hands the request straight to the loader; an unknown module or one
        // with no files is ignored silently.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(version)) {
            Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[checkModuleUpdate] param error, moduleName: " + module + "version: " + version);
            return;
        }
        // The lazy fill lets this work when called before init.
        if (moduleFileMap.isEmpty()) {
            initModuleMap2();
        }
        List<String> fileList = getModuleFiles(module);
        if (fileList != null && !fileList.isEmpty()) {
            Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[checkModuleUpdate] moduleName = " + module);
            String[] fileArr = fileList.toArray(new String[0]);
            ModuleLoaderHolder.getInstance().checkModule(module, version, fileArr, null);
        }
    }

    /**
     * Null for an empty name or an unregistered module; every caller treats null as nothing to do.
     */
    private static List<String> getModuleFiles(String module) {
        if (TextUtils.isEmpty(module)) {
            return null;
        }
        return moduleFileMap.get(module);
    }

    /**
     * Reads the three switches from a preference file whose name must match the one
     * saveUpdateLibConfig builds; missing keys default to true.
     */
    private static void loadUpdateLibConfig(Context context) {
        if(context == null){
            return;
        }

        String str = TencentVideo_Android_UpdateLibConfig;
        // Prefixing the process name gives each process its own file, e.g. process
        // com.example:player reads com.example:player_TencentVideo_Android_UpdateLibConfig.
        String pName = ProcessUtils.getProcessName(context);
        if(TextUtils.isEmpty(pName) == false){
            str = pName + "_" + str;
        }
        Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[getUpdateLibConfig] configName = " + str);

        soUpdateEnabled = getPrefs(context, str, Context.MODE_PRIVATE).getBoolean(TencentVideo_Android_UpdateLibConfig_checkUpdate, true);
        soLoadEnabled = getPrefs(context, str, Context.MODE_PRIVATE).getBoolean(TencentVideo_Android_UpdateLibConfig_soLoad, true);
        newUpdateEnabled = getPrefs(context, str, Context.MODE_PRIVATE).getBoolean(TencentVideo_Android_UpdateLibConfig_newUpdate, true);

    }

    /**
     * Parses the moduleupdate_config object, which arrives as a string nested inside onDemandJson,
     * and persists the three switches; the in-memory switches are not changed here and are
     * reloaded only by init. Without that key nothing is saved.
     */
    public static void applyServerConfig(String onDemandJson, Context context){
        try {
            Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "json:" + onDemandJson);
            JSONObject jsonObject = new JSONObject(onDemandJson);
            if (jsonObject.has("moduleupdate_config")) {
                String update_configStr = jsonObject.optString("moduleupdate_config");
                JSONObject update_config = new JSONObject(update_configStr);
                Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "json:" + update_configStr);
                boolean sysCheckUpdate = true;
                // An absent key leaves its switch true; a present key with any value other than 1
                // turns it off, e.g. autoUpdateLib 0 or 2 saves false.
                if (update_config.has("autoUpdateLib")) {
                    int value = update_config.optInt("autoUpdateLib");
                    if (1 != value) {
                        sysCheckUpdate = false;
                    }
                }
                boolean sysSoLoad = true;
                if (update_config.has("autoLoadUpdateLib")) {
                    int value = update_config.optInt("autoLoadUpdateLib");
                    if (1 != value) {
                        sysSoLoad = false;
                    }
                }

                if(update_config.has("randomMTAReport")){
                    randomMtaReportRate = update_config.optInt("randomMTAReport");
                }

                boolean sysNewUpdate = true;
                if (update_config.has("newUpdate")) {
                    int value = update_config.optInt("newUpdate");
                    if (1 != value) {
                        sysNewUpdate = false;
                    }
                }

                // Saving is the last step, so an exception anywhere above saves nothing.
                saveUpdateLibConfig(context, sysCheckUpdate, sysSoLoad, sysNewUpdate);
            }
        } catch (JSONException e) {
            Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "设置下发配置错误：" + e.toString());
            e.printStackTrace();
        } catch (Throwable e) {
            Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "设置下发配置错误：" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Switched by newUpdateEnabled, which init loads from preferences before the loader is set up.
     */
    private static String getUpdateHost(){
        return newUpdateEnabled ? soupHost : commdataHost;
    }

    /**
     * The module name passed by the facade reaches the loader unchanged as sofile.
     */
    public static String getLibPath(String sofile) {
        return ModuleLoaderHolder.getInstance().getLocalPath(sofile);
    }

    /**
     * 动态so 文件MTA上报总入口
     **/
    private static void reportModuleVersion(String moduleNmae, String fileName, boolean errorCodes) {
        // Called after a checked load, with errorCodes carrying whether the load succeeded. The
        // version comes from the p2p play manager or the native player core; when the load failed
        // or the version is empty a baseline string is used, e.g. a failed libPlayerCore_x86.so
        // load reports V_X860.0.0.0. Pairs not listed, such as a codec file or the ckey module,
        // keep an empty version and send nothing.
        if (TextUtils.isEmpty(moduleNmae) || TextUtils.isEmpty(fileName)) {
            return;
        }

        String reportVersion = "";
        try {
            // The p2p branch ignores fileName, so each p2p file load reports once.
            if ("p2p".equals(moduleNmae)) {
                if (TVKFactoryManager.getPlayManager() != null) {
                    reportVersion = (TVKFactoryManager.getPlayManager().getCurrentVersion());
                }

                if (TextUtils.isEmpty(reportVersion) || !errorCodes) {
                    reportVersion = "V0.0.0.0";
                }
            }
            else if ("player_core_c".equals(moduleNmae) && "libPlayerCore.so".equals(fileName)) {
                reportVersion = (TVKPlayerNativeWrapper.getPlayerCoreVersion());

                if (TextUtils.isEmpty(reportVersion) || !errorCodes) {
                    reportVersion = "V0.0.0.0";
                }
            }
            else if ("player_core_neon_api21".equals(moduleNmae) && "libPlayerCore_neon.so".equals(fileName)) {
                reportVersion = (TVKPlayerNativeWrapper.getPlayerCoreVersion());

                if (TextUtils.isEmpty(reportVersion) || !errorCodes) {
                    reportVersion = "V0.0.0.0";
                }
            }
            else if ("player_core_neon".equals(moduleNmae) && "libPlayerCore_neon.so".equals(fileName)) {
                reportVersion = (TVKPlayerNativeWrapper.getPlayerCoreVersion());

                if (TextUtils.isEmpty(reportVersion) || !errorCodes) {
                    reportVersion = "V0.0.0.0";
                }
            }
            else if ("player_core_64".equals(moduleNmae) && "libPlayerCore_64.so".equals(fileName)) {
                reportVersion = (TVKPlayerNativeWrapper.getPlayerCoreVersion());

                if (TextUtils.isEmpty(reportVersion) || !errorCodes) {
                    reportVersion = "V0.0.0.0";
                }
            }
            else if ("player_core_x86".equals(moduleNmae) && "libPlayerCore_x86.so".equals(fileName)) {
                reportVersion = (TVKPlayerNativeWrapper.getPlayerCoreVersion());

                if (TextUtils.isEmpty(reportVersion) || !errorCodes) {
                    reportVersion = "V_X860.0.0.0";
                }
            }
            else if ("player_core_mips".equals(moduleNmae) && "libPlayerCore_mips.so".equals(fileName)) {
                reportVersion = (TVKPlayerNativeWrapper.getPlayerCoreVersion());

                if (TextUtils.isEmpty(reportVersion) || !errorCodes) {
                    reportVersion = "V_MIPS0.0.0.0";
                }
            }

        }
        catch(Throwable e){
            // A throw from the version queries ends the method with neither a report nor an update
            // check.
            Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[updateIfModuleDelegate] moduleName =" + moduleNmae + ", 错误："
                    + e.toString());
            return;
        }

        // The same version is reported and then used as the current version for an update check.
        if (!TextUtils.isEmpty(reportVersion)) {
            ReportSenderHolder.getInstance().sendReportAsync(20480, 2, 3, 0, reportVersion, "", moduleNmae, 0);
            updateModuleIfExists(moduleNmae, reportVersion);
        }
    }

    /**
     * Asks the loader to check for a newer copy of a module already in use. Requires a successful
     * loader init, update checks on, a context, non-empty arguments and, at call time, one of the
     * Wi-Fi network types.
     */
    private static void updateModuleIfExists(String moduleName, String version){
        if(!moduleLoadSuccess || !soUpdateEnabled){
            Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[initUpdateLib] loadSuccess is false");
            return;
        }

        if (appContext == null) {
            return;
        }
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(version)) {
            return;
        }
        // Re-read on each call, unlike wifiConnected.
        int deviceType = DeviceInfoUtils.getNetworkType(appContext);
        if (1 != deviceType && 5 != deviceType) {
            return;
        }

        // Unlike updateModuleIfPresent, an empty list still reaches checkModule.
        List<String> fileList = getModuleFiles(moduleName);
        if (fileList == null) {
            return;
        }

        Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[moduleUpdateIfExistence] 检测升级 module = " + moduleName + " version = " + version);
        String[] fileArr = fileList.toArray(new String[0]);
        ModuleLoaderHolder.getInstance().checkModule(moduleName, version, fileArr, null);
    }

    /**
     * Same gates as updateModuleIfExists, but the update is requested only when getLocalModulePath
     * finds no local copy; a non-empty result means the module exists and nothing is done.
     */
    private static void updateModuleIfPresent(String moduleName, String version){
        if(!moduleLoadSuccess || !soUpdateEnabled){
        	Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[initUpdateLib] loadSuccess is false");
        	return;
        }
        
        if (appContext == null) {
            return;
        }
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(version)) {
            return;
        }
        int deviceType = DeviceInfoUtils.getNetworkType(appContext);
        if (1 != deviceType && 5 != deviceType) {
            return;
        }

        List<String> fileList = getModuleFiles(moduleName);
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        String resultModuleName = ModuleLoaderHolder.getInstance().getLocalModulePath(appContext, moduleName, fileList);

        if (!TextUtils.isEmpty(resultModuleName)) {
            return;
        }

        if(fileList == null){
        	return;
        }
        
        Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[moduleUpdateIfInExistence] 检测升级 module = " + moduleName + "version = " + version);
        String[] fileArr = fileList.toArray(new String[0]);
        ModuleLoaderHolder.getInstance().checkModule(moduleName, version, fileArr, null);
    }

    /**
     * Used by preloadModule: loads one file with no version report and no update check.
     */
    private static boolean loadLibraryFile(String moduleName, String fileName) {
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(fileName)) {
            return false;
        }

        Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[LoadLibrary_Ex] module = " + moduleName + " fileName = " + fileName);
        // With the loader ready and loading of updated files on, the module loader picks the file;
        // otherwise the file goes through loadNativeLibrary and a failure sends a report before
        // returning false.
        if(moduleLoadSuccess && soLoadEnabled){
            return ModuleLoaderHolder.getInstance().loadModule(moduleName, fileName);
        }
        else{
            Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[LoadLibrary] 模块升级未初始化,或者不load升级的模块 moduleName =" + moduleName + ", fileName =" + fileName + ", soload:" + soLoadEnabled);
            if(!ModuleLoaderHolder.getInstance().loadNativeLibrary(fileName)){
                ReportSenderHolder.getInstance().sendReportAsync(294, 2, 3, 0, "", "", moduleName, 0);
                return false;
            }
        }
        return true;
    }
    
    /**
     * Used by loadModule: same fallback as loadLibraryFile, but after a loader load it also
     * reports the version and may start an update check when update checks are on and Wi-Fi was
     * seen at init. The load result is returned whatever the report does.
     */
    private static boolean loadLibraryWithCheck(String moduleName, String fileName) {
    	if(TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(fileName)){
		return false;
    	}

    	Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[LoadLibrary] module = " + moduleName + " fileName = " + fileName);
        if(moduleLoadSuccess && soLoadEnabled){
            boolean is_load_success = ModuleLoaderHolder.getInstance().loadModule(moduleName, fileName);

            if(soUpdateEnabled && wifiConnected){
                Logger.log(FILE_NAME, 0, 4, MODULE_TAG, (fileName + "需要做检测升级 。检测升级开关：") + soUpdateEnabled + ", wifi:" + wifiConnected);

                // Passing the load result makes a failed load report a baseline version.
                reportModuleVersion(moduleName, fileName, is_load_success);
            }
            else{
                Logger.log(FILE_NAME, 0, 4, MODULE_TAG, (fileName + "不需要做检测升级 。检测升级开关：") + soUpdateEnabled + ", wifi:" + wifiConnected);
            }
            return is_load_success;
        }
        else{
            Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[LoadLibrary] 模块升级未初始化,或者不load升级的模块 moduleName =" + moduleName + ", fileName =" + fileName + ", soload:" + soLoadEnabled);
            if(!ModuleLoaderHolder.getInstance().loadNativeLibrary(fileName)){
            	ReportSenderHolder.getInstance().sendReportAsync(294, 2, 3, 0, "", "", moduleName, 0);
                return false;
            }
        }
        return true;
    }

    /**
     * Loads every file of the module in list order and returns false at the first failure; earlier
     * loads are not undone. Synchronized on the class together with init, preloadModule and
     * getLibFilePath.
     */
    public static synchronized boolean loadModule(String module) {
        boolean loadResult = false;

        if (TextUtils.isEmpty(module)) {
            return false;
        }

        // The lazy fill lets loading work before or without init.
        if (moduleFileMap.isEmpty()) {
            initModuleMap2();
            Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[LoadLibrary] " + module + ": initModuleMap");
        }

        List<String> fileList = getModuleFiles(module);
        if (fileList == null || fileList.isEmpty()){
            Logger.log(FILE_NAME, 0, 4, MODULE_TAG, module + ": not exist");
            return loadResult;
        }

        for (int i = 0; i < fileList.size(); i++) {
            // An empty entry aborts the whole module.
            if(TextUtils.isEmpty(fileList.get(i))){
                Logger.log(FILE_NAME, 0, 4, MODULE_TAG, module + ": file is empty");
                return loadResult;
            }

            // 返回 false，不继续 load。
            if(!loadLibraryWithCheck(module, fileList.get(i))){
                return false;
            }
        }


        return true;
    }

    /**
     * Same walk as loadModule but through loadLibraryFile, so no version report or update check is
     * made.
     */
    public static synchronized boolean preloadModule(String module) {
        boolean loadResult = false;

        if (TextUtils.isEmpty(module)) {
            return false;
        }

        if (moduleFileMap.isEmpty()) {
            initModuleMap2();
            Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[LoadLibrary_Ex] " + module + ": initModuleMap");
        }

        List<String> fileList = getModuleFiles(module);
        if (fileList == null || fileList.isEmpty()){
            Logger.log(FILE_NAME, 0, 4, MODULE_TAG, module + ": not exist");
            return loadResult;
        }

        for (int i = 0; i < fileList.size(); i++) {
            if(TextUtils.isEmpty(fileList.get(i))){
                Logger.log(FILE_NAME, 0, 4, MODULE_TAG, module + ": file is empty");
                return loadResult;
            }

            // 返回 false，不继续 load。
            if(!loadLibraryFile(module, fileList.get(i))){
                return false;
            }
        }

        return true;
    }

    /**
     * Returns an empty string when there is no context yet, an argument is empty, or the fallback
     * file is missing. With the loader ready the loader resolves the path; otherwise the file is
     * looked up in the lib directory beside the cache directory.
     */
    public static synchronized String getLibFilePath(String moduleName, String fileName) {
        String filePath = "";
        if (appContext == null || TextUtils.isEmpty(moduleName)
                || TextUtils.isEmpty(fileName)) {
            return filePath;
        }

        if(moduleLoadSuccess && soLoadEnabled){
            return ModuleLoaderHolder.getInstance().getModuleFile(moduleName, fileName);
        }
        else{
            // 如果SOUPLOAD加载失败,返回libs/lib路径
            File fileDir = getCacheDirectory(appContext);
            if(fileDir == null){
                return filePath;
            }

            // Example: cache dir /data/data/com.example/cache yields /data/data/com.example/lib,
            // and file name libp2pproxy.so then gives /data/data/com.example/lib/libp2pproxy.so.
            filePath = fileDir.getPath().substring(0, fileDir.getPath().lastIndexOf("/")) + "/lib";

            filePath += "/" + fileName;

            File file = new File(filePath);

            if (file.exists()) {
                return filePath;
            }

            return "";
        }
    }

    /**
     * Logs every preference file name requested before opening it.
     */
    private static SharedPreferences getPrefs(Context context,String fileName, int mode) {
        Log.i(TAG, "getSharedPreferences, name = " + fileName);
        return context.getSharedPreferences(fileName, mode);
    }
    private static final String TencentVideo_Android_UpdateLibConfig = "TencentVideo_Android_UpdateLibConfig";
    private static final String TencentVideo_Android_UpdateLibConfig_checkUpdate = "TencentVideo_Android_UpdateLibConfig_checkUpdate";
    private static final String TencentVideo_Android_UpdateLibConfig_soLoad = "TencentVideo_Android_UpdateLibConfig_soLoad";
    private static final String TencentVideo_Android_UpdateLibConfig_newUpdate = "TencentVideo_Android_UpdateLibConfig_newUpdate";

    /**
     * Writes each switch with its own synchronous commit to the same per-process file that
     * loadUpdateLibConfig reads.
     */
    private static void saveUpdateLibConfig(Context context, boolean sysCheckUpdate,
                                            boolean sysSoLoad, boolean sysNewUpdate) {
        if(context == null){
            return;
        }

        String str = TencentVideo_Android_UpdateLibConfig;
        String pName = ProcessUtils.getProcessName(context);
        if(TextUtils.isEmpty(pName) == false){
            str = pName + "_" + str;
        }
        Logger.log(FILE_NAME, 0, 4, MODULE_TAG, "[setUpdateLibConfig] configName = " + str);

        getPrefs(context, str, Context.MODE_PRIVATE).edit().putBoolean(
                TencentVideo_Android_UpdateLibConfig_checkUpdate, sysCheckUpdate).commit();
        getPrefs(context, str, Context.MODE_PRIVATE).edit().putBoolean(
                TencentVideo_Android_UpdateLibConfig_soLoad, sysSoLoad).commit();
        getPrefs(context, str, Context.MODE_PRIVATE).edit().putBoolean(
                TencentVideo_Android_UpdateLibConfig_newUpdate, sysNewUpdate).commit();
    }
}
