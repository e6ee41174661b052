/*
 * Reports process and system memory figures in one synchronous answer. Every figure is in KB
 * except the lowMemory flag.
 */
package com.tencent.web_extension.handler.memory;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.tencent.web_extension.api.ResponseCallback;
import com.tencent.web_extension.handler.BaseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getMemoryUsage：本进程内存占用(KB)与系统可用内存
 */
public class MemoryUsageHandler extends BaseHandler {

    public MemoryUsageHandler(Activity activity) {
        super(activity);
    }

    @Override
    public String[] getApiNames() {
        return new String[]{"getMemoryUsage"};
    }

    @Override
    public void handle(String apiName, JSONObject params, ResponseCallback callback) {
        try {
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
            Runtime runtime = Runtime.getRuntime();
            JSONObject result = new JSONObject();
            // getTotalPss already returns KB, so only the Runtime byte counts below are divided by
            // 1024.
            result.put("totalPss", memoryInfo.getTotalPss());
            // Used heap is allocated minus free: for example, 64 MiB total and 16 MiB free give
            // 49152.
            result.put("javaHeapUsed", (runtime.totalMemory() - runtime.freeMemory()) / 1024);
            // maxMemory is the ceiling the heap may grow to, not the amount currently allocated.
            result.put("javaHeapMax", runtime.maxMemory() / 1024);
            ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Without an ActivityManager, the two system keys are simply absent; the call does not
            // fail.
            if (manager != null) {
                ActivityManager.MemoryInfo systemInfo = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(systemInfo);
                // availMem is in bytes and is divided to KB like the heap figures.
                result.put("systemAvail", systemInfo.availMem / 1024);
                result.put("lowMemory", systemInfo.lowMemory);
            }
            callback.onSuccess(result);
        } catch (JSONException e) {
            callback.onFail();
        }
    }
}
