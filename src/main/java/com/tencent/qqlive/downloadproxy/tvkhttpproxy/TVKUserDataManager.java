package com.tencent.qqlive.downloadproxy.tvkhttpproxy;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKDownloadFacadeEnum;

/**
 * The download proxy's user data as the requests read it: the values the app put into
 * TVKProxyConfig's user data (setUserData), with the proxy config's own values as defaults (the
 * offline sdtfrom, which the proxy config lacks, defaults to TVKDownloadFacadeEnum's).
 */
public class TVKUserDataManager {
    private static final TVKUserDataManager INSTANCE = new TVKUserDataManager();

    public static TVKUserDataManager getInstance() {
        return INSTANCE;
    }

    private String getString(String key, String def) {
        Object value = TVKProxyConfig.getInstance().getUserData(key);
        return value == null ? def : String.valueOf(value);
    }

    private int getInt(String key, int def) {
        Object value = TVKProxyConfig.getInstance().getUserData(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? def : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String getUserDataUPC() {
        return getString("upc", "");
    }

    public String getOnlineSdtfrom() {
        return getString("sdtfrom_online", TVKProxyConfig.getInstance().getOnlineSdtfrom());
    }

    public String getOnlineSdtfrom_2fd() {
        return getString("sdtfrom_online_2fd", "");
    }

    public String getOfflineSdtfrom() {
        return getString("sdtfrom_offline", TVKDownloadFacadeEnum.SDTFROM_OFFLINE);
    }

    public String getOfflineSdtfrom_2fd() {
        return getString("sdtfrom_offline_2fd", "");
    }

    public int getUserDataPlatform() {
        return getInt("platform", TVKProxyConfig.getInstance().getPlatform());
    }

    public int getPlayerCapacity() {
        return getInt("player_capacity", 0);
    }

    public String getUserDataProjection() {
        return getString("projection", "");
    }
}
