package app.io.core;

/**
 * Marker for a load configuration (app.spec.LoadConfig).
 */
public interface Loader {
}
