/*
 * Wraps one private SharedPreferences file with a single shared editor, committing each put
 * synchronously so the value is on disk when the call returns.
 */
package com.tencent.qt.apm.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    
    protected SharedPreferences preferences;
    
    protected SharedPreferences.Editor editor;
    
    public PreferenceHelper(Context context, String name) {
        // With a null context both fields stay null, so every later get or put throws
        // NullPointerException.
        if(context == null)
            return;
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
    
    public int getInt(String key,int defaultValue){
        return preferences.getInt(key, defaultValue);
    }
    
    public void putInt(String key,int value){
        editor.putInt(key, value);
        editor.commit();
    }
    
    public void putString(String key,String value){
        editor.putString(key, value);
        editor.commit();
    }
    
    public void putBoolean(String key,boolean value){
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    public String getString(String key){
        // A missing key reads as an empty string, never null.
        return preferences.getString(key, "");
    }
    
    public boolean getBoolean(String key,  boolean defaultValue){
        return preferences.getBoolean(key, defaultValue);
    }
}
