/*
 * Accepts listeners; ResourceHolder.bindSource registers both of its triggers here.
 */
package com.tencent.wegame.core.state;

import app.controller.EventInterceptor;

public interface SourceRegistrar {
    void addListener(EventInterceptor listener);
}
