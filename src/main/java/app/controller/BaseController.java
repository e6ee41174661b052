/*
 * Organises controllers as a tree: each one wraps itself in a TreeNode, links and unlinks
 * children, and turns visit events into lifecycle callbacks. A child added under a parent finds
 * the nearest ParentHost above it. From that host's ContainerHost state it sends itself create,
 * start and resume, and on removal it sends pause, stop and destroy in reverse before being
 * unlinked. Events from a LifecycleDispatcher arrive through the node's visit listener and go
 * through dispatchEvent. Data fed back from children passes through the node's interceptor to the
 * registered interceptors and handlers.
 */
package app.controller;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import e.t.i.s.activity.ActivityResultData;
import tree.visit.TreeNode;
import tree.visit.VisitEvent;
import app.log2.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller基类：通过TreeNode组织父子关系，
 * 维护了当前Controller的所有生命周期，并在树中分发事件
 */

@SuppressWarnings("ALL")
public abstract class BaseController {

    private static final String TAG = "ViewController";
    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger(TAG, "Controller");
    private boolean started;
    private Object extras[];
    private Object data;

    /**
     * Lets attachContext run onAttach only once, so a controller moved under another parent keeps
     * the context from its first attach.
     */
    private boolean contextAttached;

    private Context context;
    private TreeNode<BaseController> node = new TreeNode<>(this);

    private List<LifecycleListener> lifecycleListeners = new ArrayList<>();
    private List<EventHandler> eventHandlers = new ArrayList<>();
    /**
     * Checked in order by interceptEvent; the first one whose canHandle returns true takes the
     * event.
     */
    private List<EventInterceptor> interceptors = new ArrayList<>();

    private boolean created;
    private boolean resumed;
    /**
     * Tag given to addChildWithData when this controller was added; set by the parent's
     * setChildTag and handed to its clearChildTag on removal.
     */
    private Object childTag;

    /**
     * Field initializers, including nodeListener and dispatchListener, run before this body, so
     * both are non-null when registered.
     */
    public BaseController() {
        registerListeners();
    }

    private TreeNode.VisitListener<BaseController> nodeListener = new TreeNode.VisitListener<BaseController>() {

        @Override
        public void onVisit(VisitEvent event, TreeNode<BaseController> node) {
            dispatchEvent(event);
        }
    };

    /**
     * 子节点反馈的事件交给当前Controller的EventHandler处理
     */
    private TreeNode.FeedbackInterceptor<BaseController> dispatchListener = new TreeNode.FeedbackInterceptor<BaseController>() {

        @Override
        public void onChildResult(VisitEvent event, Object data, TreeNode<BaseController> node) {
            notifyHandlers(event, data, node);
        }

        @Override
        public Object transform(VisitEvent event, Object data) {
            // Handlers only observe the data; the same object is returned, so this step never
            // changes what moves on.
            return notifyHandlersWithReturn(event, data);
        }

        @Override
        public boolean shouldFeedback(VisitEvent event) {
            return interceptEvent(event);
        }
    };

    private void registerListeners() {
        node.setListener(nodeListener);
        node.setInterceptor(dispatchListener);
    }

    /**
     * Each perform method flips its flag and then calls the hook, returning early if already in
     * the target state. Example: create, create, destroy yields one onCreate and one onDestroy.
     */
    private void performCreate() {
        if (created) {
            return;
        }
        created = true;
        onCreate();
    }

    private void performDestroy() {
        if (!created) {
            return;
        }
        created = false;
        onDestroy();
    }

    private void performPause() {
        if (!resumed) {
            return;
        }
        resumed = false;
        onPause();
    }

    private void performResume() {
        if (resumed) {
            return;
        }
        resumed = true;
        onResume();
    }

    private void performStart() {
        if (started) {
            return;
        }
        started = true;
        onStart();
    }

    private void performStop() {
        if (!started) {
            return;
        }
        started = false;
        onStop();
    }

    private void attachContext(Context context) {
        if (contextAttached) {
            return;
        }
        contextAttached = true;
        onAttach(context);
    }

    protected void onCreate() {

    }

    protected void onDestroy() {

    }

    protected void onStart() {

    }

    protected void onStop() {

    }

    protected void onPause() {

    }

    protected void onResume() {

    }

    protected void onActivityResult(ActivityResultData data) {

    }

    /**
     * Called for every lifecycle event this controller visits, before the host type check, so it
     * also sees events for another host type; target is set only for activity results.
     */
    protected void onLifecycle(LifecycleEvent event, HostType type, Object target) {

    }

    protected void onPreDispatch(VisitEvent event) {

    }

    public void addEventHandler(EventHandler handler) {
        eventHandlers.add(handler);
    }

    /**
     * ViewController overrides this to take the child's view out of its placeholder before the tag
     * is cleared.
     */
    protected void clearChildTag(BaseController child, Object tag) {
        child.childTag = null;
    }

    protected Object getData2() {
        return data;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the nearest ParentHost among this controller and its ancestors, or null. Example:
     * for child C under ProxyController P, preTraverse starts at C and moves to P; the loop stops
     * because P is a host, and P is returned.
     */
    public ParentHost findHost() {
        BaseController traverse = getParent();
        BaseController preTraverse = this;
        while (traverse != null && !(preTraverse instanceof ParentHost)) {
            preTraverse = traverse;
            traverse = traverse.getParent();
        }

        if (preTraverse instanceof ParentHost) {
            return (ParentHost) preTraverse;
        }

        return null;
    }

    public BaseController getParent() {
        return node.getParent() == null ? null : node.getParent().getObject();
    }

    /**
     * Prefers the root host's Activity; falls back to this controller's context when it is an
     * Activity.
     */
    protected Activity getActivity() {
        ParentHost rootHost = findRootHost();
        Activity activity = rootHost == null ? null : rootHost.getActivity();
        if (activity != null) {
            return activity;
        }
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }

        return null;
    }

    protected Fragment getFragment() {
        ParentHost parentHost = findHost();
        if (parentHost != null) {
            return parentHost.getFragment();
        }

        return null;
    }

    /**
     * Unlike findHost, always climbs to the root and returns it only if the root itself is a
     * ParentHost; hosts partway up are skipped.
     */
    public ParentHost findRootHost() {
        BaseController traverse = getParent();
        BaseController preTraverse = this;
        while (traverse != null) {
            preTraverse = traverse;
            traverse = traverse.getParent();
        }

        if (preTraverse instanceof ParentHost) {
            return (ParentHost) preTraverse;
        }

        return null;
    }

    /**
     * Package-private so a parent can link and unlink a child's node in addChildWithData and
     * removeChild2.
     */
    TreeNode<BaseController> getNode() {
        return node;
    }

    /**
     * Runs after the child is linked, so findContainer can reach the host. Each step is sent only
     * if the container has already reached it, with a DUMMY payload that passes any host type
     * check. Example: a container that is created and started but not resumed gives create, then
     * start.
     */
    protected void enterState() {
        onBeforeCreate();

        if (shouldCreate()) {
            // create
            sendControlEvent(-16777215);
        }


        if (shouldStart()) {
            // start
            sendControlEvent(-16777213);
        }


        if (shouldResume()) {
            // resume
            sendControlEvent(-16777210);
        }

    }

    /**
     * Mirrors enterState in reverse and must run while still linked so the host is found; a
     * resumed container yields pause, stop, destroy, then onAfterExit.
     */
    protected void exitState() {
        //退出状态
        if (shouldResume()) {
            // pause
            sendControlEvent(-16777211);
        }
        if (shouldStart()) {
            // stop
            sendControlEvent(-16777212);
        }
        if (shouldCreate()) {
            // destroy
            sendControlEvent(-16777214);
        }
        onAfterExit();
    }

    public boolean hasParent() {
        return getParent() != null;
    }

    /**
     * False without a host or container, so a controller outside a hosted tree gets no lifecycle
     * events from enterState or exitState.
     */
    protected boolean shouldCreate() {
        ContainerHost host = findContainer();
        return host != null && host.isCreated();
    }

    protected boolean shouldResume() {
        ContainerHost host = findContainer();
        return host != null && host.isResumed();
    }

    protected boolean shouldStart() {
        ContainerHost host = findContainer();
        return host != null && host.isStarted();
    }

    private ContainerHost findContainer() {
        ParentHost parentHost = findHost();
        return parentHost == null ? null : parentHost.getContainer();
    }

    private void handleLifecycle(VisitEvent event) {
        HostType hostType;
        switch (event.getType()) {
            case -16777215: // create
                // For the six lifecycle codes the payload is cast to HostType, so such events must
                // carry one.
                hostType = (HostType) event.getPayload();
                onLifecycle(LifecycleEvent.CREATE, hostType, null);
                if (matchesHostType(hostType)) {
                    performCreate();
                }
                break;
            case -16777214: // destroy
                hostType = (HostType) event.getPayload();
                onLifecycle(LifecycleEvent.DESTROY, hostType, null);
                if (matchesHostType(hostType)) {
                    performDestroy();
                }
                break;
            case -16777213: // start
                hostType = (HostType) event.getPayload();
                onLifecycle(LifecycleEvent.START, hostType, null);
                if (matchesHostType(hostType)) {
                    performStart();
                }
                break;
            case -16777212: // stop
                hostType = (HostType) event.getPayload();
                onLifecycle(LifecycleEvent.STOP, hostType, null);
                if (matchesHostType(hostType)) {
                    performStop();
                }
                break;
            case -16777211: // pause
                hostType = (HostType) event.getPayload();
                onLifecycle(LifecycleEvent.PAUSE, hostType, null);
                if (matchesHostType(hostType)) {
                    performPause();
                }
                break;
            case -16777210: // resume
                hostType = (HostType) event.getPayload();
                onLifecycle(LifecycleEvent.RESUME, hostType, null);
                if (matchesHostType(hostType)) {
                    performResume();
                }
                break;
            case -16777209: // activity result
                // Activity results skip the host type check and reach onActivityResult on each
                // controller that visits them; the payload must be a
                // LifecycleDispatcher.ActivityResult.
                LifecycleDispatcher.ActivityResult result = (LifecycleDispatcher.ActivityResult) event.getPayload();
                hostType = result.getType();
                onLifecycle(LifecycleEvent.ACTIVITY_RESULT, hostType, result.getContent());
                handleActivityResult(result.getContent());
                break;
            default:
                break;
        }
    }

    public void addListener(EventInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public BaseController[] getChildren() {
        TreeNode<BaseController>[] children = node.getChildren();
        BaseController[] controllers = new BaseController[children.length];
        for (int i = 0; i < children.length; i++) {
            controllers[i] = children[i].getObject();
        }
        return controllers;
    }

    /**
     * Overrides must call super, or the context stays unset; onAttached runs after the context is
     * stored.
     */
    protected void onAttach(Context context) {
        this.context = context;
        onAttached();
    }

    protected Object[] getExtras() {
        return extras;
    }

    protected void setData2(Object data) {
        this.data = data;
    }

    /**
     * Ignores controllers that are not direct children. exitState runs first, while the child is
     * still linked; then its view and tag are cleared, and only then is the node removed.
     */
    public void removeChild2(BaseController child) {
        if (node.hasChild(child.getNode())) {
            child.exitState();
            clearChildTag(child, child.childTag);
            node.removeChild(child.getNode());
        }
    }

    private void notifyLifecycleListeners(VisitEvent event) {
        for (LifecycleListener listener : lifecycleListeners) {
            listener.handleLifecycleEvent(event);
        }
    }

    public void setExtras(Object... extras) {
        this.extras = extras;
    }

    /**
     * 先响应自己的监听者，再处理其他事件
     */
    protected boolean interceptEvent(VisitEvent event) {
        // Stops at the first interceptor that accepts and hands it a reply bound to this event;
        // with no interceptors the result is false.
        for (EventInterceptor interceptor : interceptors) {
            if (interceptor.canHandle(event)) {
                interceptor.onReply(new EventReply(event));
                return true;
            }
        }

        return false;
    }

    /**
     * A null tag means a ViewController child's view is not placed anywhere.
     */
    public void addChild(BaseController child) {
        addChildWithData(child, null);
    }

    /**
     * 提供添加Child方法，创建子Child时向Child中传输数据信息
     */
    public void addChildWithData(BaseController child, Object data) {
        // Adding a child to its current parent again only logs; a child under another parent is
        // first detached, which runs its exit lifecycle there.
        if (child.getParent() != null) {
            if (child.getParent() == this) {
                logger.warn("ignore duplicate add operate for child: " + child.getClass().getSimpleName());
                return;
            }
            child.detach();
        }

        // Context goes first so onAttached and later hooks see it; the node is linked next because
        // enterState finds the host by walking parents.
        child.attachContext(context);
        node.addChild(child.getNode());
        // The tag is applied before enterState, so a ViewController child's view is placed before
        // its onCreate runs.
        setChildTag(child, data);
        child.enterState();
    }

    protected void setChildTag(BaseController controller, Object tag) {
        controller.childTag = tag;
    }

    /**
     * 将事件数据交给当前节点，由TreeNode反馈给父节点
     */
    protected void dispatchEventWithData(VisitEvent event, Object data) {
        node.onSelfFeedback(event, data);
    }

    private void handleActivityResult(ActivityResultData data) {
        onActivityResult(data);
    }

    /**
     * 事件依次交给：预处理、生命周期处理、生命周期监听者
     */
    protected void dispatchEvent(VisitEvent event) {
        onPreDispatch(event);
        handleLifecycle(event);
        notifyLifecycleListeners(event);
    }

    /**
     * No-op for a root; otherwise the parent runs the full removal, including exitState.
     */
    public void detach() {
        if (getParent() != null) {
            getParent().removeChild2(this);
        }
    }

    public void broadcastEvent(VisitEvent event) {
        node.broadcastEvent(event);
    }

    public void sendEventWithCallback(VisitEvent event, TreeNode.FeedbackVisitor<BaseController> visitor) {
        node.feedbackVisit(event, visitor);
    }

    private void sendControlEvent(int type) {
        VisitEvent visitEvent = new VisitEvent(type);
        visitEvent.setPayload(HostType.DUMMY);
        broadcastEvent(visitEvent);
    }

    /**
     * DUMMY always matches; otherwise the nearest host's container must report the same type.
     * Example: sendStart(FRAGMENT) reaching a controller whose container is ACTIVITY calls
     * onLifecycle but not onStart.
     */
    private boolean matchesHostType(HostType type) {
        if (type == HostType.DUMMY) {
            return true;
        }

        ParentHost host = findHost();
        if (host == null || host.getContainer() == null) {
            return false;
        }

        return type == host.getContainer().getHostType();
    }

    protected void notifyHandlers(VisitEvent event, Object data, TreeNode<BaseController> node) {
        for (EventHandler handler : eventHandlers) {
            handler.handleEventWithNode(event, data, node.getObject());
        }
    }

    protected Object notifyHandlersWithReturn(VisitEvent event, Object data) {
        for (EventHandler handler : eventHandlers) {
            handler.handleEventWithData(event, data);
        }

        return data;
    }

    protected void onAttached() {

    }

    protected void onBeforeCreate() {

    }

    protected void onAfterExit() {

    }

    /**
     * Only interceptEvent creates replies; reply feeds the data back through this controller's
     * node as if it came from here.
     */
    public class EventReply {
        private VisitEvent event;

        private EventReply(VisitEvent event) {
            this.event = event;
        }

        public void reply(Object data) {
            dispatchEventWithData(event, data);
        }
    }
}
