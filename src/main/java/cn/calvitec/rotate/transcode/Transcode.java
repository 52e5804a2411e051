/*
 * A bound service whose binder starts one background thread per command and runs the given
 * argument slice through ProcessBuilder. Transcode output, with stderr merged in, is read
 * character by character to work out a percentage. Probe output is parsed into key=value sections
 * and reported as numbered items. Only the transcode Process is stored, in a field guarded by the
 * binder's lock, so exitFFmpegTranscode can destroy it from another thread. All callbacks run on
 * these worker threads.
 */
package cn.calvitec.rotate.transcode;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import app.rotate.ui.util.FileUtil;

import rotate.app.ui.callback.MediaInfoListener;
import rotate.app.ui.callback.ProgressListener;

import cn.calvitec.rotate.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the FFmpeg and ffprobe commands that RotateActivity builds, each as a process off the main
 * thread, and reports what they print through the callbacks set on the binder.
 */
public class Transcode extends Service {
    private static final String TAG = "Transcode";
    /**
     * Captures hours, minutes and seconds with an optional fraction: "Duration: 00:01:30.50"
     * yields 0, 1 and 30.50.
     */
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.?\\d*)");
    /**
     * Same layout, for the time= field of the progress lines.
     */
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.?\\d*)");

    public final TranscodeBinder binder = new TranscodeBinder();
    public ProgressListener progressListener;
    public MediaInfoListener mediaInfoListener;
    /**
     * Guarded by the binder's monitor, which the synchronized exitFFmpegTranscode also holds.
     */
    public Process process;
    /**
     * Reset at each transcode start and set by exitFFmpegTranscode; it is read after the process
     * ends so that a cancelled run is reported as finished.
     */
    public boolean cancelled;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Stopping the service also ends a running transcode, which then reports 100 as a
        // cancelled run.
        binder.exitFFmpegTranscode();
        super.onDestroy();
    }

    public class TranscodeBinder extends Binder implements TranscodeBinderInterface {
        @Override
        public void setProgressCallback(ProgressListener listener) {
            progressListener = listener;
        }

        @Override
        public void doFFmpegTranscode(String[] args, int count) {
            // Only the first count entries are run, so a larger reused array can carry unused
            // slots. A count above args.length throws here, on the caller's thread.
            final List<String> command = new ArrayList<>(Arrays.asList(args).subList(0, count));
            // Reset before the thread starts, so a cancel from an earlier run does not kill this
            // one; a cancel that comes after this line applies to it.
            cancelled = false;
            new Thread(() -> runTranscode(command)).start();
        }

        @Override
        public void setMediaInfoCallback(MediaInfoListener listener) {
            mediaInfoListener = listener;
        }

        @Override
        public void doFFmpegProbe(String[] args, int count) {
            // Same slicing as doFFmpegTranscode, but cancelled is left alone and the probe process
            // is not stored.
            final List<String> command = new ArrayList<>(Arrays.asList(args).subList(0, count));
            new Thread(() -> runProbe(command)).start();
        }

        @Override
        public synchronized void exitFFmpegTranscode() {
            cancelled = true;
            if (process != null) {
                process.destroy();
            }
        }

        @Override
        public void startServiceForeground() {
            Notification.Builder builder;
            // Notification channels exist from SDK 26 on; creating a channel again with the same
            // id is allowed and keeps a single channel.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = getSystemService(NotificationManager.class);
                manager.createNotificationChannel(new NotificationChannel(TAG, getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_LOW));
                builder = new Notification.Builder(Transcode.this, TAG);
            } else {
                builder = new Notification.Builder(Transcode.this);
            }
            builder.setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.converting))
                    .setSmallIcon(R.mipmap.ic_folder);
            // Notification id 1; stopServiceForeground's stopForeground(true) removes it.
            startForeground(1, builder.build());
        }

        @Override
        public void stopServiceForeground() {
            stopForeground(true);
        }
    }

    // 转码：从输出中的 Duration 与 time= 计算进度，结束时报告 100，失败报告 -200
    public void runTranscode(List<String> command) {
        boolean done = false;
        try {
            // Merging stderr, where FFmpeg writes its Duration and time= lines, makes them appear
            // in the one stream read below.
            Process started = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Storing the process and then checking cancelled under the lock covers a cancel that
            // arrived between start() and here, while process was still null.
            synchronized (binder) {
                process = started;
                if (cancelled) {
                    started.destroy();
                }
            }
            // Zero means the duration is not known yet, and progress lines are ignored until a
            // Duration line sets it.
            double duration = 0;
            int lastProgress = -1;
            Reader reader = new InputStreamReader(started.getInputStream());
            StringBuilder line = new StringBuilder();
            int c;
            // FFmpeg ends its progress lines with '\r', so both line ends are taken.
            while ((c = reader.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                Matcher durationMatcher = DURATION.matcher(line);
                Matcher timeMatcher = TIME.matcher(line);
                // Only the first Duration line counts; later ones are ignored.
                if (duration == 0 && durationMatcher.find()) {
                    duration = seconds(durationMatcher);
                } else if (duration > 0 && timeMatcher.find()) {
                    // For example, a duration of 90.5 s and time=00:00:45.25 give 50. The cap at
                    // 99 leaves 100 for the end of the run alone.
                    int progress = (int) Math.min(99, seconds(timeMatcher) * 100 / duration);
                    // Repeated values are sent once; lastProgress is updated even when no listener
                    // is set.
                    if (progress != lastProgress && progressListener != null) {
                        progressListener.onProgress(progress);
                    }
                    lastProgress = progress;
                }
                // Cleared at every line end, so "\r\n" only produces one extra empty line, which
                // matches nothing.
                line.setLength(0);
            }
            // Exit code 0 counts as success; waitFor also blocks until the process has exited
            // after its output closed.
            done = started.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "runTranscode : " + e);
        }
        synchronized (binder) {
            // Cleared under the same lock, so a later cancel does not destroy a process that has
            // already finished.
            process = null;
        }
        // A cancelled run still ends with 100, which is what the cancel path waits for.
        if (progressListener != null) {
            // An exit code of 1 without a cancel reports -200; a process destroyed by
            // exitFFmpegTranscode reports 100.
            progressListener.onProgress(done || cancelled ? 100 : -200);
        }
    }

    private static double seconds(Matcher m) {
        // Hours and minutes are parsed as ints and seconds as a double: 01:02:03.5 gives 3600 +
        // 120 + 3.5 = 3723.5.
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Double.parseDouble(m.group(3));
    }

    // 探测：解析 -show_format -show_streams 的输出，按 what 逐项报告
    public void runProbe(List<String> command) {
        List<Map<String, String>> streams = new ArrayList<>();
        Map<String, String> format = new HashMap<>();
        try {
            // stderr is discarded, so only ffprobe's section output reaches the reader.
            Process probe = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(probe.getInputStream()));
            Map<String, String> section = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Every [STREAM] header opens a new map in streams, [FORMAT] refills the single
                // format map, and any closing [/...] line stops collecting.
                if (line.equals("[STREAM]")) {
                    streams.add(section = new HashMap<>());
                } else if (line.equals("[FORMAT]")) {
                    section = format;
                } else if (line.startsWith("[/")) {
                    section = null;
                } else if (section != null && line.indexOf('=') > 0) {
                    // Lines without a key before '=' are skipped. The value is everything after
                    // the first '=', so "TAG:title=a=b" stores "a=b".
                    section.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
                }
            }
            // The exit code is ignored, and whatever was parsed before a failure is still
            // reported.
            probe.waitFor();
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "runProbe : " + e);
        }

        // The first video stream supplies the details, while videoStreams counts all of them, e.g.
        // 2 for a file with two video tracks.
        Map<String, String> video = null;
        int videoStreams = 0;
        for (Map<String, String> stream : streams) {
            if ("video".equals(stream.get("codec_type"))) {
                if (video == null) {
                    video = stream;
                }
                videoStreams++;
            }
        }
        // Read once into a local, so every message of this probe goes to the same listener.
        MediaInfoListener listener = mediaInfoListener;
        if (listener == null) {
            return;
        }
        // 21 has to come before 22: the height message builds the resolution from the width.
        if (video != null) {
            listener.onMediaInfo(21, video.get("width"));
            listener.onMediaInfo(22, video.get("height"));
        }
        // Sent even when nothing was parsed, as "0", so a failed probe still produces this one
        // message.
        listener.onMediaInfo(12, String.valueOf(videoStreams));
        if (video != null) {
            listener.onMediaInfo(33, video.get("codec_name"));
            // For example, this gives "h264, 1920x1080, yuv420p".
            listener.onMediaInfo(30, video.get("codec_name") + ", " + video.get("width") + "x"
                    + video.get("height") + ", " + video.get("pix_fmt"));
        }
        // Format items are sent only when a size key was parsed. Item 11 takes the extension of
        // the command's last argument, e.g. "mkv" for a path ending in clip.mkv.
        if (format.containsKey("size")) {
            listener.onMediaInfo(20, format.get("format_name"));
            listener.onMediaInfo(11, FileUtil.getExtension(command.get(command.size() - 1)));
            listener.onMediaInfo(14, format.get("size"));
        }
    }
}
