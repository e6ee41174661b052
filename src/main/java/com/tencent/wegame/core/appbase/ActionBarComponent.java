/*
 * Common base type under which ComponentHost stores and looks up its action-bar components.
 */
package com.tencent.wegame.core.appbase;

import e.t.i.s.activity.ActivityLifecycleListener;

public class ActionBarComponent extends ActivityLifecycleListener {
}
