/*
 * Builds the common parameter set that reports start from: device and SIM identifiers, network
 * codes, app and player versions, OS version, user and guid values, and a timestamp. Each call
 * returns a new ReportParams, and the caller then adds its own event-specific keys before building
 * it.
 */
package com.tencent.qqlive.multimedia.tvkplayer.report;

import android.os.Build;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ReportParams;

/**
 * Boss上报参数公共参数
 */
public class BossCommonParams {
    /**
     * 构建boss 上报的公参
     *
     * @return 返回公参集合
     */
    public static ReportParams buildCommonParams() {
        // A new instance on each call, so keys one caller adds do not appear in another report's
        // parameters.
        ReportParams builder = new ReportParams();
        builder.put("imei", DeviceInfoUtils.getImei(TVKCommParams.getApplicationContext()));
        builder.put("imsi", DeviceInfoUtils.getImsi(TVKCommParams.getApplicationContext()));
        builder.put("mac", DeviceInfoUtils.getMacAddress(TVKCommParams.getApplicationContext()));
        // Mcc and mnc are stored as strings through String.valueOf. Devtype, os_ver_int and
        // current_time are put as numbers.
        builder.put("mcc", String.valueOf(DeviceInfoUtils.getMcc(TVKCommParams.getApplicationContext())));
        builder.put("mnc", String.valueOf(DeviceInfoUtils.getMnc(TVKCommParams.getApplicationContext())));
        builder.put("app_ver", DeviceInfoUtils.getAppVersion(TVKCommParams.getApplicationContext()));
        builder.put("play_ver", PlayerBaseInfo.getPlayerVersion());
        builder.put("devid", DeviceInfoUtils.getDeviceId(TVKCommParams.getApplicationContext()));
        builder.put("biz_type", PlayerBaseInfo.getBizType());
        builder.put("qq", TVKCommParams.getQQ());
        builder.put("devtype", 2);
        builder.put("os_ver", DeviceInfoUtils.getOsVersion());
        builder.put("os_ver_int", Build.VERSION.SDK_INT);
        // Read when the parameters are assembled, so each report carries the time its own builder
        // was created.
        builder.put("current_time", System.currentTimeMillis());
        builder.put("guid", TVKCommParams.getStaGuid());
        builder.put("app_package", DeviceInfoUtils.getPackageName());
        return builder;
    }

}
