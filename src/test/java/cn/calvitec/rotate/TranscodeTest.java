/*
 * Drives the transcode flow of the rotate screen end to end, using real ffmpeg and ffprobe on the
 * host. Each test loads a generated clip through TestSupport and applies preview edits with
 * edit(). It then opens the size popup, picks a size and reads the ffmpeg arguments the activity
 * built. After waiting for the run to end, it probes the written file. The Media provider is
 * registered under the "media" authority and records every call(), so the end-of-run scan can be
 * checked. Settings travel through shared preferences, and CalviTec's statics are reset after each
 * test.
 */
package cn.calvitec.rotate;

import static cn.calvitec.rotate.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import app.rotate.ui.util.FileUtil;
import cn.calvitec.rotate.activity.CalviTec;
import cn.calvitec.rotate.activity.RotateActivity;
import cn.calvitec.rotate.transcode.Transcode;

@RunWith(RobolectricTestRunner.class)
public class TranscodeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The screen under test; each load() replaces it with a new instance.
     */
    private RotateActivity activity;

    /**
     * call() records each request as "method:arg"; that is how scan_file requests become visible.
     * The other operations return null or 0.
     */
    public static class Media extends ContentProvider {
        /**
         * Static so the test can read what the provider instance recorded. The copy-on-write list
         * allows adds and reads on different threads without extra locking.
         */
        static final List<String> scanned = new CopyOnWriteArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned.add(method + ":" + arg);
            return new Bundle();
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // The static list would otherwise still hold scans from earlier tests.
        Media.scanned.clear();
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @After
    public void tearDown() {
        CalviTec.sourcePath = CalviTec.sourceResolution = CalviTec.fileCrc = null;
        CalviTec.sourceWidth = CalviTec.sourceHeight = CalviTec.outWidth = CalviTec.outHeight = 0;
    }

    private void load(File video) throws Exception {
        activity = startMain(new Intent(), true);
        pickVideo(activity, video);
    }

    private File clip() throws Exception {
        return makeVideo(tmp.getRoot(), "clip.mp4", 480, 270);
    }

    /**
     * 20 s at 25 fps with no audio: long enough to catch a run while it is in progress or between
     * passes.
     */
    private File longClip() throws Exception {
        File video = new File(tmp.getRoot(), "long.mp4");
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=480x270:rate=25", "-t", "20",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", video.getPath());
        return video;
    }

    /**
     * Each letter clicks one control: L turns left, R turns right, H flips horizontally, and any
     * other letter flips vertically.
     */
    private void edit(String turns) {
        for (char c : turns.toCharArray()) {
            (c == 'L' ? activity.leftRotateImage : c == 'R' ? activity.rightRotateImage
                    : c == 'H' ? activity.hFlipImage : activity.vFlipImage).performClick();
        }
    }

    private View popup() {
        activity.doTranscodeButton.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void pick(int id) {
        popup().findViewById(id).performClick();
    }

    private static void press(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private void finish() throws InterruptedException {
        waitUntil(() -> activity.status == 102);
    }

    private String status() {
        return activity.statusText.getText().toString();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("CalviTecPreference", Context.MODE_PRIVATE);
    }

    /**
     * Only the first argIndex entries belong to the arguments built for the current pass; this
     * returns the value after -vf.
     */
    private String vf() {
        List<String> args = Arrays.asList(activity.ffmpegArgs).subList(0, activity.argIndex);
        return args.get(args.indexOf("-vf") + 1);
    }

    /**
     * csv=p=0:s=x joins the entries with "x", so width and height come out as "240x426". The \A
     * delimiter reads the whole output as one token, and no output gives "".
     */
    private static String probe(String path, String entry) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry,
                "-of", "csv=p=0:s=x", path).start();
        Scanner out = new Scanner(p.getInputStream()).useDelimiter("\\A");
        return out.hasNext() ? out.next().trim() : "";
    }

    private static void write(String path, String text) throws Exception {
        try (FileWriter w = new FileWriter(path)) {
            w.write(text);
        }
    }

    /** Right turn, 240 from the popup: ffmpeg writes the turned copy at that size and the run ends done. */
    @Test
    public void rightTurnWritesTurnedCopyAtChosenSize() throws Exception {
        load(clip());
        edit("R");
        View popup = popup();
        // For this 480x270 source turned right, the popup shows 240 and hides 360. The "other"
        // entry names the source size.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.rotate_240).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.rotate_360).getVisibility());
        assertEquals(activity.getString(R.string.other_size) + "(480x270)",
                ((TextView) popup.findViewById(R.id.rotate_other)).getText().toString());
        popup.findViewById(R.id.rotate_240).performClick();
        assertEquals(101, activity.status);
        // Turned right, 480x270 becomes 270x480. Scaling the short side to 240 gives a long side
        // of 480*240/270 ≈ 426.7, written as 426.
        assertEquals("transpose=1,scale=240:426", vf());
        finish();
        assertEquals(activity.getString(R.string.status_done), status());
        // The progress bar ends at 100 at the end of the run.
        assertEquals(100, activity.progressBar.getProgress());
        assertEquals("240x426", probe(activity.outputPath, "stream=width,height"));
    }

    /** Left turn, flips and a half turn give their filters; "other" keeps the source's pixel size. */
    @Test
    public void filterChainFollowsPreview() throws Exception {
        load(clip());
        // A left turn is written as transpose=1 followed by both flips, and RR as both flips
        // alone. Only the quarter turn swaps width and height.
        String[][] cases = {{"L", "transpose=1,hflip,vflip", "270x480"}, {"H", "hflip", "480x270"},
                {"V", "vflip", "480x270"}, {"RR", "hflip,vflip", "480x270"}};
        for (String[] c : cases) {
            activity.resetImageView.performClick();
            edit(c[0]);
            // Deleting the last output keeps the existing-output dialog from showing, so the pick
            // starts the run straight away.
            new File(activity.outputPath).delete();
            pick(R.id.rotate_other);
            assertEquals(c[1], vf());
            finish();
            assertEquals(c[2], probe(activity.outputPath, "stream=width,height"));
        }
    }

    /** Keep source aspect with a turned preview: pass 1 scales to the fit size, pass 2 pads to the canvas. */
    @Test
    public void keepSourceAspectPadsInSecondPass() throws Exception {
        load(longClip());
        edit("R");
        View popup = popup();
        // Tapping the text toggles sourceAspectKey and stores it in preferences.
        popup.findViewById(R.id.rotate_source_aspect_text).performClick();
        assertTrue(prefs().getBoolean("sourceAspectKey", false));
        popup.findViewById(R.id.rotate_240).performClick();
        // Pass 1 fits the turned 270x480 frame into height 240: 270*240/480 = 135, given as 134
        // here.
        assertEquals("transpose=1,scale=134:240", vf());
        waitUntil(() -> activity.transcodePass == 2);
        // Progress stands at 50 once pass 2 has begun.
        assertEquals(50, activity.progressBar.getProgress());
        // Pass 2 centres the 134x240 intermediate on a black 426x240 canvas, which is the source's
        // landscape shape at 240.
        assertEquals("pad=426:240:(ow-iw)/2:(oh-ih)/2:black", vf());
        // The pass-1 result is rotate.mp4 in the temp dir.
        assertEquals("134x240", probe(FileUtil.getTempDir() + "/rotate.mp4", "stream=width,height"));
        finish();
        assertEquals(activity.getString(R.string.status_done), status());
        assertEquals("426x240", probe(activity.outputPath, "stream=width,height"));

        // A 1 s clip's second pass ends within 200 ms of its start, and the run still ends.
        load(clip());
        // Same settings on the 1 s clip; the run must still end, with both passes done.
        edit("R");
        pick(R.id.rotate_240);
        finish();
        assertEquals(2, activity.transcodePass);
        assertEquals("426x240", probe(activity.outputPath, "stream=width,height"));
    }

    /** Existing output: overwrite drops its cache file and writes over it; keep writes the first free name(n). */
    @Test
    public void existingOutputIsOverwrittenOrKeptBesideNewName() throws Exception {
        load(clip());
        edit("R");
        String out = activity.outputPath;
        String base = out.substring(0, out.length() - 4);
        // A cache file in the temp dir named after the output; overwriting must delete it.
        File cache = new File(FileUtil.getTempDir(), FileUtil.getFileName(out) + ".cache");
        write(out, "old");
        write(cache.getPath(), "cache");
        pick(R.id.rotate_240);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        assertEquals(activity.getString(R.string.dialog_out_message), message.getText().toString());
        // Confirm chooses overwrite.
        press(R.id.dialog_button_confirm);
        assertFalse(cache.exists());
        finish();
        assertEquals("240x426", probe(out, "stream=width,height"));
        long overwritten = new File(out).length();
        // With name(1) already taken, keep must choose name(2).
        write(base + "(1).mp4", "");
        pick(R.id.rotate_240);
        press(R.id.dialog_button_cancel);
        assertEquals(base + "(2).mp4", activity.outputPath);
        finish();
        assertEquals("240x426", probe(activity.outputPath, "stream=width,height"));
        // The second run leaves the overwritten file as it was.
        assertEquals(overwritten, new File(out).length());
    }

    /** Back while transcoding: cancel leaves it running; confirm stops ffmpeg, skips pass 2 and ends done. */
    @Test
    public void backCancelsRunBeforeSecondPass() throws Exception {
        load(longClip());
        edit("R");
        String temp = FileUtil.getTempDir() + "/rotate.mp4";
        new File(temp).delete();
        prefs().edit().putBoolean("sourceAspectKey", true).commit();
        pick(R.id.rotate_240);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        press(R.id.dialog_button_cancel);
        // Reads the Transcode service through the binder's enclosing-instance field, so the test
        // can check its cancelled flag.
        Field service = activity.transcodeBinder.getClass().getDeclaredField("this$0");
        service.setAccessible(true);
        assertFalse(dialog.isShowing() || activity.cancelRequested
                || ((Transcode) service.get(activity.transcodeBinder)).cancelled);
        assertEquals(101, activity.status);
        activity.onBackPressed();
        press(R.id.dialog_button_confirm);
        finish();
        // The run stops in pass 1, so the final output is never written.
        assertEquals(1, activity.transcodePass);
        assertFalse(new File(activity.outputPath).exists());
        String duration = probe(temp, "format=duration");
        // The temp file either has no readable duration or is shorter than the 20 s source.
        assertTrue(duration, duration.isEmpty() || Double.parseDouble(duration) < 19);
        assertEquals(activity.getString(R.string.status_done), status());
    }

    /** No edit: the no-transcode toast and no popup; unknown source size: its toast. */
    @Test
    public void unchangedPreviewAndUnknownSizeAreRefused() throws Exception {
        load(clip());
        activity.doTranscodeButton.performClick();
        assertEquals(activity.getString(R.string.no_trancode_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(100, activity.status);
        edit("H");
        // Zeroing the stored source size makes the size check refuse after the popup choice.
        CalviTec.sourceWidth = CalviTec.sourceHeight = 0;
        pick(R.id.rotate_other);
        assertEquals(activity.getString(R.string.source_size_unknown), ShadowToast.getTextOfLatestToast());
        finish();
    }

    /** A run that ffmpeg fails ends in status failed and the empty output is removed; a cancel confirmed as it fails leaves the next run's second pass. */
    @Test
    public void failedRunRemovesEmptyOutput() throws Exception {
        File video = clip();
        // A good copy of the clip, used to restore the source for the second part of the test.
        File kept = new File(tmp.getRoot(), "kept.mp4");
        Files.copy(video.toPath(), kept.toPath());
        load(video);
        edit("R");
        write(activity.outputPath, "");
        // Overwriting the source with text makes ffmpeg fail; the empty output file written just
        // above must be removed.
        write(video.getPath(), "not a video");
        pick(R.id.rotate_240);
        press(R.id.dialog_button_confirm);
        // Waits until no worker thread remains, so the cancel below is confirmed after the failing
        // run has ended.
        while (working()) {
            Thread.sleep(20);
        }
        activity.onBackPressed();
        press(R.id.dialog_button_confirm);
        finish();
        assertEquals(activity.getString(R.string.status_failed), status());
        assertFalse(new File(activity.outputPath).exists());

        // Restores a valid source, and sourceAspectKey forces a second pass, which the 426x240
        // result shows still runs.
        Files.copy(kept.toPath(), video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        prefs().edit().putBoolean("sourceAspectKey", true).commit();
        pick(R.id.rotate_240);
        finish();
        assertEquals("426x240", probe(activity.outputPath, "stream=width,height"));
    }

    /** At the end the output goes to the media scanner; vibration and keep-screen-on follow the settings. */
    @Test
    public void finishScansOutputAndFollowsSettings() throws Exception {
        load(clip());
        edit("V");
        pick(R.id.rotate_other);
        finish();
        // The provider receives scan_file with the output's canonical path as its argument.
        String scan = "scan_file:" + new File(activity.outputPath).getCanonicalPath();
        waitUntil(() -> Media.scanned.contains(scan));
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        // With the default settings, the phone vibrates for 1000 ms and keep-screen-on is set.
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
        // Clears the vibration recorded so far, so the next check sees only the second run.
        ShadowVibrator.reset();
        prefs().edit().putBoolean("isVibrator", false).putBoolean("isKeepScreenOn", false).commit();
        // Removing the output avoids the existing-output dialog on the next pick.
        new File(activity.outputPath).delete();
        pick(R.id.rotate_other);
        finish();
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        // With both settings off, the second run neither vibrates nor leaves keep-screen-on set.
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);
    }
}
