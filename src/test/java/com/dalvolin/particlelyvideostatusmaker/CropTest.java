/*
 * These tests crop real image files on the crop screen and check the written results, with
 * JustineConstant's static fields as the shared state. Images reach the screen as a
 * "selectedImages" path list, as image selection sends it. Each Done tap crops the next image to
 * the aspect held in cwidth and cheight. Only the Done for the last image finishes the screen and
 * sends Unity the first crop's path. The crops are JPEG files in getHideOutputPath2, listed in
 * selectedList_process in order. The failure cases check the "Failed to crop" toast, that nothing
 * reaches Unity, and that Back goes to image selection.
 */
package com.dalvolin.particlelyvideostatusmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Native graphics mode makes BitmapFactory and Bitmap work on real pixels, so the decoded crop
 * sizes are real.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAnsweringScanner.class)
public class CropTest extends AppTest {

    /** Opens the crop screen as image selection does, with the picked images' paths. */
    private Justine_SimpleCropActivity open(File... images) {
        ArrayList<String> paths = new ArrayList<>();
        for (File image : images) {
            paths.add(image.getAbsolutePath());
        }
        Intent intent = new Intent(app, Justine_SimpleCropActivity.class).putStringArrayListExtra("selectedImages", paths);
        // setup takes the activity through create, start and resume, which is where stale crops
        // get cleared.
        return Robolectric.buildActivity(Justine_SimpleCropActivity.class, intent).setup().get();
    }

    /**
     * inJustDecodeBounds reads only the image header; the delta of 1 allows for rounding, so an
     * expected 168 accepts 167 to 169.
     */
    private static void assertCrop(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals(width, options.outWidth, 1);
        assertEquals(height, options.outHeight, 1);
    }

    /** Job 6: each image in turn is cropped to the screen's 9:16, written as JPEG, and the last Done sends the first crop to Unity. */
    @Test
    public void cropsEachImageToTheScreenAspect() throws Exception {
        // Sets a 9:16 target; cwidth and cheight are static, so each test that needs an aspect
        // sets its own.
        JustineConstant.cwidth = 9;
        JustineConstant.cheight = 16;
        // Wide is 400x300 and tall is 300x600, so one crop is limited by height and the other by
        // width.
        File wide = ImageSelectTest.image(new File(temp.getRoot(), "wide.png"), 400, 300);
        File tall = ImageSelectTest.image(new File(temp.getRoot(), "tall.jpg"), 300, 600);
        Justine_SimpleCropActivity screen = open(wide, tall);
        View done = screen.findViewById(R.id.frame_done);

        // The first Done crops only the first image: nothing goes to Unity and the screen stays
        // open.
        tap(done);
        assertTrue(UnityPlayer.messages.isEmpty());
        assertFalse(screen.isFinishing());
        tap(done);
        assertTrue(screen.isFinishing());
        String first = JustineConstant.selectedList_process.get(0);
        // The message is the triple UserData, AfterImageSelectionDone and the path of the first
        // crop.
        assertArrayEquals(new String[]{"UserData", "AfterImageSelectionDone", first}, lastMessage());

        String folder = JustineAppHelper.getHideOutputPath2(app);
        // Exactly two entries means nothing else was left in the output folder.
        assertEquals(2, new File(folder).list().length);
        assertEquals(2, JustineConstant.selectedList_process.size());
        assertEquals(folder, new File(first).getParent());
        // The wide image keeps its full height of 300, and its width becomes 300*9/16 = 168.
        assertCrop(first, 300 * 9 / 16, 300);
        // The tall image keeps its full width of 300, and its height becomes 300*16/9 = 533.
        assertCrop(JustineConstant.selectedList_process.get(1), 300, 300 * 16 / 9);
    }

    /** Job 6 error paths and back: opening clears old crops; an image that cannot be read, or a crop that cannot be written, gives "Failed to crop"; Back still returns to image selection. */
    @Test
    public void unreadableImageFailsAndBackReturnsToSelection() throws Exception {
        // A leftover file in the crop folder must be gone once the screen opens.
        File stale = write(new File(JustineAppHelper.getHideOutputPath2(app), "old.jpg"), "x");
        // The file holds text, not image data, so decoding it fails.
        Justine_SimpleCropActivity screen = open(write(new File(temp.getRoot(), "broken.jpg"), "not an image"));
        assertFalse(stale.exists());

        tap(screen.findViewById(R.id.frame_done));
        assertEquals(app.getString(R.string.fail_to_crop), ShadowToast.getTextOfLatestToast());
        assertTrue(UnityPlayer.messages.isEmpty());

        tap(screen.findViewById(R.id.frame_back));
        assertEquals(Justine_ImageSelectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Clears the toast from the first run, so the next toast check can only match the second
        // failure.
        ShadowToast.reset();
        screen = open(ImageSelectTest.image(new File(temp.getRoot(), "fine.png"), 90, 160));
        File folder = new File(JustineAppHelper.getHideOutputPath2(app));
        // Removes the folder, which is empty after the first run, and puts a plain file at its
        // path so writing the crop fails.
        folder.delete();
        write(folder, "a file where the folder should be");
        tap(screen.findViewById(R.id.frame_done));
        assertEquals(app.getString(R.string.fail_to_crop), ShadowToast.getTextOfLatestToast());
        // A crop that fails to write must add no path to the list.
        assertTrue(JustineConstant.selectedList_process.isEmpty());
        assertTrue(UnityPlayer.messages.isEmpty());
        tap(screen.findViewById(R.id.frame_back));
        assertEquals(Justine_ImageSelectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
