package app.controller;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleDispatcherTest {

    static class Host implements ContainerHost {
        final Activity activity = Robolectric.setupActivity(Activity.class);
        boolean created, started, resumed;

        public Activity getActivity() { return activity; }
        public Fragment getFragment() { return null; }
        public boolean isStarted() { return started; }
        public boolean isCreated() { return created; }
        public HostType getHostType() { return HostType.ACTIVITY; }
        public View getView2() { return new View(activity); }
        public boolean isResumed() { return resumed; }
    }

    static class Recorder extends BaseController {
        final List<String> calls = new ArrayList<>();

        protected void onCreate() { calls.add("create"); }
        protected void onStart() { calls.add("start"); }
        protected void onResume() { calls.add("resume"); }
        protected void onPause() { calls.add("pause"); }
        protected void onStop() { calls.add("stop"); }
        protected void onDestroy() { calls.add("destroy"); }
    }

    private Host host;
    private LifecycleDispatcher dispatcher;

    @Before
    public void setUp() {
        host = new Host();
        dispatcher = new LifecycleDispatcher(host);
    }

    @Test
    public void hostLifecycleReachesChildrenOnce() {
        Recorder child = new Recorder();
        dispatcher.getController().addChild(child);

        dispatcher.sendCreate(HostType.ACTIVITY);
        dispatcher.sendStart(HostType.ACTIVITY);
        dispatcher.sendResume(HostType.ACTIVITY);
        dispatcher.sendResume(HostType.ACTIVITY);
        dispatcher.sendPause(HostType.ACTIVITY);
        dispatcher.sendStop(HostType.ACTIVITY);
        dispatcher.sendDestroy(HostType.ACTIVITY);

        assertEquals(host.activity, child.getContext());
        assertEquals("[create, start, resume, pause, stop, destroy]", child.calls.toString());
    }

    @Test
    public void otherHostTypeLeavesChildrenAlone() {
        Recorder child = new Recorder();
        dispatcher.getController().addChild(child);

        dispatcher.sendCreate(HostType.FRAGMENT);

        assertEquals(0, child.calls.size());
    }

    @Test
    public void lateChildCatchesUpAndRemovedChildUnwinds() {
        host.created = host.started = host.resumed = true;
        Recorder child = new Recorder();

        dispatcher.getController().addChild(child);
        dispatcher.getController().removeChild2(child);

        assertEquals("[create, start, resume, pause, stop, destroy]", child.calls.toString());
        assertEquals(0, dispatcher.getController().getChildren().length);
    }
}
