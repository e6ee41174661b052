// Stand-in for the video converter library's progress listener (media.convert; not on Maven Central).
package media.convert.listener;

public interface ProgressListener {
    void onProgress(float progress);
}
