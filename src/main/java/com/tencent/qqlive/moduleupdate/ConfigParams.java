/*
 * Holds the string values the module-update code reports and uses: app and channel identity,
 * device and OS details, and the local files folder. Every field starts as an empty string and
 * changes only through its setter, so a getter returns "" until its field is set.
 * LocalConfigManager fills most fields once in initLocalInfo. It later copies the app key, device
 * name, channel code and files folder into the saved config descriptor, and checkConfigValid
 * compares them again. Several getters read the same field under two names, such as getApp and
 * getAppId.
 */
package com.tencent.qqlive.moduleupdate;

import java.io.File;

public class ConfigParams {
    private String appName = "";
    private String platform = "";
    private String sdkVersion = "";
    private String protocolVersion = "";
    /**
     * checkConfigValid compares this with the saved descriptor's app key, and initLocalInfo never
     * sets it, so it stays "" unless setAppKey is called.
     */
    private String appKey = "";
    private String channelId = "";
    /**
     * Like appKey, this is checked against the saved descriptor in checkConfigValid and is not set
     * by initLocalInfo.
     */
    private String deviceName = "";
    private String deviceBrand = "";
    private String deviceId = "";
    private String deviceModel = "";
    private String simOperator = "";
    private String networkType = "";
    private String buildTag = "";
    private String memorySize = "";
    private String romSize = "";
    private String storagePath = "";
    private String appId = "";
    private String channelCode = "";
    private String osName = "";
    /**
     * setFilesDir keeps this ending in File.separator, and both getFilesDir and getModulePath
     * return it.
     */
    private String filesDir = "";
    private String staGuid = "";
    private String imsi = "";
    private String macAddress = "";
    private String cpuCount = "";
    private String uptime = "";
    private String sessionId = "";
    private String loginKey = "";
    private String randomSeed = "";
    private String encodedModel = "";
    private String osRelease = "";
    private String qqNumber = "";
    private String sdkName = "";
    private String buildNumber = "";

    public ConfigParams() {
    }

    /**
     * Reads the same appId field as getAppId.
     */
    public String getApp() {
        return this.appId;
    }

    /**
     * Reads the same field as getDeviceId; initLocalInfo sets it only when a Context is present.
     */
    public String getDevId() {
        return this.deviceId;
    }

    /**
     * Reads the same field as getStaGuid.
     */
    public String getGuid() {
        return this.staGuid;
    }

    public String getSdkVer() {
        return this.sdkVersion;
    }

    /** The business type reported with each module report: the platform code (2 for this SDK). */
    public String getBizType() {
        return this.platform;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public void setMemorySize(String memorySize) {
        this.memorySize = memorySize;
    }

    public void setRomSize(String romSize) {
        this.romSize = romSize;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setFilesDir(String filesDir) {
        // A trailing File.separator is added when missing so callers can append a file name
        // directly. With "/" as separator, "/data/files" becomes "/data/files/" and "/data/files/"
        // stays as it is. A null argument throws NullPointerException from endsWith.
        if(!filesDir.endsWith(File.separator)) {
            this.filesDir = filesDir + File.separator;
        } else {
            this.filesDir = filesDir;
        }

    }

    public void setStaGuid(String staGuid) {
        this.staGuid = staGuid;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setCpuCount(String cpuCount) {
        this.cpuCount = cpuCount;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public void setRandomSeed(String randomSeed) {
        this.randomSeed = randomSeed;
    }

    public void setEncodedModel(String encodedModel) {
        this.encodedModel = encodedModel;
    }

    public void setOsRelease(String osRelease) {
        this.osRelease = osRelease;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getSimOperator() {
        return this.simOperator;
    }

    public String getMemorySize() {
        return this.memorySize;
    }

    public String getAppId() {
        return this.appId;
    }

    /**
     * checkConfigValid checks this value against the saved descriptor, and updateConfigFileInfo
     * copies it there.
     */
    public String getChannelCode() {
        return this.channelCode;
    }

    public String getOsName() {
        return this.osName;
    }

    public String getFilesDir() {
        return this.filesDir;
    }

    /** The folder the updated modules go to (the module's zip, then its name_version folder): the files folder. */
    public String getModulePath() {
        // Returns the same filesDir value as getFilesDir, so it also ends with the separator.
        return this.filesDir;
    }

    public String getStaGuid() {
        return this.staGuid;
    }

    public String getImsi() {
        return this.imsi;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getCpuCount() {
        return this.cpuCount;
    }

    public String getUptime() {
        return this.uptime;
    }

    public String getRandomSeed() {
        return this.randomSeed;
    }

    public String getEncodedModel() {
        return this.encodedModel;
    }

    public String getQqNumber() {
        return this.qqNumber;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getSdkName() {
        return this.sdkName;
    }

    public String getBuildNumber() {
        return this.buildNumber;
    }

    public String getOsRelease() {
        return this.osRelease;
    }
}
