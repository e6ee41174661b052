package ui.storage;

/**
 * Marker interface.
 */
public interface Storable {
}
