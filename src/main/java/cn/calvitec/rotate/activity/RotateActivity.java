/*
 * Runs the screen where a user picks a video, turns or mirrors a preview frame, chooses an output
 * size and has a bound transcoding service run ffmpeg on it. openVideo resolves the chosen URI to
 * a file path, takes a preview frame and asks the service for an ffprobe run. Probe results come
 * back through onMediaInfo into messageHandler, which stores the source size and a checksum in
 * shared CalviTec fields and calls configureOut to build the output path. Edits change only
 * workBitmap; doTranscode compares it with originalBitmap to derive filters and reads the size and
 * pass fields that updateOutVidSize sets. Progress comes back through onProgress into
 * progressHandler, which rescales it, starts a second padding pass when needed and runs the
 * completion steps, while status (100, 101, 102) decides which buttons act.
 */
package cn.calvitec.rotate.activity;

import rotate.app.ui.callback.MediaInfoListener;
import rotate.app.ui.callback.ProgressListener;
import rotate.app.ui.listeners.AspectCheckListener;
import rotate.app.ui.listeners.AspectTextListener;
import rotate.app.ui.listeners.GuideAgreeListener;
import rotate.app.ui.listeners.GuideDeclineListener;
import rotate.app.ui.listeners.GuideToggleListener;
import rotate.app.ui.listeners.HuaweiCloseListener;
import rotate.app.ui.listeners.HuaweiMarketListener;
import rotate.app.ui.listeners.PermissionLaterListener;
import rotate.app.ui.listeners.PermissionSettingsListener;
import rotate.app.ui.listeners.PermissionSpanListener;
import rotate.app.ui.listeners.PrivacySpanListener;
import rotate.ui.listeners.MainMenu;
import rotate.ui.listeners.Rotate1080Listener;
import rotate.app.ui.listeners.Rotate240Listener;
import rotate.app.ui.listeners.Rotate360Listener;
import rotate.app.ui.listeners.Rotate480Listener;
import rotate.app.ui.listeners.Rotate576Listener;
import rotate.app.ui.listeners.Rotate720Listener;
import rotate.ui.listeners.Rotate960Listener;
import rotate.ui.listeners.RotateAutoListener;
import rotate.ui.listeners.RotateCancelListener;
import rotate.ui.listeners.RotateChooseFileListener;
import rotate.ui.listeners.RotateConfirmListener;
import rotate.ui.listeners.RotateDefaultPathListener;
import rotate.ui.listeners.RotateUiRunnable;
import rotate.ui.listeners.RenameCancelListener;
import rotate.ui.listeners.RenameConfirmListener;
import rotate.ui.listeners.StoreLinkSpan;
import rotate.app.ui.util.AdLoader;
import app.rotate.ui.util.FileUtil;
import rotate.app.ui.util.PagerIndicator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import cn.calvitec.rotate.R;
import cn.calvitec.rotate.splash.ScreenSplash;
import cn.calvitec.rotate.transcode.Transcode;
import cn.calvitec.rotate.transcode.TranscodeBinderInterface;
import cn.calvitec.rotate.util.MediaScanner;
import cn.calvitec.rotate.util.MyDialog;
import cn.calvitec.rotate.util.RenameDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Implements both service callbacks itself. MediaInfoListener is registered before each probe and
 * ProgressListener before each transcode pass, and both do nothing but pass their data on to a
 * Handler.
 */
public class RotateActivity extends Activity
        implements MediaInfoListener, ProgressListener {

    public ImageView previewImage;

    // 底部广告滚动条
    public PagerIndicator bannerController;
    /**
     * The dots row, the pager and the close icon are handed together to PagerIndicator in
     * onCreate, and the pager is sized there to a 16:9 box as wide as the screen.
     */
    public LinearLayout dotsLayout;
    public ViewPager bannerPager;
    public ImageView bannerCloseView;

    // 右边翻转及复位按钮组
    public ImageView leftRotateImage;
    public ImageView rightRotateImage;
    public ImageView hFlipImage;
    public ImageView vFlipImage;
    public ImageView resetImageView;

    public TextView statusText;
    public ProgressBar progressBar;

    public ImageView backImageView;
    public ImageView moreImageView;
    public EditText outputPathEdit;
    /**
     * Has no click listener of its own; it only serves as the anchor that showSizePopup drops the
     * size popup from, while doTranscodeButton is what opens it.
     */
    public Button sizeButton;
    public Button doTranscodeButton;
    public Button advanceButton;

    // 复位按钮 下面按钮组
    public Button playVideoButton;
    public Button videoInfoButton;
    public Button shareVideoButton;
    public Button manageOutputButton;

    // 转码任务消息处理
    // 收到的消息what是-100时，显示输出视频信息；what是-200时，表示转码失败。
    // 收到的消息what是100时，表示转码任务已经将完成。
    // 收到的消息what是小于100时，表示转码任务的进度百分比。
    public Handler progressHandler = new Handler(new Handler.Callback() {
        // The Handler is built while the activity object is constructed on the main thread, so
        // every message, including the percentages that onProgress posts from the service, is
        // handled on the UI thread. Percentages and failure or info requests share this one queue,
        // and the negative codes cannot collide with any percentage.
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            if (what == -100) {
                // The seven info TextViews are looked up by the info button just before it posts
                // -100, so this branch writes into the dialog that the button has just opened.
                fileNameText.setText(getString(R.string.info_file_name) + FileUtil.getFileName(outputPath));
                File outFile = new File(outputPath);
                if (outFile.exists()) {
                    fileSizeText.setText(getString(R.string.info_file_size) + FileUtil.formatFileSize(outFile.length()));
                    // The modification time is formatted with the default locale and time zone,
                    // for example 2 minutes past 9 in the evening shows as 21:02:00 after the
                    // date.
                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(outFile.lastModified()));
                    dateText.setText(getString(R.string.info_date) + date);
                }
                pathText.setText(getString(R.string.info_path) + outputPath);

                if (outputPath == null) {
                    Log.v("RotateActivity", "getVidInfoDuration : mOutfilePath is null");
                } else {
                    // The file is opened through its canonical path's descriptor, and the plain
                    // path is used only when no descriptor is returned.
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    boolean sizeParsed = false;
                    try {
                        FileInputStream is = new FileInputStream(new File(outputPath).getCanonicalPath());
                        if (is.getFD() != null) {
                            mmr.setDataSource(is.getFD());
                        } else {
                            mmr.setDataSource(outputPath);
                        }
                        is.close();
                    } catch (IOException ex) {
                        // A read failure leaves an empty duration, which the formatting below
                        // turns into 00:00:00, and the metadata block is skipped, so the size
                        // falls back to the requested output size.
                        durationMs = "";
                        mmr = null;
                    }
                    if (mmr != null) {
                        durationMs = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        bitRate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                        Log.v("RotateActivity", "getVidInfoDuration 1 :" + width + "," + height + ", bps " + bitRate);
                        // Both strings must hold plain digits for Integer.parseInt; the parsed
                        // values become the resolution line of the dialog.
                        if (width != null && height != null) {
                            outWidth = Integer.parseInt(width);
                            outHeight = Integer.parseInt(height);
                            sizeParsed = true;
                        }
                        try {
                            mmr.release();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // If the container reports no width or height, the requested output size
                    // (CalviTec.outWidth/outHeight) is shown in its place.
                    if (!sizeParsed) {
                        outWidth = CalviTec.outWidth;
                        outHeight = CalviTec.outHeight;
                    }
                }

                String duration;
                if (durationMs != null && durationMs.length() > 0) {
                    // Milliseconds are cut to whole seconds and taken modulo one day, so durations
                    // over 24 hours wrap around. For example 3725000 ms gives 3725 s, then 1 h, 2
                    // min and 5 s, shown as 01:02:05.
                    int totalSeconds = Integer.parseInt(durationMs) / 1000;
                    int daySeconds = totalSeconds % 86400;
                    long hours = daySeconds / 3600;
                    int hourSeconds = daySeconds % 3600;
                    long minutes = hourSeconds / 60;
                    int seconds = hourSeconds % 60;
                    duration = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":"
                            + String.format("%02d", seconds);
                } else {
                    duration = "00:00:00";
                }
                // From here on durationMs holds display text, not milliseconds; the next -100
                // request reads the duration from the file again before formatting.
                durationMs = getString(R.string.info_duration) + duration;
                durationText.setText(durationMs);
                resolutionText.setText(getString(R.string.info_resolution) + outWidth + "x" + outHeight);
                // %,d groups thousands with the locale separator, so 2500000 shows as "2,500,000".
                // An unknown bitrate shows as 0.
                String bitRateText = String.format("%,d", bitRate == null ? 0 : Integer.parseInt(bitRate));
                RotateActivity.this.bitRateText.setText(getString(R.string.info_bitrate) + bitRateText + " bit/s");
                return false;
            }

            // On failure, status 102 unblocks the other buttons. A zero-length output is deleted
            // so the later existence checks do not offer it as a result. twoPass is cleared so the
            // next run's progress is not halved unless updateOutVidSize sets it again, and a
            // cancel request is cleared so the next run's second pass is not skipped.
            if (what == -200) {
                statusText.setText(R.string.status_failed);
                status = 102;
                File outFile = new File(outputPath);
                if (outFile.exists() && outFile.length() <= 0L) {
                    outFile.delete();
                }
                twoPass = false;
                cancelRequested = false;
            } else {
                // In two-pass mode each pass fills half of the bar: a pass-1 report of 60 shows
                // 30, and a pass-2 report of 60 shows 80, capped at 100. A single-pass job shows
                // the reported value unchanged.
                if (twoPass) {
                    int progress;
                    if (transcodePass == 1) {
                        progress = what / 2;
                        progressBar.setProgress(progress);
                    } else if (transcodePass == 2 && System.currentTimeMillis() - lastProgressTime > 200L) {
                        progress = msg.what / 2 + 50;
                        if (progress >= 100) {
                            progress = 100;
                        }
                        progressBar.setProgress(progress);
                    }
                } else {
                    progressBar.setProgress(msg.what);
                }

                if (msg.what >= 100) {
                    // Completing pass 1 starts pass 2 unless a cancel was confirmed. A cancelled
                    // two-pass job, a finished second pass and any single-pass job all go to the
                    // finishing steps in the else branch.
                    if (twoPass && transcodePass == 1 && !cancelRequested) {
                        // 第二遍：以第一遍的临时文件为输入，填充黑边
                        transcodePass = 2;
                        String fileIn = inputPath;
                        String fileOut = outputPath;
                        if (twoPass) {
                            // Pass 1 wrote its result to rotate.mp4 in the temp directory, as
                            // doTranscode sets up, so that file becomes the input here and the
                            // user's output path is the final target.
                            fileIn = FileUtil.getTempDir() + "/rotate.mp4";
                        }
                        Log.d("RotateActivity", "fileIn is " + fileIn + ", fileOut is " + fileOut);

                        // ffmpegArgs and argIndex are reused for every command. argIndex is reset
                        // and only its count of entries is handed to the binder, so entries left
                        // over from a longer earlier command are not passed on.
                        argIndex = 0;
                        ffmpegArgs[argIndex++] = "ffmpeg";
                        ffmpegArgs[argIndex++] = "-y";
                        ffmpegArgs[argIndex++] = "-threads";
                        ffmpegArgs[argIndex++] = String.valueOf(cpuCount);
                        ffmpegArgs[argIndex++] = "-i";
                        ffmpegArgs[argIndex++] = fileIn;
                        ffmpegArgs[argIndex++] = "-max_muxing_queue_size";
                        ffmpegArgs[argIndex++] = "1024";
                        ffmpegArgs[argIndex++] = "-vf";
                        // The pad filter centres the pass-1 picture on a black canvas of the final
                        // size. For example a 404x720 pass-1 result padded to 1280x720 gets (1280
                        // - 404) / 2 = 438 pixels of black on each side and no border above or
                        // below.
                        ffmpegArgs[argIndex++] = "pad=" + CalviTec.outWidth + ":" + CalviTec.outHeight
                                + ":(ow-iw)/2:(oh-ih)/2:black";
                        ffmpegArgs[argIndex++] = fileOut;

                        Log.d("RotateActivity", "doTranscode : command line : " + Arrays.toString(ffmpegArgs));

                        if (transcodeBinder != null) {
                            // The callback is registered again before this pass starts, so the
                            // service reports the second pass's progress back to this activity.
                            transcodeBinder.setProgressCallback(RotateActivity.this);
                            transcodeBinder.doFFmpegTranscode(ffmpegArgs, argIndex);
                        }
                        // Marks the start of pass 2. A completion report that arrives within 200
                        // ms of this is held back until those 200 ms have passed.
                        lastProgressTime = System.currentTimeMillis();
                    } else {
                        // Completion reports within 200 ms of the last pass start are handled again
                        // 200 ms later, so the finishing steps below do not run before then.
                        if (System.currentTimeMillis() - lastProgressTime < 200L) {
                            progressHandler.sendEmptyMessageDelayed(msg.what, 200L);
                            return false;
                        }
                        // Both flags are reset so the next job starts in single-pass mode with no
                        // cancel pending, and status 102 releases the buttons that refuse to act
                        // while status is 101.
                        twoPass = false;
                        cancelRequested = false;
                        progressBar.setProgress(100);
                        status = 102;
                        statusText.setText(R.string.status_done);

                        String path = outputPath;
                        // The media scanner is told about the new file only when output goes
                        // through a plain file path, that is on API 29 or lower or with
                        // scopedStorage off.
                        if (Build.VERSION.SDK_INT <= 29 || !scopedStorage) {
                            File outFile = new File(path);
                            if (outFile.exists()) {
                                MediaScanner scanner = new MediaScanner(RotateActivity.this);
                                scanner.file = outFile;
                                scanner.mimeType = "video/*";
                                scanner.connection.connect();
                            }
                        }

                        // Both preferences default to true when unset, so a fresh install vibrates
                        // for one second and keeps the screen-on flag that onCreate added.
                        SharedPreferences sharedPreferences = getSharedPreferences("CalviTecPreference",
                                Context.MODE_PRIVATE);
                        boolean isVibrator = sharedPreferences.getBoolean("isVibrator", true);
                        boolean isKeepScreenOn = sharedPreferences.getBoolean("isKeepScreenOn", true);
                        if (isVibrator) {
                            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000L);
                        }
                        if (!isKeepScreenOn) {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }

                        // RotateUiRunnable is posted 100 ms later on a new main-thread Handler,
                        // and only when ads are enabled and adFlag is "1".
                        if (CalviTec.adEnabled && "1".equals(CalviTec.adFlag)) {
                            new Handler().postDelayed(new RotateUiRunnable(RotateActivity.this), 100L);
                        }
                    }
                }
            }
            return false;
        }
    });

    // FFMPEG探测视频信息消息处理
    public Handler messageHandler = new Handler(new Handler.Callback() {
        // Receives the probe results that onMediaInfo wraps into a Message, with the text stored
        // under the key "value". Each what code updates one item of source information, either in
        // this activity or in the shared CalviTec fields.
        @Override
        public boolean handleMessage(Message msg) {
            String value = msg.getData().getString("value");
            switch (msg.what) {
                // Takes the extension from the selected file's path rather than from the probe
                // text; a null or empty extension leaves the stored one as it was.
                case 11: {
                    String ext = FileUtil.getExtension(videoPath);
                    if (ext != null && ext.length() > 0) {
                        CalviTec.setExtension(ext);
                    }
                    break;
                }
                case 12:
                    // The text is parsed directly, so this code expects a numeric value.
                    // probeState must be positive before checkVideoReady lets the user edit or
                    // transcode.
                    probeState = Integer.parseInt(value);
                    break;
                case 14:
                    if (value != null && value.length() > 0) {
                        // The checksum is taken over the formatted size label, localized prefix
                        // included, not over the file bytes, so the same file can get a different
                        // suffix under another language. fileCrc has to be set before configureOut
                        // runs, because configureOut puts its first characters into the output
                        // name.
                        long size = Long.parseLong(value);
                        CalviTec.setFileSize(size);
                        String sizeText = getString(R.string.info_file_size) + FileUtil.formatFileSize(size);
                        CRC32 crc = new CRC32();
                        crc.update(sizeText.getBytes());
                        CalviTec.fileCrc = String.valueOf(crc.getValue());
                        // Rebuilds outputPath and the displayed path from the new checksum, so the
                        // shown target belongs to the video that was just probed.
                        configureOut();
                        if (statusText != null) {
                            statusText.setText(getString(R.string.status_video_loaded));
                        }
                    }
                    break;
                case 30:
                    if (value != null && value.length() > 0) {
                        CalviTec.setStreamInfo(value);
                    }
                    break;
                case 33:
                    if (value != null && value.length() > 0) {
                        CalviTec.setCodecInfo(value);
                    }
                    break;
                case 20:
                    if (value != null && value.length() > 0) {
                        CalviTec.setFormatInfo(value);
                    }
                    break;
                case 21:
                    // When the probe sends no width, the width is read from the file with
                    // MediaMetadataRetriever instead. If that also fails, value stays empty, the
                    // parse below fails and sourceWidth keeps its previous value.
                    if (value == null || value.length() == 0) {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            mmr.setDataSource(videoPath);
                            value = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        } catch (IllegalArgumentException e) {
                            Log.e("RotateActivity", "handleMessage : 21 , mmr IllegalArgumentException" + e);
                        } finally {
                            try {
                                mmr.release();
                            } catch (IOException e) {
                                Log.e("RotateActivity", "handleMessage : 21 , mmr IOException" + e);
                            }
                        }
                    }
                    // sourceWidthText is kept for case 22, which joins it with the height into
                    // sourceResolution. Width therefore has to arrive before height for that
                    // string to describe the same video.
                    sourceWidthText = value;
                    try {
                        sourceWidth = Integer.parseInt(value);
                        CalviTec.sourceWidth = sourceWidth;
                    } catch (NumberFormatException e) {
                        Log.e("RotateActivity", "handleMessage : 21 , parseInt NumberFormatException" + e);
                    }
                    break;
                case 22:
                    if (value == null || value.length() == 0) {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            mmr.setDataSource(videoPath);
                            value = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        } catch (IllegalArgumentException e) {
                            Log.e("RotateActivity", "handleMessage : 22 , mmr IllegalArgumentException" + e);
                        } finally {
                            try {
                                mmr.release();
                            } catch (IOException e) {
                                Log.e("RotateActivity", "handleMessage : 22 , mmr IOException" + e);
                            }
                        }
                    }
                    try {
                        sourceHeight = Integer.parseInt(value);
                        CalviTec.sourceHeight = sourceHeight;
                    } catch (NumberFormatException e) {
                        Log.e("RotateActivity", "handleMessage : 22 , parseInt NumberFormatException" + e);
                    }
                    if (value != null && value.length() > 0) {
                        // For example a width of 1920 and a height of 1080 give sourceResolution
                        // "1920x1080", which the size popup shows beside its other-size entry.
                        CalviTec.sourceResolution = sourceWidthText + "x" + value;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    // 保存视频路径
    public String videoPath = null;

    // 原始位图 和 工作位图
    public Bitmap originalBitmap = null;
    /**
     * originalBitmap is the preview frame as loaded, at most 720 pixels on its long side, and
     * workBitmap is a copy that the rotate and flip buttons replace. doTranscode derives the
     * filters by comparing the two, and showSizePopup refuses to go on while they match.
     */
    public Bitmap workBitmap = null;

    // output video info
    public TextView fileNameText;
    /**
     * These fields point to the views of the latest info dialog. They stay null until the info
     * button has been used once, and progressHandler writes into them when -100 arrives.
     */
    public TextView fileSizeText;
    public TextView resolutionText;
    public TextView durationText;
    public TextView bitRateText;
    public TextView dateText;
    public TextView pathText;

    // Binder
    public TranscodeConnection serviceConnection;
    /**
     * Null until onServiceConnected runs. Every call into it checks for null first, so a probe or
     * transcode asked for before the connection is quietly skipped.
     */
    public TranscodeBinderInterface transcodeBinder;

    // 视频源数据
    public int probeState;
    /**
     * sourceWidth and sourceHeight mirror CalviTec.sourceWidth and sourceHeight. outWidth,
     * outHeight, durationMs and bitRate hold what the info dialog last showed for the output file,
     * not values of the source.
     */
    public int sourceWidth;
    public int sourceHeight;
    public String sourceWidthText;
    public int outWidth;
    public int outHeight;
    public String durationMs;
    public String bitRate;

    // 状态
    public int status; // 100 初始 , 101 正在转码 , 102 转码结束
    /**
     * inputPath is the file given to ffmpeg, and outputPath is the full .mp4 target built by
     * configureOut, which also stores outputBaseName and outputType first. noSource stays true
     * until openVideo succeeds.
     */
    public String inputPath;
    public String outputPath;
    public String outputBaseName;
    public String outputType;
    public boolean noSource = false;

    // 应用间传递文件URI
    public Uri pendingUri;

    // 对话框
    public Dialog advancedDialog;
    /**
     * Holds the most recent hint panel; each showPermissionHint call creates and shows a new one
     * and replaces this reference.
     */
    public AlertDialog permissionDialog;

    /**
     * The shared CalviTec instance taken in onCreate; many values are also read and written
     * through static CalviTec fields.
     */
    public CalviTec calviTec;

    // 为true且非两遍转码时，不追加scale滤镜
    public boolean keepAspect = true;

    /**
     * One argument buffer shared by the ffprobe and ffmpeg commands; only the first argIndex
     * entries belong to the command being built.
     */
    public String[] ffmpegArgs = new String[256];

    // 是否具有分区存储特性
    public boolean scopedStorage = false;
    /**
     * Set once the user confirms a cancel. It stops a finished first pass from starting the
     * second, and it is cleared when a job finishes or fails.
     */
    public boolean cancelRequested = false;

    /**
     * 0 in single-pass mode, 1 while the scaling pass runs and 2 during the padding pass;
     * progressHandler uses it to map progress and to decide whether a completion starts another
     * pass.
     */
    public int transcodePass = 0;
    /**
     * Set only when pass 2 starts, so in single-pass jobs it keeps its last value, 0 on a new
     * screen, and the 200 ms hold in progressHandler has no effect.
     */
    public long lastProgressTime;
    // 两遍转码：第一遍旋转缩放到临时文件，第二遍填充黑边
    public boolean keepSourceAspect = false;
    /**
     * fitWidth and fitHeight are the pass-1 scale target in two-pass mode.
     * CalviTec.outWidth/outHeight then give the padded canvas size.
     */
    public int fitWidth;
    public int fitHeight;
    /**
     * Set by updateOutVidSize. When true, doTranscode sends pass 1 to the temp file and scales it
     * to fitWidth and fitHeight, and progressHandler then starts the padding pass.
     */
    public boolean twoPass = false;

    /**
     * Read once when the class loads and never lower than 1; it is passed to every command as the
     * -threads value.
     */
    public static final int cpuCount = Math.max(1, Runtime.getRuntime().availableProcessors());
    /**
     * Number of filled entries in ffmpegArgs; it is passed to the binder together with the array.
     */
    public int argIndex;

    // 接收结束Activity指令广播
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        // Any broadcast of the action that onCreate registers for closes this screen, and
        // onDestroy unregisters the receiver again.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("RotateActivity", "onReceive: " + intent);
            finish();
        }
    };

    // 初始化操作
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first so the finish broadcast is honoured for the whole life of the activity.
        registerReceiver(finishReceiver, new IntentFilter("cn.calvitec.rotate.finish.activity"));

        serviceConnection = new TranscodeConnection();
        Intent serviceIntent = new Intent(this, Transcode.class);
        // Binding is asynchronous. onServiceConnected arrives later on the main thread, after
        // onCreate has returned, so a pendingUri stored further down is still seen there.
        bindService(serviceIntent, serviceConnection, Service.BIND_AUTO_CREATE);

        // requestWindowFeature must come before setContentView and setFeatureInt after it for the
        // custom title layout to take effect.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.rotate_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.rotate_title);
        // The screen stays on while this activity is shown; progressHandler clears the flag after
        // a job only when the isKeepScreenOn preference is false.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The same private preference file, CalviTecPreference, holds the guide, vibration,
        // screen-on, aspect and usage-count settings read throughout this class.
        final SharedPreferences sharedPreferences = getSharedPreferences("CalviTecPreference", Context.MODE_PRIVATE);

        // 键盘操作
        LinearLayout pathLayout = (LinearLayout) findViewById(R.id.path_layout);
        pathLayout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the area around the path field hides the soft keyboard, since the field
                // opens it and nothing else closes it here.
                int id = v.getId();
                if (id == R.id.path_layout) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        // 获取单例
        calviTec = CalviTec.instance;

        // 对MediaIO引用的单例类资源进行复位操作
        calviTec.sourcePath = null;

        // 输出文件路径输入框
        outputPathEdit = (EditText) findViewById(R.id.output_path);

        outputPathEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable. Only a touch
                    // that ends over that icon opens the dialog: with width 600, right padding 20
                    // and a 48-pixel icon, x must exceed 532.
                    if (outputPathEdit.getCompoundDrawables()[2] != null) {
                        if (event.getX() > (outputPathEdit.getWidth() - outputPathEdit.getPaddingRight()
                                - outputPathEdit.getCompoundDrawables()[2].getIntrinsicWidth())) {

                            {
                                // 弹出恢复默认输出路径对话框
                                final MyDialog dialog = new MyDialog(RotateActivity.this);
                                dialog.show();
                                final TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
                                final TextView dialogContent = (TextView) dialog.findViewById(R.id.dialog_content);
                                final Button dialogButtonCancel = (Button) dialog
                                        .findViewById(R.id.dialog_button_cancel);
                                final Button dialogButtonConfirm = (Button) dialog
                                        .findViewById(R.id.dialog_button_confirm);

                                dialogTitle.setText(getString(R.string.dialog_title_path));
                                dialogContent.setText(getString(R.string.dialog_path_message));
                                dialogButtonCancel.setText(getString(R.string.path_default_cancel));
                                dialogButtonConfirm.setText(getString(R.string.path_default_ok));

                                dialogButtonCancel.setOnClickListener(new RotateDefaultPathListener(RotateActivity.this, dialog));

                                dialogButtonConfirm.setOnClickListener(new RotateChooseFileListener(RotateActivity.this, dialog));
                            }

                        }
                    }
                }

                // Returning false lets the EditText still handle the touch itself, so focus and
                // cursor placement keep working as usual.
                return false;
            }
        });

        outputPathEdit.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the field's own long-press handling
                // does not run after the rename dialog opens.
                RotateActivity.showRenameDialog(RotateActivity.this);
                return true;
            }
        });

        if ((inputPath = calviTec.sourcePath) == null) {
            // 文件不存在的情况

            noSource = true;

        } else {
            noSource = false;

            // 配置输出文件路径组件
            configureOut();
        }

        // 预览图像
        previewImage = (ImageView) findViewById(R.id.preview_image);
        ViewGroup.LayoutParams params = previewImage.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        // The preview keeps a 16:9 box as wide as the screen; on a 1080-pixel-wide display the
        // height is 1080 * 9 / 16 = 607 after integer division.
        params.height = params.width * 9 / 16;
        previewImage.setLayoutParams(params);
        previewImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.v("RotateActivity", "mPreviewImageView onClick");
                Drawable shown = previewImage.getDrawable();
                Drawable placeholder = getResources().getDrawable(R.drawable.imageview);
                // Comparing constant states tells whether the placeholder drawable is still shown.
                // Only then does a tap open the video chooser, so once a frame is loaded, taps on
                // the preview do nothing.
                if (shown.getConstantState().equals(placeholder.getConstantState())) {
                    chooseVidBtnonClick(view);
                }
            }
        });

        // 初始化ViewPager
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);

        bannerPager = (ViewPager) findViewById(R.id.vp_banner);
        bannerPager.getLayoutParams().width = displayWidth;
        // The banner uses the same 16:9 sizing as the preview, for example 1080 x 607 on a
        // 1080-pixel-wide display.
        bannerPager.getLayoutParams().height = displayWidth * 9 / 16;

        bannerCloseView = (ImageView) findViewById(R.id.close_view1);
        bannerController = new PagerIndicator(RotateActivity.this, dotsLayout, bannerPager, bannerCloseView);

        // 向左旋转
        leftRotateImage = (ImageView) findViewById(R.id.rotate_left);

        // 向右旋转
        rightRotateImage = (ImageView) findViewById(R.id.rotate_right);

        // 水平翻转
        hFlipImage = (ImageView) findViewById(R.id.rotate_vl);

        // 垂直翻转
        vFlipImage = (ImageView) findViewById(R.id.rotate_vt);

        // 重置
        resetImageView = (ImageView) findViewById(R.id.rotate_reset);

        statusText = (TextView) findViewById(R.id.status_text);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setProgress(0);

        // 返回按钮
        backImageView = (ImageView) findViewById(R.id.title_back);

        // 右上更多按钮
        moreImageView = (ImageView) findViewById(R.id.more_menu);

        // 输出尺寸弹窗的锚点按钮
        sizeButton = (Button) findViewById(R.id.button_size);

        // 转码开始按钮
        doTranscodeButton = (Button) findViewById(R.id.button_rotate);

        // 播放视频按钮
        playVideoButton = (Button) findViewById(R.id.result_play_video);

        // 视频信息显示按钮
        videoInfoButton = (Button) findViewById(R.id.result_video_info);

        // 分享输出文件按钮
        shareVideoButton = (Button) findViewById(R.id.result_share_video);

        // 管理输出按钮
        manageOutputButton = (Button) findViewById(R.id.result_manage_vout);

        // 向左旋转事件
        leftRotateImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.v("RotateActivity", "mLeftRotateImageView onClick");

                // checkVideoReady shows its own toast and returns false while a job runs, when no
                // video is loaded or when the probe failed, so in those cases nothing changes and
                // the banner is not refreshed.
                if (!checkVideoReady()) return;

                if (workBitmap != null && previewImage != null) {

                    // Only the end state of workBitmap matters, because doTranscode compares it
                    // with originalBitmap instead of replaying the clicks.
                    workBitmap = FileUtil.rotateBitmap(workBitmap, -90f);

                    previewImage.setImageBitmap(workBitmap);
                }

                bannerController.refresh();
            }
        });

        // 向右旋转事件
        rightRotateImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.v("RotateActivity", "mRightRotateImageView onClick");

                if (!checkVideoReady()) return;

                if (workBitmap != null && previewImage != null) {

                    workBitmap = FileUtil.rotateBitmap(workBitmap, 90f);

                    previewImage.setImageBitmap(workBitmap);
                }

                bannerController.refresh();
            }
        });

        // 水平翻转事件
        hFlipImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.v("RotateActivity", "mHflipImageView onClick");

                if (!checkVideoReady()) return;
                if (workBitmap != null && previewImage != null) {
                    int width = workBitmap.getWidth();
                    int height = workBitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postScale(-1.0F, 1.0F);
                    // A matrix scale of (-1, 1) mirrors left to right, the same transform that
                    // doTranscode tests for hflip.
                    Bitmap flipped = Bitmap.createBitmap(workBitmap, 0, 0, width, height, matrix, false);
                    // The old bitmap is recycled only when createBitmap returned a different
                    // object, so the view is never left holding a recycled bitmap.
                    if (!flipped.equals(workBitmap)) {
                        workBitmap.recycle();
                    }
                    workBitmap = flipped;
                    previewImage.setImageBitmap(workBitmap);
                }

                bannerController.refresh();
            }
        });

        // 垂直翻转事件
        vFlipImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.v("RotateActivity", "mVflipImageView onClick");

                if (!checkVideoReady()) return;
                if (workBitmap != null && previewImage != null) {
                    int width = workBitmap.getWidth();
                    int height = workBitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postScale(1.0F, -1.0F);
                    // A matrix scale of (1, -1) mirrors top to bottom, the transform that
                    // doTranscode matches with vflip.
                    Bitmap flipped = Bitmap.createBitmap(workBitmap, 0, 0, width, height, matrix, false);
                    if (!flipped.equals(workBitmap)) {
                        workBitmap.recycle();
                    }
                    workBitmap = flipped;
                    previewImage.setImageBitmap(workBitmap);
                }

                bannerController.refresh();
            }
        });

        // 重置事件
        resetImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.v("RotateActivity", "mResetImageView onClick");

                if (!checkVideoReady()) return;

                if (originalBitmap != null && previewImage != null) {
                    // Reset makes a new copy instead of sharing originalBitmap, so later flips,
                    // which recycle workBitmap, never recycle the original.
                    workBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    previewImage.setImageBitmap(workBitmap);
                }

                bannerController.refresh();
            }
        });

        // 返回按钮事件
        backImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.v("RotateActivity", "mBackImageView onClick");

                // During a job the back icon asks whether to cancel; otherwise it closes the
                // screen at once, unlike the system back key, which needs two presses.
                if (status == 101) {
                    // 正在编码中

                    // 结束编码还是继续

                    showCancelDialog();
                } else {
                    finish();
                }
            }
        });

        // menu按钮
        moreImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.v("RotateActivity", "mMoreImageView onClick");
                MainMenu moreMenu = new MainMenu(RotateActivity.this, moreImageView);
                moreMenu.show();
            }
        });

        // 高级按钮
        advanceButton = (Button) findViewById(R.id.button_advanced);
        advanceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.v("RotateActivity", "mButtonAdvance onClick");
                RotateActivity.showAdvancedDialog(RotateActivity.this);
            }
        });

        // 转码事件：弹出输出尺寸选择
        doTranscodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.v("RotateActivity", "mDoTranscodeBtn onClick");

                RotateActivity.showSizePopup(RotateActivity.this);
            }
        });

        // 播放视频事件
        playVideoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.v("RotateActivity", "mResultPlayVideoBtn onClick");

                // The three result buttons share this guard: during a job they only show a hint,
                // and otherwise they need outputPath set and the file present.
                if (status == 101) {
                    Toast.makeText(getApplicationContext(),
                            R.string.transcode_redo_message_hint, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                if (outputPath != null) {
                    // 判断文件是不是已经存在，如果不存在则提示文件不存在
                    if (FileUtil.fileExists(outputPath)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse("file://" + outputPath), "video/*");
                        if (getPackageManager().resolveActivity(
                                intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(
                                    getApplicationContext(),
                                    R.string.player_not_found_message,
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.file_not_exists_message, Toast.LENGTH_LONG)
                                .show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.no_video_loaded_message,
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        // 视频信息事件
        videoInfoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.v("RotateActivity", "mResultVideoInfoBtn onClick");

                if (status == 101) {
                    Toast.makeText(getApplicationContext(),
                            R.string.transcode_redo_message_hint, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                if (outputPath != null) {
                    // 判断文件是不是已经存在，如果不存在则提示文件不存在
                    if (FileUtil.fileExists(outputPath)) {

                        Dialog dialog = new AlertDialog.Builder(RotateActivity.this, R.style.alert_dialog).show();
                        dialog.getWindow().setContentView(R.layout.result_information_dialog);// 加载布局

                        dialog.setCanceledOnTouchOutside(true);

                        fileNameText = (TextView) dialog.getWindow().findViewById(R.id.information_file_name);
                        fileSizeText = (TextView) dialog.getWindow().findViewById(R.id.information_file_size);
                        resolutionText = (TextView) dialog.getWindow().findViewById(R.id.information_file_resolution);
                        durationText = (TextView) dialog.getWindow().findViewById(R.id.information_file_duration);
                        bitRateText = (TextView) dialog.getWindow().findViewById(R.id.information_file_bitrate);
                        dateText = (TextView) dialog.getWindow().findViewById(R.id.information_file_date);
                        pathText = (TextView) dialog.getWindow().findViewById(R.id.information_file_path);

                        // The -100 message is delayed by 100 ms and fills the views just assigned
                        // to the seven fields.
                        progressHandler.sendEmptyMessageDelayed(-100, 100);
                        return;
                    } else {
                        Toast.makeText(getApplicationContext(),
                                R.string.file_not_exists_message,
                                Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_video_loaded_message, Toast.LENGTH_SHORT).show();

                }
            }
        });

        // 分享视频事件
        shareVideoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.v("RotateActivity", "mResultShareVideoBtn onClick");

                if (status == 101) {
                    Toast.makeText(getApplicationContext(),
                            R.string.transcode_redo_message_hint, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                if (outputPath != null) {
                    // 判断文件是不是已经存在，如果不存在则提示文件不存在
                    if (FileUtil.fileExists(outputPath)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        Uri uri = Uri.fromFile(new File(outputPath));
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("video/*");
                        startActivity(Intent.createChooser(intent, getResources().getText(R.string.rotate_share_link)));
                        return;
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.file_not_exists_message, Toast.LENGTH_LONG)
                                .show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_video_loaded_message, Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });

        // 管理输出文件
        manageOutputButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.v("RotateActivity", "mResultManageVoutBtn onClick");

                // The permission check comes before the status check, so the permission dialogs
                // can appear even while a job runs.
                if (!checkStoragePermission()) return;

                if (status == 101) {
                    Toast.makeText(getApplicationContext(),
                            R.string.transcode_redo_message_hint, Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent startIntent = new Intent(RotateActivity.this, ManageVoutActivity.class);
                startIntent.setAction("android.intent.action.MAIN");
                RotateActivity.this.startActivity(startIntent);
            }
        });

        // Every creation starts at status 100, idle, before any shared video has been opened.
        status = 100;

        // 应用间传递Intent引发的流程
        // 1 : 获得Intent
        Intent intent = getIntent();

        // 2 : 分析流程
        String action = intent.getAction();
        String messageType = intent.getType();

        pendingUri = null;

        Log.d("RotateActivity", "onCreate ：action is " + action + ",type is " + messageType);
        // A video shared from another app arrives as EXTRA_STREAM. It is not opened here but
        // stored in pendingUri for onServiceConnected, because the probe needs the binder; the
        // splash screen is started on top in the meantime.
        if (Intent.ACTION_SEND.equals(action) && messageType != null) {
            // Intent.ACTION_SEND来自其它Activity的文件分享
            Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

            Log.d("RotateActivity", "onCreate ：uri is " + fileUri.getPath().toString());

            pendingUri = fileUri;

            startActivity(new Intent(this, ScreenSplash.class));
        }

        // The guide is shown while the isAppFirstGuide preference is unset or true; ads are loaded
        // in onCreate only when the guide is not shown.
        boolean isAppFirstGuide = sharedPreferences.getBoolean("isAppFirstGuide", true);

        if (isAppFirstGuide) {

            Dialog dialog = new AlertDialog.Builder(RotateActivity.this, R.style.alert_dialog).show();
            dialog.getWindow().setContentView(R.layout.app_guide_dialog);// 加载布局
            // Neither an outside touch nor back dismisses the guide, so only its two buttons close
            // it; the agree listener receives the toggle button, the preferences and the dialog.
            dialog.setCanceledOnTouchOutside(false);// 点击Dialog外部不消失
            dialog.setCancelable(false);

            // 设置切换按钮

            ToggleButton button = (ToggleButton) dialog.getWindow().findViewById(R.id.app_first_guide_toggle_button);

            TextView textView = (TextView) dialog.getWindow().findViewById(R.id.app_first_guide_toggle);
            textView.setOnClickListener(new GuideToggleListener(RotateActivity.this, button));

            // 设置确定按钮监听

            Button buttonOk = (Button) dialog.getWindow().findViewById(R.id.app_first_guide_button_ok);
            buttonOk.setOnClickListener(new GuideAgreeListener(RotateActivity.this, button, sharedPreferences, dialog));

            Button buttonCancel = (Button) dialog.getWindow().findViewById(R.id.app_first_guide_button_cancel);
            buttonCancel.setOnClickListener(new GuideDeclineListener(RotateActivity.this, dialog));

            // 设置应用权限及隐私说明文字
            TextView dialogText = (TextView) dialog.getWindow().findViewById(R.id.app_first_guide_adminDiscrip);

            SpannableString spanString = new SpannableString(getString(R.string.app_first_guide_text));

            // 设置点击链接及前景色
            int index = getString(R.string.app_first_guide_text).indexOf("\u300a\u6743\u9650\u8bf4\u660e\u300b");
            // Each link covers the six characters starting where its marker text is found in the
            // guide string, and a colour span covers the same range. LinkMovementMethod, set on
            // the TextView below, is what makes the click spans react.
            spanString.setSpan(new PermissionSpanListener(RotateActivity.this), index, index + 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#01bc0d")), index,
                    index + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            index = getString(R.string.app_first_guide_text).indexOf("\u300a\u9690\u79c1\u653f\u7b56\u300b");
            spanString.setSpan(new PrivacySpanListener(RotateActivity.this), index, index + 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#01bc0d")), index,
                    index + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            dialogText.setText(spanString);
            dialogText.setMovementMethod(LinkMovementMethod.getInstance());

        } else {

            // Ads are requested only when adFlag is "1", and loadAd checks adEnabled and adType as
            // well.
            if ("1".equals(calviTec.adFlag)) {
                loadAd();
            }

        }

    }

    // 处理广播后 Intent到达后，需要及时清理缓存数据
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this share instead of the intent that first
        // launched the activity.
        setIntent(intent);

        // 应用间传递Intent引发的流程
        // 1 : 获得Intent
        // 2 : 分析流程

        String action = intent.getAction();
        String messageType = intent.getType();

        Log.d("RotateActivity", "onNewIntent ：action is " + action + ",type is " + messageType);
        if (Intent.ACTION_SEND.equals(action) && messageType != null) {
            // Intent.ACTION_SEND来自其它Activity的文件分享
            Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

            Log.d("RotateActivity", "onNewIntent ：uri is " + fileUri.getPath().toString());

            // Unlike onCreate, a share that arrives while the activity exists is opened at once.
            // If the service is not connected yet, openVideo still loads the preview but runs no
            // probe.
            openVideo(fileUri);
        }
    }

    // 在Activity返回的时候调用
    @Override
    public void onResume() {
        super.onResume();

        // Whenever this screen is visible again the service leaves the foreground; onPause puts it
        // back in the foreground only while a job is running.
        if (transcodeBinder != null) {
            transcodeBinder.stopServiceForeground();
        }
    }

    // 在Activity暂停的时候调用
    @Override
    public void onPause() {
        super.onPause();

        // 转码中将服务切到前台运行
        if (status == 101) {
            // The service is moved to the foreground only while status is 101, so leaving the
            // screen when no job is running changes nothing.
            if (transcodeBinder != null) {
                transcodeBinder.startServiceForeground();
            }
        }
    }

    // 询问是否中断正在进行的转码
    public final void showCancelDialog() {

        // Asks before stopping a running job; the cancel button only closes the dialog, and the
        // confirm button stops ffmpeg through the binder.
        final MyDialog dialog = new MyDialog(RotateActivity.this);
        dialog.show();
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) dialog.findViewById(R.id.dialog_content);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialog_button_cancel);
        Button dialogButtonConfirm = (Button) dialog.findViewById(R.id.dialog_button_confirm);

        dialogTitle.setText(getString(R.string.dialog_title_operation));
        dialogContent.setText(getString(R.string.dialog_message));
        dialogButtonCancel.setText(getString(R.string.string_cancel));
        dialogButtonConfirm.setText(getString(R.string.string_ok));

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("RotateActivity", "mDialogButtonCancel onClick");
                dialog.dismiss();
            }
        });

        dialogButtonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("RotateActivity", "mDialogButtonConfirm onClick");
                // cancelRequested is set only when a binder exists to stop. progressHandler reads
                // it so that a first pass that still reports completion does not start the second
                // pass.
                if (transcodeBinder != null) {
                    transcodeBinder.exitFFmpegTranscode();
                    cancelRequested = true;
                }

                dialog.dismiss();
            }
        });
    }

    // 高级选项对话框
    public static void showAdvancedDialog(RotateActivity activity) {
        // The dialog is kept in advancedDialog so that code which receives only the activity can
        // reach it later.
        activity.advancedDialog = new AlertDialog.Builder(activity, R.style.alert_dialog).show();
        activity.advancedDialog.getWindow().setContentView(R.layout.advanced_dialog);// 加载布局
        activity.advancedDialog.setCanceledOnTouchOutside(true);
        activity.advancedDialog.setCancelable(true);

        TextView advancedText = (TextView) activity.advancedDialog.getWindow().findViewById(R.id.advanced_text);

        SpannableString advancedSpanString = new SpannableString(activity.getString(R.string.advanced_text));

        int index = activity.getString(R.string.advanced_text).indexOf("\u534e\u4e3a\u7535\u5b50\u5e02\u573a");
        // Same span pattern as the guide: a click span and a colour span over the six characters
        // starting at the located marker text.
        advancedSpanString.setSpan(new StoreLinkSpan(activity), index, index + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        advancedSpanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1493")), index,
                index + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        advancedText.setText(advancedSpanString);
        advancedText.setMovementMethod(LinkMovementMethod.getInstance());

        Button buttonCancel = (Button) activity.advancedDialog.getWindow().findViewById(R.id.advanced_button_cancel);
        Button buttonOk = (Button) activity.advancedDialog.getWindow().findViewById(R.id.advanced_button_ok);

        buttonCancel.setOnClickListener(new HuaweiMarketListener(activity));

        buttonOk.setOnClickListener(new HuaweiCloseListener(activity));
    }

    // 设置输出尺寸弹窗
    public static void showSizePopup(RotateActivity activity) {

        // Nothing opens unless a probed video is loaded, no job runs and storage access is
        // granted. An unchanged preview then only shows a toast, because the same orientation
        // needs no transcode.
        if (!activity.checkVideoReady() || !activity.checkStoragePermission()) return;

        // 如果workBitmap == originalBitmap，无需转码
        if (FileUtil.isSameBitmap(activity.workBitmap, activity.originalBitmap)) {
            Toast.makeText(activity.getApplicationContext(), R.string.no_trancode_message, Toast.LENGTH_LONG).show();
        } else {

            View view = LayoutInflater.from(activity).inflate(R.layout.rotate_size_popup, null);
            // A focusable popup with a background drawable set, so touches outside it dismiss it.
            final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setContentView(view);
            window.setTouchable(true);
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new BitmapDrawable());

            // 按照源视频宽高比例
            CheckBox sourceAspectCheck = (CheckBox) view.findViewById(R.id.rotate_source_aspect_check);
            sourceAspectCheck.setOnCheckedChangeListener(new AspectCheckListener(activity));
            TextView sourceAspectText = (TextView) view.findViewById(R.id.rotate_source_aspect_text);
            sourceAspectText.setOnClickListener(new AspectTextListener(activity, sourceAspectCheck));

            SharedPreferences sharedPreferences = activity.getSharedPreferences("CalviTecPreference",
                    Context.MODE_PRIVATE);
            // keepSourceAspect is reloaded from the preference on each opening, so the checkbox
            // shows the saved choice; updateOutVidSize reads the field when a size is picked.
            activity.keepSourceAspect = sharedPreferences.getBoolean("sourceAspectKey", false);
            sourceAspectCheck.setChecked(activity.keepSourceAspect);

            int menuSize = 0;
            // Only sizes strictly below the source's short side are offered. A 1920x1080 source
            // has a short side of 1080, so the entries 240 to 960 appear and 1080 stays hidden;
            // the other-size entry is always shown.
            int minSize = activity.getMinSide(CalviTec.sourceWidth, CalviTec.sourceHeight);
            TextView rotate240 = (TextView) view.findViewById(R.id.rotate_240);
            ImageView arrowRotate240 = (ImageView) view.findViewById(R.id.rotate_240_arrow);
            if (minSize > 240) {
                rotate240.setVisibility(View.VISIBLE);
                arrowRotate240.setVisibility(View.VISIBLE);
                menuSize++;
            }

            TextView rotate360 = (TextView) view.findViewById(R.id.rotate_360);
            ImageView arrowRotate360 = (ImageView) view.findViewById(R.id.rotate_360_arrow);
            if (minSize > 360) {
                rotate360.setVisibility(View.VISIBLE);
                arrowRotate360.setVisibility(View.VISIBLE);
                menuSize++;
            }

            TextView rotate480 = (TextView) view.findViewById(R.id.rotate_480);
            ImageView arrowRotate480 = (ImageView) view.findViewById(R.id.rotate_480_arrow);
            if (minSize > 480) {
                rotate480.setVisibility(View.VISIBLE);
                arrowRotate480.setVisibility(View.VISIBLE);
                menuSize++;
            }

            TextView rotate576 = (TextView) view.findViewById(R.id.rotate_576);
            ImageView arrowRotate576 = (ImageView) view.findViewById(R.id.rotate_576_arrow);
            if (minSize > 576) {
                rotate576.setVisibility(View.VISIBLE);
                arrowRotate576.setVisibility(View.VISIBLE);
                menuSize++;
            }

            TextView rotate720 = (TextView) view.findViewById(R.id.rotate_720);
            ImageView arrowRotate720 = (ImageView) view.findViewById(R.id.rotate_720_arrow);
            if (minSize > 720) {
                rotate720.setVisibility(View.VISIBLE);
                arrowRotate720.setVisibility(View.VISIBLE);
                menuSize++;
            }

            TextView rotate960 = (TextView) view.findViewById(R.id.rotate_960);
            ImageView arrowRotate960 = (ImageView) view.findViewById(R.id.rotate_960_arrow);
            if (minSize > 960) {
                rotate960.setVisibility(View.VISIBLE);
                arrowRotate960.setVisibility(View.VISIBLE);
                menuSize++;
            }

            TextView rotate1080 = (TextView) view.findViewById(R.id.rotate_1080);
            ImageView arrowRotate1080 = (ImageView) view.findViewById(R.id.rotate_1080_arrow);
            if (minSize > 1080) {
                rotate1080.setVisibility(View.VISIBLE);
                arrowRotate1080.setVisibility(View.VISIBLE);
                menuSize++;
            }

            TextView rotateOther = (TextView) view.findViewById(R.id.rotate_other);
            // The other-size entry shows the source resolution built by messageHandler case 22,
            // for example "(1920x1080)", and RotateAutoListener handles it.
            rotateOther.setText(activity.getString(R.string.other_size) + "(" + CalviTec.sourceResolution + ")");
            rotate240.setOnClickListener(new Rotate240Listener(activity, window));

            rotate360.setOnClickListener(new Rotate360Listener(activity, window));

            rotate480.setOnClickListener(new Rotate480Listener(activity, window));

            rotate576.setOnClickListener(new Rotate576Listener(activity, window));

            rotate720.setOnClickListener(new Rotate720Listener(activity, window));

            rotate960.setOnClickListener(new Rotate960Listener(activity, window));

            rotate1080.setOnClickListener(new Rotate1080Listener(activity, window));

            rotateOther.setOnClickListener(new RotateAutoListener(activity, window));

            window.setAnimationStyle(R.style.popup_window_anim);
            // The popup opens upward from sizeButton by an offset that grows with its rows: the
            // visible sizes plus 3, at 42 dp each, plus 28 dp. With six sizes visible that is 18 +
            // 42 * 9 + 10 = 406 dp.
            menuSize = menuSize + 3;
            window.showAsDropDown(activity.sizeButton, 0, -FileUtil.dpToPx(18f + 42f * menuSize + 10f),
                    Gravity.BOTTOM | Gravity.RIGHT);

        }
    }

    // 开始转码，输出文件已存在时先询问
    public static void startTranscode(RotateActivity activity) {

        // 校验输出文件路径
        File output = new File(activity.outputPath);

        // An existing output file brings up a confirmation dialog instead of starting; both
        // buttons receive the activity and the dialog.
        if (output.exists()) {
            // 弹出对话框

            final MyDialog dialog = new MyDialog(activity);
            dialog.show();
            TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
            TextView dialogContent = (TextView) dialog.findViewById(R.id.dialog_content);
            Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialog_button_cancel);
            Button dialogButtonConfirm = (Button) dialog.findViewById(R.id.dialog_button_confirm);

            dialogTitle.setText(activity.getString(R.string.dialog_title_operation));
            dialogContent.setText(activity.getString(R.string.dialog_out_message));
            dialogButtonCancel.setText(activity.getString(R.string.dialog_button_cancel_out));
            dialogButtonConfirm.setText(activity.getString(R.string.dialog_button_confirm_out));

            dialogButtonCancel.setOnClickListener(new RotateCancelListener(activity, dialog));

            dialogButtonConfirm.setOnClickListener(new RotateConfirmListener(activity, dialog));

        } else {
            activity.statusText.setText(R.string.transcode_change_message_hint);
            // Status 101 is set before the command is built, so the edit, result and picker
            // actions refuse to act from this point on.
            activity.status = 101;

            // doTranscode is called only when output goes through a plain file path, on API 29 or
            // lower or with scopedStorage off.
            if (Build.VERSION.SDK_INT <= 29 || !activity.scopedStorage) {
                activity.doTranscode(activity.inputPath, activity.outputPath);
            }
        }
    }

    // 重命名输出文件对话框
    public static void showRenameDialog(RotateActivity activity) {

        RenameDialog dialog = new RenameDialog(activity);
        dialog.show();

        TextView title = (TextView) dialog.findViewById(R.id.rename_title);
        EditText renameEdit = (EditText) dialog.findViewById(R.id.rename_content);
        Button cancel = (Button) dialog.findViewById(R.id.rename_cancel);
        Button confirm = (Button) dialog.findViewById(R.id.rename_ok);

        String titleText = activity.getString(R.string.dialog_title_rename);
        // With an output path, the field is prefilled with its base name and the extension goes
        // into the title, for example "(.mp4)", so only the base name is edited.
        if (activity.outputPath != null) {
            String baseName = FileUtil.getBaseName(activity.outputPath);
            String ext = FileUtil.getExtension(activity.outputPath);
            renameEdit.setText(baseName);
            titleText = titleText + "(." + ext + ")";
        }

        title.setText(titleText);
        cancel.setText(activity.getString(R.string.string_cancel));
        confirm.setText(activity.getString(R.string.string_ok));

        cancel.setOnClickListener(new RenameCancelListener(activity, dialog));

        confirm.setOnClickListener(new RenameConfirmListener(activity, renameEdit, dialog));
    }

    /**
     * Opens WebViewActivity with the page address and title passed as the HELP_URI and HELP_TITLE
     * extras.
     */
    public static void openHelpPage(RotateActivity activity, String helpUri, String helpTitle) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.putExtra("HELP_URI", helpUri);
        intent.putExtra("HELP_TITLE", helpTitle);
        activity.startActivity(intent);
    }

    // 根据所选短边尺寸计算输出宽高
    public static void updateOutVidSize(RotateActivity activity, int size) {
        // Needs both source sides and the chosen size to be non-zero; otherwise only a toast is
        // shown and the previous output size and pass fields stay as they were.
        if (CalviTec.sourceWidth != 0 && CalviTec.sourceHeight != 0 && size != 0) {
            Log.d("RotateActivity", "updateOutVidSize source , w " + CalviTec.sourceWidth + ", h " + CalviTec.sourceHeight);
            int minSide = activity.getMinSide(CalviTec.sourceWidth, CalviTec.sourceHeight);
            int maxSide = CalviTec.sourceWidth;
            if (maxSide < CalviTec.sourceHeight) {
                maxSide = CalviTec.sourceHeight;
            }
            // The long side is scaled by size / short side and then made even, since it is divided
            // by 2 before being multiplied back. For a 1920x1080 source and size 720: 1920 * 720 /
            // 1080 = 1280, and 1280 / 2 * 2 = 1280.
            int scaledLongSide = maxSide * size / minSide / 2 * 2;

            // True when the edited preview has the source's orientation. A quarter turn of a
            // landscape source makes it false; a square preview or source matches either way, and
            // a null workBitmap gives false.
            boolean isSameSourceAspect = activity.workBitmap != null
                    && (activity.workBitmap.getWidth() <= activity.workBitmap.getHeight()
                    && CalviTec.sourceWidth <= CalviTec.sourceHeight
                    || activity.workBitmap.getWidth() >= activity.workBitmap.getHeight()
                    && CalviTec.sourceWidth >= CalviTec.sourceHeight);

            Log.v("RotateActivity", "mTwoPassChecked " + activity.keepSourceAspect + ", isSameSourceAspect "
                    + isSameSourceAspect);

            // Example with keepSourceAspect on, a 1920x1080 source turned to portrait and size
            // 720: fitShortSide = 1080 * 720 / 1920 = 405, made even as 404, so pass 1 scales to
            // 404x720. The canvas keeps the source orientation at 1280x720, and pass 2 pads to it.
            if (activity.keepSourceAspect && !isSameSourceAspect) {
                int fitShortSide = minSide * size / maxSide / 2 * 2;
                if (activity.workBitmap != null && activity.workBitmap.getWidth() < activity.workBitmap.getHeight()) {
                    activity.fitWidth = fitShortSide;
                    activity.fitHeight = size;
                } else {
                    activity.fitWidth = size;
                    activity.fitHeight = fitShortSide;
                }
                if (CalviTec.sourceWidth < CalviTec.sourceHeight) {
                    CalviTec.outWidth = size;
                    CalviTec.outHeight = scaledLongSide;
                } else {
                    CalviTec.outWidth = scaledLongSide;
                    CalviTec.outHeight = size;
                }
                Log.v("RotateActivity", "outWidth +" + scaledLongSide + ",outHeight " + size);
                activity.twoPass = true;
                activity.transcodePass = 1;
            } else {
                // Otherwise the output follows the preview's orientation: for a 1920x1080 source
                // at size 720, a portrait preview gives 720x1280 and a landscape one 1280x720, in
                // a single pass.
                if (activity.workBitmap != null && activity.workBitmap.getWidth() < activity.workBitmap.getHeight()) {
                    CalviTec.outWidth = size;
                    CalviTec.outHeight = scaledLongSide;
                } else {
                    CalviTec.outWidth = scaledLongSide;
                    CalviTec.outHeight = size;
                }
                activity.twoPass = false;
                activity.transcodePass = 0;
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.source_size_unknown), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hands the address to whichever activity handles ACTION_VIEW for it.
     */
    public static void openUri(RotateActivity activity, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    // 转码完成后的推广广告
    public static void showPromoAdFor(RotateActivity activity) {
        // The promotional ad is loaded only when insertFlag is "1"; the true argument sets it
        // apart from the banner load in loadAd.
        if ("1".equals(CalviTec.insertFlag)) {
            new AdLoader(activity, "YOUR_INSERT_POS_ID", true);
        }
    }

    public static void requestAd(RotateActivity activity) {
        activity.loadAd();
    }

    public static boolean isVideoReady(RotateActivity activity) {
        return activity.checkVideoReady();
    }

    public final void loadAd() {

        if (!CalviTec.adEnabled)
            return;

        // Requires adType "1"; the check against "0" adds no further condition.
        if (!"0".equals(CalviTec.adType) && "1".equals(CalviTec.adType)) {
            new AdLoader(RotateActivity.this, "YOUR_AD_POSITION_ID", false);
        }
    }

    public final boolean checkVideoReady() {

        // The checks run in a fixed order: a running job comes first, then a missing source, then
        // a failed or missing probe, and each shows its own toast.
        if (status == 101) {
            Toast.makeText(getApplicationContext(), R.string.transcode_redo_message_hint, Toast.LENGTH_SHORT).show();
            return false;
        } else if (noSource) {
            Toast.makeText(getApplicationContext(), R.string.no_video_loaded_message, Toast.LENGTH_SHORT).show();
            return false;
        } else if (probeState <= 0) {
            Toast.makeText(getApplicationContext(), R.string.not_video_message, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Returns the shorter side; equal sides return wide, which has the same value.
     */
    public final int getMinSide(int wide, int high) {

        if (wide > high) {
            return high;
        }

        return wide;
    }

    public void chooseVidBtnonClick(View view) {
        Log.v("RotateActivity", "chooseVidBtnonClick onClick");

        if (!checkStoragePermission()) return;

        // While a job runs, tapping the preview offers to cancel the job instead of opening the
        // chooser.
        if (status == 101) {
            // 弹出对话框

            showCancelDialog();

        } else {
            Intent chooseVideoIntent = new Intent(Intent.ACTION_GET_CONTENT);
            chooseVideoIntent.setType("video/*");
            // 31415 is the request code that onActivityResult matches in order to open the picked
            // video.
            startActivityForResult(chooseVideoIntent, 31415);
        }
    }

    public boolean checkStoragePermission() {

        // From API 30 on, access is tested with all-files access rather than with the runtime
        // storage permissions.
        if (Build.VERSION.SDK_INT >= 30) {
            // 检查所有文件访问
            if (!Environment.isExternalStorageManager()) {

                // The hint panel and the explanation dialog are shown together, and the method
                // returns false at once, so the caller drops its action; the user has to repeat it
                // once access is granted.
                showPermissionHint();

                // 过渡权限对话框
                final MyDialog dialog = new MyDialog(RotateActivity.this);
                dialog.show();
                TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
                TextView dialogContent = (TextView) dialog.findViewById(R.id.dialog_content);
                Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialog_button_cancel);
                Button dialogButtonConfirm = (Button) dialog.findViewById(R.id.dialog_button_confirm);

                dialogTitle.setText(getString(R.string.dialog_title_operation));
                dialogContent.setText(getString(R.string.dialog_permission_message));
                dialogButtonCancel.setText(getString(R.string.dialog_permission_button_cancel));
                dialogButtonConfirm.setText(getString(R.string.dialog_permission_button_confirm));

                dialogButtonCancel.setOnClickListener(new PermissionSettingsListener(RotateActivity.this, dialog));

                dialogButtonConfirm.setOnClickListener(new PermissionLaterListener(RotateActivity.this, dialog));

                return false;
            } else {
                // 已具备权限的情况

                return true;
            }
        } else if (Build.VERSION.SDK_INT >= 23) {

            // Only the missing permissions are requested, with request code 1, and false is
            // returned while the request is pending. Below API 23 permissions are granted at
            // install, so the method returns true.
            List<String> permissions = new ArrayList<>();

            int storage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (storage != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            storage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storage != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissions.size() > 0) {
                // 显示权限用途提示
                showPermissionHint();

                ActivityCompat.requestPermissions(RotateActivity.this, permissions.toArray(
                        new String[permissions.size()]), 1);

                return false;
            }
        }

        return true;
    }

    public final void showPermissionHint() {

        // The hint is placed at the top of the screen, 10 dp down, and any touch outside closes
        // it.
        permissionDialog = new AlertDialog.Builder(RotateActivity.this, R.style.alert_dialog).show();
        permissionDialog.getWindow().setContentView(R.layout.permission_layout);// 加载布局

        WindowManager.LayoutParams params = permissionDialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP;

        params.y = FileUtil.dpToPx(10f);
        permissionDialog.getWindow().setAttributes(params);

        permissionDialog.setCanceledOnTouchOutside(true);// 点击Dialog外部消失
        permissionDialog.setCancelable(true);
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, @Nullable Intent data) {
        Log.d("RotateActivity", "requestCode is " + requestCode + ",resultCode is " + resultCode);
        switch (requestCode) {
            case 31415:
                // A cancelled picker returns null data, which is skipped; the banner is refreshed
                // either way.
                if (data != null) {
                    openVideo(data.getData());
                }

                bannerController.refresh();
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any Throwable, checked or not, is passed on unchanged through rethrowUnchecked, so this
     * method needs no throws clause.
     */
    public final void openVideo(Uri uri) {
        try {
            String fileName = null;
            // 判断返回的值数据的来源是从哪里来的，而后分别进行处理
            if (DocumentsContract.isDocumentUri(this, uri)) {
                // 如果是document类型的uri，则通过document id 处理
                String docId = DocumentsContract.getDocumentId(uri);

                // For external-storage documents, an id such as "primary:Movies/a.mp4" becomes the
                // external storage root plus "/Movies/a.mp4". An id on another volume leaves
                // fileName null, which ends in the file-name toast below.
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    String[] split = docId.split(":");
                    String type = split[0];

                    if ("primary".equalsIgnoreCase(type)) {
                        fileName = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }

                } else if ("com.android.providers.downloads.documents"
                        .equals(uri.getAuthority())) {
                    // A "raw:" id already carries the path. A numeric id is a download id; any
                    // other id leaves fileName null.
                    if (docId.startsWith("raw:")) {
                        fileName = docId.replaceFirst("raw:", "");
                    } else if (docId.matches("\\d+")) {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(docId));

                        fileName = FileUtil.getDataColumn(this, contentUri, null, null);
                    }

                } else if ("com.android.providers.media.documents"
                        .equals(uri.getAuthority())) {
                    // An id such as "video:1234" splits into the type video and the row 1234,
                    // which is looked up by _ID in the matching MediaStore table; an unknown type
                    // leaves contentUri null.
                    String[] split = docId.split(":");
                    String type = split[0];

                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    String selection = MediaStore.Video.Media._ID + "=?";
                    String[] selectionArgs = new String[]{split[1]};

                    fileName = FileUtil.getDataColumn(this, contentUri, selection,
                            selectionArgs);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // 如果是 content 类型的 uri
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    // For this authority the last path segment is used as the file path.
                    fileName = uri.getLastPathSegment();
                } else if ("com.tencent.mtt.fileprovider".equals(uri.getAuthority())) {
                    // For this authority and the next one, the path after a fixed marker segment
                    // is resolved under the external storage root; the added 10 and 19 are the
                    // lengths of the two markers. The file must exist, or fileName stays null.
                    String uriString = uri.getPath();
                    File externalStorageDirectory = Environment.getExternalStorageDirectory();
                    File file = new File(externalStorageDirectory, uriString.substring(
                            uriString.indexOf("/QQBrowser") + 10, uriString.length()));
                    if (file.exists()) {
                        fileName = file.toString();
                    } else {
                        fileName = null;
                    }
                } else if ("com.huawei.hidisk.fileprovider".equals(uri.getAuthority())) {
                    String uriString = uri.getPath();
                    File externalStorageDirectory = Environment.getExternalStorageDirectory();
                    File file = new File(externalStorageDirectory, uriString.substring(
                            uriString.indexOf("/storage/emulated/0") + 19, uriString.length()));
                    if (file.exists()) {
                        fileName = file.toString();
                    } else {
                        fileName = null;
                    }
                } else {

                    // Other content URIs first try the provider's data column. If that gives
                    // nothing, the installed packages are searched for the provider that owns the
                    // authority.
                    fileName = FileUtil.getDataColumn(this, uri, null, null);

                    if (fileName == null || fileName.length() == 0) {
                        try {
                            PackageManager packageManager = getPackageManager();
                            List<PackageInfo> packInfo = packageManager
                                    .getInstalledPackages(PackageManager.GET_PROVIDERS);

                            // fileName starts out as "", so any failure in the search ends in the
                            // file-name toast.
                            fileName = "";
                            if (packInfo != null) {
                                final String fileProviderName = FileProvider.class.getName();

                                search:
                                for (PackageInfo pi : packInfo) {

                                    ProviderInfo[] providerInfo = pi.providers;

                                    if (providerInfo != null) {
                                        for (ProviderInfo pvinfo : providerInfo) {
                                            if (uri.getAuthority().equals(pvinfo.authority)) {
                                                // Only a provider implemented by the library
                                                // FileProvider class is handled. Its non-public
                                                // getPathStrategy and PathStrategy.getFileForUri are
                                                // called by reflection to turn the URI back into a
                                                // File.
                                                if (pvinfo.name.equalsIgnoreCase(fileProviderName)) {
                                                    // 通过反射来获取文件路径；
                                                    try {

                                                        Method getPathStrategy = FileProvider.class
                                                                .getDeclaredMethod("getPathStrategy",
                                                                        Context.class, String.class);

                                                        getPathStrategy.setAccessible(true);

                                                        Object oPathStrategy = getPathStrategy
                                                                .invoke(null, this, uri.getAuthority());

                                                        if (oPathStrategy != null) {
                                                            Method getFileForUri = Class
                                                                    .forName(FileProvider.class.getName() + "$PathStrategy")
                                                                    .getDeclaredMethod("getFileForUri",
                                                                            Uri.class);
                                                            getFileForUri.setAccessible(true);
                                                            Object oFile = getFileForUri.invoke(oPathStrategy, uri);
                                                            if (oFile instanceof File) {
                                                                fileName = ((File) oFile).getAbsolutePath();
                                                                break search;
                                                            }
                                                        }

                                                    } catch (NoSuchMethodException e) {
                                                        e.printStackTrace();
                                                    } catch (InvocationTargetException e) {
                                                        e.printStackTrace();
                                                    } catch (IllegalAccessException e) {
                                                        e.printStackTrace();
                                                    } catch (ClassNotFoundException e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                                // The inner break stops at the first provider whose
                                                // authority matches; break search leaves both loops
                                                // once a file has been found.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fileName = "";
                        }
                    }
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                // 如果是 file 类型的 uri，直接获取对应的路径
                fileName = uri.getPath();
            }

            // Set before validation, so a failed resolution leaves videoPath null or empty while
            // inputPath and the preview keep the previous video.
            videoPath = fileName;

            Log.d("RotateActivity", "getDataString is " + uri.getPath().toString());
            Log.d("RotateActivity", "videoUrlPath is " + videoPath);

            // Any resolution that gave null or an empty string stops here with a toast, and no
            // probe runs.
            if (videoPath == null || videoPath.isEmpty() || videoPath.length() == 0) {
                Toast.makeText(this, R.string.file_name_corruption_hint, Toast.LENGTH_SHORT).show();

                return;

            } else if (videoPath != null && !videoPath.isEmpty() && videoPath.length() > 0) {
                // The codec info is reset so that only this video's probe, through case 33, fills
                // it again.
                CalviTec.setCodecInfo("");

                inputPath = CalviTec.sourcePath = videoPath;

                noSource = false;

                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {

                    FileInputStream is = new FileInputStream(new File(videoPath).getCanonicalPath());
                    if (is.getFD() != null) {
                        mmr.setDataSource(is.getFD());
                    } else {
                        mmr.setDataSource(videoPath);
                    }
                    // The retriever keeps no hold on the descriptor once setDataSource returns.
                    is.close();

                    // 查找前30秒内第一帧非空白画面作为预览
                    Bitmap frame = null;
                    int searchTimestampSec = 0;
                    // Frames are requested at 0, 1, ... 29 seconds, since getFrameAtTime takes
                    // microseconds, until one is non-null and not blank. If none qualifies, frame
                    // holds the last result, so a blank 29-second frame can still become the
                    // preview; only a null result shows the not-a-video toast.
                    for (int searchCount = 30; searchCount > 0; searchCount--) {
                        frame = mmr.getFrameAtTime(searchTimestampSec * 1000 * 1000);

                        if (frame != null && !FileUtil.isBlankBitmap(frame)) {

                            break;
                        }

                        searchTimestampSec++;
                    }

                    if (frame != null) {

                        Log.v("RotateActivity", "searchTimestampSec is " + searchTimestampSec);

                        int width = frame.getWidth();
                        int height = frame.getHeight();

                        int maxLength = width < height ? height : width;

                        int displayWidth = 720;

                        // Frames longer than 720 pixels on their long side are scaled down to 720,
                        // so a 1920x1080 frame uses scale 0.375 and becomes 720x405. Smaller
                        // frames are copied to a mutable ARGB_8888 bitmap, and the source frame is
                        // recycled.
                        if (maxLength > displayWidth) {
                            float scale = displayWidth / (float) maxLength;
                            originalBitmap = FileUtil.scaleBitmap(frame, scale);
                        } else {
                            originalBitmap = frame.copy(Bitmap.Config.ARGB_8888, true);
                            frame.recycle();
                        }

                        // workBitmap starts as a separate copy, so edits never touch
                        // originalBitmap.
                        workBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        previewImage.setImageBitmap(workBitmap);

                    } else {
                        Toast.makeText(this, R.string.not_video_message, Toast.LENGTH_SHORT).show();
                    }

                } catch (IllegalArgumentException ex) {
                    // A file that cannot be read or is not a media file only logs the error;
                    // release always runs, and the probe below is still attempted.
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    mmr.release();
                }

                if (Build.VERSION.SDK_INT > 29 && scopedStorage) {
                    int fd;
                    try {
                        ParcelFileDescriptor pfd = this.getContentResolver().openFileDescriptor(uri, "r");
                        // detachFd hands ownership of the raw descriptor on, so closing pfd no
                        // longer closes it; a null pfd gives 0.
                        fd = pfd != null ? pfd.detachFd() : 0;
                    } catch (FileNotFoundException e) {
                        Toast.makeText(this, R.string.file_name_corruption_hint, Toast.LENGTH_LONG).show();

                        return;
                    }

                    argIndex = 0;
                    ffmpegArgs[argIndex++] = "ffprobe";
                    ffmpegArgs[argIndex++] = "-threads";
                    ffmpegArgs[argIndex++] = String.valueOf(cpuCount);
                    ffmpegArgs[argIndex++] = "-show_format";
                    ffmpegArgs[argIndex++] = "-show_streams";
                    ffmpegArgs[argIndex++] = "-i";
                    ffmpegArgs[argIndex++] = "file://" + "parcelFd:" + String.valueOf(fd);

                    // Without a connected binder no probe runs, so probeState keeps its previous
                    // value.
                    if (transcodeBinder != null) {
                        transcodeBinder.setMediaInfoCallback(this);
                        transcodeBinder.doFFmpegProbe(ffmpegArgs, argIndex);
                    }
                } else {
                    argIndex = 0;
                    ffmpegArgs[argIndex++] = "ffprobe";
                    ffmpegArgs[argIndex++] = "-threads";
                    ffmpegArgs[argIndex++] = String.valueOf(cpuCount);
                    ffmpegArgs[argIndex++] = "-show_format";
                    ffmpegArgs[argIndex++] = "-show_streams";
                    ffmpegArgs[argIndex++] = "-i";
                    ffmpegArgs[argIndex++] = videoPath;

                    if (transcodeBinder != null) {
                        transcodeBinder.setMediaInfoCallback(this);
                        transcodeBinder.doFFmpegProbe(ffmpegArgs, argIndex);
                    }
                }
            }
        } catch (Throwable th) {
            // rethrowUnchecked never returns; the throw only tells the compiler that this path
            // ends here.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Builds one ffmpeg command from the current edit state and hands it to the service. In
     * two-pass mode this is pass 1, and progressHandler issues pass 2 once it completes.
     */
    public final void doTranscode(String filePath, String outFilePath) {

        String fileOut = outFilePath;
        // Pass 1 always writes rotate.mp4 in the temp directory, the same name progressHandler
        // reads as the input of pass 2.
        if (twoPass) {
            // 两遍转码时第一遍输出到临时文件
            String cacheFolder = FileUtil.getTempDir();
            fileOut = cacheFolder + "/rotate.mp4";
        }

        Log.d("RotateActivity", "fileIn is " + filePath + ", fileOut is " + fileOut);

        argIndex = 0;
        ffmpegArgs[argIndex++] = "ffmpeg";
        ffmpegArgs[argIndex++] = "-y"; // 是否覆盖输出文件：-y 覆盖；-n 不覆盖；
        ffmpegArgs[argIndex++] = "-threads";
        ffmpegArgs[argIndex++] = String.valueOf(cpuCount);
        ffmpegArgs[argIndex++] = "-i";
        ffmpegArgs[argIndex++] = filePath;
        ffmpegArgs[argIndex++] = "-max_muxing_queue_size";
        ffmpegArgs[argIndex++] = "1024";

        // 比较工作位图与原始位图，拼接 transpose/hflip/vflip 滤镜
        String vfString = "";

        if (originalBitmap != null && workBitmap != null) {

            // Works on a copy of originalBitmap, so the transforms tested below can be applied and
            // recycled without touching the original.
            Bitmap swapBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (swapBitmap != null) {

                //
                // 判断横屏还是竖屏，是否符合框架宽高
                //

                int filtersWritten = 0;
                // Swapped dimensions mean an odd number of quarter turns. transpose=1 is ffmpeg's
                // clockwise quarter turn, and the copy is turned 90 degrees to match, so the later
                // steps only have to account for what is left after that turn.
                if (workBitmap.getWidth() == swapBitmap.getHeight() && workBitmap.getHeight() == swapBitmap.getWidth()) {
                    vfString = vfString + "transpose=1";
                    swapBitmap = FileUtil.rotateBitmap(swapBitmap, 90f);
                    // filtersWritten records whether a filter has already been written, so that the
                    // next one is preceded by a comma.
                    filtersWritten = 1;
                }

                // What is left is either nothing, a left-right mirror, a top-bottom mirror or
                // both, which is a half turn. For example a single left turn leaves a half turn
                // after transpose=1, giving "transpose=1,hflip,vflip"; a plain top-bottom flip
                // gives "vflip".
                if (!FileUtil.isSameBitmap(workBitmap, swapBitmap)) {

                    int width = swapBitmap.getWidth();
                    int height = swapBitmap.getHeight();
                    Matrix hMatrix = new Matrix();
                    hMatrix.postScale(-1.0F, 1.0F);
                    // The left-right mirror (scale -1, 1), which matches hflip.
                    Bitmap swapHFlipped = Bitmap.createBitmap(swapBitmap, 0, 0, width, height, hMatrix, false);

                    if (FileUtil.isSameBitmap(workBitmap, swapHFlipped)) {
                        if (filtersWritten == 0) {
                            vfString = vfString + "hflip";
                        } else {
                            vfString = vfString + ",hflip";
                        }

                        filtersWritten = 1;
                    } else {

                        int vWidth = swapBitmap.getWidth();
                        int vHeight = swapBitmap.getHeight();
                        Matrix vMatrix = new Matrix();
                        vMatrix.postScale(1.0F, -1.0F);
                        Bitmap swapVFlipped = Bitmap.createBitmap(swapBitmap, 0, 0, vWidth, vHeight, vMatrix, false);
                        if (FileUtil.isSameBitmap(workBitmap, swapVFlipped)) {
                            if (filtersWritten == 0) {
                                vfString = vfString + "vflip";
                            } else {
                                vfString = vfString + ",vflip";
                            }

                        } else {
                            // When neither mirror alone matches, both are applied, which together
                            // form a half turn.
                            if (filtersWritten == 0) {
                                vfString = vfString + "hflip,vflip";
                            } else {
                                vfString = vfString + ",hflip,vflip";
                            }
                        }
                        filtersWritten = 1;
                        swapVFlipped.recycle();
                    }

                    swapHFlipped.recycle();
                }

                swapBitmap.recycle();

                int finalWidth;
                int finalHeight;
                if (twoPass) {
                    finalWidth = fitWidth;
                    finalHeight = fitHeight;
                } else {
                    finalWidth = CalviTec.outWidth;
                    finalHeight = CalviTec.outHeight;
                }

                // A scale filter is added in two-pass mode, to the fit size, or when keepAspect is
                // false, to the output size. With keepAspect true in a single pass, the rotated
                // video keeps the source's pixel dimensions.
                if (!keepAspect || twoPass) {
                    if (filtersWritten == 0) {
                        vfString = vfString + "scale=" + finalWidth + ":" + finalHeight;
                    } else {
                        vfString = vfString + ",scale=" + finalWidth + ":" + finalHeight;
                    }
                }

                // 配置参数
                ffmpegArgs[argIndex++] = "-vf";
                ffmpegArgs[argIndex++] = vfString;
            } else {
                Log.v("RotateActivity", "originalBitmap is null");
            }
        } else {
            Log.v("RotateActivity", "originalBitmap or workBitmap is null");
        }

        // Video is re-encoded with libx264 at preset medium and CRF 23, audio with AAC, and the
        // output path comes last.
        ffmpegArgs[argIndex++] = "-c:v";
        ffmpegArgs[argIndex++] = "libx264";
        ffmpegArgs[argIndex++] = "-preset";
        ffmpegArgs[argIndex++] = "medium";
        ffmpegArgs[argIndex++] = "-crf";
        ffmpegArgs[argIndex++] = "23";
        ffmpegArgs[argIndex++] = "-c:a";
        ffmpegArgs[argIndex++] = "aac";
        ffmpegArgs[argIndex++] = fileOut;

        // Arrays.toString prints all 256 slots, including the nulls or older entries after
        // argIndex that are not part of this command.
        Log.d("RotateActivity", "doTranscode : command line : " + Arrays.toString(ffmpegArgs));

        // The progress callback is registered just before the start, so progressHandler receives
        // this job's reports.
        if (transcodeBinder != null) {
            transcodeBinder.setProgressCallback(this);
            transcodeBinder.doFFmpegTranscode(ffmpegArgs, argIndex);
        }

        // 更新广告：记录使用次数，达到3次后通知广告栏
        if (CalviTec.adEnabled) {
            PagerIndicator controller = bannerController;
            if ("1".equals(CalviTec.adFlag) && !"0".equals(CalviTec.bannerFlag)) {
                // appUsedTimes counts transcodes up to 4 and then stops. Stored values 0, 1 and 2
                // send nothing, so from the fourth transcode on, while the banner is open, its
                // handler is cleared and receives -300 each time.
                int usedTimes = controller.context.getSharedPreferences("CalviTecPreference", Context.MODE_PRIVATE)
                        .getInt("appUsedTimes", 0);
                if (usedTimes >= 3 && !controller.closed) {
                    controller.handler.removeCallbacksAndMessages(null);
                    controller.handler.sendEmptyMessage(-300);
                }
                if (usedTimes < 4) {
                    usedTimes++;
                    SharedPreferences.Editor editor = controller.context
                            .getSharedPreferences("CalviTecPreference", Context.MODE_PRIVATE).edit();
                    editor.putInt("appUsedTimes", usedTimes);
                    editor.commit();
                }
            }
        }

    }

    /**
     * Only onServiceConnected does any work; it stores the binder and opens a video that was
     * shared in before the connection.
     */
    public class TranscodeConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder ibinder) {
            // The direct cast works only when the service returns a binder object that implements
            // TranscodeBinderInterface in this same process.
            transcodeBinder = (TranscodeBinderInterface) ibinder;

            Log.v("RotateActivity", "onServiceConnected , mTranscodeBinder is " + transcodeBinder);

            // pendingUri is cleared after opening, so a later reconnect does not open the same
            // share again.
            if (pendingUri != null) {
                openVideo(pendingUri);

                pendingUri = null;
            }
        }
    }

    //
    // 根据输入文件计算输出文件路径并显示
    //
    public final void configureOut() {
        // 输出文件路径
        String inputPath = this.inputPath;
        File outputDir;

        // The root is the app's own movies directory under scoped storage above API 29, and the
        // external storage root otherwise.
        if (Build.VERSION.SDK_INT > 29 && scopedStorage) {
            outputDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        } else {
            // 在根目录下创建一个目录作为输出目录
            outputDir = Environment.getExternalStorageDirectory();
        }

        String outputDirSetting = FileUtil.getOutputDir(this);
        File outputFile;
        // The setting "default" puts output in cn.example/rotatevout under that root; any other
        // value is used as the directory itself, and mkdirs creates it when missing.
        if ("default".equals(outputDirSetting)) {
            outputFile = new File(outputDir, "cn.example/rotatevout/");
        } else {
            outputFile = new File(outputDirSetting);
        }

        if (!outputFile.exists()) {
            outputFile.mkdirs();
        }

        // 获取输入文件名（不含扩展名）
        String baseName = FileUtil.getBaseName(inputPath);

        String outfileName = outputFile.getAbsolutePath() + "/" + baseName;

        // The first six characters of fileCrc (all of a shorter one) become the suffix. For
        // example, "clip" with fileCrc "3982718812" gives "clip_398271". Without a checksum the
        // suffix is "_MIO".
        if (CalviTec.fileCrc != null && CalviTec.fileCrc.length() > 0) {
            outfileName = outfileName + "_" + CalviTec.fileCrc.substring(0, Math.min(6, CalviTec.fileCrc.length()));
        } else {
            outfileName = outfileName + "_MIO";
        }

        // 获得输入文件类型
        String type = FileUtil.getExtension(inputPath);

        String outfileType;
        int selectedOutFormat = 0;

        Log.v("RotateActivity", "type is " + type + ",outfileName is " + outfileName + ",selectedOutFormat is "
                + selectedOutFormat);

        // 文件扩展名称
        outputBaseName = outfileName;
        outputType = type;
        CalviTec.updateOutput();

        // The output is always .mp4, whatever the input's type.
        outfileType = ".mp4";

        this.outputPath = outfileName + outfileType;

        // 显示时去掉存储根目录前缀
        String root = Environment.getExternalStorageDirectory().toString();

        // The app movies prefix is tested first because it lies under the storage root; testing
        // the root first would leave its Android/data part in the shown path. For example
        // /storage/emulated/0/cn.example/rotatevout/clip_398271.mp4 is shown as
        // /cn.example/rotatevout/clip_398271.mp4.
        String appMoviesRoot = getExternalFilesDir(Environment.DIRECTORY_MOVIES).toString();

        String path = this.outputPath;
        if (path.contains(appMoviesRoot)) {
            path = path.replace(appMoviesRoot, "");
        } else if (path.contains(root)) {
            path = path.replace(root, "");
        }

        this.outputPathEdit.setText(path);
    }

    @Override
    public void onBackPressed() {

        Log.v("RotateActivity", "onBackPressed");

        // 如果转码任务正在进行，则提示结束转码操作
        if (status == 101) {
            showCancelDialog();
        } else {
            long currentTime = System.currentTimeMillis();
            // lastBackPressTime starts at 0, so the first press only shows the hint. Presses at
            // 5000 and 6500 ms close the screen, while presses at 5000 and 7500 ms show the hint
            // twice.
            if (currentTime - lastBackPressTime > 2000) { // 判断
                // 判断两次点击时间间隔，如果间隔大于2000ms则不执行onBackPressed()而是保存本次点击返回按钮的时间。
                Toast.makeText(this, R.string.back_exit_prohibit, Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Time of the last back press that only showed the hint; onBackPressed compares the next press
     * against it.
     */
    public long lastBackPressTime;

    @Override
    public void onDestroy() {
        // Undoes what onCreate set up: the service binding and the finish receiver.
        super.onDestroy();
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }

        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public void onProgress(int progress) {

        // May run on a service thread. Posting the bare percentage as the message code moves all
        // UI work to progressHandler on the main thread.
        progressHandler.sendEmptyMessage(progress);
    }

    @Override
    public void onMediaInfo(int what, String msg) {

        // Wraps the text in a Bundle under "value", the key that messageHandler reads.
        Message message = new Message();
        message.what = what;
        Bundle bundle = new Bundle();
        bundle.putString("value", msg);
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

}
