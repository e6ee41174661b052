/*
 * Loads debug configuration properties from an app asset file and from an optional external
 * directory, and relays environment-switch broadcasts to a listener. init must be called first: it
 * stores the file name, directory and enabled flag, reads or seeds the stored environment type in
 * shared preferences, then loads the asset properties and the external properties.
 * registerListener sends a start broadcast and registers a receiver for the package-prefixed
 * switch action, and close unregisters it and sends a stop broadcast. When not enabled, asset
 * loading, listener registration, close and the broadcasts all do nothing.
 */
package app.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import app.callback.Callback2;
import app.log2.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class ConfigManager {
    private static final Logger.TaggedLogger LOG =
        new Logger.TaggedLogger("DebugTool", "DebugConfig");
    
    /**
     * Set by init; every entry point except loadSdProperties checks it before acting.
     */
    public boolean enabled;
    /**
     * Environment type read from shared preferences; isAssetEnv compares it with 2.
     */
    private int envType;
    private String assetFile;
    private String sdDir;
    private Context context;
    /**
     * Created lazily on the first asset load and then reused, so a later load merges keys into the
     * same instance.
     */
    private Properties assetProps;
    /**
     * Replaced with a fresh, possibly empty, instance on every loadSdProperties call.
     */
    private Properties sdProps;
    /**
     * Non-null exactly while a listener is registered; close uses it to decide whether to
     * unregister.
     */
    private BroadcastReceiver receiver;
    
    public ConfigManager(Context context) {
    	this.context = context;
    }
    
    private String getAppPackage() {
    	return context.getPackageName();
    }
    
    private void initAssetProperties() {
        SharedPreferences sp =
            context.getSharedPreferences("evn_indicator_file", Context.MODE_PRIVATE);
            
        // Seeds the type with 2 only when enabled and nothing is stored yet, so a value saved
        // earlier is kept; when not enabled and nothing is stored, the type reads as 0.
        if (enabled && !sp.contains("key_evn_type")) {
            sp.edit().putInt("key_evn_type", 2).commit();
        }
        
        this.envType = sp.getInt("key_evn_type", 0);
        
        LOG.info("initAssetProperties: mAssetEvnType=" + envType);
        
        loadAssetProperties();
    }
    
    private void loadAssetProperties() {
        if (!this.enabled) {
            LOG.info("skip loadAssetProperties for release version");
            return;
        }
        
        // Only type 2 reads the asset file; any other type leaves assetProps as it was, possibly
        // null.
        if (this.envType != 2) {
            return;
        }
        
        String file = assetFile;
        
        try {
            LOG.info("try to load asset properties: configFile=" + file);
            
            InputStream is = context.getAssets().open(file);
            if (assetProps == null) {
                assetProps = new Properties();
            }
            assetProps.load(new InputStreamReader(is, "UTF-8"));
            
        } catch (Exception e) {
            LOG.info("load asset properties failed: " + e.getMessage());
            
        }
    }
    
    private void loadSdProperties() {
    	// Allocated before the directory check, so sdProps is non-null after init even when no
    	// directory is given.
    	sdProps = new Properties();
        // load additional properties from the SD card directory
        if (this.sdDir == null || this.sdDir.equals("")) {
            LOG.info("don't use external debug file because not specified the directory");
            return;
        }

        File sdDir = new File(this.sdDir);
        // The external file uses the same name as the asset file, resolved inside sdDir.
        File configFile = new File(sdDir, assetFile);

        try {
            LOG.info("try to load SD properties: configFile=" + configFile.getAbsolutePath());

            sdProps.load(new InputStreamReader(new FileInputStream(configFile), "UTF-8"));
            
        } catch (IOException e) {
            LOG.info("load SD properties failed: " + e.getMessage());
        }
    }
    
    public void init(boolean enabled, String assetFile, String sdDir) {
        this.assetFile = assetFile;
        this.sdDir = sdDir;
        this.enabled = enabled;
        
        initAssetProperties();
        loadSdProperties();
    }
    
    public void close () {
        if (!this.enabled) {
            return;
        }
        
    	// Only a registered receiver triggers the unregister and the stop broadcast, so a second
    	// close call does nothing further.
    	if (receiver != null) {
    		context.unregisterReceiver(receiver);
    		receiver = null;
    		sendSwitchBroadcast(false);
    	}
    }
    
    public boolean isAssetEnv() {
    	return envType == 2;
    }
    
    private void sendSwitchBroadcast(boolean isStart) {
        if (!this.enabled) {
            return;
        }
        
    	final String packageName = context.getPackageName();
    	
	    // Action names are prefixed with the app package, e.g. package a.b sends
	    // a.b.start_evnswitch_shark.
	    if (isStart) {
	    	context.sendBroadcast(new Intent(getAppPackage() + ".start_evnswitch_shark"));
	    } else {
		    context.sendBroadcast(new Intent(getAppPackage() + ".stop_evnswitch_shark"));
	    }
    }
    
    public void registerListener(Callback2<Integer> listener) {
        if (!this.enabled) {
            return;
        }
        
        // A call while a receiver is already registered is ignored, so the first listener stays in
        // place.
        if (receiver == null) {
        	
        	sendSwitchBroadcast(true);
        	
            EnvSwitchReceiver receiver = new EnvSwitchReceiver(listener);
            this.receiver = receiver;
            // Switch events arrive on the package-prefixed action ending in evnswitched.
            final String action = getAppPackage() + ".evnswitched";
            final IntentFilter filter = new IntentFilter(action);
            
            context.registerReceiver(receiver, filter);
        }
    }
    
    private class EnvSwitchReceiver extends BroadcastReceiver {
        private Callback2<Integer> listener;
        
        public EnvSwitchReceiver(Callback2<Integer> listener) {
            this.listener = listener;
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing env extra is delivered to the listener as 0.
            final int env = intent.getIntExtra("env", 0);
            this.listener.accept(env);
        }
    }
}
