/*
 * Hosts a MomentFeedController inside a RecyclerSectionController on a bare BaseFragmentActivity,
 * and checks what it asks of the Moments adapter service. setUp replaces the registered
 * MomentServiceProtocol with a dynamic proxy whose getMomentAdapterService returns a second proxy.
 * That second proxy records every call's name and arguments in calls, and answers
 * attachRecyclerView with the fixed two-row posts adapter. open builds the activity and adds the
 * feed as a child once the section is attached. The tests then read the newest arguments of a
 * named call through last. tearDown destroys the activity and registers the saved service again.
 */
package com.tencent.wegame.individual.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.wegame.TestViews;
import com.tencent.wegame.core.appbase.BaseFragmentActivity;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.service.business.MomentAdapterService;
import com.tencent.wegame.service.business.MomentServiceProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adapter.merge.RecyclerSectionController;
import app.service2.ServiceLocator;
import e.t.i.s.state.NegatedAccumulator;

/**
 * The user's posts section (MomentFeedController): a list section whose rows are the adapter the
 * Moments part's adapter service attaches to the list. Nothing in the app's start creates it (the
 * Me tab binds the Moments adapter through UserCenterFragment instead), and the tree's Moments
 * service hands back an OwnerAdapter handle, not a RecyclerView adapter; so the test hosts the
 * section directly with an adapter service of the form it was written for.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentFeedControllerTest {
    private ActivityController<BaseFragmentActivity> host;
    /**
     * The service registered before setUp replaced it; tearDown puts it back so later tests in the
     * same process get the app's own service.
     */
    private MomentServiceProtocol saved;
    /**
     * Each entry is {method name, argument array}, appended in call order.
     */
    private final List<Object[]> calls = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> posts;
    private RecyclerSectionController section;
    private MomentFeedController feed;

    @Before
    public void setUp() {
        MeTestSupport.startApp("100");
        saved = ServiceLocator.get(MomentServiceProtocol.class);
        posts = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("post " + position);
            }

            @Override
            public int getItemCount() {
                // Always two rows, so "post 0" and "post 1" are the only texts the list can show.
                return 2;
            }
        };
        Object adapterService = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MomentAdapterService.class}, (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args});
                    // Every other adapter-service method, the exposure reports included, returns
                    // null after being recorded.
                    return method.getName().equals("attachRecyclerView") ? posts : null;
                });
        // Any method of this outer proxy other than getMomentAdapterService also returns null.
        ServiceLocator.getInstance().register(MomentServiceProtocol.class, (MomentServiceProtocol) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{MomentServiceProtocol.class},
                (proxy, method, args) -> method.getName().equals("getMomentAdapterService") ? adapterService : null));
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        // When nothing was registered before setUp, saved is null and the proxy stays registered.
        if (saved != null) {
            ServiceLocator.getInstance().register(MomentServiceProtocol.class, saved);
        }
    }

    private BaseFragmentActivity open(String ownerId) {
        host = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
        BaseFragmentActivity activity = host.get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        // The feed is made in onAttached, after super, so that it is built with the RecyclerView
        // of the section it joins.
        section = new RecyclerSectionController() {
            @Override
            protected void onAttached() {
                super.onAttached();
                feed = new MomentFeedController(getRecyclerView(), null);
                feed.setOwnerId(ownerId);
                addChild(feed);
            }
        };
        activity.addPageWithView(section, frame);
        return activity;
    }

    /**
     * Searches from the end, so the newest call of that name wins and its argument array is
     * returned. If the name was never called, it fails and reports how many calls were seen.
     */
    private Object[] last(String name) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i)[0].equals(name)) return (Object[]) calls.get(i)[1];
        }
        throw new AssertionError(name + " not called: " + calls.size() + " calls");
    }

    @Test
    public void theOwnersPostsShowInTheListAndTheirExposureCarriesTheOwnersId() throws Exception {
        BaseFragmentActivity activity = open("205");
        List<String> texts = new ArrayList<>();
        // Each round lays out the decor view and collects the shown texts again, because rows bind
        // only after layout. It stops once the second row, "post 1", is shown.
        TestViews.idleUntil(() -> {
            TestViews.layout(activity.getWindow().getDecorView());
            texts.clear();
            TestViews.shownTexts(activity.getWindow().getDecorView(), texts);
            return texts.contains("post 1");
        });
        assertTrue(texts.toString(), texts.contains("post 0"));
        // The recycler handed to attachRecyclerView must be the one actually shown in the window.
        assertSame(TestViews.findRecycler(activity.getWindow().getDecorView()), last("attachRecyclerView")[0]);

        // The exposure report passes the posts adapter first and a map second; the map's ownerId
        // is the owner id as a long, so "205" arrives as 205L.
        feed.performCreate();
        assertSame(posts, last("reportExposure")[0]);
        assertEquals(205L, ((Map<?, ?>) last("reportExposure")[1]).get("ownerId"));

        // the list's refresh asks the Moments part to report the section again
        new NegatedAccumulator(section) {
            @Override
            public void emitResult(boolean ready, boolean done) {
            }
        }.reset();
        assertSame(posts, last("reportExposureWithExtra")[0]);
    }

    @Test
    public void anOwnerKeyThatIsNotANumberIsReportedAsZero() throws Exception {
        open("205");
        // The owner key set after setOwnerId("205") decides the reported id: a key that is not a
        // number, such as "guest-abc", gives 0L.
        feed.setOwnerKey("guest-abc");
        feed.performCreate();
        assertEquals(0L, ((Map<?, ?>) last("reportExposure")[1]).get("ownerId"));

        // A null key also gives 0L, not a failure.
        feed.setOwnerKey(null);
        feed.performCreate();
        assertEquals(0L, ((Map<?, ?>) last("reportExposure")[1]).get("ownerId"));
    }
}
