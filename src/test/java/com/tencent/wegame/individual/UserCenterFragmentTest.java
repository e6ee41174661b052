package com.tencent.wegame.individual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.dslist.DataLoader;
import com.tencent.wegame.service.business.MomentAdapterService;
import com.tencent.wegame.service.business.MomentServiceProtocol;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import app.service2.ServiceLocator;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {
    private static final String HEADER = "/api/10048/mobile/lua/user_center/get_user_center_header_info";
    private static final String TITLES = "/api/10048/mobile/lua/proxy/index/mwg_title_svr/get_head_title_list";
    private static StandInServer server;

    /** The newest call to a path (the server keeps the calls of earlier tests too). */
    private static StandInServer.Call last(java.util.List<StandInServer.Call> calls) {
        return calls.get(calls.size() - 1);
    }

    @BeforeClass
    public static void server() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        // the user's posts come from the Moments part's adapter service; here it has none
        Object adapterService = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MomentAdapterService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("updateItem")) {
                        ((DataLoader.LoadCallback<DataLoader.LoadResult>) args[5]).onResult(0, "", new DataLoader.LoadResult());
                    }
                    return method.getName().equals("attachRecyclerView") ? new Object() : null;
                });
        Object moments = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MomentServiceProtocol.class},
                (proxy, method, args) -> method.getName().equals("getMomentAdapterService") ? adapterService : null);
        ServiceLocator.getInstance().register(MomentServiceProtocol.class, (MomentServiceProtocol) moments);
        server.route(HEADER, (call, s) -> {
            JsonObject info = new JsonObject();
            info.addProperty("tgpid", call.json().get("dst").getAsString());
            info.addProperty("nick", "Alice");
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("info", info);
            return rsp;
        });
        server.route(TITLES, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("title_list", new JsonArray());
            return rsp;
        });
    }

    @Test
    public void meTabShowsTheSignedInUsersHeaderAndOpensSettings() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserCenterFragment fragment = new UserCenterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        MeTestSupport.idle();

        assertEquals("100", last(server.kept(HEADER)).json().get("dst").getAsString());
        View header = fragment.getView().findViewById(R.id.nick_name);
        assertEquals("Alice", ((TextView) header).getText().toString());

        fragment.getView().findViewById(R.id.setting_Btn).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("individual_setting", settings.getData().getHost());
        assertEquals("100", settings.getData().getQueryParameter("userId"));
    }
}
