/*
 * Abstract feed entry that reports its feed type and whether it is forwarded, and carries a
 * string-keyed map of extra values.
 */
package com.tencent.wegame.livestream.util;

import java.util.HashMap;
import java.util.Map;

public abstract class FeedItem {
    public abstract int getFeedType();

    public abstract boolean isForward();
    public abstract int getForwardType();

    protected Map<String,Object> extraData = new HashMap<>();

    public <T> T getExtra(String key) {
        // Unchecked cast: an absent key returns null, and asking for the wrong T fails with
        // ClassCastException where the caller uses the result.
        return (T) extraData.get(key);
    }

    public void putExtra(String key, Object value) {
        extraData.put(key, value);
    }

}
