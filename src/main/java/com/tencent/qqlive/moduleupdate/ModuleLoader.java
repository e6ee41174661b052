/*
 * Locates and loads native libraries for updatable modules. A copy held by ModuleFileStore is
 * preferred, and the app's own lib directory is the fallback. initModule only runs after
 * setEnabled has turned it on; it registers a module with the store under a lock and saves the
 * Context that getModuleFile later needs to find the lib directory. loadModule loads a store file
 * by absolute path with System.load; if that fails, it deletes the module's updated files and
 * retries through System.loadLibrary. Failures are sent with a numeric code to the sender shared
 * through ReportSenderHolder, and path lookups return "" rather than null when nothing is found.
 */
package com.tencent.qqlive.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.thirdparties.StorageHelper;

import java.io.File;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ModuleLoader {
    /**
     * Held only around the store's initModule call and the context assignment, so concurrent
     * initModule calls register one at a time; the other methods use the store without it.
     */
    private Lock lock = new ReentrantLock();
    
    /**
     * Sent, together with moduleName and moduleDir, as fields of the failure reports below.
     */
    private String version = "";
    private String moduleName = "";
    private String moduleDir = "";
    /**
     * initModule returns false at once until setEnabled has made this true.
     */
    private boolean enabled = false;
    
    private ModuleFileStore fileManager = new ModuleFileStore();
    
    /**
     * Saved by initModule and read by getModuleFile to derive the lib directory, so before a
     * successful init that fallback yields "".
     */
    private Context context = null;
    
    /** The store reads the module folders on each lookup, so there is nothing cached to refresh. */
    public void refreshModuleInfo() {
    }

    public ModuleFileStore getFileManager() {
        return fileManager;
    }
    
    // 加载本地的动态库
    public boolean loadNativeLibrary(String fileName) {

        // The name must contain both "lib" and ".so" to be tried; otherwise the name is logged and
        // false is returned without any load attempt.
        if ((fileName.indexOf("lib") != -1) && (fileName.lastIndexOf(".so") != -1)) {
            // Example: "libfoo.so" has "lib" at 0 and ".so" at 6, so substring(3, 6) gives "foo",
            // the bare name System.loadLibrary expects. indexOf takes the first "lib", so
            // "mylibx.so" gives "x".
            String shortName = fileName.substring(fileName.indexOf("lib") + 3, fileName.lastIndexOf(".so"));
            // "lib.so" leaves an empty short name and is refused without a load attempt.
            if (TextUtils.isEmpty(shortName)) {
                return false;
            }
            
            boolean result = (false);
            try {
                System.loadLibrary(shortName);
                Logger.log("TSystemLoad.java", 0, 4, "ModuleUpdate", "[LoadLibrary] lib目录下的原始文件加载成功. fileName =" + fileName);
                result = (true);
            } catch (Throwable e) {
                Logger.log("TSystemLoad.java", 0, 4, "ModuleUpdate", "[LoadLibrary] 加载lib目录下的原始文件失败. fileName =" + fileName + e.toString());
                result = (false);
            }
                
            return result;
        } else {
            Logger.log("TSystemLoad.java", 0, 4, "ModuleUpdate", "所需load文件名异常：, fileName =" + fileName);
            
            return false;
        }
    }
    
    /**
     * Either flag alone enables initialization; only both false disable it.
     */
    public void setEnabled(boolean timer, boolean application) {
        this.enabled = timer || application;
    }
    
    // 初始化
    public boolean initModule(String moduleNameString,
            String versionString, int maxOfflineDays,
            String fallbackURLString, String appcodeString,
            Context context) {
        
        // When disabled, this returns without sending any report.
        if (!this.enabled) return false;
        
        // fallbackURLString is the only argument allowed to be empty here.
        if (TextUtils.isEmpty(moduleNameString) ||
                TextUtils.isEmpty(versionString) ||
                maxOfflineDays <= 0 ||
                TextUtils.isEmpty(appcodeString) ||
                context == null
                ) {
            Logger.log("TSystemLoad.java", 0, 4, "ModuleUpdate", "InitTSystemLoad():some params invalid");
            // The other parameter checks in this class send the same code 259.
            ReportSenderHolder.getInstance().sendReportAsync(259, 2, 1, 0, this.moduleName, this.moduleDir, this.version, 0);
            
            return false;
        }
        
        this.lock.lock();
        
        this.context = context;
        
        boolean initResult = true;
        // The store answers with an int code: 0 and 280 both count as success, and any other value
        // is reported unchanged and makes this method return false.
        int errorCode = this.fileManager.initModule(moduleNameString, versionString, maxOfflineDays, fallbackURLString, appcodeString, context);
        if (0 == errorCode || 280 == errorCode) {
            initResult = true;
            Logger.log("TSystemLoad.java", 0, 4, "ModuleUpdate", "module init success");
        } else {
            initResult = false;
            ReportSenderHolder.getInstance().sendReportAsync(errorCode, 2, 1, 0, this.moduleName, this.moduleDir, this.version, 0);
        }
        // Both branches above fall through to this unlock, so the lock is released on every normal
        // return.
        this.lock.unlock();
        
        return initResult;
    }
    
    // 先加载module目录下的文件
    // 如果上述加载失败的话，从lib目录下面加载
    public boolean loadModule(String moduleNameString, String fileNameString) {
        
        // A store load that succeeds returns early. On every other path the result is overwritten
        // by the lib-directory attempt below, and an empty store lookup goes straight to that
        // attempt.
        boolean loadResult = true;
        String filePath = this.fileManager.findFile(moduleNameString, fileNameString);
        if (!TextUtils.isEmpty(filePath)) {

            // Example: "/data/m/libfoo.so" gives "/data/m", the folder deleted as a whole if
            // loading this file fails.
            String folderPath = filePath.substring(0, filePath.lastIndexOf(File.separator));
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                try {
                    // System.load takes an absolute file path, unlike System.loadLibrary, which
                    // takes a bare name.
                    System.load(filePath);
                    loadResult = true;
                    Logger.log("TSystemLoad.java", 0, 4, "ModuleUpdate", "[LoadLibrary] 加载成功. moduleName =" + moduleNameString + ", fileName =" + fileNameString + "文件路径：" + filePath);
                    return loadResult;
                } catch (Throwable e) {
                    
                    // 加载失败，清理更新文件
                    this.fileManager.removeModule(moduleNameString);
                    // The store entry and its folder are removed before the lib fallback runs, so
                    // the copy that failed to load is dropped.
                    FileCleaner.deleteRecursively(folderPath);
                    
                    loadResult = false;
                    
                    // Each outcome sends its own code: 295 when the store file fails to load, 297
                    // when it is missing, and 292 below when the lib fallback fails too.
                    ReportSenderHolder.getInstance().sendReportAsync(295, 2, 3, 0, this.moduleName, this.moduleDir, moduleNameString, 0);
                }
            } else {
                // 文件不存在
                ReportSenderHolder.getInstance().sendReportAsync(297, 2, 3, 0, this.moduleName, this.moduleDir, moduleNameString, 0);
                
                loadResult = false;
            }
        }
            
        // 如果模块加载失败，从lib目录下加载
        loadResult = loadNativeLibrary(fileNameString);
            
        if (!loadResult) {
            ReportSenderHolder.getInstance().sendReportAsync(292, 2, 3, 0, this.moduleName, this.moduleDir, moduleNameString, 0);
        }
            
        return loadResult;
    }

    // 不会按照module等加载逻辑。 只返回给客户端更新模块的目录
    public String getLocalPath(String fileNameString) {
        // This lookup returns whatever the store gives for the file name, with none of the
        // lib-directory fallback used by getModuleFile.
        if (this.fileManager == null) {
            return "";
        }
        
        return this.fileManager.getLocalPath(fileNameString);
    }
    
    /**
     * Returns the directory that holds every listed file. That is the store's module path if the
     * store finds the files, else the app's lib directory if each file exists there as a regular
     * file, else "". A null context returns "" with no report; an empty name or list is reported
     * with 259.
     */
    public String getLocalModulePath(Context context, String moduleName, List<String> moduleFileList) {
        if (context == null) {
            return "";
        }
        
        if (!TextUtils.isEmpty(moduleName) &&
                moduleFileList != null && moduleFileList.size() > 0) {
            
            // 如果更新模块的路径存在的话，则返回
            String modulePath = this.fileManager.findModuleFile(moduleName, moduleFileList);
            if (!TextUtils.isEmpty(modulePath)) {
                Logger.log("TSystemLoad.java", 0, 4, "ModuleUpdate", "module file in moduleDir :" + moduleName);
                        
                return modulePath;
            }
            
            // 如果更新模块的路径不存在，并且lib目录下面存在的话，则返回lib目录
            File folder = StorageHelper.getFilesDir(context);
            // The lib directory is a sibling of the files directory. Example:
            // "/data/data/app/files" becomes "/data/data/app" + "/lib".
            String libPath = folder.getPath().substring(0, folder.getPath().lastIndexOf(File.separator)) + File.separator + "lib";
            for (int i = 0; i < moduleFileList.size(); ++i) {
                
                // The separator is appended only on the first pass, so each joined path is well
                // formed and the returned lib path ends with a separator.
                if (!libPath.endsWith(File.separator)) libPath += File.separator;
                String path1 = libPath + moduleFileList.get(i);
                
                File fileItem = new File(path1);
                // One missing or non-regular file makes the whole lookup return ""; there is no
                // partial result.
                if (!fileItem.exists() || !fileItem.isFile()) {
                    Logger.log("TSystemLoad.java", 0, 4, "ModuleUpdate", "module file not found :" + moduleName);
                    
                    return "";
                }
            }
            Logger.log("TSystemLoad.java", 0, 4, "ModuleUpdate", "module file in lib :" + moduleName);
            
            return libPath;
        } else {
            Logger.log("TSystemLoad.java", 0, 4, "ModuleUpdate", "GetLocalModulePath()some params invalid :" + moduleName);
            ReportSenderHolder.getInstance().sendReportAsync(259, 2, 1, 0, this.moduleName, this.moduleDir, moduleName, 0);
            
            return "";
        }

    }
    
    /**
     * Delegates wholly to the store, since this loader keeps no file list of its own.
     */
    public void clearFiles() {
        this.fileManager.clear();
    }
    
    /**
     * 获取更新文件的路径
     * @param moduleName 模块名称
     * @param fileName  文件名称
     * @return 文件路径
     */
    public String getModuleFile(String moduleName, String fileName) {
        // Lookup order is the store's updated file first, then the same name in the app's lib
        // directory. The first path that exists as a regular file is returned; "" means neither
        // does.
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(fileName)) {
            Logger.log("TSystemLoad.java", 0, 4, "ModuleUpdate", "some params invalid. moduleName =" + moduleName + ", fileName =" + fileName);
            ReportSenderHolder.getInstance().sendReportAsync(259, 2, 1, 0, fileName, this.moduleDir, moduleName, 0);
            
            return "";
        }
        
        // 先在模块更新目录下面查找
        String moduleFilePath = this.fileManager.findFile(moduleName, fileName);
        if (TextUtils.isEmpty(moduleFilePath)) {
            // 如果不存在模块更新文件，则在lib目录下面查找
            
            if (this.context == null) {
                return "";
            }
            
            // The fallback uses the context saved by initModule rather than one passed in, so
            // before init this returns "".
            File folder = StorageHelper.getFilesDir(this.context);
            if (folder == null || folder.getPath() == null) {
                return "";
            }
            
            // Same sibling-of-files-dir rule as getLocalModulePath. The directory part already
            // ends with a separator, so the file name is appended directly.
            String dirPath = folder.getPath().substring(0, folder.getPath().lastIndexOf(File.separator)) + File.separator + "lib" + File.separator;
            String libFilePath = dirPath + fileName;
            File file = new File(libFilePath);
            if (file.exists() && file.isFile()) {
                return libFilePath;
            }
        } else {
            // A path the store names is returned only after it is confirmed on disk. If it is
            // gone, this branch has no lib fallback and the method ends with "".
            File file = new File(moduleFilePath);
            if (file.exists() && file.isFile()) {
                return moduleFilePath;
            }
        }
        
        // 返回空表示不存在
        Logger.log("TSystemLoad.java", 0, 4, "ModuleUpdate", "file name not exists. moduleName =" + moduleName + ", fileName =" + fileName);
        return "";
    }
    
    /**
     * 检查更新文件是够有新的版本文件
     * @param moduleName 模块名称
     * @param version 模块版本号
     * @param needCheckFiles 需要检查的文件名称数组
     * @param updateCallback 更新回调
     * @return 是否检查成功
     */
    public boolean checkModule(String moduleName, String version, String[] needCheckFiles, UpdateCallback updateCallback) {
        // Needs a module name, a version and at least one file name; otherwise 259 is reported
        // with step 4 and false is returned.
        if (TextUtils.isEmpty(moduleName) ||
                TextUtils.isEmpty(version) ||
                needCheckFiles.length < 1
                ) {

            ReportSenderHolder.getInstance().sendReportAsync(259, 2, 4, 0, this.moduleName, this.moduleDir, this.version, 0);
            
            return false;
        }
        
        boolean result = true;
        // updateCallback is passed to the store unchanged. Codes 0, 283 and 281 count as success;
        // any other code is reported with the version and module name, and false is returned.
        int errorCode = this.fileManager.checkModule(moduleName, version, needCheckFiles, updateCallback);
        if (0 == errorCode || 283 == errorCode || 281 == errorCode) {
            result = (true);
            Logger.log("TSystemLoad.java", 0, 4, "ModuleUpdate", "check Module: moduleNameString =" + moduleName + ", fileVersionString =" + version);
        } else {
            result = (false);
            ReportSenderHolder.getInstance().sendReportAsync(errorCode, 2, 4, 0, version, this.moduleDir, moduleName, 0);
        }
        
        return result;
    }
    
}
