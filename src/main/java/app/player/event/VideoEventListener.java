/*
 * Callback for VideoEventBus; onEvent receives the event kind and its payload on the posting
 * thread.
 */
package app.player.event;

public interface VideoEventListener {

    public void onEvent(PlayerEvent playerEvent, VideoEvent videoEvent);

}
