package app.lorrebex;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.k_2;

/**
 * Loader type handed out by BundleManager.getBundleLoader.
 */
public class DevBundleLoader extends JSBundleLoader {

    public void loadBundle(k_2 instance, String assetUrl, boolean useCache) {
        throw null;
    }
}
