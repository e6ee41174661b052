// Stand-in for Tencent VasSonic's SonicEngine (obfuscated as e.t.x.a.g_2): creates the Sonic sessions.
package e.t.x.a;

import java.util.HashMap;
import java.util.Map;

public class g_2 {
    private static g_2 instance;

    private final j_2 runtime;
    private final c_2 config;
    private final Map<String, l_2> sessions = new HashMap<>();

    private g_2(j_2 runtime, c_2 config) {
        this.runtime = runtime;
        this.config = config;
    }

    /** Whether the engine was created. */
    public static synchronized boolean g() {
        return instance != null;
    }

    /** Creates the engine. */
    public static synchronized g_2 a(j_2 runtime, c_2 config) {
        if (instance == null) {
            instance = new g_2(runtime, config);
        }
        return instance;
    }

    /** The engine; throws if it was not created. */
    public static synchronized g_2 f() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine::createInstance() needs to be called before SonicEngine::getInstance()!");
        }
        return instance;
    }

    public j_2 getRuntime() {
        return runtime;
    }

    /** Creates a session for the url, or null when the runtime refuses it or one is already running. */
    public synchronized l_2 a(String url, o_2 sessionConfig) {
        if (url == null || !runtime.c(url) || sessions.containsKey(url)) {
            return null;
        }
        l_2 session = new l_2(url);
        sessions.put(url, session);
        return session;
    }

    static synchronized void removeSession(l_2 session) {
        if (instance != null) {
            instance.sessions.remove(session.getUrl());
        }
    }
}
