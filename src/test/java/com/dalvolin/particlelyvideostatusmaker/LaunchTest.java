/*
 * These tests cover the launch path: the splash screen hands over to UnityPlayerActivity, and its
 * consent step sends Unity Splash/DoneConsentSDK and leads on to the main menu. ConsentSDK's
 * static fields control and record the consent form: withinEea chooses whether it is needed, and
 * Builder.dialog holds the form that was shown. The stored answer lives under "isDone" in the
 * "prefunio" preferences, and once it is set the form is skipped. The first test also checks the
 * static helpers Unity calls on the main menu.
 */
package com.dalvolin.particlelyvideostatusmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.unity3d.player.UnityPlayer;
import com.yusufolokoba.natcorder.Recorder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: the launcher, Unity's consent step and the static entry points Unity calls. */
public class LaunchTest extends AppTest {
    /**
     * The message Unity gets each time the consent step ends, whether the form was shown or not.
     */
    private static final String[] DONE = {"Splash", "DoneConsentSDK", ""};

    @Before
    public void noDialogYet() {
        // Builder.dialog is static, so it is cleared before each test; null later means no form
        // was shown.
        ConsentSDK.Builder.dialog = null;
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("prefunio", Context.MODE_PRIVATE);
    }

    /** Job 1: the launcher hands over to Unity, whose consent step opens the main menu outside the EEA. */
    @Test
    public void launcherReachesMainMenuThroughUnity() {
        JustineSplashActivity splash = Robolectric.buildActivity(JustineSplashActivity.class).setup().get();
        // The splash screen finishes as soon as it hands over.
        assertTrue(splash.isFinishing());
        next(UnityPlayerActivity.class);
        assertArrayEquals(DONE, lastMessage());
        assertNull(ConsentSDK.Builder.dialog);
        // Outside the EEA no answer is stored, so "isDone" stays absent.
        assertFalse(prefs().contains("isDone"));
        Justine_MainActivity menu = next(Justine_MainActivity.class);

        assertEquals(menu.getString(R.string.file_name), Justine_MainActivity.getAppName(menu));
        JustineAppHelper.setAppDir(menu);
        // The directory getter returns APPDIRECTORY once setAppDir has filled it in.
        assertEquals(JustineAppHelper.APPDIRECTORY, Justine_MainActivity.getAppDerectory(menu));
        Justine_MainActivity.setPath(menu, "/sdcard/Movies");
        // setPath stores the given folder in Recorder.documentsPath.
        assertEquals("/sdcard/Movies", Recorder.documentsPath);
    }

    /** Job 1, EEA branch: the form waits for an answer, stores it, then is never shown again. */
    @Test
    public void consentInsideEeaIsAskedOnceAndRemembered() {
        ConsentSDK.withinEea = true;
        UnityPlayerActivity player = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ConsentSDK.Builder.dialog;
        assertTrue(dialog.isShowing());
        // While the form waits for an answer, Unity receives nothing.
        assertTrue(UnityPlayer.messages.isEmpty());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main looper's queued work, so the answer is handled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Even the negative button stores isDone as true: any answer counts as done.
        assertTrue(prefs().getBoolean("isDone", false));
        assertArrayEquals(DONE, lastMessage());
        next(Justine_MainActivity.class);

        ConsentSDK.Builder.dialog = null;
        UnityPlayer.messages.clear();
        // With the answer stored, a second consent call shows no form and sends DONE exactly once.
        Justine_MainActivity.CallConsent(player);
        assertNull(ConsentSDK.Builder.dialog);
        assertEquals(1, UnityPlayer.messages.size());
        assertArrayEquals(DONE, lastMessage());
    }

    /** Consent rule: offline the form is skipped, Unity goes on at once and nothing is stored. */
    @Test
    public void offlineSkipsConsentForm() {
        ConsentSDK.withinEea = true;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertNull(ConsentSDK.Builder.dialog);
        assertArrayEquals(DONE, lastMessage());
        // Offline, nothing is stored, so the form can still be shown later when online.
        assertFalse(prefs().contains("isDone"));
        next(Justine_MainActivity.class);
    }
}
