/*
 * Observer callback receiving one published content value per event.
 */
package app.observable;

public interface AccountCallback<Content> {
	void onEvent(Content content);
}
