/*
 * Receives data fed back from child controllers, with or without the reporting controller.
 */
package app.controller;

import tree.visit.VisitEvent;

/**
 * 部分事件的处理
 */
public interface EventHandler {

    void handleEventWithData(VisitEvent event, Object data);

    void handleEventWithNode(VisitEvent event, Object data, BaseController node);

}
