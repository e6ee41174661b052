/*
 * Like Callable: call returns a V and may throw any Exception.
 */
package com.tencent.wegame.dslist;

public interface ResultCallable<V> {

    V call() throws Exception;
}
