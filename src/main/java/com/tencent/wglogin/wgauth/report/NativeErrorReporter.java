/*
 * Builds login statistics events as Properties and hands them to whatever ReportCallback the
 * registry holds at that moment. Login starts and quick-login successes go under the total-count
 * key. Manual, third-party SDK and quick-login failures go under the failed-count key, with a
 * reason string built from the auth type, the error codes and the message. Some failures are
 * dropped before anything happens: network errors (except on the third-party path), cancelled or
 * uninstalled SDK auth, and listed business codes. Every event gets the common fields, including
 * the token under ct, and is logged with ct removed.
 */
package com.tencent.wglogin.wgauth.report;

import android.annotation.SuppressLint;

import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.datastruct.ErrorCode2;

import app.log2.Logger;

import java.util.Properties;

public class NativeErrorReporter
{
    /**
     * SdkInfo turns a null token into an empty string, so the ct property is never set to null.
     */
    private static String getToken()
    {
        return SdkInfo.getToken2();
    }

    @SuppressLint("DefaultLocale")
    public static void reportWGAuthError(AuthType type, ErrorCode2 result)
    {
        if (isNetError(result))
        {
            return;
        }
        if (isIgnoredTelephoneError(type, result))
        {
            return;
        }

        String countKey = getFailedCountKey();
        final Properties properties = new Properties();

        properties.setProperty("type", type + "");
        // Example layout: loginrequest_failed_<type>_<code>_<extraCode>_<message>; a null message
        // is formatted as the text null.
        properties.setProperty("reason", String.format("loginrequest_failed_%s_%d_%d_%s", type.toString(), result.getCode(), result.getExtraCode(), result.getMessage()));
        fillCommonFields(properties);
        logReport("reportManualLoginRequestFailed eventId:" + countKey + ", " + withoutToken(properties));
        dispatch(countKey, properties);
    }


    @SuppressLint("DefaultLocale")
    public static void reportSsoAuthError(AuthType type, ErrorCode2 result)
    {
        // Compared by reference to the two constants; network errors are not filtered on this
        // path, unlike in reportWGAuthError.
        if (result == ErrorCode2.CANCELED || result == ErrorCode2.UNINSTALL)
        {
            return;
        }
        String countKey = getFailedCountKey();
        final Properties properties = new Properties();

        properties.setProperty("type", type + "");
        properties.setProperty("reason", String.format("3sdkauth_failed_%s_%d_%d_%s", type.toString(), result.getCode(), result.getExtraCode(), result.getMessage()));

        fillCommonFields(properties);
        logReport("reportManualLoginThirdSdkAuthFailed eventId:" + countKey + ", " + withoutToken(properties));
        dispatch(countKey, properties);
    }

    private static String getVersion()
    {
        return SdkInfo.version;
    }

    private static String getMappId()
    {
        return String.valueOf(SdkInfo.mappId);
    }


    public static void reportAuthorized()
    {
        String countKey = getTotalCountKey();
        Properties properties = new Properties();
        properties.setProperty("type", "quick");
        fillCommonFields(properties);

        logReport("reportQuickLoginCount eventId:" + countKey + ", " + withoutToken(properties));
        dispatch(countKey, properties);
    }

    public static void reportLoginStart(AuthType type)
    {
        String countKey = getTotalCountKey();
        Properties properties = new Properties();
        properties.setProperty("type", type + "");
        fillCommonFields(properties);

        logReport("reportManuaLoginCount eventId:" + countKey + ", " + withoutToken(properties));
        dispatch(countKey, properties);
    }

    /**
     * The registry is read on every call, so a callback set later applies to later events; with
     * none set, the event is only logged.
     */
    private static void dispatch(String key, Properties properties)
    {
        ReportCallback callback = ReportCallbackRegistry.getCallback();
        if (callback != null)
        {
            callback.onReport(key, properties);
        }
    }

    private static void logReport(String msg)
    {
        Logger.info("LoginSuccessRateReport", msg);
    }

    // 日志中不输出登录票据
    private static Properties withoutToken(Properties properties)
    {
        // Works on a copy, so the dispatched properties keep ct while the log line leaves it out.
        Properties copy = new Properties();
        copy.putAll(properties);
        copy.remove("ct");
        return copy;
    }

    /**
     * These keys differ from type and reason, so the caller's values are kept; user id, open id
     * and token are empty strings when the manager has none.
     */
    private static void fillCommonFields(Properties properties)
    {
        properties.setProperty("version", getVersion());
        properties.setProperty("mappId", getMappId());
        properties.setProperty("userId", SdkInfo.getUserId3());
        properties.setProperty("openId", SdkInfo.getOpenId2());
        properties.setProperty("ct", getToken());
    }

    @SuppressLint("DefaultLocale")
    public static void report(ErrorCode2 result)
    {
        if (isNetError(result))
        {
            return;
        }
        // 业务错误码 11000、11003 不上报
        if (result.getCode() == ErrorCode2.BUSINESS_ERROR.getCode())
        {
            if (result.getExtraCode() == 11000)
            {
                return;
            }
            if (result.getExtraCode() == 11003)
            {
                return;
            }
        }

        String countKey = getFailedCountKey();

        final Properties properties = new Properties();
        properties.setProperty("type", "quick");
        // Example layout: quicklogin_failed_<code>_<extraCode>, with no message, unlike the other
        // two failure reasons.
        properties.setProperty("reason", String.format("quicklogin_failed_%d_%d", result.getCode(), result.getExtraCode()));
        fillCommonFields(properties);

        logReport("reportQuickLoginRequestFailed eventId:" + countKey + ", " + withoutToken(properties));
        dispatch(countKey, properties);
    }

    // 手机号登录的业务错误码 10700、10703~10706 不计入失败
    private static boolean isIgnoredTelephoneError(AuthType type, ErrorCode2 result)
    {
        // Only telephone logins have ignored codes; any other type is counted.
        if (type != AuthType.TELEPHONE)
        {
            return false;
        }
        // A listed extra code under a main code other than BUSINESS_ERROR's is still counted.
        if (result.getCode() == ErrorCode2.BUSINESS_ERROR.getCode())
        {
            if (result.getExtraCode() == 10700)
            {
                return true;
            }
            if (result.getExtraCode() == 10703)
            {
                return true;
            }
            if (result.getExtraCode() == 10704 || result.getExtraCode() == 10706)
            {
                return true;
            }
            if (result.getExtraCode() == 10705)
            {
                return true;
            }
        }

        return false;
    }

    private static boolean isNetError(ErrorCode2 result)
    {
        // Matches by code value, so any ErrorCode2 sharing NET_ERROR's code is treated as a
        // network error.
        return result.getCode() == ErrorCode2.NET_ERROR.getCode();
    }

    private static String getTotalCountKey()
    {
        return "login_sdk_totalcount";
    }

    private static String getFailedCountKey()
    {
        return "login_sdk_failedcount";
    }
}
