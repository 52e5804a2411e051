/*
 * Drives one scripted session of the app and leaves what it shows on stdout and in a screenshot.
 * Saved preferences are copied in before launch and copied back out at the end, so choices such as
 * the guide's carry across runs. The splash gets 500 ms of looper time to start the next screen,
 * whose intent then builds the main activity. Each tap id is looked up in the showing dialog
 * first, then in the activity.
 */
package cn.calvitec.rotate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import cn.calvitec.rotate.activity.RotateActivity;
import cn.calvitec.rotate.splash.ScreenSplash;

/**
 * The start: Robolectric as the phone. Opens the launcher activity as a user does, goes on to the
 * screen it starts, taps the views named in -Dtap (ids, comma-separated), prints what the screen
 * shows and writes target/start/screen.png. The app's preferences are kept in target/start from
 * one start to the next. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Lives under target, so cleaning the build wipes the saved preferences and the screenshot.
     */
    private static final File STATE = new File("target/start");

    @Test
    public void start() throws Exception {
        File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        // Done before any activity is built, so the copied files are in place when the app first
        // opens its preferences; on a first run there is nothing to copy.
        copy(new File(STATE, "shared_prefs"), prefs);
        TestSupport.hostServices();
        ScreenSplash splash = Robolectric.buildActivity(ScreenSplash.class).setup().get();
        System.out.println("== splash shown, waiting for it to go on");
        // Advances the paused main looper so the splash can start the next screen;
        // getNextStartedActivity then returns that intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        RotateActivity main = Robolectric.buildActivity(RotateActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        for (String name : System.getProperty("tap", "").split(",")) {
            if (!name.isEmpty()) {
                View view = find(main, main.getResources().getIdentifier(name, "id", main.getPackageName()));
                System.out.println("== tap " + name + (view == null ? ": not on screen" : ""));
                if (view != null) {
                    view.performClick();
                    // Idling after each tap lets posted work such as dialogs and popups settle
                    // before the next name is looked up.
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }

        System.out.println("== " + main.getClass().getSimpleName() + (main.isFinishing() ? " (closed)" : ""));
        print(main.getWindow().getDecorView(), "  ");
        // Only the latest dialog is considered; an earlier one still open underneath is neither
        // printed nor drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog on top");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        screenshot(main, dialog != null && dialog.isShowing() ? dialog : null);
        copy(prefs, new File(STATE, "shared_prefs"));
    }

    /**
     * Preferring the showing dialog lets a tap reach its buttons while it covers the screen; a
     * dismissed dialog falls through to the activity.
     */
    private static View find(Activity activity, int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        return activity.findViewById(id);
    }

    private static void print(View view, String indent) {
        // Skips hidden or zero-height subtrees, so only what takes space on screen is printed;
        // children keep the same indent.
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return;
        }
        String text = null;
        if (view instanceof EditText) {
            text = "[" + ((EditText) view).getText() + "]";
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text = ((TextView) view).getText().toString();
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            text = "(" + view.getContentDescription() + ")";
        }
        if (text != null) {
            System.out.println(indent + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void screenshot(Activity activity, Dialog dialog) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; visible() in start gives it the non-zero size
        // createBitmap needs.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // A half-alpha black fill dims the activity, then the dialog is drawn centred: a
            // 1080-wide screen and 800-wide dialog shift it right by 140.
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        STATE.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(STATE, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + new File(STATE, "screen.png").getAbsolutePath());
    }

    private static void copy(File from, File to) throws Exception {
        // listFiles gives null for a missing directory, which the loop treats as empty; same-named
        // files in the target are overwritten, others kept.
        File[] files = from.listFiles();
        to.mkdirs();
        for (File file : files == null ? new File[0] : files) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
