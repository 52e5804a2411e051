/*
 * Robolectric tests for the launch path and the main screen's guide, menus, dialogs, back handling
 * and ads. The @After method puts back the default proxy selector, closes any server and clears
 * the static CalviTec fields the tests set. Network tests point the default ProxySelector at a
 * loopback ServerSocket, so the app's HTTP request lands in answer, which records the request body
 * and sends fixed JSON. Helpers such as goesOn, start and menu assert on the intent each step
 * starts before building the next activity.
 */
package cn.calvitec.rotate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import cn.calvitec.rotate.activity.AboutActivity;
import cn.calvitec.rotate.activity.CalviTec;
import cn.calvitec.rotate.activity.RotateActivity;
import cn.calvitec.rotate.activity.SettingsActivity;
import cn.calvitec.rotate.activity.WebViewActivity;
import cn.calvitec.rotate.splash.ScreenSplash;

@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {
    /**
     * The page both store actions must open, as compared by store.
     */
    private static final String STORE = "https://appgallery.huawei.com/#/app/YOUR_APP_ID";
    /**
     * Captured at construction so reset can put back the selector that proxy replaces.
     */
    private final ProxySelector proxies = ProxySelector.getDefault();
    private ServerSocket server;
    /**
     * Written by the answer thread and read by the test thread, hence volatile.
     */
    private volatile String body;

    @After
    public void reset() throws IOException {
        ProxySelector.setDefault(proxies);
        if (server != null) server.close();
        CalviTec.adEnabled = CalviTec.adSdkInited = false;
        // Back to null, so AdConfigHandler's optString fallbacks and the null check in
        // splashGoesOnWithoutConfig start from no configuration.
        CalviTec.adFlag = CalviTec.adType = CalviTec.bannerFlag = CalviTec.allAdFlag = CalviTec.splashFlag = CalviTec.insertFlag = null;
        CalviTec.sourcePath = CalviTec.sourceResolution = CalviTec.fileCrc = null;
        CalviTec.sourceWidth = CalviTec.sourceHeight = CalviTec.outWidth = CalviTec.outHeight = 0;
    }

    /** Launch on a Huawei with ads on in the configuration: ui_type hw, splash image, no splash ad, Back swallowed, main screen after 500 ms. */
    @Test
    public void splashAsksConfigAndGoesOn() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        prefs().edit().putBoolean("isAppFirstGuide", false).commit();
        // Port 0 picks a free port, a backlog of 1 is enough for the single request, and loopback
        // keeps the traffic on this machine.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        proxy(server.getLocalSocketAddress());
        // Its own thread, because accept blocks until the splash's request arrives during setup on
        // the test thread.
        new Thread(() -> answer("{\"allAdFlag\":\"1\",\"splashFlag\":\"2\"}")).start();
        ScreenSplash splash = Robolectric.buildActivity(ScreenSplash.class).setup().get();
        // answer stores the body before it writes the reply, so once the splash has its reply the
        // body is already visible here.
        assertEquals("ui_type=hw", body);
        assertTrue(CalviTec.adSdkInited);
        // The splash image's bitmap must span the screen width exactly.
        assertEquals(splash.getResources().getDisplayMetrics().widthPixels,
                ((BitmapDrawable) splash.splashImage.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, splash.splashImage.getVisibility());
        back(splash);
        assertFalse(splash.isFinishing());
        goesOn(splash);
    }

    /** A refused config request and an unanswered one, which waits for the client's 4 s timeout, both let the splash go on. */
    @Test
    public void splashGoesOnWithoutConfig() throws Exception {
        prefs().edit().putBoolean("isAppFirstGuide", false).commit();
        // Binding then closing frees a port with nothing listening, so the proxied request is
        // refused at once.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        proxy(closed.getLocalSocketAddress());
        // The refused launch's time is discarded; it only has to reach the main screen like any
        // other.
        launchMillis();
        // Nothing ever accepts on this server, so the request connects but gets no reply and runs
        // into the client timeout.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        proxy(server.getLocalSocketAddress());
        long ms = launchMillis();
        // At least 4000 ms shows setup waited out the timeout before returning.
        assertTrue(ms + " ms", ms >= 4000);
        // With no reply, no flag was read, so allAdFlag keeps the null that reset gave it.
        assertNull(CalviTec.allAdFlag);
    }

    /** First start: the guide's links open their help pages, its text flips the tick, agree with it stores the choice for good. */
    @Test
    public void firstStartGuideAgree() throws Exception {
        RotateActivity main = TestSupport.startMain(new Intent(), false);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // Not cancelable, so Back or an outside tap cannot skip the guide.
        assertFalse(shadowOf(guide).isCancelable());
        TextView text = guide.findViewById(R.id.app_first_guide_adminDiscrip);
        help(main, text, "《权限说明》", "permission.html", R.string.help_permission_title);
        help(main, text, "《隐私政策》", "privacy.html", R.string.help_privacy_title);
        // Taps the consent text, not the toggle itself, to check that the text flips it.
        guide.findViewById(R.id.app_first_guide_toggle).performClick();
        assertTrue(((ToggleButton) guide.findViewById(R.id.app_first_guide_toggle_button)).isChecked());
        guide.findViewById(R.id.app_first_guide_button_ok).performClick();
        assertFalse(guide.isShowing());
        assertFalse(prefs().getBoolean("isAppFirstGuide", true));
        // A second launch must open no new guide: the latest dialog is still the first one.
        Robolectric.buildActivity(RotateActivity.class).setup();
        assertSame(guide, ShadowDialog.getLatestDialog());
    }

    /** Agree without the tick asks for it and keeps the guide; decline closes the guide and the app. */
    @Test
    public void guideNeedsTickAndDeclineLeaves() {
        RotateActivity main = TestSupport.startMain(new Intent(), false);
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.app_first_guide_button_ok).performClick();
        assertEquals(main.getString(R.string.app_first_guide_need_agree), ShadowToast.getTextOfLatestToast());
        assertTrue(guide.isShowing());
        // The read's default is false, so a true here means the first-start flag is still stored
        // as true.
        assertTrue(prefs().getBoolean("isAppFirstGuide", false));
        guide.findViewById(R.id.app_first_guide_button_cancel).performClick();
        assertFalse(guide.isShowing());
        assertTrue(main.isFinishing());
    }

    /** More menu: settings switches store their keys, about shows name and version, share app sends text and link. */
    @Test
    public void moreMenuSettingsAboutShare() {
        RotateActivity main = TestSupport.startMain(new Intent(), true);
        SettingsActivity settings = start(SettingsActivity.class, menu(main, R.id.menu_settings));
        // Both switches start on and are turned off by one click each; the stored keys then read
        // false despite a true default.
        for (int id : new int[] {R.id.settings_vibrator, R.id.settings_keep_screen_on}) {
            CompoundButton toggle = settings.findViewById(id);
            assertTrue(toggle.isChecked());
            toggle.performClick();
        }
        assertFalse(prefs().getBoolean("isVibrator", true));
        assertFalse(prefs().getBoolean("isKeepScreenOn", true));
        AboutActivity about = start(AboutActivity.class, menu(main, R.id.menu_about));
        assertEquals(main.getString(R.string.app_name), text(about, R.id.about_name));
        // The version text is the label string followed by the version name 1.0.
        assertEquals(main.getString(R.string.about_version) + "1.0", text(about, R.id.about_version));
        Intent chooser = menu(main, R.id.menu_share_app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.share_app_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps the share intent, which carries the share text followed by the link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_app_text) + "http://www.videotools.example/",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Advanced dialog: the store-name link and the market button open the store page, the other button closes it. */
    @Test
    public void advancedDialogOpensStore() {
        RotateActivity main = TestSupport.startMain(new Intent(), true);
        main.advanceButton.performClick();
        Dialog dialog = main.advancedDialog;
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.advanced_text), "华为电子市场");
        store(main);
        // The button with the cancel id opens the store page; the one with the ok id is what
        // closes the dialog.
        dialog.findViewById(R.id.advanced_button_cancel).performClick();
        store(main);
        dialog.findViewById(R.id.advanced_button_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Back: the first press toasts, a second within 2 s leaves, one after 2 s toasts again. */
    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        RotateActivity main = TestSupport.startMain(new Intent(), true);
        back(main);
        assertEquals(main.getString(R.string.back_exit_prohibit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Moving the last press back by 2001 ms puts the next press past the 2 s window without
        // waiting.
        main.lastBackPressTime -= 2001;
        back(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // This press comes within 2 s of the previous one, so the activity finishes.
        back(main);
        assertTrue(main.isFinishing());
    }

    /** The title's back icon and the finish broadcast each close the main screen at once. */
    @Test
    public void titleBackAndFinishBroadcastClose() {
        RotateActivity main = TestSupport.startMain(new Intent(), true);
        main.backImageView.performClick();
        assertTrue(main.isFinishing());
        RotateActivity other = TestSupport.startMain(new Intent(), true);
        // The action is the finish broadcast the main screen listens for; idling delivers it.
        other.sendBroadcast(new Intent("cn.calvitec.rotate.finish.activity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
        // Neither close path shows the back toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Ads on: load, an edit, the banner's close view (its word goes with it) and the promo after a transcode go through the stand-ins and show nothing. */
    @Test
    public void adsOnShowNothing() throws Exception {
        CalviTec.adEnabled = true;
        CalviTec.adFlag = CalviTec.adType = CalviTec.bannerFlag = CalviTec.allAdFlag = CalviTec.insertFlag = "1";
        RotateActivity main = TestSupport.startMain(new Intent(), true);
        // Three earlier uses stored after start, so this session is counted on top of them.
        prefs().edit().putInt("appUsedTimes", 3).commit();
        File dir = new File(Environment.getExternalStorageDirectory(), "in");
        TestSupport.pickVideo(main, TestSupport.makeVideo(dir, "clip.mp4", 320, 240));
        main.rightRotateImage.performClick();
        View closeWord = main.findViewById(R.id.close_view1_text);
        // Before the banner shows, the close word is laid out with no height.
        assertEquals(0, closeWord.getHeight());
        // Shown directly, bypassing the handler's -300 and adapter checks, since no pages are
        // loaded.
        main.bannerController.setShown(true);
        // 100 ms of looper time lets a layout pass run so the heights can be compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(main.bannerCloseView.getHeight(), closeWord.getHeight());
        assertTrue(closeWord.getWidth() > 0);
        // The close view hides the banner, and its word loses its height with it.
        main.bannerCloseView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, closeWord.getHeight());
        main.doTranscodeButton.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rotate_other).performClick();
        // Polls until the activity's status reaches 102, then lets the main thread catch up before
        // the output file is checked.
        TestSupport.waitUntil(() -> main.status == 102);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(new File(main.outputPath).length() > 0);
        // One use added for this session on top of the three stored.
        assertEquals(4, prefs().getInt("appUsedTimes", 0));
        // Still hidden: the earlier close holds even after a transcode.
        assertEquals(View.GONE, main.bannerPager.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The log lines show the banner loader and then the promo loader each ran once, in that
        // order.
        assertEquals(List.of("no ad for YOUR_AD_POSITION_ID (banner)", "no ad for YOUR_INSERT_POS_ID (promo)"),
                ShadowLog.getLogsForTag("AdLoader").stream().map(l -> l.msg).collect(Collectors.toList()));
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the name is the one the app's listeners write to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("CalviTecPreference", 0);
    }

    private static void proxy(SocketAddress to) {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI, whatever its host, goes to the given address as an HTTP proxy, so the
                // request reaches the local socket.
                return List.of(new Proxy(Proxy.Type.HTTP, to));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
    }

    private void answer(String reply) {
        try (Socket socket = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            int length = 0;
            // Reads header lines up to the blank one that ends them, keeping Content-Length; 15 is
            // the length of the content-length: prefix.
            for (String line; !(line = in.readLine()).isEmpty(); ) {
                if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
            }
            char[] chars = new char[length];
            // read may return fewer chars than asked, so it loops until the declared length is in.
            for (int n = 0; n < length; ) n += in.read(chars, n, length - n);
            body = new String(chars);
            // The reply's char count serves as its byte count, which holds for the ASCII JSON the
            // tests send; Connection: close ends the body with the socket.
            socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + reply.length()
                    + "\r\nConnection: close\r\n\r\n" + reply).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Rethrown unchecked because the lambda running this cannot throw IOException.
            throw new IllegalStateException(e);
        }
    }

    private static long launchMillis() {
        long start = System.nanoTime();
        ScreenSplash splash = Robolectric.buildActivity(ScreenSplash.class).setup().get();
        // Times only setup, which includes any wait for the config reply; goesOn's looper time
        // comes after.
        long ms = (System.nanoTime() - start) / 1000000;
        goesOn(splash);
        return ms;
    }

    private static void goesOn(ScreenSplash splash) {
        // At 400 ms the splash has started nothing; by 500 ms it has started the main screen,
        // which start checks by class name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        start(RotateActivity.class, shadowOf(splash).getNextStartedActivity());
        // The splash finishes itself after handing off.
        assertTrue(splash.isFinishing());
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails on a null intent or one aimed at another class before building the activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent menu(RotateActivity main, int item) {
        main.moreImageView.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(item).performClick();
        // Each item must close the menu as it acts.
        assertFalse(popup.isShowing());
        return shadowOf(main).getNextStartedActivity();
    }

    private static void back(Activity activity) {
        // Sends the full down-up pair that a real key press makes.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void click(TextView view, String link) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(link);
        // Takes the span over the link's first char and checks that it covers exactly the link
        // text.
        ClickableSpan span = text.getSpans(at, at + 1, ClickableSpan.class)[0];
        assertEquals(at, text.getSpanStart(span));
        assertEquals(at + link.length(), text.getSpanEnd(span));
        span.onClick(view);
    }

    private static void help(RotateActivity main, TextView text, String link, String asset, int title) throws IOException {
        click(text, link);
        WebViewActivity page = start(WebViewActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(title), page.getTitle().toString());
        // The help page's first content child must be its WebView.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        // Opening the asset proves the page it loads is bundled.
        page.getAssets().open(asset).close();
    }

    private static void store(RotateActivity main) {
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(STORE, view.getDataString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
