package jsapi.config;

import android.content.Context;

import java.io.File;

/**
 * Names one mini app and the folders its files and downloads go to.
 */
public class AppPaths {

    private final String name;

    public AppPaths(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getBaseDir(Context context) {
        return new File(context.getFilesDir(), "hera/" + name).getAbsolutePath();
    }

    public String getCacheDir(Context context) {
        return new File(context.getCacheDir(), "hera/" + name).getAbsolutePath();
    }
}
