/*
 * Task callback that also receives integer progress updates through onProgress.
 */
package app.service2;

public interface ProgressCallback<Result> extends TaskCallback<Result>
{
    void onProgress(int progress);
}
