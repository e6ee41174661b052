/*
 * Puts a dynamic-proxy session service into the global ServiceLocator, runs the module's
 * getWGUserInfo action and checks the JSON it hands to onSuccess. The service the locator held
 * before is captured when the test object is built. It is registered again after the test, because
 * the locator is shared by every test.
 */
package web.jsmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.wegame.framework.resource.ResourceConfig;
import com.tencent.wegamex.service.business.SessionServiceProtocol;
import com.tencent.web_extension.api.PluginCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import app.service2.ServiceLocator;

/** The mini-app's `getWGUserInfo` JS call answers the server environment and the signed-in user's cookie. */
@RunWith(RobolectricTestRunner.class)
public class GetUserInfoModuleTest {

    private final Object previous = ServiceLocator.get(SessionServiceProtocol.class);

    @After
    public void tearDown() {
        ServiceLocator.getInstance().register(SessionServiceProtocol.class, (SessionServiceProtocol) previous);
    }

    @Test
    public void answersEnvironmentAndCookie() {
        ServiceLocator.getInstance().register(SessionServiceProtocol.class, (SessionServiceProtocol) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{SessionServiceProtocol.class}, (proxy, method, args) -> {
                    // The proxy answers by method name: userId gives "100", webToken gives "tok",
                    // and any other method gives null.
                    switch (method.getName()) {
                        case "userId": return "100";
                        case "webToken": return "tok";
                        default: return null;
                    }
                }));
        JSONObject[] answer = new JSONObject[1];
        GetUserInfoModule module = new GetUserInfoModule(RuntimeEnvironment.getApplication());
        assertEquals("getWGUserInfo", module.getActions()[0]);
        // answer is read right after execute, so the callback is expected to have run before
        // execute returns.
        module.execute("getWGUserInfo", new JSONObject(), new PluginCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                answer[0] = result;
            }

            @Override
            public void onFailure() {
            }
        });

        assertNotNull(answer[0]);
        assertEquals(ResourceConfig.envServer, answer[0].optInt("gEnvServer", -1));
        String cookie = answer[0].optString("cookie");
        // Each pair is matched with its trailing semicolon so that a longer value fails; for
        // example, tgp_id=1000; would not pass. The cookie is passed as the failure message so a
        // mismatch shows it.
        assertTrue(cookie, cookie.contains("tgp_id=100;"));
        assertTrue(cookie, cookie.contains("tgp_ticket=tok;"));
        assertTrue(cookie, cookie.contains("platform=visit;"));
    }
}
