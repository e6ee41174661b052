/*
 * Receives either a BaseError or a successful result of type T.
 */
package app.task.async;

import app.error.BaseError;

public interface ResultCallback<T> {
    void onError(BaseError error);

    void onSuccess(T data);
}
