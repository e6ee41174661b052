/*
 * Fetches the latest game version record from a remote service through a Retrofit call with a
 * network-only cache policy. It converts the record's sizes to bytes and hands it to an
 * UpdateCallback. Static helpers compare the installed version code and check free storage.
 * buildProperties packs both results into a Properties object.
 */
package com.tencent.bootuphelper.logic;

import android.content.Context;

import com.tencent.bootuphelper.protocol.GameNewVersionInfoService;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;

import cache.http.CacheHttp;
import cache.http.ResultCallback;
import app.cache.strategy.CachePolicy;
import app.log3.AppLog;
import com.common.util.pkg.PackageUtil;

import retrofit2.Call;

import java.util.Properties;

public class UpdateChecker {


    private UpdateChecker() {
    }

    public static UpdateChecker getInstance() {
        return UpdateChecker.InstanceHolder.instance;
    }


    /**
     * 判断本地安装的版本是否低于给定版本。
     */
    public static boolean isUpdateAvailable(Context context, LaunchData launchData) {
        // A null context or record, or a package that is not installed, all count as no update.
        if (context == null) {
            return false;
        }
        if (launchData == null) {
            return false;
        }
        if (!PackageUtil.isInstalled(launchData.pkg)) {
            return false;
        }

        int localVersionCode = PackageUtil.getVersionCode(context, launchData.pkg);
        // The comparison is strict: an installed version equal to or newer than the remote one
        // reports no update.
        if (localVersionCode < launchData.versionCode) {
            return true;
        }

        return false;
    }

    public void fetchVersion(final UpdateCallback callback) {
        Call<GameNewVersionInfoService.GameBizversionTopRsp> apiCall = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER)
                .create(GameNewVersionInfoService.class).getTopVersion(new GameNewVersionInfoService.GameBizversionTopRequestBody());
        CacheHttp.INSTANCE.request(apiCall, CachePolicy.NetworkOnly, new ResultCallback<GameNewVersionInfoService.GameBizversionTopRsp>() {
            @Override
            public void onSuccess(Call<GameNewVersionInfoService.GameBizversionTopRsp> call, GameNewVersionInfoService.GameBizversionTopRsp response) {

                // A null response and a missing version record both report code -1 with the same
                // message.
                if (response == null) {
                    String errMsg = "return jsonObject not have data";
                    AppLog.logError("PELMELIX_Clean_Bootup", errMsg);
                    callback.onFailure(-1, errMsg);
                    return;
                }

                LaunchData resultObj = response.version;

                if (resultObj == null) {
                    String errMsg = "return jsonObject not have data";
                    AppLog.logError("PELMELIX_Clean_Bootup", errMsg);
                    callback.onFailure(-1, errMsg);
                    return;
                }
                // Sizes are turned into bytes before the callback, so needRom can be compared
                // directly with RomManager's byte counts.
                resultObj.processData();
                callback.onSuccess(response.version);
            }

            @Override
            public void onFailure(Call<GameNewVersionInfoService.GameBizversionTopRsp> call, int code, String msg, Throwable error) {
                AppLog.logError("PELMELIX_Clean_Bootup", "get PUBGMInfo failed: " + code + "  |  " + msg);
                callback.onFailure(code, msg);
            }
        });
    }


    /**
     * 判断是否有足够的储存空间
     */
    public static boolean hasEnoughStorage(long needRom) {
        long remainedRom = RomManager.getInstance().getAvailableRom();
        // The comparison is inclusive, so a need exactly equal to the free space counts as enough.
        return needRom <= remainedRom;
    }

    public static Properties buildProperties(Context context, LaunchData launchData) {
        // A null record gives null rather than an empty Properties.
        if (launchData == null) {
            return null;
        }
        Properties properties = new Properties();
        boolean hasUpdate = UpdateChecker.isUpdateAvailable(context, launchData);
        // Values are boxed Integers. Storage is checked only when an update exists; otherwise 2
        // marks it as not checked. Example: installed 10, remote 12, needRom 500 MB and 300 MB
        // free gives hasUpdate 1 and enoughStorage 0.
        properties.put("hasUpdate", hasUpdate ? 1 : 0);
        if (hasUpdate) {
            properties.put("enoughStorage", hasEnoughStorage(launchData.needRom) ? 1 : 0);
        } else {
            properties.put("enoughStorage", 2);
        }
        return properties;
    }

    public interface UpdateCallback {
        void onSuccess(LaunchData launchData);

        void onFailure(int code, String msg);
    }


    private static class InstanceHolder {
        static UpdateChecker instance = new UpdateChecker();
    }

}
