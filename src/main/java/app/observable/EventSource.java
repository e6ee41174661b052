/*
 * Event source that both accepts subscribers and publishes values to them.
 */
package app.observable;

public interface EventSource<T> extends AccountSource<T> {
	void publish (T content);
}
