/*
 * Keeps the module-update state for one process: device and app values in params, the saved config
 * descriptor in configDesc, and an in-memory map of module records. initLocalInfo fills params
 * once from the Android build values, device helpers and player settings. readConfigFile loads
 * configDesc from a Java-serialized file, and checkConfigValid then compares it with params.
 * updateConfigFileInfo stamps a module record in recordMap with a new version, copies params into
 * configDesc and writes the descriptor back through writeConfigFile. Results are integer codes
 * with 0 for success, and a failed read leaves configDesc null.
 */
package com.tencent.qqlive.moduleupdate;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocalConfigManager {
    public ConfigParams params = new ConfigParams();
    /**
     * readConfigFile replaces this on success and sets it to null on any read failure, so code
     * using it must handle null, as checkConfigValid and removeModule do.
     */
    public TVKLocalConfigDesc configDesc = new TVKLocalConfigDesc();
    /**
     * updateConfigFileInfo looks modules up here and returns 283 for a module missing from this
     * map, even if configDesc holds a record for it. Entries must therefore be placed here before
     * an update.
     */
    public Map<String, TVKLocalInfoRecord> recordMap = new HashMap<String, TVKLocalInfoRecord>();
    private Context context;
    /**
     * Set only at the end of an initLocalInfo run that throws nothing, so a failed run is retried
     * in full on the next call.
     */
    private boolean initialized = false;

    public LocalConfigManager() {
    }

    public void setContext(Context context){
        this.context = context;
    }

    public int checkConfigValid() {
        try {
            if(this.configDesc == null) {
                return 287;
            }

            // This literal must match the version that updateConfigFileInfo writes, or every
            // descriptor it saves will fail this check.
            if(!this.configDesc.getVersion().equals("1.0.0.19")) {
                return 291;
            }

            if(!this.configDesc.getAppKey().equals(this.params.getAppKey())) {
                return 288;
            }

            if(!this.configDesc.getDeviceName().equals(this.params.getDeviceName())) {
                return 289;
            }

            if(!this.configDesc.getChannelCode().equals(this.params.getChannelCode())) {
                return 290;
            }
        } catch (Exception e) {
            return 304;
        }

        return 0;
    }

    /**
     * Synchronized on this object together with writeConfigFile, so a read and a write through
     * this manager never interleave. An empty path returns 263 without touching configDesc.
     */
    public synchronized int readConfigFile(String configFile){
        if(TextUtils.isEmpty(configFile)) {
            Logger.log("LoadConfig.java", 0, 4, "ModuleUpdate", "config file path is null");
            return 263;
        } else {
            ObjectInputStream objInStream = null;
            int ret = 0;

            try {
                objInStream=new ObjectInputStream(new BufferedInputStream(new FileInputStream(configFile)));
                this.configDesc = (TVKLocalConfigDesc)objInStream.readObject();
            } catch(StreamCorruptedException e) {
                e.printStackTrace();
                this.configDesc = null;
                ret = 264;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                this.configDesc = null;
                ret = 265;
            } catch(ClassNotFoundException e) {
                e.printStackTrace();
                this.configDesc = null;
                ret = 267;
            } catch (IOException e) {
                e.printStackTrace();
                this.configDesc = null;
                ret = 262;
            } catch (Throwable e) {
                this.configDesc = null;
                ret = 262;
            } finally {
                try {
                    if(objInStream != null) {
                        objInStream.close();
                    }

                    Logger.log("LoadConfig.java", 0, 4, "ModuleUpdate", "ReadConfigFile():read config file success path:" + configFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    this.configDesc = null;
                    // a read that cannot be closed counts as failed
                    if(ret == 0) {
                        ret = 266;
                    }
                } catch (Throwable e) {
                    this.configDesc = null;
                    if(ret == 0) {
                        ret = 266;
                    }
                }
            }

            return ret;
        }
    }

    /**
     * Deletes any existing file at the path first and returns 271 if that delete throws;
     * configDesc is then written with Java serialization.
     */
    public synchronized int writeConfigFile(String configFile) {
        if(TextUtils.isEmpty(configFile)) {
            Logger.log("LoadConfig.java", 0, 4, "ModuleUpdate", "config file path is null");
            return 263;
        } else {
            ObjectOutputStream objOutStream = null;
            FileOutputStream fsOut = null;
            File existFile = new File(configFile);
            if(existFile.exists() && existFile.isFile()) {
                try {
                    existFile.delete();
                } catch (Exception e) {
                    return 271;
                }
            }

            int ret = 0;

            try {
                fsOut = new FileOutputStream(configFile);
                objOutStream = new ObjectOutputStream(fsOut);
                objOutStream.writeObject(this.configDesc);
                objOutStream.flush();
                Logger.log("LoadConfig.java", 0, 4, "ModuleUpdate", "WriteConfigFile():write config file success");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Logger.log("LoadConfig.java", 0, 4, "ModuleUpdate", "WriteConfigFile():config file path Invalid, path:" + configFile);
                ret = 263;
            } catch (Exception e) {
                Logger.log("LoadConfig.java", 0, 4, "ModuleUpdate", "WriteConfigFile():write config file failed, path:" + configFile);
                e.printStackTrace();
                ret = 284;
            } finally {
                // The object stream is closed before the file stream it wraps. fsOut is still
                // closed on its own in case the ObjectOutputStream constructor failed after the
                // file was opened.
                if(objOutStream != null) {
                    try {
                        objOutStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if(fsOut != null) {
                    try {
                        fsOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            return ret;
        }
    }

    /**
     * Only the descriptor's records change; recordMap and the file on disk keep the module until
     * the descriptor is written again.
     */
    public void removeModule(String module) {
        if(this.configDesc != null) {
            Map<String, TVKLocalInfoRecord> records = this.configDesc.getRecords();
            if(!records.isEmpty()) {
                Logger.log("LoadConfig.java", 0, 4, "ModuleUpdate", "删除模块：" + module);
                records.remove(module);
            }
        }
    }

    public void clearConfigDesc() {
        if(this.configDesc != null) {
            this.configDesc.clear();
        }

    }

    public void initLocalInfo() {
        try {
            // Returns at once after one complete run, so later changes to device or player
            // settings are not picked up.
            if(this.initialized) {
                return;
            }

            // Device ID and SIM operator need a Context; without one these fields keep their
            // previous value, "" at first.
            if(context != null) {
                this.getParams().setDeviceId(DeviceInfoUtils.getDeviceId(context));
                this.getParams().setSimOperator(String.valueOf(DeviceInfoUtils.getSimOperator(context)));
            }

            String encodeClientModel = Build.MODEL;

            // If encoding fails, the model field gets a marker string instead of the raw model.
            try {
                encodeClientModel = URLEncoder.encode(encodeClientModel.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodeClientModel = "encodeErr";
            } catch (Throwable e) {
                e.printStackTrace();
                encodeClientModel = "unKnownException";
            }

            this.getParams().setPlatform("2");
            this.getParams().setSdkVersion(String.valueOf(Build.VERSION.SDK_INT));
            this.getParams().setProtocolVersion("12");
            this.getParams().setChannelCode(PlayerBaseInfo.getChannelCode());
            this.getParams().setDeviceModel(encodeClientModel);
            this.getParams().setNetworkType("1");
            this.getParams().setAppId(PlayerBaseInfo.getAppId());
            Logger.log("LoadConfig.java", 0, 4, "ModuleUpdate", "APPID：" + PlayerBaseInfo.getAppId());
            this.getParams().setStaGuid(TVKCommParams.getStaGuid());
            if(context != null) {
                this.getParams().setImsi(DeviceInfoUtils.getImsi(context));
                this.getParams().setMacAddress(DeviceInfoUtils.getMacAddress(context));
            }

            this.getParams().setCpuCount(String.valueOf(DeviceInfoUtils.getCpuCount()));
            // Integer division by 1000 drops the remainder, e.g. 12345 becomes "12".
            this.getParams().setUptime(String.valueOf(DeviceInfoUtils.getUptime() / 1000L));
            this.getParams().setSessionId(String.valueOf(DeviceInfoUtils.getSessionId()));
            // A fresh Math.random value in [0, 1) on each full run.
            this.getParams().setRandomSeed(String.valueOf(Math.random()));

            // Encodes Build.MODEL a second time. Unlike deviceModel above, a failure here leaves
            // encodedModel unchanged rather than setting a marker.
            try {
                this.getParams().setEncodedModel(URLEncoder.encode(Build.MODEL, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            this.getParams().setOsRelease(Build.VERSION.RELEASE);
            this.getParams().setQqNumber(TVKCommParams.getQQ());
            this.getParams().setSdkName(PlayerBaseInfo.getSdkName());
            this.getParams().setBuildNumber(PlayerBaseInfo.getBuildNumber());
            this.initialized = true;

        } catch (Throwable e) {
            Logger.log("LoadConfig.java", 0, 4, "ModuleUpdate", "初始化本地信息失败：" + e.toString());
        }

    }

    public ConfigParams getParams() {
        return this.params;
    }

    public TVKLocalConfigDesc getConfigDesc() {
        return this.configDesc;
    }

    /**
     * Returns 2 when the name, version or guid is empty or configDesc is null. It returns 283 when
     * recordMap has no record for the module and 281 when the record has no files; otherwise it
     * returns the result of writing the descriptor. The descriptor's identity fields and version
     * are set before the record lookup, so they change in memory even when 283 or 281 is returned.
     */
    public int updateConfigFileInfo(String moduleName, int patchVersion, String version, String guid) {
        if(!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(version) && !TextUtils.isEmpty(guid)) {
            if(this.configDesc != null) {
                this.configDesc.setAppKey(this.params.getAppKey());
                this.configDesc.setDeviceName(this.params.getDeviceName());
                this.configDesc.setChannelCode(this.params.getChannelCode());
                this.configDesc.setFilesDir(this.params.getFilesDir());
                this.configDesc.setVersion("1.0.0.19");
                TVKLocalInfoRecord record = this.getRecordMap().get(moduleName);
                if(record == null) {
                    Logger.log("LoadConfig.java", 0, 4, "ModuleUpdate", "UpdateConfigFileInfo():module not exist, erro:283");
                    return 283;
                } else {
                    record.setPatchVersion(patchVersion);
                    record.setVersion(version);
                    record.setGuid(guid);
                    // The folder name joins name and version with "_": module "m" with version "2"
                    // gives "m_2", the name that deleteOldModules keeps for that version.
                    record.setFolderName(moduleName + "_" + version);
                    record.setUpdated(true);
                    Map<String, TVKLocalFileInfo> fileMap = record.getFileMap();
                    if(fileMap != null && fileMap.size() > 0) {
                        Iterator iterator = fileMap.keySet().iterator();

                        // Each file entry is stamped with the module's new version.
                        while(iterator.hasNext()) {
                            String fileName = (String)iterator.next();
                            TVKLocalFileInfo fileInfo = fileMap.get(fileName);
                            fileInfo.setVersion(version);
                            fileMap.put(fileName, fileInfo);
                        }

                        record.setFileMap(fileMap);
                        this.getRecordMap().put(moduleName, record);
                        // Storing the same record in both maps makes recordMap and the
                        // descriptor's records point at one object.
                        this.configDesc.getRecords().put(moduleName, record);
                        // The file name depends on the process name, so each process name gets its
                        // own file: an empty name gives "fileDesc.dat" and a name "p" gives
                        // "p_fileDesc.dat".
                        String prefix = ProcessUtils.getProcessName(context);
                        String configFileName;
                        if(TextUtils.isEmpty(prefix)) {
                            configFileName = "fileDesc.dat";
                        } else {
                            configFileName = prefix + "_" + "fileDesc.dat";
                        }

                        Logger.log("LoadConfig.java", 0, 4, "ModuleUpdate", "UpdateConfigFileInfo configFileName：" + configFileName);
                        // filesDir ends with a separator because of setFilesDir, so the name is
                        // appended directly.
                        int ret = this.writeConfigFile(this.params.getFilesDir() + configFileName);
                        // one retry when the first write fails
                        if(ret != 0) {
                            ret = this.writeConfigFile(this.params.getFilesDir() + configFileName);
                        }

                        return ret;
                    } else {
                        Logger.log("LoadConfig.java", 0, 4, "ModuleUpdate", "UpdateConfigFileInfo():file not exist, erro:281");
                        return 281;
                    }
                }
            } else {
                Logger.log("LoadConfig.java", 0, 4, "ModuleUpdate", "config file path is null");
                return 2;
            }
        } else {
            Logger.log("LoadConfig.java", 0, 4, "ModuleUpdate", "config file path is null");
            return 2;
        }
    }

    public Map<String, TVKLocalInfoRecord> getRecordMap() {
        return this.recordMap;
    }
}
