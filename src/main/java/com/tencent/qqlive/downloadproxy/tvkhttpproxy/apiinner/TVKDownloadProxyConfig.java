/*
 * Lazily created singleton holding proxy settings: service mode, the JCE switch and two server
 * config strings. setServerConfig keeps only the httpproxy_config part of the JSON locally. When a
 * play manager exists and AIDL is in use, both setters also forward their config to it.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy;

import org.json.JSONObject;

/**
 * 下载代理的配置，单例
 * 
 *
 */
public class TVKDownloadProxyConfig {
    /**
     * Created on first use by the synchronized getInstance.
     */
    private static TVKDownloadProxyConfig mClientInfo = null;

    private boolean mIsUseService = false;
    private boolean mUseJce = true;
    private String mServerConfig;
    private String mUpdateServerConfig;

    private TVKDownloadProxyConfig() {

    }

    /**
     * 单例模式，获取配置实例
     * @return 返回对应的单实例
     */
    public static synchronized TVKDownloadProxyConfig getInstance() {
        if (mClientInfo == null) {
            mClientInfo = new TVKDownloadProxyConfig();
        }
        return mClientInfo;
    }

    /**
     * 获取当前的网络模式，true代表Jce模式，false代表http模式
     *
     * @return 返回当前网络模式
     */
    public boolean getIsJce() {
        // JCE mode also needs a listener registered through TVKTencentDownloadProxy; without one
        // this returns false, meaning http mode.
        return mUseJce && (TVKTencentDownloadProxy.getJceNetWorkUtilsListener() != null);
    }

    /**
     * 获取当前进程模式是进程内功能还是跨进程功能
     *
     * @return 返回当前进程运行模式
     */
    public boolean getIsUseService() {
        return mIsUseService;
    }

    /**
     * 获取主版本常量Config
     * 
     * @return 返回所有常量Config
     */
    public String getServerConfig() {
        return mServerConfig;
    }

    /**
     * 获取升级功能常量Config
     *
     * @return 返回所有的升级常量信息
     */
    public String getUpdateServeConfig() {return mUpdateServerConfig;}

    /**
     * 设置发送的所有常量设置的Config信息
     * @param config 填发送的Config信息
     */
    public void setServerConfig(final String config) {
        // A null or empty config leaves the stored value unchanged and is not forwarded.
        if (TextUtils.isEmpty(config)) {
            return;
        }

        try {
            JSONObject jObj = new JSONObject(config);
            if (jObj.has("httpproxy_config")) {
                // This constructor copies only the listed key, so other top-level keys are
                // dropped. If the key is absent, the old mServerConfig is kept, but the config is
                // still forwarded.
                jObj = new JSONObject(jObj, new String[]{"httpproxy_config"});
                mServerConfig = jObj.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // A JSON parse failure returns before forwarding, so the play manager never sees
            // malformed config.
            return;
        }

        if (TVKFactoryManager.getPlayManager() != null && TVKFactoryManager.getUseAIDL()) {
            // The original unfiltered string is forwarded, not the filtered mServerConfig.
            TVKFactoryManager.getPlayManager().setServerConfig(config);
        }
    }

    /**
     * 设置升级功能常量Config
     * @param mUpdateServerConfig_ Update Config信息
     */
    public void setUpdateServerConfig(final String mUpdateServerConfig_) {
        // Stored without validation, including null or empty values, unlike setServerConfig.
        mUpdateServerConfig = mUpdateServerConfig_;
        if (TVKFactoryManager.getPlayManager() != null && TVKFactoryManager.getUseAIDL()) {
            TVKFactoryManager.getPlayManager().setUpdateModuleServerConfig(mUpdateServerConfig);
        }
    }

    /**
     * 设置是否通过service的方式跨进程运行
     *
     * @param isUseService_ 跨进程运行，还是进程内部运行
     */
    public void setUseService(final boolean isUseService_) { mIsUseService = isUseService_;}
}
