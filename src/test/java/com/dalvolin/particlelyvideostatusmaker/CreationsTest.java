/*
 * These tests put video files into the folder named after the app on external storage, then check
 * what the My creations screen lists and what tapping a row starts. Each file's last-modified time
 * is set by hand, because the list is expected to show the newest file first. The first test goes
 * from the main menu to the list, checks row order, and checks that tapping a row starts the
 * preview with the file's path and the isCreation flag. The second test drives the screen's pause
 * and resume to show that a missing or empty folder gives no rows and that the folder is read
 * again on resume.
 */
package com.dalvolin.particlelyvideostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;

/** Job 10: My creations lists the app folder's videos and opens one in the preview. */
public class CreationsTest extends AppTest {

    /**
     * Writes the text "video" to the named file in the app folder and stamps its modified time,
     * which is the only thing the list's order can depend on here.
     */
    private File video(String name, long modified) throws IOException {
        File file = write(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/" + name), "video");
        file.setLastModified(modified);
        return file;
    }

    private static String name(RecyclerView list, int position) {
        // Reads the shown name from the row's txt_file view; the row must already be laid out, or
        // the view-holder lookup gives null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_file)).getText().toString();
    }

    /** Job 10: main menu, creation button, list newest first, tap opens the preview as a creation. */
    @Test
    public void menuOpensCreationsNewestFirstAndTapPreviews() throws IOException {
        // Files are written in the order old, newest, middle, so a list that followed write order
        // would fail the order check below.
        video("old.mp4", 1_000_000_000L);
        File newest = video("newest.mp4", 3_000_000_000L);
        video("middle.mp4", 2_000_000_000L);
        Justine_MainActivity main = Robolectric.buildActivity(Justine_MainActivity.class).setup().get();
        // Storage is granted after the menu is built and before the creation button is tapped.
        grantStorage();
        tap(main.findViewById(R.id.iv_creation));
        Justine_MyCreationActivity creations = next(Justine_MyCreationActivity.class);

        RecyclerView list = creations.findViewById(R.id.rv_songs);
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows show the name without the ".mp4" extension, for example "newest.mp4" is shown as
        // "newest".
        assertEquals("newest", name(list, 0));
        assertEquals("middle", name(list, 1));
        assertEquals("old", name(list, 2));
        // Row 0 holds newest.mp4, so the preview must receive that file's absolute path.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relMain));
        // peek leaves the intent queued, so the following next call can still reach the preview
        // screen.
        Intent preview = shadowOf(app).peekNextStartedActivity();
        assertEquals(newest.getAbsolutePath(), preview.getStringExtra("path"));
        assertTrue(preview.getBooleanExtra("isCreation", false));
        next(Justine_PreviewVideoActivity.class);
    }

    /** Job 10 rule: a missing folder, then an empty one, shows an empty list; resuming rereads it. */
    @Test
    public void missingOrEmptyFolderShowsEmptyListAndResumeRereads() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        // Guards the first case: the folder must not exist when the screen first reads it.
        assertFalse(folder.exists());
        ActivityController<Justine_MyCreationActivity> controller =
                Robolectric.buildActivity(Justine_MyCreationActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_songs);
        assertEquals(0, list.getAdapter().getItemCount());

        assertTrue(folder.mkdirs());
        // Pausing and then resuming makes the screen read the folder again; an empty folder must
        // still give zero rows.
        controller.pause().resume();
        assertEquals(0, list.getAdapter().getItemCount());

        video("clip.mp4", 1_000_000_000L);
        controller.pause().resume();
        // After one file is added, resuming shows exactly one row without the screen being
        // rebuilt.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
