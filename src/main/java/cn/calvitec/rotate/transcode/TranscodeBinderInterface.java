package cn.calvitec.rotate.transcode;

import rotate.app.ui.callback.MediaInfoListener;
import rotate.app.ui.callback.ProgressListener;

/**
 * What RotateActivity asks of the bound Transcode service. Only the first count entries of args
 * belong to the command.
 */
public interface TranscodeBinderInterface {
    void setProgressCallback(ProgressListener listener);

    void doFFmpegTranscode(String[] args, int count);

    void setMediaInfoCallback(MediaInfoListener listener);

    void doFFmpegProbe(String[] args, int count);

    void exitFFmpegTranscode();

    void startServiceForeground();

    void stopServiceForeground();
}
