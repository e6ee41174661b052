/*
 * Contract for loading the drawable a request describes and passing the result to a callback.
 */
package danmaku.core;

import danmaku.image.DrawableRequest;

public interface AsyncLoader {

    void loadAsync(DrawableRequest request, DrawableCallback callback);
}
