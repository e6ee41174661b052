/*
 * Drives LifecycleDispatcher with a fake ContainerHost and records which lifecycle callbacks a
 * child BaseController receives. A send only takes effect when its host type matches the host's
 * own, and a repeated resume is dropped. A child added to an already resumed host replays create
 * through resume, and removing it replays pause through destroy. The last test checks that a reply
 * travels up the tree to the root even when a child replies before its grandchild does.
 */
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

import tree.visit.TreeNode;
import tree.visit.VisitEvent;

@RunWith(RobolectricTestRunner.class)
public class LifecycleDispatcherTest {

    /**
     * Host whose created, started and resumed flags the tests set directly; the dispatcher reads
     * them when a child is added. It reports ACTIVITY, so getFragment has nothing to return.
     */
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

    /**
     * Records each lifecycle callback name in order; the tests compare the whole list as one
     * string.
     */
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
        // The second resume has no effect: the expected list holds resume once.
        dispatcher.sendResume(HostType.ACTIVITY);
        dispatcher.sendPause(HostType.ACTIVITY);
        dispatcher.sendStop(HostType.ACTIVITY);
        dispatcher.sendDestroy(HostType.ACTIVITY);

        // The child's context is the host's activity.
        assertEquals(host.activity, child.getContext());
        assertEquals("[create, start, resume, pause, stop, destroy]", child.calls.toString());
    }

    @Test
    public void otherHostTypeLeavesChildrenAlone() {
        Recorder child = new Recorder();
        dispatcher.getController().addChild(child);

        // The host reports ACTIVITY, so a FRAGMENT create is ignored and nothing is recorded.
        dispatcher.sendCreate(HostType.FRAGMENT);

        assertEquals(0, child.calls.size());
    }

    @Test
    public void lateChildCatchesUpAndRemovedChildUnwinds() {
        // Marks the host as already resumed before the child exists, so addChild alone has to
        // bring the child up to the host's state.
        host.created = host.started = host.resumed = true;
        Recorder child = new Recorder();

        dispatcher.getController().addChild(child);
        // Removing the child walks it back down, adding pause, stop and destroy after the replayed
        // create, start and resume.
        dispatcher.getController().removeChild2(child);

        assertEquals("[create, start, resume, pause, stop, destroy]", child.calls.toString());
        assertEquals(0, dispatcher.getController().getChildren().length);
    }

    /**
     * Controller that accepts every event and keeps the reply handle it is given, so the test can
     * reply later and in any order.
     */
    static class Replier extends BaseController {
        BaseController.EventReply reply;

        Replier() {
            addListener(new EventInterceptor() {
                public boolean canHandle(VisitEvent event) { return true; }
                public void onReply(BaseController.EventReply r) { reply = r; }
            });
        }
    }

    @Test
    public void ownReplyBeforeChildsStillReachesParent() {
        Replier child = new Replier();
        Replier grandchild = new Replier();
        dispatcher.getController().addChild(child);
        child.addChild(grandchild);
        final List<Object> atRoot = new ArrayList<>();

        // A handler is made for each (event, payload) pair and keeps the first value it receives
        // as its feedback value; only the handler whose payload is the root controller records
        // what reaches it.
        dispatcher.getController().sendEventWithCallback(new VisitEvent(1), (event, payload) -> new TreeNode.FeedbackHandler<BaseController>() {
            Object value;
            public void onFeedback(VisitEvent e, Object v, BaseController from) {
                if (value == null) value = v;
                if (payload == dispatcher.getController()) atRoot.add(v);
            }
            public Object getFeedbackValue() { return value; }
        });
        // The child replies first, before the grandchild; this order is what the test is about.
        child.reply.reply("child");
        grandchild.reply.reply("grandchild");

        // The root sees exactly one value, the child's; the grandchild's later reply adds nothing
        // at the root.
        assertEquals("[child]", atRoot.toString());
    }
}
