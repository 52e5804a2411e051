/*
 * Checks the launch path under Robolectric: the splash screen, once the main looper's clock moves
 * on, starts the main rotate screen, and that screen shows a dialog as soon as it is set up.
 */
package cn.calvitec.rotate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.calvitec.rotate.activity.RotateActivity;
import cn.calvitec.rotate.splash.ScreenSplash;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherGoesOnToMainScreen() {
        ScreenSplash splash = Robolectric.buildActivity(ScreenSplash.class).setup().get();
        // Moves the main looper's clock 600 ms ahead, so anything the splash posted with a delay
        // up to that long runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RotateActivity.class.getName(), next.getComponent().getClassName());
        RotateActivity main = Robolectric.buildActivity(RotateActivity.class, next).setup().get();
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
