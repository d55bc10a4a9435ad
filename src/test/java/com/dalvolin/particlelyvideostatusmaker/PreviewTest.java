/*
 * Robolectric tests for the finished-video preview activity, reached in two ways. The Unity way
 * sets the recorder's path on the main activity and then calls Call. The My creations way starts
 * it with path and isCreation extras. The ShadowAnsweringScanner config answers each media scan at
 * once, so the video URI is set after a short idle of the main looper. The tests cover play/pause
 * icons, seek-bar arithmetic and tracking, sharing through FileProvider and deletion. They also
 * cover the rate-us flow, whose counters live in the ratepreffmy preferences and persist between
 * activities within a test.
 */
package com.dalvolin.particlelyvideostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/** Job 11: the preview of a finished video, opened by Unity or from My creations. */
@Config(shadows = ShadowAnsweringScanner.class)
public class PreviewTest extends AppTest {
    /**
     * A fresh file is written before each test, in the app-named folder on external storage, so
     * delete and share always have a real clip to act on.
     */
    private File video;

    @Before
    public void makeVideo() throws IOException {
        video = write(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/clip.mp4"), "video");
    }

    /** Opens the preview as Unity does: setPath gives the recorder's path, then Call. */
    private Justine_PreviewVideoActivity fromUnity() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The path must be stored before Call runs, because Call ("edit" here) opens the preview
        // for that stored path.
        Justine_MainActivity.setPath(host, video.getAbsolutePath());
        Justine_PreviewVideoActivity.Call(host, "edit");
        return next(Justine_PreviewVideoActivity.class);
    }

    /** Opens the preview as My creations does. */
    private Justine_PreviewVideoActivity fromCreations() {
        Intent intent = new Intent(app, Justine_PreviewVideoActivity.class)
                .putExtra("path", video.getAbsolutePath()).putExtra("isCreation", true);
        return Robolectric.buildActivity(Justine_PreviewVideoActivity.class, intent).setup().get();
    }

    private static ShadowVideoView player(Activity preview) {
        return shadowOf((VideoView) preview.findViewById(R.id.videoview));
    }

    private static int icon(Activity preview) {
        return shadowOf(((ImageView) preview.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId();
    }

    private SharedPreferences rating() {
        // Both rate-us states are kept here: ratecount counts cancels and isRatedUs records a
        // rating.
        return app.getSharedPreferences("ratepreffmy", Context.MODE_PRIVATE);
    }

    /** Shows the dialog's buttons are the given popup's, by its text. */
    private static Dialog dialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first child of ll_container holds the popup's text, which tells the delete prompt
        // apart from the rate prompt, since both popups share btn_ok and btn_cancel.
        assertEquals(text, ((TextView) ((ViewGroup) dialog.findViewById(R.id.ll_container)).getChildAt(0)).getText().toString());
        return dialog;
    }

    private void assertMenuOpened(Activity preview) {
        // getNextStartedActivity removes the intent it returns, so a later call sees only what was
        // started after it.
        assertEquals(Justine_MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    /** Job 11: Unity's Call opens the recorded video, clears the working images and plays it once scanned; play/pause swaps the icon; the seek bar stops following while paused. */
    @Test
    public void unityCallPlaysRecordedVideo() throws IOException {
        File images = new File(JustineAppHelper.getHideOutputPath4(app));
        write(new File(images, "1.jpg"), "image");
        Justine_PreviewVideoActivity preview = fromUnity();
        // Opening from Unity removes the folder of working images as a whole, not just its files.
        assertFalse(images.exists());

        ShadowVideoView player = player(preview);
        // The URI is not set while the scan is pending; after one second of looper time the
        // scanner shadow's answer, Uri.fromFile of the clip, becomes the video URI.
        assertNull(player.getVideoURIString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Uri.fromFile(video).toString(), player.getVideoURIString());
        // A null MediaPlayer is enough here; the activity's prepared listener is expected to start
        // playback.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        tap(preview.findViewById(R.id.iv_play));
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        assertEquals(R.drawable.play_big, icon(preview));
        tap(preview.findViewById(R.id.iv_play));
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(R.drawable.pause_big, icon(preview));

        SeekBar seekBar = preview.findViewById(R.id.seekBar);
        player.setDuration(60_000);
        ((VideoView) preview.findViewById(R.id.videoview)).seekTo(30_000);
        // While paused the progress updates stop, so the bar stays at 0 even though the position
        // is 30000 of 60000 ms.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(preview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(0, seekBar.getProgress());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(preview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // After resume the updates run again: 30 of 60 whole seconds gives 50.
        assertEquals(50, seekBar.getProgress());
    }

    /** Job 11 rule: the seek bar seeks in whole seconds and the progress follows playback. */
    @Test
    public void seekBarSeeksInWholeSeconds() {
        Justine_PreviewVideoActivity preview = fromCreations();
        // 95500 ms counts as 95 whole seconds; 50 percent is 47.5 s, cut to 47 s, so the seek
        // target is 47000 ms, and 100 percent gives 95000.
        assertEquals(47_000, preview.progressToTimer(50, 95_500));
        assertEquals(95_000, preview.progressToTimer(100, 95_500));
        // 30900 ms counts as 30 s, and 30 of 60 whole seconds is 50.
        assertEquals(50, preview.getProgressPercentage(30_900, 60_000));
        // Under one second of video the division is 0/0 or x/0.
        assertEquals(0, preview.getProgressPercentage(500, 900));
        assertEquals(Integer.MAX_VALUE, preview.getProgressPercentage(1_500, 900));

        player(preview).setDuration(95_500);
        SeekBar seekBar = preview.findViewById(R.id.seekBar);
        seekBar.setProgress(50);
        // Releasing the thumb at 50 seeks the video to progressToTimer(50, 95500) = 47000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(47_000, ((VideoView) preview.findViewById(R.id.videoview)).getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // A later progress update reads 47 of 95 whole seconds, which is 49.47, stored as 49.
        assertEquals(49, seekBar.getProgress());
    }

    /** Job 11: share sends the video as a FileProvider content Uri that the receiver may read. */
    @Test
    public void shareSendsVideoThroughFileProvider() {
        Justine_PreviewVideoActivity preview = fromUnity();
        tap(preview.findViewById(R.id.iv_share));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.dalvolin.particlelyvideostatusmaker.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/clip.mp4"));
        // Without the read-grant flag the receiving app could not open the content Uri.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Sharing pauses playback, which leaves the play icon showing.
        assertEquals(R.drawable.play_big, icon(preview));
    }

    /** Job 11: delete asks; cancel keeps the file; yes removes it and leaves as back does (from My creations: just closes). */
    @Test
    public void deleteAsksThenRemovesAndCloses() {
        Justine_PreviewVideoActivity preview = fromCreations();
        tap(preview.findViewById(R.id.iv_delete));
        Dialog ask = dialog("Delete this video?");
        tap(ask.findViewById(R.id.btn_cancel));
        assertFalse(ask.isShowing());
        assertTrue(video.exists());
        assertFalse(preview.isFinishing());

        tap(preview.findViewById(R.id.iv_delete));
        ask = dialog("Delete this video?");
        tap(ask.findViewById(R.id.btn_ok));
        // The file is deleted only after yes; cancel above left it in place and kept the screen
        // open.
        assertFalse(video.exists());
        assertTrue(preview.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Opened from My creations, closing after delete starts no activity, unlike the Unity
        // route, which goes to the menu.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Job 11 rule: back asks to rate until cancelled twice, each cancel counted and opening the menu; then back goes straight to the menu. */
    @Test
    public void backAsksToRateUntilCancelledTwice() {
        // The two passes share the preferences, so the count read after each cancel is 1 and then
        // 2.
        for (int count = 1; count <= 2; count++) {
            Justine_PreviewVideoActivity preview = fromUnity();
            tap(preview.findViewById(R.id.frame_back));
            tap(dialog("Enjoying the app? Rate us").findViewById(R.id.btn_cancel));
            assertEquals(count, rating().getInt("ratecount", 0));
            assertMenuOpened(preview);
        }
        Justine_PreviewVideoActivity preview = fromUnity();
        // The latest dialog is captured first; if it is the same object after back, no new rate
        // popup was shown.
        Dialog last = ShadowDialog.getLatestDialog();
        tap(preview.findViewById(R.id.frame_back));
        assertTrue(last == ShadowDialog.getLatestDialog());
        assertMenuOpened(preview);
    }

    /** Job 11 rule: rating stores isRatedUs, opens the store page for result 4565, then the menu once; later backs go straight to the menu. */
    @Test
    public void rateOpensStoreThenMenuAndIsNotAskedAgain() {
        Justine_PreviewVideoActivity preview = fromUnity();
        tap(preview.findViewById(R.id.frame_back));
        tap(dialog("Enjoying the app? Rate us").findViewById(R.id.btn_ok));
        assertTrue(rating().getBoolean("isRatedUs", false));
        // The store page is opened for a result with request code 4565, and the menu opens only
        // when that result comes back.
        IntentForResult store = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(4565, store.requestCode);
        assertEquals(Intent.ACTION_VIEW, store.intent.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.intent.getDataString());
        // The pause, result and resume steps mirror a return from the store; onActivityResult
        // delivery alone is not what this checks, since the menu is asserted after resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(preview);
        shadowOf(preview).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(preview);
        assertMenuOpened(preview);
        // After the menu, the application's record of started activities holds the store intent as
        // well, with the same market URL.
        assertEquals(store.intent.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());

        preview = fromUnity();
        Dialog last = ShadowDialog.getLatestDialog();
        tap(preview.findViewById(R.id.frame_back));
        assertTrue(last == ShadowDialog.getLatestDialog());
        assertMenuOpened(preview);
    }
}
