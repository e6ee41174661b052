/*
 * Two-way callback: the value on success, or a BaseError on failure.
 */
package app.promise;

import app.error.BaseError;

public interface ResultListener<T> {
    void onSuccess(T result);

    void onFailure(BaseError error);
}
