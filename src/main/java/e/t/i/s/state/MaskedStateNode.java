package e.t.i.s.state;

import app.controller.BaseController;
import tree.visit.VisitEvent;

/**
 * State updates dispatch and pass to feedback chain
 * Transform vertical state to horizontal pushes
 *
 */
public abstract class MaskedStateNode extends SelfRouter
{
	private final int mask;
	
	/**
	 * The mask is set after super returns, so events that arrive through the handler registration
	 * during construction would still see a mask of 0.
	 */
	public MaskedStateNode(BaseController parent, int mask)
	{
		super(parent);

		this.mask = mask;
	}

	@Override
	public void handleEventWithNode(VisitEvent event, Object payload, BaseController controller) {

		// Descendant events whose type is not this mask are dropped here.
		if (event.getType() != mask)
			// protection from slipping decendent traffic
			return;
		
		onValueWithContext(payload, controller);
	}

	/**
	 * Emit state to feedback chain
	 *
	 * @param data Event data
	 */
	public void emitValue(Object data) {

		// The event type is always this node's mask, so a value sent up with emitValue passes this
		// node's own filters.
		super.forward(new VisitEvent(mask, data));
	}

	@Override
	public final void handleEventWithData(VisitEvent event, Object payload) {

		// Values of any other type are ignored.
		if (event.getType() != mask)
			// protection from slipping decendent traffic
			return;
		
		onValue(payload);
	}	

	/**
	 * State callback aware
	 *
	 * @param data Data from decendent
	 * @param controller Host controller of data
	 */
	abstract protected void onValueWithContext(Object data, BaseController controller);

	/**
	 * Callback for init events
	 *
	 * @param data Init data
	 */
	abstract protected void onValue(Object data);
}
