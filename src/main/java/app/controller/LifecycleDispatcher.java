/*
 * Drives a controller tree from its host: it keeps one root ProxyController and turns each host
 * callback into a VisitEvent broadcast from that root. Each lifecycle event carries the caller's
 * HostType as payload. A controller therefore performs the step only when its container reports
 * the same type, while onLifecycle still sees it. Child add and remove calls pass straight through
 * to the root.
 */
package app.controller;

import android.view.View;

import e.t.i.s.activity.ActivityResultData;
import tree.visit.VisitEvent;

public class LifecycleDispatcher {

    private ProxyController controller;

    /**
     * Wraps the container in a new ProxyController, which takes its activity and view at
     * construction.
     */
    public LifecycleDispatcher(ContainerHost container) {
        this(new ProxyController(container));
    }

    private void setController(ProxyController controller) {
        this.controller = controller;
    }

    public LifecycleDispatcher(ProxyController controller) {
        controller.getContext();
        setController(controller);
    }

    public ProxyController getController() {
        return controller;
    }

    public void sendCreate(HostType type) {
        VisitEvent createEvent = new VisitEvent(-16777215);
        createEvent.setPayload(type);
        sendEvent(createEvent);
    }

    public void sendDestroy(HostType type) {
        VisitEvent destroyEvent = new VisitEvent(-16777214);
        destroyEvent.setPayload(type);
        sendEvent(destroyEvent);
    }

    public void sendPause(HostType type) {
        VisitEvent pauseEvent = new VisitEvent(-16777211);
        pauseEvent.setPayload(type);
        sendEvent(pauseEvent);
    }

    public void sendResume(HostType type) {
        VisitEvent resumeEvent = new VisitEvent(-16777210);
        resumeEvent.setPayload(type);
        sendEvent(resumeEvent);
    }

    public void sendStart(HostType type) {
        VisitEvent startEvent = new VisitEvent(-16777213);
        startEvent.setPayload(type);
        sendEvent(startEvent);
    }

    public void sendStop(HostType type) {
        VisitEvent stopEvent = new VisitEvent(-16777212);
        stopEvent.setPayload(type);
        sendEvent(stopEvent);
    }

    /**
     * handleLifecycle casts this event's payload to ActivityResult, so the wrapper is required;
     * the type goes to onLifecycle but is not matched against the container.
     */
    public void sendActivityResult(HostType type, ActivityResultData data) {
        VisitEvent activityResultEvent = new VisitEvent(-16777209);
        activityResultEvent.setPayload(new ActivityResult(type, data));
        sendEvent(activityResultEvent);
    }

    public void sendEvent(VisitEvent event) {
        controller.broadcastEvent(event);
    }

    /**
     * The int becomes an Integer tag, looked up by id inside the root's view.
     */
    public void addChildWithTag(ViewController controller, int contentTag) {
        this.controller.addChildWithTag(controller, contentTag);
    }

    public void addChildToView(ViewController controller, View view) {
        this.controller.addChildToView(controller, view);
    }

    public void removeChild(ViewController controller) {
        this.controller.removeChildController(controller);
    }

    /**
     * Pairs a host type with any content; ActivityResult fixes the content to ActivityResultData.
     */
    public static class Payload<CONTENT> {

        private HostType type;
        private CONTENT content;

        public Payload(HostType type, CONTENT content) {
            this.type = type;
            this.content = content;
        }

        public CONTENT getContent() {
            return content;
        }

        public HostType getType() {
            return type;
        }
    }

    public static class ActivityResult extends Payload<ActivityResultData> {

        public ActivityResult(HostType type, ActivityResultData data) {
            super(type, data);
        }
    }
}
