package e.t.i.s.state;

import app.controller.BaseController;
import tree.visit.VisitEvent;

/**
 * Helper to accumulate toggle states from different sources
 * ready = true top toggle if all childrens are true, false if one is false
 * done = true if one children is true
 * 
 * Emits StatePair by defaults
 *
 */
public abstract class NegatedAccumulator extends MaskedStateNode
{
	/**
	 * Null until the first non-null pair arrives, and reset sets it back to null.
	 */
	private StatePair accumulated = null;

	public NegatedAccumulator(BaseController parent)
	{
		super(parent, 0xfe000001);
	}

	@Override
	public void handleEventWithNode(VisitEvent event, Object payload, BaseController controller) {
		
		if (payload == null)
			return;
		
		// Assumes every non-null payload for this mask is a StatePair, otherwise the cast throws.
		StatePair spair = (StatePair) payload;
		if (accumulated == null)
		{
			// first born
			accumulated = spair;
			return;
		}

		// Ready is an AND and done is an OR, the same merge as ToggleAccumulator.
		if (spair.getReady() == false)
			accumulated.ready = false;

		if (spair.getDone())
			accumulated.done = true;
	}

	/**
	 * Clear accumulated values to very intital state
	 */
	public void reset() {
		
		accumulated = null;
		super.emitValue(null);
	}

	@Override
	public Object getFeedbackValue() {
	
		return accumulated;
	}

	@Override
	protected final void onValue(Object data) {
	
		// With nothing collected the default here is ready true, done false, unlike
		// ToggleAccumulator.
		if (data == null) {
			// no values collected, default response
			emitResult(true, false);
			return;
		}
		
		StatePair spair = (StatePair) data;
		emitResult(spair.ready, spair.done);
	}

	@Override
	protected final void onValueWithContext(Object data, BaseController host) {
		// do nothing
	}	
	
	abstract public void emitResult(boolean ready, boolean done);
}
