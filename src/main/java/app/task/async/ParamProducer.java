/*
 * Producer that reports a result or an error together with a parameter.
 */
package app.task.async;

public interface ParamProducer<T, P> {
    void run(ParamResultCallback<T, P> callback);
}
