/*
 * Drives the image arrange screen through its static entry points and checks what it shows and
 * sends. Each test fills the shared static lists and theme, then calls an entry point on a bare
 * host activity and opens the started screen with next. It then acts on the screen with taps or
 * grid touches. Finally it checks the grid's items, the last message recorded by UnityPlayer, and
 * which activity follows.
 */
package com.dalvolin.particlelyvideostatusmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.dalvolin.particlelyvideostatusmaker.adapter.Justine_ReaArengeAdapter;
import com.dalvolin.particlelyvideostatusmaker.models.Justine_Download;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.unity3d.player.UnityPlayer;

import org.askerov.dynamicgrid.DynamicGridView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Native graphics mode makes bitmap decoding and drawing run on real graphics code.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArrangeTest extends AppTest {

    /**
     * A plain activity serving only as the caller that the entry points start from or finish.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The theme in use, as the theme screen leaves it. */
    private static void theme() {
        // Call sends a video path built from the theme name and the online file name, while
        // re-arrange sends VideoOffline, so the two values differ here to tell them apart.
        Justine_Download download = new Justine_Download();
        download.setVideoOnline("http://content.example/themes/Love.mp3");
        download.setVideoOffline("/old/Love.mp3");
        download.setMaskOffline("/themes/Love/mask.mp4");
        download.setName("Love");
        JustineConstant.download = download;
    }

    private String image(String name) throws Exception {
        // A 40 x 40 image written into this test's temp folder; the screen's lists hold its
        // absolute path.
        return ImageSelectTest.image(new File(temp.getRoot(), name), 40, 40).getAbsolutePath();
    }

    private static List<Object> items(Activity screen) {
        return ((Justine_ReaArengeAdapter) ((DynamicGridView) screen.findViewById(R.id.drv)).getAdapter()).getItems();
    }

    private static void done(Activity screen) {
        tap(screen.findViewById(R.id.frame_done));
        // Gives work that the Done handler schedules up to 200 ms ahead time to run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static MotionEvent touch(int action, View over) {
        // Uses the grid-relative centre of the child, since getLeft and getTop are measured from
        // the parent.
        return MotionEvent.obtain(0, 0, action, over.getLeft() + over.getWidth() / 2f, over.getTop() + over.getHeight() / 2f, 0);
    }

    /** Job 7: dragging the first cell onto the third reorders the images; Done sends them with the theme's files. */
    @Test
    public void dragReordersAndDoneSendsTheTheme() throws Exception {
        String a = image("a.jpg"), b = image("b.jpg"), c = image("c.jpg");
        Justine_ImageSelectActivity.selectedImages.addAll(Arrays.asList(a, b, c));
        theme();
        Justine_ImageArrangeActivity.Call(host());
        Justine_ImageArrangeActivity screen = next(Justine_ImageArrangeActivity.class);

        DynamicGridView grid = screen.findViewById(R.id.drv);
        // Calling the long-click listener directly puts the grid into drag mode on cell 0 without
        // timing a press.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        View third = grid.getChildAt(2);
        // Moving over the third cell and releasing drops the first image there, so [a, b, c]
        // becomes [b, c, a].
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, third));
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, third));
        assertEquals(Arrays.asList(b, c, a), items(screen));

        done(screen);
        String video = JustineAppHelper.getHideOutputPath(app) + File.separator + "Love" + File.separator + "Love.mp3";
        assertArrayEquals(new String[]{"UserData", "FromArrangeImages",
                b + "?" + c + "?" + a + "`file:///" + video + "`file:////themes/Love/mask.mp4`Love"}, lastMessage());
        assertTrue(screen.isFinishing());
    }

    /** Job 7 re-arrange: Back resumes the theme; Done runs once and sends AfterReArrangeImagesDone with the theme's own video. */
    @Test
    public void reArrangeSendsItsOwnMessages() throws Exception {
        String x = image("x.jpg"), y = image("y.jpg");
        // Re-arrange lists selectedList_process, not selectedImages.
        JustineConstant.selectedList_process.addAll(Arrays.asList(x, y));
        theme();
        Justine_ImageArrangeActivity.CallForReArrange(host());
        Justine_ImageArrangeActivity screen = next(Justine_ImageArrangeActivity.class);
        tap(screen.findViewById(R.id.frame_back));
        assertArrayEquals(new String[]{"UserData", "ResumeTheme", ""}, lastMessage());
        // Nothing is started, unlike Back after Call.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Cleared so the count below sees only this second screen's messages.
        UnityPlayer.messages.clear();
        Justine_ImageArrangeActivity.CallForReArrange(host());
        screen = next(Justine_ImageArrangeActivity.class);
        done(screen);
        done(screen);
        // Two Done taps yield one message, so the second tap is ignored.
        assertEquals(1, UnityPlayer.messages.size());
        assertArrayEquals(new String[]{"UserData", "AfterReArrangeImagesDone",
                x + "?" + y + "`file:////old/Love.mp3`file:////themes/Love/mask.mp4`Love"}, lastMessage());
        assertEquals("/old/Love.mp3", JustineConstant.song);
    }

    /** Job 7 entry points: for a theme Call shows the cropped images and Back returns to image selection; Call2 closes its caller and opens an empty grid. */
    @Test
    public void entryPointsPassTheirLists() throws Exception {
        // With isFromTheme, Call shows the cropped list rather than the picked images.
        JustineConstant.isFromTheme = true;
        JustineConstant.selectedList_process.add(image("cropped.jpg"));
        Justine_ImageSelectActivity.selectedImages.add(image("picked.jpg"));
        Justine_ImageArrangeActivity.Call(host());
        Justine_ImageArrangeActivity screen = next(Justine_ImageArrangeActivity.class);
        assertEquals(JustineConstant.selectedList_process, items(screen));
        tap(screen.findViewById(R.id.frame_back));
        assertEquals(Justine_ImageSelectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        Activity caller = host();
        // Both lists still hold an image here, so the empty grid shows that Call2 passes neither.
        Justine_ImageArrangeActivity.Call2(caller);
        assertTrue(caller.isFinishing());
        assertEquals(Collections.emptyList(), items(next(Justine_ImageArrangeActivity.class)));
    }

    /** Job 7 rule: CallFBFullscreenAds sends SaveVideo only once initFulScreenAd has made the ad. */
    @Test
    public void saveVideoWaitsForTheAd() {
        Activity caller = host();
        // Before initFulScreenAd nothing is sent, even after the main looper runs.
        Justine_ImageArrangeActivity.CallFBFullscreenAds(caller);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnityPlayer.messages.isEmpty());

        Justine_ImageArrangeActivity.initFulScreenAd(caller);
        Justine_ImageArrangeActivity.CallFBFullscreenAds(caller);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, UnityPlayer.messages.size());
        assertArrayEquals(new String[]{"UserData", "SaveVideo", ""}, lastMessage());
    }
}
