/*
 * Holds one Gson that setGson can replace; getGson and getDispatcher return that same instance, so
 * a replacement affects both.
 */
package lib.messaging.bus;

import com.google.gson.Gson;

/**
 * Holds the app's shared Gson; CoreContext hands it out through getEventBus and
 * getEventDispatcher.
 */
public class EventBus {

    private Gson gson = new Gson();

    public void setGson(Gson gson) {
        this.gson = gson;
    }

    public Gson getGson() {
        return gson;
    }

    public Gson getDispatcher() {
        return gson;
    }
}
