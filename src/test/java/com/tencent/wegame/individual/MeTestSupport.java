/*
 * Shared setup for the Me-page tests. It starts a StandInServer and points ApiConfig's endpoints
 * at it, registers proxy session and report services in the ServiceLocator, adds canned
 * user-center routes and a Moments adapter, and waits for network answers. It can also install or
 * remove a process-wide sign-in licence. Tests call server() once per class, then startApp before
 * each test, and userCenter or holdLicence where needed. Almost everything here is static or
 * process-wide, so its state carries over between test classes in the same JVM.
 */
package com.tencent.wegame.individual;

import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.CoreInitializer;
import com.tencent.wegame.core.UserProfileFactory;
import com.tencent.wegame.dslist.DataLoader;
import com.tencent.wegame.service.business.MomentAdapterService;
import com.tencent.wegame.service.business.MomentServiceProtocol;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegamex.service.business.SessionServiceProtocol;
import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.wgauth.AuthInfo;
import com.tencent.wglogin.wgauth.WGAuthManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.service2.ServiceLocator;
import backend.StandInServer;

/** What the Me tests share: the stand-in server, the app's start, a signed-in session. */
public final class MeTestSupport {
    /** The events the report service was asked to trace, by id. */
    public static final List<String> traced = new ArrayList<>();

    /**
     * Static members only; never instantiated.
     */
    private MeTestSupport() {
    }

    public static StandInServer server() throws Exception {
        // When an earlier test already started the app against a server it has stopped since, the
        // app's endpoints still name that address: the new server takes the same port.
        int port = 0;
        String base = com.tencent.wegame.core.ApiConfig.baseUrl;
        // The port is reused only when no server is running and the base already names a loopback
        // address. Otherwise the value 0 is passed on.
        if (StandInServer.get() == null && base != null && base.startsWith("http://127.0.0.1:")) {
            port = Integer.parseInt(base.substring("http://127.0.0.1:".length()).replaceAll("/.*", ""));
        }
        StandInServer server = StandInServer.start(port);
        // The address is also published as the system property wegame.server.
        System.setProperty("wegame.server", server.baseUrl());
        pointEndpointsAt(server.baseUrl());
        return server;
    }

    /**
     * ApiConfig fixes its hosts when its class loads. If an earlier test in this JVM loaded it
     * before any stand-in server was named, its endpoints name the default hosts: they are pointed
     * at the stand-in server here, as environment 3 would have.
     */
    private static void pointEndpointsAt(String serverUrl) throws Exception {
        // A null base leaves nothing to rewrite. A base already equal to the server means the
        // endpoints are already correct.
        String base = com.tencent.wegame.core.ApiConfig.baseUrl;
        if (base == null || base.equals(serverUrl)) {
            return;
        }
        java.lang.reflect.Field url = com.tencent.wegame.core.ApiConfig.Endpoint.class.getDeclaredField("url");
        url.setAccessible(true);
        // The private url field of every Endpoint constant is rewritten by reflection.
        for (com.tencent.wegame.core.ApiConfig.Endpoint e : com.tencent.wegame.core.ApiConfig.Endpoint.values()) {
            String u = (String) url.get(e);
            // Only URLs under the old base change. For example, base + "/api/x" becomes serverUrl
            // + "/api/x". Endpoints on other hosts keep their URLs.
            if (u != null && u.startsWith(base)) {
                url.set(e, serverUrl + u.substring(base.length()));
            }
        }
        // The clientCache map is cleared so nothing stored for the old addresses is used again.
        java.lang.reflect.Field cache = com.tencent.wegame.core.ApiConfig.class.getDeclaredField("clientCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Set last because the loop above needs the old base to match prefixes.
        com.tencent.wegame.core.ApiConfig.baseUrl = serverUrl;
    }

    /** The Application's start as the tests do it (environment 3 with the stand-in server). */
    public static void startApp(String userId) {
        // Handed out by getSessionState. Nothing here ever sets a value on it.
        MutableLiveData<SessionServiceProtocol.SessionState> state = new MutableLiveData<>();
        // Answers only these four method names. Every other method on the proxy returns null.
        Object session = Proxy.newProxyInstance(MeTestSupport.class.getClassLoader(),
                new Class[]{SessionServiceProtocol.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getSessionState": return state;
                        case "userId": return userId;
                        // userId must be numeric, or this call throws NumberFormatException.
                        case "userIdByLong": return Long.parseLong(userId);
                        case "isUserLoggedIn": return true;
                        default: return null;
                    }
                });
        // Registering again replaces the service from an earlier test, so each startApp call
        // switches the signed-in id.
        ServiceLocator.getInstance().register(SessionServiceProtocol.class, (SessionServiceProtocol) session);
        Object report = Proxy.newProxyInstance(MeTestSupport.class.getClassLoader(),
                new Class[]{ReportServiceProtocol.class}, (proxy, method, args) -> {
                    // Records args[1] of each traceEvent call. The list is static and never
                    // cleared here, so it keeps entries from earlier tests.
                    if (method.getName().equals("traceEvent") && args != null && args.length > 1) {
                        traced.add(String.valueOf(args[1]));
                    }
                    return null;
                });
        ServiceLocator.getInstance().register(ReportServiceProtocol.class, (ReportServiceProtocol) report);
    }

    /** Lets the loopback calls answer and the main looper run what they post. */
    public static void idle() throws InterruptedException {
        // Twenty rounds of a real 100 ms sleep, for loopback answers, then 100 ms of main-looper
        // time for what they posted: about two seconds in all.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The Me header's path on the server. */
    public static final String HEADER = "/api/10048/mobile/lua/user_center/get_user_center_header_info";

    /**
     * The user-center pages' server answers (header with the asked user's id and this nick, no
     * titles) and the Moments part's adapter service with no posts.
     */
    @SuppressWarnings("unchecked")
    public static void userCenter(StandInServer server, String nick) {
        // updateItem answers at once through the callback at args[5] with result 0 and an empty
        // LoadResult. attachRecyclerView returns a new Object; every other call returns null.
        Object adapterService = Proxy.newProxyInstance(MeTestSupport.class.getClassLoader(),
                new Class[]{MomentAdapterService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("updateItem")) {
                        ((DataLoader.LoadCallback<DataLoader.LoadResult>) args[5]).onResult(0, "", new DataLoader.LoadResult());
                    }
                    return method.getName().equals("attachRecyclerView") ? new Object() : null;
                });
        // getMomentAdapterService returns the adapter proxy above; every other call returns null.
        Object moments = Proxy.newProxyInstance(MeTestSupport.class.getClassLoader(),
                new Class[]{MomentServiceProtocol.class},
                (proxy, method, args) -> method.getName().equals("getMomentAdapterService") ? adapterService : null);
        ServiceLocator.getInstance().register(MomentServiceProtocol.class, (MomentServiceProtocol) moments);
        server.route(HEADER, (call, s) -> {
            JsonObject info = new JsonObject();
            // Echoes the requested dst back as tgpid, so the header belongs to whichever user was
            // asked for.
            info.addProperty("tgpid", call.json().get("dst").getAsString());
            info.addProperty("nick", nick);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("info", info);
            return rsp;
        });
        // Title requests get an empty title_list, so the header shows no titles.
        server.route("/api/10048/mobile/lua/proxy/index/mwg_title_svr/get_head_title_list", (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("title_list", new JsonArray());
            return rsp;
        });
    }

    /** The signed-in account as the login part leaves it: a licence for the user, handed to the profile manager. */
    public static void holdLicence(String userId) {
        AuthInfo licence = new AuthInfo();
        licence.setUserId(userId);
        licence.setOpenId("open" + userId);
        licence.setTicket("ticket");
        // Uses the first AuthType constant.
        licence.setAuthType(AuthType.values()[0]);
        WGAuthManager.getInstance().setExtraWGLicense(licence);
        // The network manager is started with a callback that reports userId.
        CoreContext.getNetworkManager().init(callback -> callback.onEvent(userId), new UserProfileFactory());
    }

    /**
     * Drops the licence, which is process-wide, so later tests start signed out (clearAuth also asks
     * the native auth library, which is not here, and setExtraWGLicense takes no null), and the web
     * token a sign-in brought, so a licence held later waits for its own as on a fresh start.
     */
    public static void dropLicence() throws ReflectiveOperationException {
        // Set through reflection, because clearAuth and setExtraWGLicense cannot clear it here.
        java.lang.reflect.Field licence = WGAuthManager.class.getDeclaredField("mWGLicense");
        licence.setAccessible(true);
        licence.set(WGAuthManager.getInstance(), null);
        java.lang.reflect.Field asked = WGAuthManager.class.getDeclaredField("hasWTRequest");
        asked.setAccessible(true);
        // hasWTRequest is reset to false, so a licence held later waits for its own web token.
        asked.set(WGAuthManager.getInstance(), false);
    }
}
