/*
 * Holds the name, source URI and local file locations of one JS bundle. The constructor picks the
 * directory from the name: "Base" goes to the root assets directory from BundlePaths, and any
 * other name goes to the shared assets directory. The cache path is built from that directory
 * once. isCached then checks that cached file on disk, while existsInAssets looks in the APK
 * assets for an entry named exactly after the bundle.
 */
package app.lorrebex;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import app.loader.bundle.BundlePaths;

import java.io.File;
import java.io.InputStream;

public class BundleInfo {

    private String bundleName;
    private String bundleUri;
    private String cachePath;
    private String bundleDir;
    public BundleInfo(String bundlePath, String bundleName) {
        this.bundleUri = bundlePath;
        this.bundleName = bundleName;
        String network_uri;
        // The comparison is case-sensitive, and a null bundleName throws NullPointerException
        // here.
        if(bundleName.equals("Base")) {
            bundleDir = BundlePaths.getRootAssetsDir();
            network_uri = BundlePaths.getRootDir()+bundleName+".zip";
        }else {
            bundleDir = BundlePaths.getAssetsDir();
            network_uri = BundlePaths.getBaseDir()+bundleName+".zip";
        }
        // buildCachePath reads the bundleName field, so it must run after that field is assigned
        // above.
        cachePath = buildCachePath(bundleDir);
    }

    public String getBundleDir() {
        return bundleDir;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getBundleUri() {
        return bundleUri;
    }

    /**
     * Built fresh on each call from getBaseDir() for every name, including "Base". The name is
     * appended with no separator, so a base of "/data/b/" and the name "Home" give
     * "/data/b/Home.zip".
     */
    public String getZipPath() {
        return BundlePaths.getBaseDir()+bundleName+".zip";
    }

    public String getCachePath() {
        return cachePath;
    }

    /**
     * cachePath always contains at least "/" and ".jsbundle", so in practice the answer comes from
     * File.exists().
     */
    public boolean isCached() {
        return !TextUtils.isEmpty(cachePath) && new File(cachePath).exists();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BundleInfo{");
        sb.append(", bundleName='");
        sb.append(bundleName);
        sb.append('\'');
        sb.append(", bundleUri='");
        sb.append(bundleUri);
        sb.append('\'');
        sb.append(", jsBundleCachePath='");
        sb.append(cachePath);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }


    /**
     * 判断 assets 目录中是否存在以 bundleName 命名的资源
     */
    public boolean existsInAssets(Context context) {
        InputStream open = null;
        AssetManager assets = context.getResources().getAssets();
        try {
            // AssetManager.open throws IOException when no entry matches, so a missing asset lands
            // in the catch and falls through to return false. The stream is opened only to test
            // existence and is closed in finally.
            open = assets.open(bundleName);
            return open != null;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (open != null) {
                try {
                    open.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private String buildCachePath(String bundleDir) {
        // With dir "/x/assets" and name "Home", this yields "/x/assets/Home.jsbundle".
        return "" + bundleDir + "/" + bundleName + "" + ".jsbundle";
    }
}
