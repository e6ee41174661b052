/*
 * Keeps DownloadRecords in an MMKV instance with id DownloadRecords, keyed by the record url and
 * fetched again on every call. Empty keys and null records are ignored, and get returns null for
 * an empty key.
 */
package com.tencent.priveza.downloadservice.record;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class DownloadRecordStore {

    public static MMKV getStore() {
        return MMKV.mmkvWithID("DownloadRecords");
    }

    public static void remove(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        getStore().removeValueForKey(url);
    }

    public static DownloadRecord get(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return getStore().decodeParcelable(url, DownloadRecord.class);
    }

    public static void save(DownloadRecord downloadRecord) {
        if (downloadRecord == null || TextUtils.isEmpty(downloadRecord.getUrl())) {
            return;
        }
        getStore().encode(downloadRecord.getUrl(), downloadRecord);
    }
}
