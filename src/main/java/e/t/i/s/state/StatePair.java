/*
 * A pair of ready and done flags; the package-private fields let classes in this package update
 * them in place.
 */
package e.t.i.s.state;

public class StatePair {

	boolean ready = false;
	boolean done = false;


	public StatePair(boolean ready, boolean done)
	{
		this.ready = ready;
		this.done = done;
	}

	
	public boolean getDone() {
		return done;
	}

	public boolean getReady() {
		return ready;
	}

}
