/*
 * Claims events before feedback; a matching interceptor answers through an EventReply.
 */
package app.controller;

import tree.visit.VisitEvent;

public interface EventInterceptor {

    boolean canHandle(VisitEvent event);

    void onReply(BaseController.EventReply reply);
}
