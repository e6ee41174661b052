/*
 * Lets a callback subscribe to content values of type T.
 */
package app.observable;

public interface AccountSource<T> {
	void subscribe(AccountCallback<T> callback);
}
