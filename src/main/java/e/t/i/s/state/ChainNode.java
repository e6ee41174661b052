/*
 * A node that registers itself as an event handler on its parent when constructed; forward sends
 * events through that parent with this node as the feedback visitor.
 */
package e.t.i.s.state;

import app.controller.BaseController;
import app.controller.EventHandler;
import tree.visit.TreeNode;
import tree.visit.VisitEvent;

public abstract class ChainNode extends ChildNode implements
	TreeNode.FeedbackVisitor<BaseController>, EventHandler
{
	public ChainNode(BaseController parent)
	{
		super(parent);

		parent.addEventHandler(this);
	}

	public void forward(VisitEvent event) {

		getParent().sendEventWithCallback(event, this);
	}
}
