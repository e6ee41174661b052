package app.swipe;

/**
 * Pulling, start and stop events that a translate manager sends to a header or footer widget.
 */
public interface SwipeWidget {

    /**
     * Updates the widget while it is pulled.
     */
    void pull(float progress, float overProgress);

    void start();

    void stop();
}
