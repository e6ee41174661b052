/*
 * Runs the access service through the app's own start and sign-in steps, with a backend server
 * from MeTestSupport. It checks that the service then holds the signed-in licence, an open channel
 * and one push receiver for the main package. A push given to that receiver is followed through to
 * a handler registered on the core WGAccessManager. Both access managers and WGAccess keep
 * process-wide state, so tearDown clears it by reflection and the next test starts from empty
 * instances.
 */
package com.tencent.wglogin.wgaccess.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.util.SparseArray;

import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wglogin.datastruct.AuthEvent;
import com.tencent.wglogin.wgaccess.WGAccess;
import com.tencent.wglogin.wgauth.WGAuthManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import backend.StandInServer;

/**
 * The access channel as the app starts it: the start (CoreContext.initMainSteps) binds
 * WGAccessService, and a sign-in (AUTH_CREATED, PreferenceInitTask) hands it the licence and the
 * message-box push receiver. The long connection is the native stand-in, which reports no push:
 * the test hands one to the service's receiver as the channel would.
 */
@RunWith(RobolectricTestRunner.class)
public class WGAccessServiceTest {

    /**
     * Obtained from MeTestSupport and stopped in tearDown when set; null if the test failed before
     * obtaining it.
     */
    private StandInServer server;
    /**
     * Owns the service's lifecycle; tearDown destroys the service when one was created.
     */
    private ServiceController<WGAccessService> controller;

    @After
    public void tearDown() throws Exception {
        // Drops the licence that holdLicence set, so the next test starts signed out.
        MeTestSupport.dropLicence();
        if (controller != null) {
            controller.destroy();
        }
        // the process-wide access singletons start afresh in the next test's app
        reset(com.tencent.wglogin.wgaccess.WGAccessManager.class, "instance", null);
        reset(WGAccess.class, "manager", null);
        // The core manager instance is kept, so rather than being nulled it is marked not
        // initialized.
        reset(com.tencent.wegame.core.WGAccessManager.getInstance(), "initialized", false);
        // Handlers are held in a map on that kept instance; clearing it stops this test's handler
        // from catching pushes in the next test.
        Field handlers = com.tencent.wegame.core.WGAccessManager.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ((java.util.Map<?, ?>) handlers.get(com.tencent.wegame.core.WGAccessManager.getInstance())).clear();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Sets a declared field by reflection. A Class owner means a static field, set with a null
     * target; any other owner means an instance field of its runtime class. getDeclaredField sees
     * only fields declared on that exact class, not inherited ones.
     */
    private static void reset(Object owner, String name, Object value) throws ReflectiveOperationException {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner instanceof Class ? null : owner, value);
    }

    @Test
    public void signingInOpensTheChannelAndRelaysItsPushes() throws Exception {
        server = MeTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric runs no bound service by itself: the service is created and its binder handed
        // to bindService as the system would, then the app's start binds it (CoreContext.initMainSteps).
        controller = Robolectric.buildService(WGAccessService.class).create();
        WGAccessService service = controller.get();
        // The same name, main, is used for this bind extra, for the manager's init and for the
        // receiver lookup below.
        Intent bind = new Intent(app, WGAccessService.class).putExtra("bind_name", "main");
        // Registers the binder so that a bindService call for this component connects to the
        // already created service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WGAccessService.class), service.onBind(bind));
        com.tencent.wglogin.wgaccess.WGAccessManager.getInstance().init(app, "main", false);
        // Lets the bind and init work posted during the start finish before the sign-in.
        MeTestSupport.idle();

        // the sign-in ends with the licence and its AUTH_CREATED event
        MeTestSupport.holdLicence("1001");
        // broadcastEvent is private, so it is called by reflection on the auth manager singleton.
        Method created = WGAuthManager.class.getDeclaredMethod("broadcastEvent", AuthEvent.EventType.class);
        created.setAccessible(true);
        created.invoke(WGAuthManager.getInstance(), AuthEvent.EventType.AUTH_CREATED);
        MeTestSupport.idle();

        assertTrue(com.tencent.wegame.core.WGAccessManager.getInstance().isInitialized());
        // wgLicense, isOpen and receiversByPackage are read straight off the service's fields,
        // which works because this test shares the service's package.
        assertEquals("1001", service.wgLicense.getUserId());
        assertTrue("the channel is open", service.isOpen);
        assertNotNull(WGAccess.getManager());
        // Receivers are filed first by package name, then by a sparse-array key; after sign-in,
        // main has one entry.
        SparseArray<WGAccessService.PushReceiver> receivers = service.receiversByPackage.get("main");
        assertEquals(1, receivers.size());
        // That receiver subscribes to business type 914 only.
        assertArrayEquals(new int[]{914}, receivers.valueAt(0).getBusinessTypes());

        // a message-box push the channel delivers reaches the handler of its type in the app
        final Object[] got = new Object[2];
        com.tencent.wegame.core.WGAccessManager.getInstance().registerHandler(914, (type, message) -> {
            got[0] = type;
            got[1] = new String(message);
        });
        // Delivered straight to the receiver, then idled so any relay posted to the core manager's
        // handler runs before the checks.
        receivers.valueAt(0).onPush(914, 0, "new message".getBytes());
        MeTestSupport.idle();
        assertEquals(914, got[0]);
        assertEquals("new message", got[1]);
    }
}
