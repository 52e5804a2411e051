/*
 * Exercises the result actions of the main rotate screen once a video is loaded: play, video info,
 * share and managing the output folder. The helpers build state in steps. picked() starts the
 * activity and loads a generated 160x120 clip. startTranscode() turns the preview right and picks
 * the "other" size. transcoded() waits for that run to end and checks that the output is not
 * empty. Tests click buttons and read the outcome from Robolectric shadows: started intents,
 * toasts, dialogs, popups and media-scanner paths. CalviTec's static fields hold the loaded source
 * across activity instances, so they are cleared after each test.
 */
package cn.calvitec.rotate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

import cn.calvitec.rotate.activity.CalviTec;
import cn.calvitec.rotate.activity.ManageVoutActivity;
import cn.calvitec.rotate.activity.RotateActivity;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    /**
     * Holds the generated source clips; JUnit removes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Without this reset, a source path, checksum or size left in CalviTec's statics by one test
     * would be seen by the next one.
     */
    @After
    public void resetShared() {
        CalviTec.sourcePath = CalviTec.sourceResolution = CalviTec.fileCrc = null;
        CalviTec.sourceWidth = CalviTec.sourceHeight = CalviTec.outWidth = CalviTec.outHeight = 0;
    }

    /**
     * makeVideo needs ffmpeg on the host. pickVideo returns only once outputPath is set, so
     * callers can use the output path at once.
     */
    private RotateActivity picked() throws Exception {
        RotateActivity a = TestSupport.startMain(new Intent(), true);
        TestSupport.pickVideo(a, TestSupport.makeVideo(tmp.getRoot(), "clip.mp4", 160, 120));
        return a;
    }

    /**
     * The right turn must come first, because an unchanged preview is refused with a toast and no
     * popup. The rotate_other click then goes to the popup that doTranscodeButton has just opened.
     */
    private static void startTranscode(RotateActivity a) {
        a.rightRotateImage.performClick();
        a.doTranscodeButton.performClick();
        popup().getContentView().findViewById(R.id.rotate_other).performClick();
    }

    private RotateActivity transcoded() throws Exception {
        RotateActivity a = picked();
        startTranscode(a);
        // waitUntil keeps running the main looper while ffmpeg works on another thread. It fails
        // if no worker thread is left for about a second of looper time and status has not reached
        // 102.
        TestSupport.waitUntil(() -> a.status == 102);
        assertTrue(new File(a.outputPath).length() > 0);
        return a;
    }

    /**
     * Returns the application's most recently shown popup, so it has to be called right after the
     * click that opens the wanted one.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Each button must add exactly one toast with the given text and start no activity. The count
     * is read before every click so that earlier toasts are not counted.
     */
    private static void refused(RotateActivity a, int message, View... buttons) {
        for (View button : buttons) {
            int shown = ShadowToast.shownToastCount();
            button.performClick();
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    /** Play: the player-not-found toast without a player, then ACTION_VIEW video/* on the output. */
    @Test
    public void playOpensOutputInInstalledPlayer() throws Exception {
        RotateActivity a = transcoded();
        // The output exists at this point, so the toast can only come from no activity answering
        // the view intent.
        refused(a, R.string.player_not_found_message, a.playVideoButton);
        ComponentName player = new ComponentName("org.player", "org.player.Play");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, "video/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(player, filter);
        a.playVideoButton.performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(a.outputPath)), view.getData());
        assertEquals("video/*", view.getType());
    }

    /** Play, info and share refuse with no video, a missing output and a running transcode (manage too). */
    @Test
    public void resultButtonsRefuseWithoutFinishedOutput() throws Exception {
        RotateActivity a = TestSupport.startMain(new Intent(), true);
        View[] results = {a.playVideoButton, a.videoInfoButton, a.shareVideoButton};
        // Three states are checked in turn: nothing loaded, then a picked video with no output
        // file yet, then a transcode still in progress.
        refused(a, R.string.no_video_loaded_message, results);
        TestSupport.pickVideo(a, TestSupport.makeVideo(tmp.getRoot(), "clip.mp4", 160, 120));
        refused(a, R.string.file_not_exists_message, results);
        startTranscode(a);
        // The click returns at once with status 101 while ffmpeg keeps working, so the next
        // refusals meet the in-progress state.
        assertEquals(101, a.status);
        refused(a, R.string.transcode_redo_message_hint, a.playVideoButton, a.videoInfoButton,
                a.shareVideoButton, a.manageOutputButton);
        // Lets the run finish before the test ends.
        TestSupport.waitUntil(() -> a.status == 102);
    }

    /** Video info: the dialog fills 100 ms later with the output's name, size, resolution, duration, bitrate (0 when unknown), date, path. */
    @Test
    public void videoInfoDialogFillsWithOutputDetails() throws Exception {
        RotateActivity a = transcoded();
        File out = new File(a.outputPath);
        a.videoInfoButton.performClick();
        // The fields fill only after a 100 ms delay on the main looper. No metadata has been
        // registered for the output yet, so the bitrate reads 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView noBitRate = ShadowDialog.getLatestDialog().findViewById(R.id.information_file_bitrate);
        assertEquals(a.getString(R.string.info_bitrate) + "0 bit/s", noBitRate.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // With default=nw=1, ffprobe prints one key=value line per entry (width, height, duration,
        // bit_rate), and the loop below splits each line into the map.
        java.lang.Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v",
                "-show_entries", "stream=width,height:format=duration,bit_rate", "-of", "default=nw=1",
                out.getPath()).start();
        Map<String, String> info = new HashMap<>();
        for (String line : new String(probe.getInputStream().readAllBytes()).split("\n")) {
            info.put(line.split("=")[0], line.split("=")[1]);
        }
        // The canonical path is the key because TestSupport's descriptor transform resolves open
        // descriptors through /proc to the file they point at.
        String path = out.getCanonicalPath();
        ShadowMediaMetadataRetriever.addMetadata(path, 18, info.get("width"));
        ShadowMediaMetadataRetriever.addMetadata(path, 19, info.get("height"));
        // Duration is turned from seconds into whole milliseconds: about 1.0 s becomes 1000, which
        // the dialog shows as 00:00:01.
        ShadowMediaMetadataRetriever.addMetadata(path, 9, "" + Math.round(Double.parseDouble(info.get("duration")) * 1000));
        ShadowMediaMetadataRetriever.addMetadata(path, 20, info.get("bit_rate"));

        a.videoInfoButton.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView name = d.findViewById(R.id.information_file_name);
        // Before the delay runs, the name field is still empty, which shows that the fill is
        // deferred.
        assertEquals("", name.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Size is bytes/1024 with two decimals, so 20480 bytes gives "20.00 KB". Resolution is
        // 120x160 because the 160x120 source was turned right and "other" keeps its pixel size.
        // The bitrate uses the default locale's grouping separators.
        String[] expected = {
                a.getString(R.string.info_file_name) + out.getName(),
                a.getString(R.string.info_file_size) + String.format(Locale.US, "%.2f KB", out.length() / 1024.0),
                a.getString(R.string.info_resolution) + "120x160",
                a.getString(R.string.info_duration) + "00:00:01",
                a.getString(R.string.info_bitrate) + String.format("%,d", Integer.parseInt(info.get("bit_rate"))) + " bit/s",
                a.getString(R.string.info_date) + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(out.lastModified())),
                a.getString(R.string.info_path) + a.outputPath};
        int[] ids = {R.id.information_file_name, R.id.information_file_size, R.id.information_file_resolution,
                R.id.information_file_duration, R.id.information_file_bitrate, R.id.information_file_date,
                R.id.information_file_path};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) d.findViewById(ids[i])).getText().toString());
        }
    }

    /** Share: the system chooser around ACTION_SEND video/* with the output in EXTRA_STREAM. */
    @Test
    public void shareOffersOutputThroughChooser() throws Exception {
        RotateActivity a = transcoded();
        a.shareVideoButton.performClick();
        // The started intent is the chooser; the send intent sits inside it under EXTRA_INTENT,
        // with the output file's URI as EXTRA_STREAM.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(a.getString(R.string.rotate_share_link), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(new File(a.outputPath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Opens the more menu, taps its manage item and checks that the menu closes.
     */
    private static void openFromMenu(RotateActivity a) {
        a.moreImageView.performClick();
        PopupWindow menu = popup();
        menu.getContentView().findViewById(R.id.menu_manage_vout).performClick();
        assertFalse(menu.isShowing());
    }

    /**
     * Runs the opener twice, pressing cancel first and confirm second. permissionDialog is nulled
     * each time so the assertion sees a newly shown dialog. Only the button carrying the settings
     * label may start the all-files-access screen for this package; the other must start nothing.
     * Labels are collected per press, so it does not matter which id carries which label, but both
     * labels must appear.
     */
    private static void asksForAccess(RotateActivity a, Runnable open) {
        Set<String> labels = new HashSet<>();
        for (int id : new int[]{R.id.dialog_button_cancel, R.id.dialog_button_confirm}) {
            a.permissionDialog = null;
            open.run();
            assertTrue(a.permissionDialog.isShowing());
            Dialog d = ShadowDialog.getLatestDialog();
            Button button = d.findViewById(id);
            labels.add(button.getText().toString());
            button.performClick();
            assertFalse(d.isShowing());
            Intent next = shadowOf(a).getNextStartedActivity();
            if (button.getText().toString().equals(a.getString(R.string.permission_dialog_settings))) {
                assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, next.getAction());
                assertEquals("package:" + a.getPackageName(), next.getDataString());
            } else {
                assertNull(next);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(a.getString(R.string.permission_dialog_settings),
                a.getString(R.string.permission_dialog_later))), labels);
    }

    /** Manage outputs without all-files access: hint and dialog from the button and the menu item. */
    @Test
    public void manageOutputsAsksForAllFilesAccess() {
        RotateActivity a = TestSupport.startMain(new Intent(), true);
        // With the MANAGE_EXTERNAL_STORAGE app op set to MODE_ERRORED, the app sees no all-files
        // access.
        shadowOf(a.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), a.getPackageName(), AppOpsManager.MODE_ERRORED);
        asksForAccess(a, a.manageOutputButton::performClick);
        asksForAccess(a, () -> openFromMenu(a));
    }

    /**
     * Reads each grid entry's "gridview_file_url" value, in display order.
     */
    private static List<Object> listed(ManageVoutActivity m) {
        return m.gridList.stream().map(item -> item.get("gridview_file_url")).collect(Collectors.toList());
    }

    /**
     * Robolectric records the started intent but does not launch the activity, so this checks the
     * target and builds ManageVoutActivity from that intent.
     */
    private static ManageVoutActivity opened(RotateActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ManageVoutActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ManageVoutActivity.class, next).setup().get();
    }

    /** Manage outputs: lists the output folder's videos; cancel keeps, delete removes the ticked file and tells the media store. */
    @Test
    public void manageOutputsListsAndDeletesTickedVideos() throws Exception {
        RotateActivity a = transcoded();
        // Adds a second video and a text file to the output folder; the listing must leave
        // note.txt out.
        File other = new File(new File(a.outputPath).getParentFile(), "b.mp4");
        Files.copy(new File(a.outputPath).toPath(), other.toPath());
        new File(other.getParentFile(), "note.txt").createNewFile();
        a.manageOutputButton.performClick();
        ManageVoutActivity m = opened(a);
        // b.mp4 is listed before the transcoded output, and that order decides which file position
        // 0 ticks below.
        assertEquals(Arrays.asList(other.getPath(), a.outputPath), listed(m));

        ((GridView) m.findViewById(R.id.manage_vout_grid)).performItemClick(null, 0, 0);
        // Position 0 is b.mp4 after the click above ticks it, so b.mp4 is the file the delete acts
        // on.
        m.findViewById(R.id.manage_vout_delete).performClick();
        // Cancel must leave both the file and the list unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();
        assertTrue(other.exists());
        assertEquals(2, m.gridList.size());
        m.findViewById(R.id.manage_vout_delete).performClick();
        // Confirm removes only the ticked file, from disk and from the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
        assertFalse(other.exists());
        assertTrue(new File(a.outputPath).exists());
        assertEquals(Collections.singletonList(a.outputPath), listed(m));
        // Only the deleted path is handed to the media scanner.
        assertEquals(Collections.singleton(other.getPath()), ShadowMediaScannerConnection.getSavedPaths());
    }

    /** Manage outputs from the more menu with access: an empty output folder gives an empty list. */
    @Test
    public void manageOutputsFromMenuShowsEmptyFolder() throws Exception {
        RotateActivity a = picked();
        // picked() runs no transcode, so the output folder has no files at this point.
        assertEquals(0, new File(a.outputPath).getParentFile().list().length);
        openFromMenu(a);
        assertTrue(opened(a).gridList.isEmpty());
    }
}
