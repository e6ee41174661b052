/*
 * Clean run events: onStart, then percent onProgress calls, then onCancel or onFinish.
 */
package app.cache.clean;

public interface CleanCallback {
    void onStart();

    void onProgress(int progress, String name);

    void onCancel();

    void onFinish();
}
