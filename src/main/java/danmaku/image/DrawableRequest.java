/*
 * Describes one drawable to load. Its cache key combines the url with shape and radius, so the
 * same image in different shapes is cached separately. The fallback gets a key built the same way.
 * The Builder collects the parts and passes them through the chained setters.
 */
package danmaku.image;

/**
 * A drawable to load for a danmaku: its url ("res:///id", "color://#argb" or a network url), cache
 * key, shape (1 oval, 3 rounded rectangle) and the fallback shown until it arrives.
 */
public class DrawableRequest {

    private final String url;

    private final String key;

    private String fallbackUrl;

    private int shape;

    private float radius;

    public DrawableRequest(String url) {
        this.url = url;
        // The key starts as the bare url; getKey appends shape and radius.
        this.key = url;
    }

    public DrawableRequest setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
        return this;
    }

    public DrawableRequest setShape(int shape, float radius) {
        this.shape = shape;
        this.radius = radius;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        // For url "a", shape 1 and radius 8.0 the key is "a#1#8.0"; a null url gives a null key.
        return key == null ? null : key + "#" + shape + "#" + radius;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public String getFallbackKey() {
        // Built the same way as getKey, but from the fallback url.
        return fallbackUrl == null ? null : fallbackUrl + "#" + shape + "#" + radius;
    }

    public int getShape() {
        return shape;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Collects the url, the fallback shown while it loads or when it fails, and the shape
     * (with its corner radius) before the request is made.
     */
    public static final class Builder {
        private String url;
        private String fallbackUrl;
        /**
         * Shape and radius stay 0 unless set.
         */
        private int shape;
        private float radius;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFallbackUrl(String fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
            return this;
        }

        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public DrawableRequest build() {
            // Builds through the chained setters, so a Builder and the plain setters give the same
            // request.
            return new DrawableRequest(url).setFallbackUrl(fallbackUrl).setShape(shape, radius);
        }
    }
}
