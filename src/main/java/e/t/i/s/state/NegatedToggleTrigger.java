package e.t.i.s.state;

/**
 * Transforms binary event to stateful response with off/on state
 *
 *
 */

public abstract class NegatedToggleTrigger extends MaskedDispatchNode
{
	/**
	 * Uses the mask shared with NegatedAccumulator, separate from the ToggleTrigger one.
	 */
	public NegatedToggleTrigger()
	{
		super(0xfe000001);
	}

	/**
	 * Emit state response to callback subscriber
	 * @param ready ready value
	 * @param done done value
	 */
	public void emit(boolean ready, boolean done) {
		
		super.complete(new StatePair(ready, done));
	}

	/**
	 * Final, so subclasses react only through onActivate once a listener is bound.
	 */
	@Override
	protected final void onBind() {
		
		onActivate();
	}

	/**
	 * Accepts every matching event, so the only rejection left is an already bound listener.
	 */
	@Override
	protected final boolean accept(Object payload) {
		
		return true;
	}
	
	/**
	 * Callback to activate toogle object
	 */
	abstract protected void onActivate();
}
