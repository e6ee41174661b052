/*
 * Marker interface over LifecycleObserver for web page lifecycle observers.
 */
package com.tencent.wegame.core

import android.arch.lifecycle.LifecycleObserver

interface WebProxyLifecycleObserver : LifecycleObserver {
}
