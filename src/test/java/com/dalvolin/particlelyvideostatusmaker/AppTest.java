package com.dalvolin.particlelyvideostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.dalvolin.particlelyvideostatusmaker.crosspromotion.Justine_Grid_Utils;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineUtils;
import com.unity3d.player.UnityPlayer;
import com.yusufolokoba.natcorder.Recorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.ContentServer;

/**
 * What the app's tests share: the app's static state reset before each test, the content
 * stand-in on a folder of the test's own, and the host's part (following started activities,
 * tapping as a user does, reading what reached Unity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class AppTest {
    /**
     * Each test gets a fresh folder, deleted afterwards, so served content never carries over.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected Application app;
    private ContentServer server;

    @Before
    public void resetSharedState() {
        // Static fields live on between tests in one run. Every static the screens share is reset
        // here, so a new one needs a line here too.
        app = RuntimeEnvironment.getApplication();
        UnityPlayer.messages.clear();
        UnityPlayer.currentActivity = null;
        ConsentSDK.withinEea = false;
        Recorder.documentsPath = null;
        JustineUtils.themevideo.clear();
        JustineUtils.video.clear();
        JustineConstant.appName = null;
        JustineConstant.isFromPlayStore = false;
        JustineConstant.isFromTheme = false;
        JustineConstant.download = null;
        JustineConstant.song = null;
        JustineConstant.imgcount = 0;
        JustineConstant.selectedList.clear();
        JustineConstant.selectedList_process.clear();
        JustineConstant.selectedList_process2.clear();
        Justine_ImageSelectActivity.selectedImages.clear();
        Justine_ImageArrangeActivity.interstitialAd = null;
        Justine_Grid_Utils.packArr2 = null;
    }

    @After
    public void stopServer() {
        // Null when the test never called serve().
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the content stand-in on a new folder, which the test fills. */
    protected File serve() throws IOException {
        // newFolder throws if "server" already exists, so serve() runs at most once per test.
        File root = temp.newFolder("server");
        server = new ContentServer(root);
        return root;
    }

    protected static File write(File file, String text) throws IOException {
        // Creates missing parent folders so a test can write nested paths directly.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main thread, and lets background work go on, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with a 20 ms sleep, about 10 seconds, before failing.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 500) {
                throw new AssertionError("Timed out");
            }
            Thread.sleep(20);
            // Runs main-thread work that is due, including results posted from background threads.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A user's tap, long enough after the last one that no double-tap guard swallows it. */
    protected static void tap(View view) {
        // Moves the shadow clock two seconds, so the view sees that gap since the previous tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity that the app started last, as Android would, and checks which it is. */
    protected <T extends Activity> T next(Class<T> type) {
        // Each call takes one started intent off the queue. When nothing was started, intent is
        // null and the check throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String[] lastMessage() {
        // Throws if no message has reached Unity yet.
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }
}
