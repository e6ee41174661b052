package app.io.core;

/**
 * Marker for a cache specification (app.spec.CacheConfig).
 */
public interface Spec {
}
