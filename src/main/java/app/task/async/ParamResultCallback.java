/*
 * Receives either an error or data, each with the associated parameter.
 */
package app.task.async;

import app.error.BaseError;

public interface ParamResultCallback<T, P> {
    void onError(BaseError error, P param);

    void onSuccess(T data, P param);
}
