package cn.calvitec.rotate;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.calvitec.rotate.activity.RotateActivity;
import cn.calvitec.rotate.transcode.Transcode;

/** What the tests share: videos made with ffmpeg, the main screen bound to Transcode, waiting. */
public final class TestSupport {

    /** Makes a small video of the test pattern (w x h, 1 s, with sound). */
    public static File makeVideo(File dir, String name, int w, int h) throws Exception {
        dir.mkdirs();
        File video = new File(dir, name);
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=" + w + "x" + h + ":rate=10",
                "-f", "lavfi", "-i", "sine", "-t", "1", "-c:v", "libx264", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-shortest", video.getPath());
        return video;
    }

    /** Starts RotateActivity (after the first-run guide when guideDone) with the host's services in place. */
    public static RotateActivity startMain(Intent intent, boolean guideDone) {
        RuntimeEnvironment.getApplication().getSharedPreferences("CalviTecPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("isAppFirstGuide", !guideDone).commit();
        hostServices();
        RotateActivity activity = Robolectric.buildActivity(RotateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * What the phone gives the app: its primary storage volume, the Transcode service's binder
     * handed to bindService, and a media retriever that tells a descriptor by the file it is open on.
     */
    public static void hostServices() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("primary");
        Transcode service = Robolectric.buildService(Transcode.class).create().get();
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, Transcode.class), service.onBind(null));
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                java.lang.reflect.Field field = java.io.FileDescriptor.class.getDeclaredField("fd");
                field.setAccessible(true);
                return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + field.getInt(fd))).toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Registers the video's first frame with the retriever's shadow, as the platform's decoder would supply it. */
    public static Bitmap registerFrame(File video) throws Exception {
        File png = File.createTempFile("frame", ".png");
        run("ffmpeg", "-v", "error", "-y", "-i", video.getPath(), "-frames:v", "1", png.getPath());
        Bitmap frame = BitmapFactory.decodeFile(png.getPath());
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getCanonicalPath()), 0, frame);
        return frame;
    }

    /** Picks the video in the system picker's place and waits until the probe's results are in. */
    public static void pickVideo(RotateActivity activity, File video) throws Exception {
        registerFrame(video);
        activity.onActivityResult(31415, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        waitUntil(() -> activity.outputPath != null);
    }

    /**
     * Runs the main looper, its clock going on as the wait does, until the condition holds; fails once it
     * doesn't and no transcode or probe thread has been left for a second of that clock.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int quiet = 0; quiet < 50; quiet = working() ? 0 : quiet + 1) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("nothing left to wait for");
    }

    static boolean working() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().matches("Thread-\\d+"));
    }

    /** Runs a command and fails when it fails. */
    public static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).inheritIO().start();
        assertTrue(String.join(" ", command), process.waitFor() == 0);
    }

    private TestSupport() {
    }
}
