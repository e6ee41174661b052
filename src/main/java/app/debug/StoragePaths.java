/*
 * Builds paths under a configurable base directory on external storage, and getFile returns them
 * through FileUtils.getOrCreateDirectory.
 */
package app.debug;

import android.os.Environment;

import app.device2.FileUtils;

import java.io.File;

public class StoragePaths {
    /**
     * Relative to the external storage root; BasePathOverride replaces it for all later calls.
     */
    private static String basePath = "examplecorp" + File.separator + "appframework";
    
	public static File getFile(String path) {
		return FileUtils.getOrCreateDirectory(buildPath(path));
	}
    
    public static String buildPath(String path) {
    	return getBasePath() + File.separator + path;
    }

    public static String getBasePath() {
    	return Environment.getExternalStorageDirectory() + File.separator + basePath;
    }
    
    public static class BasePathOverride {
    	public static void setBasePath(String newPath) {
    		StoragePaths.basePath = newPath;
    	}
    }
}
