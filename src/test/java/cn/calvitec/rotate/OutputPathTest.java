/*
 * Exercises the output-path field of the main screen: a tap near its right edge opens a path
 * dialog whose cancel button resets the output folder to the default and whose confirm button
 * opens a folder chooser, and a long press opens a rename dialog. Tests seed and read the saved
 * folder directly in the CalviTecPreference shared preferences under defaultPathKey. Every file
 * lives under the external storage directory, and the field shows paths with that prefix stripped.
 * Several tests load a small video first so an output name exists, and the CalviTec statics that
 * loading fills are cleared after each test.
 */
package cn.calvitec.rotate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.calvitec.rotate.activity.CalviTec;
import cn.calvitec.rotate.activity.RotateActivity;

@RunWith(RobolectricTestRunner.class)
public class OutputPathTest {
    private final File root = Environment.getExternalStorageDirectory();

    @After
    public void reset() {
        CalviTec.sourcePath = CalviTec.fileCrc = CalviTec.sourceResolution = null;
        CalviTec.sourceWidth = CalviTec.sourceHeight = CalviTec.outWidth = CalviTec.outHeight = 0;
    }

    /** Default: the dialog's left button stores "default" and shows the default folder, or the output name in it. */
    @Test
    public void defaultButtonResetsOutputFolder() throws Exception {
        RotateActivity a = TestSupport.startMain(new Intent(), true);
        // A non-default folder is saved first, so the cancel button has something to reset.
        savePath(a, new File(root, "elsewhere").getPath());
        Dialog d = tapIcon(a);
        assertEquals(a.getString(R.string.dialog_title_path), text(d, R.id.dialog_title));
        assertEquals(a.getString(R.string.dialog_path_message), text(d, R.id.dialog_content));
        assertEquals(a.getString(R.string.path_default_ok), text(d, R.id.dialog_button_confirm));
        click(d, R.id.dialog_button_cancel);
        assertFalse(d.isShowing());
        assertEquals("default", savedPath(a));
        assertEquals(a.getString(R.string.defaultPathSet), ShadowToast.getTextOfLatestToast());
        // With no video loaded, the field shows only the default folder, relative and without a
        // leading slash.
        assertEquals("cn.example/rotatevout/", a.outputPathEdit.getText().toString());

        savePath(a, new File(root, "elsewhere").getPath());
        // Loading v.mp4 while elsewhere is saved puts the output in that folder with a v_ name.
        load(a);
        assertTrue(a.outputPath.startsWith(root + "/elsewhere/v_"));
        // Resetting after a load keeps the file name and moves it into the default folder under
        // root.
        click(tapIcon(a), R.id.dialog_button_cancel);
        String name = new File(a.outputPath).getName();
        assertEquals(new File(root, "cn.example/rotatevout/" + name).getPath(), a.outputPath);
        assertEquals("/cn.example/rotatevout/" + name, a.outputPathEdit.getText().toString());
    }

    /** Choose: the chooser opens in the saved folder, opens and leaves folders, and its OK button sets where the next output goes. */
    @Test
    public void chooserPicksFolderForNextOutput() throws Exception {
        RotateActivity a = TestSupport.startMain(new Intent(), true);
        File out = new File(root, "out");
        // Two folders and one file; the chooser is expected to list three entries for out.
        new File(out, "a").mkdirs();
        new File(out, "b").mkdirs();
        new File(out, "f.txt").createNewFile();
        savePath(a, out.getPath());
        load(a);
        AlertDialog c = openChooser(a);
        assertTrue(c.isShowing());
        assertEquals(out.getPath(), shadowOf(c).getTitle().toString());
        assertEquals(3, c.getListView().getAdapter().getCount());
        // Position 2 opens b, and position 0 inside b leads back up to out.
        item(c, 2);
        assertEquals(new File(out, "b").getPath(), shadowOf(c).getTitle().toString());
        item(c, 0);
        assertEquals(out.getPath(), shadowOf(c).getTitle().toString());
        // Position 1 picks a, and OK then makes it the saved folder.
        item(c, 1);
        c.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the OK click posted, such as dismissing the chooser, before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(c.isShowing());
        File chosen = new File(out, "a");
        assertEquals(chosen.getPath(), savedPath(a));
        assertEquals(a.getString(R.string.defaultPathSet), ShadowToast.getTextOfLatestToast());
        String name = new File(a.outputPath).getName();
        assertEquals("/out/a/" + name, a.outputPathEdit.getText().toString());

        // A right turn and then a transcode through the popup's rotate_other item write the
        // output; it must land in a under the same name, and nothing may appear in out.
        a.findViewById(R.id.rotate_right).performClick();
        a.findViewById(R.id.button_rotate).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rotate_other).performClick();
        TestSupport.waitUntil(() -> a.status == 102);
        assertTrue(new File(chosen, name).length() > 0);
        assertFalse(new File(out, name).exists());
    }

    /** With no video the chooser falls back to the saved path's parent and shows the pick; without all-files access the permission dialog stops it. */
    @Test
    public void chooserStartFolderAndPermission() throws Exception {
        RotateActivity a = TestSupport.startMain(new Intent(), true);
        File out = new File(root, "out");
        out.mkdirs();
        File file = new File(out, "f.txt");
        file.createNewFile();
        // The saved path names a file, not a folder, so the chooser is expected to open in its
        // parent, out.
        savePath(a, file.getPath());
        AlertDialog c = openChooser(a);
        assertEquals(out.getPath(), shadowOf(c).getTitle().toString());
        c.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no video loaded there is no file name, so the field shows only the chosen folder.
        assertEquals("/out", a.outputPathEdit.getText().toString());

        Context app = RuntimeEnvironment.getApplication();
        // Setting the all-files-access app op to errored makes confirm show a plain permission
        // dialog instead of the chooser, and the saved path is left as it was.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Dialog d = tapIcon(a);
        click(d, R.id.dialog_button_confirm);
        Dialog p = ShadowDialog.getLatestDialog();
        assertNotSame(d, p);
        assertFalse(p instanceof AlertDialog);
        assertEquals(a.getString(R.string.dialog_permission_message), text(p, R.id.dialog_content));
        assertEquals(out.getPath(), savedPath(a));
    }

    /** Long-press: the rename dialog shows the base name and the extension; a new name sets the output path. */
    @Test
    public void renameSetsOutputName() throws Exception {
        RotateActivity a = TestSupport.startMain(new Intent(), true);
        load(a);
        String base = new File(a.outputPath).getName().replace(".mp4", "");
        Dialog d = longPress(a);
        // The title ends with the extension in brackets, and the box holds the current name
        // without .mp4.
        assertEquals(a.getString(R.string.dialog_title_rename) + "(.mp4)", text(d, R.id.rename_title));
        assertEquals(base, text(d, R.id.rename_content));
        ((EditText) d.findViewById(R.id.rename_content)).setText(" clip ");
        // The spaces around " clip " are trimmed, so the output becomes clip.mp4 in the same
        // folder.
        click(d, R.id.rename_ok);
        assertFalse(d.isShowing());
        assertEquals(new File(root, "cn.example/rotatevout/clip.mp4").getPath(), a.outputPath);
        assertEquals("/cn.example/rotatevout/clip.mp4", a.outputPathEdit.getText().toString());
    }

    /** A blank or taken name is refused with its toast and the dialog stays; cancel changes nothing. */
    @Test
    public void renameRefusesBlankAndTakenNames() throws Exception {
        RotateActivity a = TestSupport.startMain(new Intent(), true);
        load(a);
        String before = a.outputPath;
        // Creating taken.mp4 beside the current output makes taken a name already in use.
        new File(new File(before).getParentFile(), "taken.mp4").createNewFile();
        Dialog d = longPress(a);
        EditText edit = d.findViewById(R.id.rename_content);
        // Each case pairs an input with its expected toast, spaces only being invalid and taken
        // already existing; after each, the dialog must stay open.
        Object[][] cases = {{"   ", R.string.fileNameInvalid}, {"taken", R.string.fileAlreadyExist}};
        for (Object[] c : cases) {
            edit.setText((String) c[0]);
            click(d, R.id.rename_ok);
            assertTrue(d.isShowing());
            assertEquals(a.getString((Integer) c[1]), ShadowToast.getTextOfLatestToast());
        }
        edit.setText("other");
        // Cancel drops the typed name other and leaves outputPath and the field unchanged.
        click(d, R.id.rename_cancel);
        assertFalse(d.isShowing());
        assertEquals(before, a.outputPath);
        assertEquals(before.replace(root.getPath(), ""), a.outputPathEdit.getText().toString());
    }

    private void load(RotateActivity a) throws Exception {
        // v.mp4 is written to an in folder under root, so output names start with v_.
        TestSupport.pickVideo(a, TestSupport.makeVideo(new File(root, "in"), "v.mp4", 160, 120));
    }

    private static Dialog tapIcon(RotateActivity a) {
        EditText e = a.outputPathEdit;
        long t = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, 2 px in from the right edge at half the height, which the
        // field is expected to treat as a tap on its icon; the dialog this opens is returned.
        e.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, e.getWidth() - 2, e.getHeight() / 2f, 0));
        return ShadowDialog.getLatestDialog();
    }

    private static AlertDialog openChooser(RotateActivity a) {
        // Confirms in the path dialog, then idles the main looper so the chooser is showing before
        // it is fetched as the latest dialog.
        click(tapIcon(a), R.id.dialog_button_confirm);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Dialog longPress(RotateActivity a) {
        // The long press must report that it was handled.
        assertTrue(a.outputPathEdit.performLongClick());
        return ShadowDialog.getLatestDialog();
    }

    private static void item(AlertDialog c, int position) {
        // Passes the position as both the position and the id, with no view.
        c.getListView().performItemClick(null, position, position);
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void savePath(Context c, String path) {
        // commit writes synchronously, so the activity sees the value at once.
        c.getSharedPreferences("CalviTecPreference", Context.MODE_PRIVATE).edit().putString("defaultPathKey", path).commit();
    }

    private static String savedPath(Context c) {
        // Returns null when nothing has been saved.
        return c.getSharedPreferences("CalviTecPreference", Context.MODE_PRIVATE).getString("defaultPathKey", null);
    }
}
