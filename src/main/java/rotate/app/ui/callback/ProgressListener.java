package rotate.app.ui.callback;

/**
 * Receives a transcode's progress: 0–99 while it runs, 100 at the end, -200 when it failed.
 */
public interface ProgressListener {
    void onProgress(int progress);
}
