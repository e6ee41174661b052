/*
 * Subtype of Executor that adds no methods; the main-thread executor implements it.
 */
package com.tencent.priveza.downloadservice.executor;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
