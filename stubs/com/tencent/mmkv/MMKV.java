// Stand-in for Tencent MMKV (com.tencent.mmkv.MMKV): a key-value store per id, kept in
// SharedPreferences ("mmkv_<id>") once initialize(Context) was called, in memory before that.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    private static Context appContext;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final String id;
    private final Map<String, String> memory = new HashMap<>();

    private MMKV(String id) {
        this.id = id;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        MMKV kv = instances.get(mmapID);
        if (kv == null) {
            kv = new MMKV(mmapID);
            instances.put(mmapID, kv);
        }
        return kv;
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        return mmkvWithID(mmapID);
    }

    public boolean encode(String key, String value) {
        put(key, value);
        return true;
    }

    public boolean encode(String key, int value) {
        put(key, String.valueOf(value));
        return true;
    }

    public boolean encode(String key, boolean value) {
        put(key, String.valueOf(value));
        return true;
    }

    public String decodeString(String key, String defaultValue) {
        String stored = get(key);
        return stored == null ? defaultValue : stored;
    }

    public int decodeInt(String key, int defaultValue) {
        String stored = get(key);
        return stored == null ? defaultValue : Integer.parseInt(stored);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String stored = get(key);
        return stored == null ? defaultValue : Boolean.parseBoolean(stored);
    }

    public void remove(String key) {
        removeValueForKey(key);
    }

    private SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE);
    }

    private synchronized void put(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        } else {
            memory.put(key, value);
        }
    }

    private synchronized String get(String key) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getString(key, null) : memory.get(key);
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            put(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        } finally {
            parcel.recycle();
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String stored = get(key);
        if (stored == null) {
            return null;
        }
        byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public synchronized void removeValueForKey(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
        memory.remove(key);
    }
}
