/*
 * A ChainNode that serves as its own feedback handler: createHandler returns this node for every
 * event and host, and onFeedback passes the event, value and child controller to
 * handleEventWithNode.
 */
package e.t.i.s.state;

import app.controller.BaseController;
import tree.visit.TreeNode;
import tree.visit.VisitEvent;

public abstract class SelfRouter extends ChainNode implements TreeNode.FeedbackHandler<BaseController>
{
	public SelfRouter(BaseController parent)
	{
		super(parent);
	}

	@Override
	public TreeNode.FeedbackHandler<BaseController> createHandler(VisitEvent event, BaseController host) {

		return this;
	}

	/**
	 * Feedback from the children reaches the same handler as the parent's events.
	 */
	@Override
	public void onFeedback(VisitEvent event, Object value, BaseController childPayload) {
		handleEventWithNode(event, value, childPayload);
	}
}
