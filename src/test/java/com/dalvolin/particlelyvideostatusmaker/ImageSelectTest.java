/*
 * These tests drive image selection, which scans external storage for image folders and shows them
 * as a strip of folders above a grid. Picks go into the static selectedImages list. When the picks
 * match imgcount, they are copied into an app folder and the next screen starts. Inside a theme
 * that screen is the crop screen; otherwise it is the arrange screen. Back sends ResumeTheme and
 * clears the picks. The last test checks Justine_FolderLoader's static filters directly.
 */
package com.dalvolin.particlelyvideostatusmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Native graphics mode lets real bitmaps be encoded and measured.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelectTest extends AppTest {

    /**
     * Writes a blank ARGB bitmap of the given size; names ending in "png" in any case become PNG,
     * and any other name becomes JPEG at quality 90. CropTest uses it too.
     */
    static File image(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().toLowerCase().endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Decodes only the header, to read the stored width and height.
     */
    private static BitmapFactory.Options size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** Unity's entry point with a host activity; returns once the storage scan has filled the screen. */
    private Justine_ImageSelectActivity open() throws InterruptedException {
        Justine_ImageSelectActivity.Call(Robolectric.buildActivity(Activity.class).setup().get());
        Justine_ImageSelectActivity screen = next(Justine_ImageSelectActivity.class);
        // Assumes the screen showed a dialog during the scan; the wait ends once that dialog is
        // dismissed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /**
     * The copies are made in the background, so this waits for the start, then takes the intent
     * off the queue and checks its target.
     */
    private Intent started(Class<?> type) throws InterruptedException {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Job 5: visible image folders form the strip; a pick for a theme makes a screen-sized copy and opens the crop screen with it. */
    @Test
    public void pickingAnImageOpensCropWithItsCopy() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File picked = image(new File(storage, "Pictures/wide.png"), 2160, 1000);
        // The hidden folder and the folder under Android/data must not count, so the strip shows
        // only Pictures.
        image(new File(storage, ".hidden/h.png"), 10, 10);
        image(new File(storage, "Android/data/x/files/f.jpg"), 10, 10);
        // Theme mode with a count of 1 makes a single grid tap go straight on, without Done.
        JustineConstant.isFromTheme = true;
        JustineConstant.imgcount = 1;

        Justine_ImageSelectActivity screen = open();
        LinearLayout strip = screen.findViewById(R.id.linear_folders);
        assertEquals(1, strip.getChildCount());
        assertEquals("Pictures", ((TextView) strip.getChildAt(0).findViewById(R.id.txt_folder)).getText().toString());
        GridView grid = screen.findViewById(R.id.grid_folder_images);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(picked.getAbsolutePath(), grid.getAdapter().getItem(0));

        grid.performItemClick(null, 0, 0);
        ArrayList<String> copies = started(Justine_SimpleCropActivity.class).getStringArrayListExtra("selectedImages");
        // The extra must be the same list as selectedList_process2.
        assertEquals(JustineConstant.selectedList_process2, copies);
        assertEquals(1, copies.size());
        assertTrue(copies.get(0).startsWith(JustineAppHelper.getHideOutputPath4(app) + File.separator));
        // The 2160x1000 image is copied at 1080x500: both sides are halved and the aspect is kept.
        assertEquals(1080, size(copies.get(0)).outWidth);
        assertEquals(500, size(copies.get(0)).outHeight);
    }

    /** Job 5 rule: Done goes on only with exactly imgcount picks; copies keep pick order and, outside a theme, open the arrange screen. */
    @Test
    public void doneNeedsExactlyTheCount() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        File a = image(new File(dir, "a.jpg"), 100, 200);
        // The upper-case ".JPEG" extension must still be picked up as an image.
        File b = image(new File(dir, "b.JPEG"), 300, 100);
        Justine_ImageSelectActivity screen = open();
        // Picks are added directly, b before a, so the order of the copies can be checked.
        Justine_ImageSelectActivity.selectedImages.add(b.getAbsolutePath());
        Justine_ImageSelectActivity.selectedImages.add(a.getAbsolutePath());
        View done = screen.findViewById(R.id.frame_done);

        // Both too few (1) and too many (3) must show "Select n Images" and start nothing.
        for (int count : new int[]{1, 3}) {
            JustineConstant.imgcount = count;
            tap(done);
            assertEquals("Select " + count + " Images", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).peekNextStartedActivity());
        }
        JustineConstant.imgcount = 2;
        tap(done);
        ArrayList<String> copies = started(Justine_ImageArrangeActivity.class).getStringArrayListExtra("selectedImages");
        assertEquals(2, copies.size());
        // The copies' widths of 300 and then 100 show that b's copy comes first, in pick order.
        assertEquals(300, size(copies.get(0)).outWidth);
        assertEquals(100, size(copies.get(1)).outWidth);
    }

    /** Job 5 back: with no images on storage the strip stays empty; Back resumes the theme and forgets the picks. */
    @Test
    public void backResumesThemeAndClearsPicks() throws Exception {
        Justine_ImageSelectActivity screen = open();
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.linear_folders)).getChildCount());
        // A fake pick that Back is expected to clear.
        Justine_ImageSelectActivity.selectedImages.add("/sdcard/x.jpg");

        tap(screen.findViewById(R.id.frame_back));
        assertArrayEquals(new String[]{"UserData", "ResumeTheme", ""}, lastMessage());
        assertTrue(Justine_ImageSelectActivity.selectedImages.isEmpty());
        assertTrue(screen.isFinishing());
    }

    /** Rule: getSpecificFile/getFirstFile keep png, jpg and jpeg names in any case and nothing else; a missing folder gives none, and getMediaFiles only its parent link. */
    @Test
    public void folderLoaderKeepsImagesInAnyCase() throws IOException {
        File dir = temp.newFolder("album");
        write(new File(dir, "notes.txt"), "x");
        write(new File(dir, "anim.gif"), "x");
        // Directories are never returned, even one whose name has a dot.
        new File(dir, "sub.d").mkdir();
        assertNull(Justine_FolderLoader.getFirstFile(dir));
        assertTrue(Justine_FolderLoader.getSpecificFile(dir).isEmpty());

        File jpg = image(new File(dir, "a.JPG"), 2, 2);
        File png = image(new File(dir, "b.png"), 2, 2);
        File jpeg = image(new File(dir, "c.Jpeg"), 2, 2);
        ArrayList<File> images = Justine_FolderLoader.getSpecificFile(dir);
        assertEquals(3, images.size());
        assertTrue(images.contains(jpg) && images.contains(png) && images.contains(jpeg));

        File one = temp.newFolder("one");
        write(new File(one, "x.txt"), "x");
        File upper = image(new File(one, "Y.PNG"), 2, 2);
        // getFirstFile returns the path as a String and matches ".PNG" regardless of case.
        assertEquals(upper.getAbsolutePath(), Justine_FolderLoader.getFirstFile(one));

        File missing = new File(dir, "missing");
        assertNull(Justine_FolderLoader.getFirstFile(missing));
        assertTrue(Justine_FolderLoader.getSpecificFile(missing).isEmpty());
        // For a missing folder, getMediaFiles returns only the ".." entry under both flag settings
        // tried.
        List<File> parentOnly = Collections.singletonList(new File(missing, ".."));
        assertEquals(parentOnly, Justine_FolderLoader.getMediaFiles(missing, true, false, app));
        assertEquals(parentOnly, Justine_FolderLoader.getMediaFiles(missing, true, true, app));
    }
}
