// Stand-in for Tencent VasSonic's SonicSession (obfuscated as e.t.x.a.l_2): one page load; this stand-in
// keeps no cache, so the page always loads from the network through the bound client.
package e.t.x.a;

import android.os.Bundle;

public class l_2 {
    private final String url;
    private n_2 sessionClient;
    private boolean destroyed;
    private boolean finished;

    l_2(String url) {
        this.url = url;
    }

    /** Binds the client the page loads through. */
    public boolean a(n_2 client) {
        if (destroyed || sessionClient != null || client == null) {
            return false;
        }
        sessionClient = client;
        client.bindSession(this);
        return true;
    }

    public n_2 getSessionClient() {
        return sessionClient;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinished() {
        return finished;
    }

    void onClientReady() {
        if (!destroyed && sessionClient != null) {
            sessionClient.a(url, new Bundle());
        }
    }

    void onClientPageFinished(String pageUrl) {
        finished = true;
    }

    /**
     * This stub always returns null, while Sonic's session can answer sub-resource requests from
     * data it has preloaded or cached.
     */
    Object onClientRequestResource(String resourceUrl) {
        return null;
    }

    /** Destroys the session. */
    public void c() {
        destroyed = true;
        if (sessionClient != null) {
            sessionClient.bindSession(null);
            sessionClient = null;
        }
        g_2.removeSession(this);
    }
}
