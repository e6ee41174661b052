/*
 * Callbacks that VisibilityTracker fires when a view's host activity resumes or pauses.
 */
package app.sdk.lifecycle;

public interface VisibilityListener {
    void onHidden();

    void onVisible();
}
