/*
 * Starts or stops audio recording at the page's request and asks for the record-audio permission
 * before every action. The constructor points the shared RecordManager at the given directory and
 * installs a listener that only logs the finished file's path. Each execute call replaces the
 * grant and deny listeners on the single permission requester and then requests. The action runs,
 * and success is reported, only after the grant.
 */
package com.tencent.web_extension.plugin.record;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.PermissionRequester;
import com.tencent.web_extension.Logger;
import com.tencent.web_extension.api.PluginCallback;
import com.tencent.web_extension.plugin.ContextPlugin;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;

import org.json.JSONObject;

import ext.audio.record.manager.RecordManager;

public class RecordPlugin extends ContextPlugin {
    private PermissionRequester permissionHelper = new PermissionRequester();

    public RecordPlugin(Context context, String dir) {
        super(context);
        // Appends a slash, so "/data/rec" becomes "/data/rec/". RecordManager is a singleton, so
        // the most recently built plugin sets this path for every caller.
        RecordManager.getInstance().setFilePath(dir + "/");
        RecordManager.getInstance().setFileCallback(new RecordResultListener() {
            @Override
            public void onResult(File audioFile) {
                Logger.logInfo(audioFile.getAbsolutePath());
                // 获取到音频文件
            }
        });
    }

    @Override
    public String[] getActions() {
        return new String[]{"startRecord", "stopRecord"};
    }

    @Override
    public void execute(String action, JSONObject params, final PluginCallback callback) {
        permissionHelper.setGrantListener(new PermissionRequester.GrantListener() {
            @Override
            public void onGranted(String[] permissions, String[] rst) {
                handleAction(action);
                callback.onSuccess(new JSONObject());
            }
        });
        permissionHelper.setDenyListener(new PermissionRequester.DenyListener() {
            @Override
            public void onDenied(String[] denied) {
                callback.onFailure();
            }
        });
        // The context is cast to FragmentActivity, so this plugin must be built with such an
        // activity. Any other Context throws ClassCastException here.
        permissionHelper.request((FragmentActivity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, null);
    }

    private void handleAction(String action) {
        if ("startRecord".equals(action)) {
            RecordManager.getInstance().startRecord();
        } else if ("stopRecord".equals(action)) {
            RecordManager.getInstance().stopRecord();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        permissionHelper = null;
    }
}
