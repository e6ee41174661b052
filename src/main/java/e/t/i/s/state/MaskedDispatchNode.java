package e.t.i.s.state;

import app.controller.BaseController;
import app.controller.EventInterceptor;
import tree.visit.VisitEvent;

/**
 * Events dispatcher node with mask filter
 *
 */
public abstract class MaskedDispatchNode implements EventInterceptor
{
	/**
	 * Holds at most one pending subscriber; it is cleared after one reply.
	 */
	private BaseController.EventReply listener = null;
	private final int mask;
	
	public MaskedDispatchNode(int forType)
	{
		this.mask = forType;
	}
	
	/**
	 * @return True if has active listener
	 */
	public boolean isBound() {
		
		return listener != null;
	}

	/**
	 * Response to callback subscriber
	 */
	public void complete(Object from) {
		
		// Throws if no listener is bound. The listener is replied to once and then released.
		this.listener.reply(from);
		this.listener = null;
	}

	@Override
	public final boolean canHandle(VisitEvent event) {

		// Only the exact mask value matches; there is no bitwise test.
		if (event.getType() != mask)
			return false;

		// A second request is refused while one reply is still pending.
		if (listener != null) {
			// has active subscriber
			return false;
		}
		
		return accept(event.getPayload());
	}

	@Override
	public final void onReply(BaseController.EventReply reply) {

		// The listener must be stored before onBind, since onBind may call complete right away.
		this.listener = reply;
		onBind();
	}

	/**
	 * Reject listener or complete immediately
	 * 
	 * @param payload data
	 * @return true if this subscription is accepted
	 */
	abstract protected boolean accept(Object payload);

	/**
	 * Call if listener is accepted
	 */
	abstract protected void onBind();
}
