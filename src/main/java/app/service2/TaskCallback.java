/*
 * Callback that receives either a coded result or an error message from a task.
 */
package app.service2;

public interface TaskCallback<Result> {
    void onResult(int code, Result result);

    void onError(String errorMsg);
}
