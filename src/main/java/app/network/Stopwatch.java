/*
 * Measures wall-clock milliseconds since construction or the last reset call.
 */
package app.network;

public class Stopwatch {
	private long startTime;
	
	public Stopwatch() {
		reset();
	}

	public long elapsed() {
		return System.currentTimeMillis() - startTime;
	}
	
	public void reset() {
		startTime = System.currentTimeMillis();
	}
}
