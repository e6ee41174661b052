/*
 * Resolves the app's distribution channel name. getChannel first asks ApkChannelReader for the
 * cChannelId property in the installed APK's comment. When that is null or empty, it falls back to
 * two asset files: channel.ini names a channel source, and channel_mapping.ini maps that source to
 * a channel name. The asset path always yields a non-empty string.
 */
package com.tencent.wegame.framework.common.apkchannel;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class ChannelHelper {
    public static String getChannel(Context context) {
        String channel = readApkChannel(context);
        Log.e("ChannelHelper", "readChannelAPK channel = " + channel);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        channel = readAssetChannel(context);
        Log.e("ChannelHelper", "readChannelAsset channel = " + channel);
        return channel;
    }

    /**
     * Any exception, such as a missing ZIP signature or a wrong marker, leaves the result "" so
     * getChannel moves on to the assets. A missing key gives null, which is treated the same way.
     */
    private static String readApkChannel(Context context) {
        String channel = "";
        try {
            String apkPath = context.getPackageCodePath();
            channel = ApkChannelReader.readApkProperty(new File(apkPath), "cChannelId");
        } catch (Exception e) {
        }
        return channel;
    }

    /**
     * If CHANNEL=abc and the mapping has abc=xyz, the result is "xyz"; with no mapping entry it is
     * "abc"; with no channel.ini it is "default". channel.ini is decoded as ISO 8859-1 through the
     * stream overload, while the mapping is read as UTF-8.
     */
    private static String readAssetChannel(Context context) {

        String channelSource = null;
        String channel = null;
        AssetManager assets = context.getAssets();

        //读渠道来源
        InputStream is = null;
        try {
            is = assets.open("channel.ini");
            Properties properties = new Properties();
            properties.load(is);
            channelSource = properties.getProperty("CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }

        //查看 渠道来源 ，对应的 渠道名
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(assets.open("channel_mapping.ini"), "UTF-8");
            Properties properties = new Properties();
            properties.load(inputReader);
            // Without a source the mapping is loaded but not consulted, because getProperty throws
            // on a null key.
            if (channelSource != null) {
                channel = properties.getProperty(channelSource);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputReader);
        }

        if (TextUtils.isEmpty(channel)) {
            channel = TextUtils.isEmpty(channelSource) ? "default" : channelSource;
        }

        return channel;
    }

    /**
     * Closes a nullable stream and prints any IOException instead of throwing it, so a failed
     * close in a finally block does not replace the method's outcome.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
