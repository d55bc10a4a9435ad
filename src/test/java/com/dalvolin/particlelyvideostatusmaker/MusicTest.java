/*
 * Robolectric tests for the online song screen, driven the way Unity drives it. The screen is
 * opened through Call from a bare host activity, and the songs come from files the test writes
 * under the served root. Tapping a row downloads the song to the hidden temp.mp3 path and opens a
 * preview popup. The popup is checked through its play/pause icon, its seek bar and the main
 * looper's clock. OK ends with a message recorded on UnityPlayer.messages and the song path stored
 * in JustineConstant.download. Other tests cover offline, cancel, back, a 404, a server error and
 * the whole-second progress arithmetic.
 */
package com.dalvolin.particlelyvideostatusmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolin.particlelyvideostatusmaker.audio.Justine_OnlineSoundActivity;
import com.dalvolin.particlelyvideostatusmaker.audio.Justine_SongThemeFragment;
import com.dalvolin.particlelyvideostatusmaker.models.Justine_Download;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Job 9: Unity opens the online music list; a picked and previewed song replaces the theme's music. */
public class MusicTest extends AppTest {
    /**
     * Starts the screen the way Unity does, by handing Call a plain activity that has been set up,
     * then takes the activity that Call started.
     */
    private Justine_OnlineSoundActivity open() {
        Justine_OnlineSoundActivity.Call(Robolectric.buildActivity(Activity.class).setup().get());
        return next(Justine_OnlineSoundActivity.class);
    }

    private static RecyclerView songs(Activity screen) throws InterruptedException {
        RecyclerView rv = screen.findViewById(R.id.rv_songs);
        // The list fills after a load that the test does not control, so this waits for both an
        // adapter and a bound first row before any tap is made on that row.
        waitFor(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(0) != null);
        return rv;
    }

    private static Dialog popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog with an OK button counts as the preview popup; any other latest dialog
        // reads as no popup, so a test can assert null when the popup never opened.
        return dialog != null && dialog.findViewById(R.id.btn_ok) != null ? dialog : null;
    }

    private static int icon(Dialog popup) {
        // getCreatedFromResId gives the drawable resource the icon was set from, so callers can
        // compare it directly with R.drawable.play_big or pause_big.
        return shadowOf(((ImageView) popup.findViewById(R.id.btn_play_pause)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the screen's first song (its file known to the media player) and waits for the preview popup. */
    private Dialog preview(Activity screen) throws Exception {
        // The download target is registered with ShadowMediaPlayer as a 100000 ms track with no
        // preparation delay; without this the shadow player has no info for the file and the popup
        // cannot play it.
        String song = JustineAppHelper.getHideOutputMusicPath2(app) + File.separator + "temp.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(new File(song))),
                new ShadowMediaPlayer.MediaInfo(100000, 0));
        tap(songs(screen).findViewHolderForAdapterPosition(0).itemView);
        waitFor(() -> popup() != null);
        return popup();
    }

    /** Job 9: list, download, preview with play/pause and seek, then OK hands the song to Unity (an OK right after play/pause is ignored, not stuck). */
    @Test
    public void pickedSongReplacesThemeMusic() throws Exception {
        File root = serve();
        write(new File(root, "audio_songs/Song One.mp3"), "ID3 song bytes");
        // A fresh Justine_Download is needed because OK writes the chosen path into it, and the
        // last assertion reads that path back through getVideoOffline.
        JustineConstant.download = new Justine_Download();
        Justine_OnlineSoundActivity screen = open();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.flCategory) instanceof Justine_SongThemeFragment);

        Dialog popup = preview(screen);
        TextView title = songs(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_lyrics);
        assertEquals("Song One", title.getText().toString());
        assertEquals("Song One", ((TextView) popup.findViewById(R.id.txt_song_name)).getText().toString());
        // The popup reads the downloaded file from this shared field; the checks below tie it to
        // the temp.mp3 path and to the bytes the server held.
        String song = JustineConstant.song;
        assertEquals(JustineAppHelper.getHideOutputMusicPath2(app) + File.separator + "temp.mp3", song);
        assertEquals("ID3 song bytes", new String(Files.readAllBytes(new File(song).toPath())));
        // Playback starts on its own when the popup opens, so the icon offered is pause.
        assertEquals(R.drawable.pause_big, icon(popup));

        tap(popup.findViewById(R.id.btn_play_pause));
        assertEquals(R.drawable.play_big, icon(popup));
        SeekBar seek = popup.findViewById(R.id.seek_music);
        // On the 100000 ms track, 50 percent maps to progressToTimer(50, 100000) = 50000 ms, and
        // releasing the thumb seeks there.
        seek.setProgress(50);
        shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        tap(popup.findViewById(R.id.btn_play_pause));
        assertEquals(R.drawable.pause_big, icon(popup));
        // Ten seconds of main-looper time play the track from 50 s to 60 s, and 60 of 100 whole
        // seconds gives a progress of 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(60, seek.getProgress());

        tap(popup.findViewById(R.id.btn_play_pause));
        // This OK comes straight after play/pause and is expected to send nothing to Unity; the
        // second OK below must still go through.
        popup.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(UnityPlayer.messages.isEmpty());
        tap(popup.findViewById(R.id.btn_ok));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The message goes to the UserData object with the FromMusicReplaced method and the song
        // as a file URL.
        assertArrayEquals(new String[]{"UserData", "FromMusicReplaced", "file:///" + song}, lastMessage());
        assertEquals(song, JustineConstant.download.getVideoOffline());
        assertFalse(popup.isShowing());
        assertTrue(screen.isFinishing());
    }

    /** Job 9: offline, Call shows "Internet not available" and opens nothing. */
    @Test
    public void offlineOpensNothing() {
        // With no active network the connectivity check fails, so Call returns before anything is
        // started.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Justine_OnlineSoundActivity.Call(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Job 9: cancel closes only the popup; back then sends "ResumeTheme" and closes the screen. */
    @Test
    public void cancelThenBack() throws Exception {
        write(new File(serve(), "audio_songs/Song One.mp3"), "ID3 song bytes");
        Justine_OnlineSoundActivity screen = open();
        Dialog popup = preview(screen);
        tap(popup.findViewById(R.id.btn_cancel));
        assertFalse(popup.isShowing());
        assertTrue(UnityPlayer.messages.isEmpty());
        assertFalse(screen.isFinishing());

        tap(screen.findViewById(R.id.frame_back));
        assertArrayEquals(new String[]{"UserData", "ResumeTheme", ""}, lastMessage());
        assertTrue(screen.isFinishing());
    }

    /** Job 9 errors: a song gone from the server (404) shows "Internet Error", no popup. */
    @Test
    public void failedDownloadsShowInternetError() throws Exception {
        File song = write(new File(serve(), "audio_songs/Song One.mp3"), "ID3 song bytes");
        RecyclerView rv = songs(open());
        // The song is still listed but its file is gone, so the download the tap starts gets a
        // 404.
        song.delete();
        tap(rv.findViewHolderForAdapterPosition(0).itemView);
        waitFor(() -> "Internet Error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(popup());
    }

    /** Job 9 errors: a listed name without an extension ends the list there; with the content server down the error view shows and no songs. */
    @Test
    public void serverErrorShowsErrorView() throws Exception {
        File root = serve();
        write(new File(root, "audio_songs/Song One.mp3"), "ID3 song bytes");
        // A listed name with no extension stops the list at that point, which leaves only Song
        // One.
        write(new File(root, "audio_songs/Tune"), "ID3 song bytes");
        assertEquals(1, songs(open()).getAdapter().getItemCount());

        // A screen opened after the server stops gets no list: its adapter stays null and only the
        // error view appears.
        stopServer();
        Justine_OnlineSoundActivity screen = open();
        waitFor(() -> screen.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) screen.findViewById(R.id.rv_songs)).getAdapter());
    }

    /** Job 9 rule: seek-bar percent and seek target are both counted in whole seconds. */
    @Test
    public void progressUsesWholeSeconds() {
        Justine_SongThemeFragment fragment = new Justine_SongThemeFragment();
        // In whole seconds 45700 of 180000 ms is 45 of 180, which is 25 percent; 999 of 1999 ms is
        // 0 of 1, which is 0.
        assertEquals(25, fragment.getProgressPercentage(45700, 180000));
        assertEquals(0, fragment.getProgressPercentage(999, 1999));
        // 180500 ms counts as 180 whole seconds, and 25 percent of 180 s is 45 s, returned as
        // 45000 ms.
        assertEquals(45000, fragment.progressToTimer(25, 180500));
    }
}
