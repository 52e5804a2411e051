/*
 * Drives the main screen's video loading and editing under Robolectric, feeding picks back through
 * onActivityResult with the picker's request code and then polling the activity's fields until
 * loading has finished. Test videos come from TestSupport, and frames are registered with the
 * shadow MediaMetadataRetriever so the preview has pixels to check. Assertions read the activity's
 * public fields and the static fields of CalviTec, which hold the probe results. resetShared
 * clears those statics after each test so one test's results can't satisfy the next one's
 * assertions. Refusals are checked through the text of the latest toast.
 */
package cn.calvitec.rotate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.zip.CRC32;

import app.rotate.ui.util.FileUtil;
import cn.calvitec.rotate.activity.CalviTec;
import cn.calvitec.rotate.activity.RotateActivity;
import cn.calvitec.rotate.splash.ScreenSplash;

@RunWith(RobolectricTestRunner.class)
public class OpenVideoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void resetShared() {
        CalviTec.sourcePath = CalviTec.fileCrc = CalviTec.sourceResolution = null;
        CalviTec.codecInfo = CalviTec.streamInfo = CalviTec.formatInfo = CalviTec.extension = null;
        CalviTec.sourceWidth = CalviTec.sourceHeight = CalviTec.outWidth = CalviTec.outHeight = 0;
        CalviTec.fileSize = 0;
    }

    /** Job 1: tap on the placeholder, pick a file:// video, see its first non-blank frame and the probe's results. */
    @Test
    public void tapPicksVideoShowsFrameAndProbe() throws Exception {
        File video = TestSupport.makeVideo(tmp.getRoot(), "clip.mp4", 960, 540);
        RotateActivity a = TestSupport.startMain(new Intent(), true);
        a.previewImage.performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(31415, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("video/*", request.intent.getType());

        Bitmap frame = TestSupport.registerFrame(video);
        DataSource source = DataSource.toDataSource(video.getCanonicalPath());
        // The frame at time 0 is a fresh ARGB_8888 bitmap with all pixels zero, and the registered
        // frame sits at 1,000,000 µs, one second, as MediaMetadataRetriever times are in
        // microseconds; the non-zero pixel check below would fail if the blank frame were shown.
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame(source, 1000000, frame);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // A non-null outputPath is the sign the test waits for that loading has finished.
        TestSupport.waitUntil(() -> a.outputPath != null);

        Bitmap shown = shown(a);
        // The 960x540 frame is expected at 720x405: both sides scale by 720 / 960 = 0.75, so 540 ×
        // 0.75 = 405, and (360, 200) lies near its centre.
        assertEquals(720, shown.getWidth());
        assertEquals(405, shown.getHeight());
        assertNotEquals(0, shown.getPixel(360, 200));
        assertEquals("960x540", CalviTec.sourceResolution);
        assertTrue(a.probeState > 0);
        assertEquals("h264", CalviTec.codecInfo);
        assertTrue(CalviTec.streamInfo, CalviTec.streamInfo.startsWith("h264, 960x540"));
        assertTrue(CalviTec.formatInfo, CalviTec.formatInfo.contains("mp4"));
        assertEquals("mp4", CalviTec.extension);
        assertEquals(video.length(), CalviTec.fileSize);
        // The suggested output is the source's base name, an underscore and the first six
        // characters of fileCrc under /cn.example/rotatevout/, so clip.mp4 gives clip_ plus those
        // six characters plus .mp4.
        assertEquals("/cn.example/rotatevout/clip_" + CalviTec.fileCrc.substring(0, 6) + ".mp4",
                a.outputPathEdit.getText().toString());
        assertEquals(a.getString(R.string.status_video_loaded), a.statusText.getText().toString());
        // Once a video is loaded, tapping the preview must not start another picker.
        a.previewImage.performClick();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    /** Job 1: a video whose size label checksums to fewer than six digits takes them all as its name's suffix. */
    @Test
    public void shortChecksumNamesOutputWithAllItsDigits() throws Exception {
        File video = TestSupport.makeVideo(tmp.getRoot(), "pad.mp4", 160, 120);
        RotateActivity a = TestSupport.startMain(new Intent(), true);
        // The test takes fileCrc to be the CRC32 of the info_file_size text followed by the
        // formatted size, and searches upward from eight bytes past the real length for a size
        // whose checksum is below 100000, at most five digits, shorter than the usual six.
        CRC32 crc = new CRC32();
        long size = video.length() + 8;
        for (; ; size++) {
            crc.reset();
            crc.update((a.getString(R.string.info_file_size) + FileUtil.formatFileSize(size)).getBytes());
            if (crc.getValue() < 100000) {
                break;
            }
        }
        // The bytes go on as an MP4 "free" box, which readers skip.
        int pad = (int) (size - video.length());
        // The padding is zero-filled, with its own length as a big-endian int in the first four
        // bytes and the type free in the next four; that 8-byte box header is why the search
        // started at length + 8.
        Files.write(video.toPath(), ByteBuffer.allocate(pad).putInt(pad).put("free".getBytes()).array(),
                StandardOpenOption.APPEND);
        TestSupport.pickVideo(a, video);
        // The whole checksum, unpadded, becomes the suffix; a value such as 4821 would give
        // pad_4821.mp4.
        assertEquals("/cn.example/rotatevout/pad_" + crc.getValue() + ".mp4", a.outputPathEdit.getText().toString());
    }

    /** Job 1: a content:// URI is opened through its provider's _data column. */
    @Test
    public void contentUriOpensPathFromDataColumn() throws Exception {
        File video = TestSupport.makeVideo(tmp.getRoot(), "kept.mp4", 320, 240);
        // Registers DataProvider under the authority test.videos, so the URI below, made of that
        // authority and the file's absolute path, reaches its query, whose _data column is that
        // same path.
        Robolectric.buildContentProvider(DataProvider.class).create("test.videos");
        RotateActivity a = TestSupport.startMain(new Intent(), true);
        TestSupport.registerFrame(video);
        // Feeds the result straight to onActivityResult with the picker's request code, skipping
        // the tap.
        a.onActivityResult(31415, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.videos" + video.getPath())));
        TestSupport.waitUntil(() -> a.outputPath != null);
        // inputPath must be the path read from _data, not the content URI.
        assertEquals(video.getPath(), a.inputPath);
        assertEquals(320, shown(a).getWidth());
        assertEquals("320x240", CalviTec.sourceResolution);
        assertTrue(a.outputPath, a.outputPath.contains("/kept_"));
    }

    /** Job 2: a video shared with ACTION_SEND opens once the service connects, under the splash. */
    @Test
    public void sharedVideoOpensBehindSplash() throws Exception {
        File video = TestSupport.makeVideo(tmp.getRoot(), "sent.mp4", 320, 240);
        TestSupport.registerFrame(video);
        // The share intent carries the video in EXTRA_STREAM; the first activity the main screen
        // starts is expected to be the splash, yet the video still loads.
        RotateActivity a = TestSupport.startMain(new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video)), true);
        assertEquals(ScreenSplash.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TestSupport.waitUntil(() -> a.outputPath != null);
        // pendingUri is expected to be cleared once the shared video has been opened.
        assertNull(a.pendingUri);
        assertEquals(video.getPath(), a.inputPath);
        assertTrue(a.probeState > 0);
        assertEquals(240, shown(a).getHeight());
    }

    /** Job 3: turns, flips and reset move the preview's pixels where each edit puts them. */
    @Test
    public void editsTransformPreviewAndResetRestores() throws Exception {
        RotateActivity a = TestSupport.startMain(new Intent(), true);
        TestSupport.pickVideo(a, TestSupport.makeVideo(tmp.getRoot(), "e.mp4", 320, 240));
        // A frozen copy of the unedited 320x240 frame; the pixel at (60, 195) is traced through
        // each edit.
        Bitmap o = a.originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
        int p = o.getPixel(60, 195);

        // Left turn: (x, y) goes to (y, 319 − x), so (60, 195) lands at (195, 259) and the width
        // becomes 240.
        a.leftRotateImage.performClick();
        assertEquals(240, shown(a).getWidth());
        assertEquals(p, shown(a).getPixel(195, 259));
        a.resetImageView.performClick();
        assertTrue(o.sameAs(shown(a)));
        // Right turn: (x, y) goes to (239 − y, x), giving (44, 60), and the height becomes 320.
        a.rightRotateImage.performClick();
        assertEquals(320, shown(a).getHeight());
        assertEquals(p, shown(a).getPixel(44, 60));
        a.resetImageView.performClick();
        // Horizontal flip: (319 − 60, 195) = (259, 195).
        a.hFlipImage.performClick();
        assertEquals(p, shown(a).getPixel(259, 195));
        // No reset comes first, so the vertical flip stacks on the horizontal one: (259, 239 −
        // 195) = (259, 44).
        a.vFlipImage.performClick();
        assertEquals(p, shown(a).getPixel(259, 44));
        a.resetImageView.performClick();
        // sameAs compares size, config and pixels, so reset must restore the original content even
        // after two stacked edits.
        assertTrue(o.sameAs(shown(a)));
    }

    /** Job 3: edits are refused with no video, with a file without a video stream, and during a transcode. */
    @Test
    public void editsRefusedUntilVideoReadyAndWhileBusy() throws Exception {
        RotateActivity a = TestSupport.startMain(new Intent(), true);
        // With nothing loaded, an edit tap must only raise no_video_loaded_message.
        assertRefused(a.rightRotateImage, R.string.no_video_loaded_message);

        File tone = new File(tmp.getRoot(), "tone.m4a");
        // ffmpeg writes a one-second AAC sine tone with no video stream; the app is expected to
        // set outputPath for it all the same but refuse edits with not_video_message.
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine", "-t", "1", "-c:a", "aac",
                tone.getPath());
        a.onActivityResult(31415, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tone)));
        TestSupport.waitUntil(() -> a.outputPath != null);
        assertRefused(a.hFlipImage, R.string.not_video_message);

        File video = TestSupport.makeVideo(tmp.getRoot(), "b.mp4", 320, 240);
        TestSupport.registerFrame(video);
        a.onActivityResult(31415, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // outputPath already holds the tone's name, so the wait keys on the new b_ prefix.
        TestSupport.waitUntil(() -> a.outputPath.contains("/b_"));
        a.leftRotateImage.performClick();
        Bitmap turned = shown(a);
        // Starting the transcode through the popup's rotate_other item should put status at 101 at
        // once; meanwhile reset is refused and the preview keeps the very same turned bitmap
        // object.
        a.doTranscodeButton.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rotate_other).performClick();
        assertEquals(101, a.status);
        assertRefused(a.resetImageView, R.string.transcode_redo_message_hint);
        assertSame(turned, shown(a));
        // Waiting for 102 lets the transcode finish inside the test.
        TestSupport.waitUntil(() -> a.status == 102);
    }

    /** Job 4: an unmappable URI (a downloads document id that isn't a number too) keeps the source; an unreadable file leaves edits refused. */
    @Test
    public void badInputKeepsSourceOrRefusesEdits() throws Exception {
        File video = TestSupport.makeVideo(tmp.getRoot(), "good.mp4", 320, 240);
        RotateActivity a = TestSupport.startMain(new Intent(), true);
        TestSupport.pickVideo(a, video);
        Bitmap loaded = shown(a);
        ShadowToast.reset();
        // No provider answers for the authority nowhere, so the pick is rejected with
        // file_name_corruption_hint while inputPath, the static sourcePath and the preview bitmap
        // all stay as they were.
        a.onActivityResult(31415, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/v/1")));
        assertEquals(a.getString(R.string.file_name_corruption_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(video.getPath(), a.inputPath);
        assertEquals(video.getPath(), CalviTec.sourcePath);
        assertSame(loaded, shown(a));
        // Registering a provider for the downloads documents authority with the PROVIDER_INTERFACE
        // filter makes DocumentsContract treat the URI below as a document URI; its id msf:12 is
        // not a number, and the same rejection is expected.
        ProviderInfo downloads = new ProviderInfo();
        downloads.authority = "com.android.providers.downloads.documents";
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "DownloadStorageProvider";
        shadowOf(a.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(a.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads.packageName,
                downloads.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        ShadowToast.reset();
        a.onActivityResult(31415, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads.authority, "msf:12")));
        assertEquals(a.getString(R.string.file_name_corruption_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(video.getPath(), a.inputPath);

        File bad = new File(tmp.getRoot(), "bad.mp4");
        // A text file under an .mp4 name: probeState is expected to end at 0, edits are refused,
        // and the last good preview stays shown.
        Files.write(bad.toPath(), "not a video".getBytes());
        a.onActivityResult(31415, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bad)));
        TestSupport.waitUntil(() -> a.probeState == 0);
        assertRefused(a.leftRotateImage, R.string.not_video_message);
        assertSame(loaded, shown(a));
    }

    /**
     * Every check through this helper assumes the preview's drawable is a BitmapDrawable.
     */
    private static Bitmap shown(RotateActivity a) {
        return ((BitmapDrawable) a.previewImage.getDrawable()).getBitmap();
    }

    private static void assertRefused(View edit, int message) {
        // Clearing earlier toasts first means the comparison sees only a toast this tap raised;
        // with none, the latest text is null and the assertion fails.
        ShadowToast.reset();
        edit.performClick();
        assertEquals(edit.getContext().getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** A provider that reports the URI's path as its _data column. */
    public static class DataProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
