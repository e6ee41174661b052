/*
 * A JSBundleLoader subclass that supplies no script: loadBundle throws NullPointerException via
 * throw null, and loadScript throws UnsupportedOperationException.
 */
package app.lorrebex;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;
import com.facebook.react.ReactNativeHost;

public class DevBundleLoader extends JSBundleLoader {

    public void loadBundle(ReactNativeHost instance, String assetUrl, boolean useCache) {
        throw null;
    }

    @Override
    public String loadScript(JSBundleLoaderDelegate delegate) {
        // Like loadBundle, this loader carries no bundle of its own.
        throw new UnsupportedOperationException("DevBundleLoader has no bundle");
    }
}
