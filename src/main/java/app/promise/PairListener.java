/*
 * Two-value callback; a failure still delivers the second value alongside the error.
 */
package app.promise;

import app.error.BaseError;

public interface PairListener<A, B> {
    void onSuccess(A item1, B item2);

    void onFailure(BaseError error, B item2);
}
