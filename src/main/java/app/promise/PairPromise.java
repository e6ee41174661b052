/*
 * Single-method interface through which a two-value result reaches its PairListener.
 */
package app.promise;

/**
 * A pending pair of results, handed over together.
 */
public interface PairPromise<A, B> {
    void setCallback(PairListener<A, B> callback);
}
