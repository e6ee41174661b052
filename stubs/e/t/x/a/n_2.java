// Stand-in for Tencent VasSonic's SonicSessionClient (obfuscated as e.t.x.a.n_2): the bridge a Sonic
// session loads its page through (the app's WebView).
package e.t.x.a;

import android.os.Bundle;

import java.util.HashMap;

public abstract class n_2 {
    private l_2 session;

    void bindSession(l_2 session) {
        this.session = session;
    }

    /** Loads the url in the WebView. */
    public abstract void a(String url, Bundle extraData);

    /** Loads data with a base url in the WebView. */
    public abstract void a(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers);

    /** The WebView is ready: the session loads its page. */
    public void clientReady() {
        if (session != null) {
            session.onClientReady();
        }
    }

    /** The page finished loading. */
    public void pageFinish(String url) {
        if (session != null) {
            session.onClientPageFinished(url);
        }
    }

    /** A resource the session serves for the url, or null to load it normally. */
    public Object requestResource(String url) {
        return session == null ? null : session.onClientRequestResource(url);
    }
}
