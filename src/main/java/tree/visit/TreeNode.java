/*
 * A generic tree whose nodes each carry a payload; events can be broadcast down to every node's
 * listener, or run as a feedback visit that gathers results from the subtree back up to the node
 * where it began. feedbackVisit creates a PendingFeedback per node, keyed by the event, with a
 * handler from the visitor; each node then waits on its own result, when its interceptor asks for
 * one and it arrives through onSelfFeedback, and on every child whose subtree reported a handler.
 * When nothing is left to wait for, finishFeedback transforms the handler's value, drops the entry
 * and hands the value to the parent's onChildFeedback. The starting node's entry is sticky and
 * forwards nothing. Parents are held weakly, and removing a child ends any wait on it.
 */
package tree.visit;

import app.log2.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TreeNode<OBJ> {
    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("ViewController",
            "TreeNode");
    /**
     * Set to children.size() when added; removing an earlier sibling does not renumber it.
     */
    private int index;
    /**
     * Weak, so a child does not keep its parent alive; getParent returns null once the parent is
     * collected.
     */
    private WeakReference<TreeNode<OBJ>> parentRef;
    private List<TreeNode<OBJ>> children = new LinkedList<>();
    private OBJ payload;
    private VisitListener<OBJ> listener;

    /**
     * At most one pending feedback per event at a time; VisitEvent does not override equals or
     * hashCode, so keys match by object identity.
     */
    private Map<VisitEvent, PendingFeedback> pendingFeedbacks =
            new HashMap<>();

    private FeedbackInterceptor<OBJ> interceptor;

    public TreeNode(OBJ payload) {
        this.payload = payload;
    }

    private void setParent(TreeNode<OBJ> parent) {
        if (parent != null) {
            this.parentRef = new WeakReference<>(parent);
        } else {
            this.parentRef = null;
        }
    }

    public void addChild(TreeNode<OBJ> child) {
        // A node may belong to one parent only; it must be removed from its old parent before
        // being added elsewhere.
        if (child.getParent() != null) {
            throw new RuntimeException("The child " + child.getClass().getSimpleName() + ", " +
                    "already has a parent");
        }
        child.index = children.size();
        child.setParent(this);
        children.add(child);
    }

    public boolean hasChild(TreeNode<OBJ> node) {
        return children.contains(node);
    }

    public boolean removeChild(TreeNode<OBJ> node) {
        // Pending waits on the node are released first, which can finish a feedback and forward
        // its value before the child is detached.
        releasePending(node);
        boolean r = children.remove(node);
        if (r) {
            node.setParent(null);
        }
        return r;
    }

    public TreeNode<OBJ> getParent() {
        return parentRef == null ? null : parentRef.get();
    }

    private void dispatchEvent(VisitEvent event) {
        notifyListener(event);

        // Pre-order: a node's listener runs before any of its descendants' listeners.
        for (TreeNode<OBJ> child : children) {
            child.dispatchEvent(event);
        }
    }

    public int getDepth() {
        TreeNode parent = getParent();
        // The root has depth 0; a grandchild walks two parents and gets 2.
        return parent == null ? 0 : parent.getDepth() + 1;
    }

    protected void notifyListener(VisitEvent event) {
        if (listener != null) {
            listener.onVisit(event, this);
        }
    }

    public OBJ getObject() {
        return payload;
    }

    private void releasePending(TreeNode<OBJ> child) {
        // iterate over a copy, finishing a feedback removes it from the map
        Iterator<Map.Entry<VisitEvent, PendingFeedback>> iterator =
                new ArrayList<>(pendingFeedbacks.entrySet()).iterator();
        while (iterator.hasNext()) {
            Map.Entry<VisitEvent, PendingFeedback> entry = iterator.next();
            VisitEvent event = entry.getKey();
            PendingFeedback pending = entry.getValue();
            // True only if this feedback was still waiting on that child.
            boolean r = pending.pendingChildren.remove(child);
            // The feedback finishes here unless this node still waits for its own result; then
            // onSelfFeedback finishes it.
            if (r && pending.pendingChildren.size() == 0
                    && (!pending.selfHandled || pending.feedbackReceived)) {
                finishFeedback(event, pending);
            }
        }
    }

    /**
     * Delivers this node's own result for an event in progress; the handler receives it with this
     * node's payload. The feedback finishes here only if the node was waiting for itself and no
     * child is still pending.
     */
    public void onSelfFeedback(VisitEvent event, Object value) {
        PendingFeedback pending = pendingFeedbacks.get(event);
        if (pending == null) {
            logger.warn("this self event haven't feedback state: " + event);
            return;
        }
        if (pending.feedbackReceived) {
            logger.warn("ignore duplicated self feedback");
            return;
        }
        pending.feedbackReceived = true;
        onFeedbackUpdated(pending, event, value);
        pending.getHandler().onFeedback(event, value, getObject());
        if (!pending.selfHandled) {
            return;
        }
        if (pending.pendingChildren.size() != 0) {
            return;
        }
        finishFeedback(event, pending);
    }

    public void broadcastEvent(VisitEvent event) {
        dispatchEvent(event);
    }


    private void forwardToParent(VisitEvent event, Object value) {
        if (getParent() != null) {
            getParent().onChildFeedback(event, value, this);
        }
    }

    public TreeNode<OBJ>[] getChildren() {
        TreeNode[] array = new TreeNode[children.size()];
        // Returns a copy, so changing the array does not change the tree.
        return children.toArray(array);
    }

    public void setListener(VisitListener<OBJ> listener) {
        this.listener = listener;
    }

    public void setInterceptor(FeedbackInterceptor<OBJ> interceptor) {
        this.interceptor = interceptor;
    }

    public void feedbackVisit(VisitEvent event, FeedbackVisitor<OBJ> visitor) {
        doFeedbackVisit(true, event, visitor);
    }

    private boolean doFeedbackVisit(boolean isStickySelf, VisitEvent event,
                                    FeedbackVisitor<OBJ> visitor) {
        if (pendingFeedbacks.containsKey(event)) {
            // Starting a second visit with the same event object while one is pending at this node
            // is rejected.
            throw new IllegalStateException("this event is already in feedback state, depth=" + getDepth());
        }
        logger.verbose("doFeedbackVisit: event= " + event + ", depth=" + getDepth());
        PendingFeedback pending = new PendingFeedback();
        pending.setSticky(isStickySelf);
        pending.setHandler(visitor.createHandler(event, getObject()));
        // The entry is stored before needsFeedback runs so that a result delivered synchronously
        // through onSelfFeedback can find it.
        pendingFeedbacks.put(event, pending);

        // self handler
        boolean selfHandled = needsFeedback(event);
        // If that synchronous result has already arrived, the node has nothing left to wait for
        // from itself.
        if (selfHandled && pending.feedbackReceived) {
            selfHandled = false;
        }
        pending.selfHandled = selfHandled;

        // handler children
        boolean hasHandler = selfHandled;
        for (TreeNode<OBJ> child : children) {
            // Children are visited as non-sticky so they report back here when they finish; only
            // children that will report later are added to the wait list.
            if (child.doFeedbackVisit(false, event, visitor)) {
                hasHandler = true;
                pending.pendingChildren.add(child);
            }
        }

        // if event not handled, finish event here, and don't forward, avoid meaningless dispatch
        if (!hasHandler) {
            // With no handler anywhere in the subtree the feedback ends immediately; at the
            // starting node nothing is forwarded because it is sticky.
            finishFeedback(event, pending);
        }

        // Tells the parent whether it must wait for this node.
        return hasHandler;
    }

    private void onChildFeedback(VisitEvent event, Object value, TreeNode<OBJ> child) {
        PendingFeedback pending = pendingFeedbacks.get(event);
        if (pending == null) {
            throw new IllegalStateException("this child event haven't feedback, depth=" + getDepth());
        }
        boolean r = pending.pendingChildren.remove(child);
        // prevent no handler event feedback null value
        if (value != null) {
            pending.getHandler().onFeedback(event, value, child.getObject());
        }
        if (interceptor != null) {
            // The interceptor sees every child result, including null ones the handler skips.
            interceptor.onChildResult(event, value, child);
        }
        if (!r) {
            // A child not on the wait list, such as one that finished during the visit, only
            // contributes its value; it cannot complete this feedback.
            return;
        }
        // Children may all finish first, but the feedback still waits until this node's own result
        // arrives.
        if (pending.selfHandled && !pending.feedbackReceived) {
            return;
        }
        if (pending.pendingChildren.size() != 0) {
            return;
        }
        finishFeedback(event, pending);
    }

    private void finishFeedback(VisitEvent event, PendingFeedback pending) {
        // The value is read and transformed before the entry is removed, so a transform that looks
        // up the pending state still finds it.
        Object value = transformFeedback(event, pending.getHandler().getFeedbackValue());
        pendingFeedbacks.remove(event);
        // finish feedback, send feedback to my parent
        if (!pending.isSticky()) {
            // Non-sticky nodes pass the result up; the sticky starting node keeps it in its
            // handler.
            forwardToParent(event, value);
        }
    }

    protected Object transformFeedback(VisitEvent event, Object value) {
        if (interceptor != null) {
            // Default is a pass-through; the interceptor may replace the value sent upward.
            return interceptor.transform(event, value);
        }
        return value;
    }

    protected boolean needsFeedback(VisitEvent event) {
        if (interceptor != null) {
            // Without an interceptor a node never waits for its own result.
            return interceptor.shouldFeedback(event);
        }
        return false;
    }

    /**
     * Subclass hook, called before the handler receives the node's own value.
     */
    protected void onFeedbackUpdated(PendingFeedback pendingFeedback, VisitEvent event, Object
            value) {

    }

    /**
     * Wait state for one event at one node: the children still to report, whether it forwards on
     * finish, and whether its own result is expected and has arrived.
     */
    private class PendingFeedback {
        private List<TreeNode<OBJ>> pendingChildren = new ArrayList();
        private boolean sticky;
        boolean selfHandled;
        boolean feedbackReceived;
        private FeedbackHandler<OBJ> handler;

        public boolean isSticky() {
            return sticky;
        }

        public void setSticky(boolean sticky) {
            this.sticky = sticky;
        }

        public FeedbackHandler<OBJ> getHandler() {
            return handler;
        }

        public void setHandler(FeedbackHandler<OBJ> handler) {
            this.handler = handler;
        }
    }

    public interface VisitListener<OBJ> {
        void onVisit(VisitEvent event, TreeNode<OBJ> who);
    }

    public interface FeedbackInterceptor<OBJ> {

        boolean shouldFeedback(VisitEvent event);

        void onChildResult(VisitEvent event, Object value, TreeNode<OBJ> child);

        Object transform(VisitEvent event, Object value);
    }

    public interface FeedbackVisitor<OBJ> {
        FeedbackHandler<OBJ> createHandler(VisitEvent event, OBJ payload);
    }

    public interface FeedbackHandler<OBJ> {

        void onFeedback(VisitEvent event, Object value, OBJ childPayload);

        Object getFeedbackValue();
    }
}
