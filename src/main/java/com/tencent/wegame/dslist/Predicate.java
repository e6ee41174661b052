/*
 * One-method test on a value of type T, returning true when it matches.
 */
package com.tencent.wegame.dslist;

public interface Predicate<T> {

    boolean test(T t);
}
