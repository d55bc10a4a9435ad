/*
 * Robolectric tests for the download card on the first page of Justine_ThemeActivity, built on the
 * shared helpers of AppTest and the page and row helpers of ThemeBrowseTest. Each test writes
 * theme files under the folder that serve() returns. For themes that should count as already
 * installed, it writes them straight into the hidden output folder. It then opens the theme screen
 * and taps or inspects the cards. The first test follows one theme from download to the message it
 * sends to UnityPlayer. The second checks which cards offer download or use, that a broken theme
 * sends nothing, and that failed or offline downloads leave the card downloadable.
 */
package com.dalvolin.particlelyvideostatusmaker;

import static com.dalvolin.particlelyvideostatusmaker.ThemeBrowseTest.page;
import static com.dalvolin.particlelyvideostatusmaker.ThemeBrowseTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolin.particlelyvideostatusmaker.themes.Justine_ThemeActivity;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineConstant;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ThemeDownloadTest extends AppTest {

    /** Job 4: a theme's download fetches its three files with progress up to 100%, and tapping it sends it to Unity. */
    @Test
    public void downloadThenUseATheme() throws Exception {
        // Files placed here are what the download fetches: the category icon under theme_category,
        // and under the category folder the theme's mp3, its image under assetbundles and its text
        // under text.
        File root = serve();
        write(new File(root, "theme_category/Love.png"), "png");
        write(new File(root, "Love/my_theme.mp3"), "0123456789");
        write(new File(root, "Love/assetbundles/my_theme.jpg"), "jpg".repeat(3000));
        // The number after % is the image count and the part before it is the caption, as the
        // assertions below show: "%3" gives imgcount 3, and only "Happy Birthday" reaches Unity.
        write(new File(root, "Love/text/my_theme.txt"), "Happy Birthday%3");
        // Call is started from a plain activity, and next returns the theme activity it launched.
        Justine_ThemeActivity.Call(Robolectric.buildActivity(Activity.class).setup().get());
        Justine_ThemeActivity themes = next(Justine_ThemeActivity.class);
        View card = row(page(themes, 0), 0);
        View use = card.findViewById(R.id.btn_use);

        tap(card.findViewById(R.id.iv_down));
        // The download runs asynchronously, and the use button only appears once it has finished.
        waitFor(() -> use.getVisibility() == View.VISIBLE);

        assertEquals(View.INVISIBLE, card.findViewById(R.id.iv_down).getVisibility());
        String percent = ((TextView) card.findViewById(R.id.tv_per)).getText().toString();
        // The pattern rejects "0%" and anything that is not digits followed by %, and the next
        // line caps the value at 100.
        assertTrue(percent.matches("[1-9][0-9]*%"));
        assertTrue(percent, Integer.parseInt(percent.replace("%", "")) <= 100);
        // On disk the mp3 keeps its name, while the image and text get the prefixes assetbundles_
        // and txt_, all inside a folder named after the theme.
        File folder = new File(JustineAppHelper.getHideOutputPath(app), "my_theme");
        File audio = new File(folder, "my_theme.mp3");
        File mask = new File(folder, "assetbundles_my_theme.jpg");
        assertEquals("0123456789", read(audio));
        assertEquals("jpg".repeat(3000), read(mask));
        assertEquals("Happy Birthday%3", read(new File(folder, "txt_my_theme.txt")));

        tap(card.findViewById(R.id.rrClick));
        assertEquals(3, JustineConstant.imgcount);
        assertArrayEquals(new String[]{"UserData", "FromArrangeImages",
                mask.getPath() + "`file:///" + audio.getPath() + "`Happy Birthday"}, lastMessage());
        assertTrue(themes.isFinishing());
    }

    /** Job 4: only a theme with all three files non-empty shows "use"; one whose text lacks its image count or has gone is not used; failed or offline downloads keep the button. */
    @Test
    public void cardStateFollowsTheFilesAndFailedDownloads() throws Exception {
        File root = serve();
        write(new File(root, "theme_category/Love.png"), "png");
        // No theme on the server has an assetbundles image, so downloading c later fails with
        // "Internet Error".
        for (String name : new String[]{"a", "b", "c"}) {
            write(new File(root, "Love/" + name + ".mp3"), "mp3");
            write(new File(root, "Love/text/" + name + ".txt"), "Hi%1");
        }
        // Theme a is installed complete, b has an empty image and c is absent; this should give
        // one card showing use and two showing download.
        File themesFolder = new File(JustineAppHelper.getHideOutputPath(app));
        write(new File(themesFolder, "a/a.mp3"), "mp3");
        write(new File(themesFolder, "a/assetbundles_a.jpg"), "jpg");
        write(new File(themesFolder, "a/txt_a.txt"), "Hi%1");
        write(new File(themesFolder, "b/b.mp3"), "mp3");
        write(new File(themesFolder, "b/assetbundles_b.jpg"), "");
        write(new File(themesFolder, "b/txt_b.txt"), "Hi%1");
        Justine_ThemeActivity themes = Robolectric.buildActivity(Justine_ThemeActivity.class).setup().get();
        RecyclerView list = page(themes, 0);
        View a = row(list, 0);
        View b = row(list, 1);
        View c = row(list, 2);

        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_use).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_down).getVisibility());
        for (View card : new View[]{b, c}) {
            assertEquals(View.VISIBLE, card.findViewById(R.id.iv_down).getVisibility());
            assertEquals(View.INVISIBLE, card.findViewById(R.id.btn_use).getVisibility());
        }

        // A text with no %count and then a deleted text must both stop the tap: Unity gets no
        // message and the screen stays open.
        write(new File(themesFolder, "a/txt_a.txt"), "Hi");
        tap(a.findViewById(R.id.rrClick));
        new File(themesFolder, "a/txt_a.txt").delete();
        tap(a.findViewById(R.id.rrClick));
        assertTrue(UnityPlayer.messages.isEmpty());
        assertFalse(themes.isFinishing());

        tap(c.findViewById(R.id.iv_down));
        waitFor(() -> "Internet Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, c.findViewById(R.id.iv_down).getVisibility());
        assertEquals(View.INVISIBLE, c.findViewById(R.id.btn_use).getVisibility());

        // With no active network the app shows its offline toast at once. b's image is still 0
        // bytes, so nothing was downloaded.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(b.findViewById(R.id.iv_down));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(themesFolder, "b/assetbundles_b.jpg").length());
    }

    /**
     * Decodes the whole file as UTF-8, so the comparisons are against the exact text that was
     * written.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
