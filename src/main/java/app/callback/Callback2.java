/*
 * Single-method callback taking one value of type P1 and returning nothing.
 */
package app.callback;

public interface Callback2<P1>{
	void accept(P1 param1);
}
