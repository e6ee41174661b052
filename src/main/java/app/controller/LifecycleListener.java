/*
 * Receives each event a controller visits, after its lifecycle handling.
 */
package app.controller;

import tree.visit.VisitEvent;

public interface LifecycleListener {

    void handleLifecycleEvent(VisitEvent event);
}
