/*
 * Robolectric tests for browsing video themes from the main menu through the theme screen. Each
 * test writes category images under theme_category and theme files under a folder named after each
 * category, then the theme screen builds one page per category. Those pages are found through the
 * fragment manager and their lists are laid out so rows can be read. Theme names show as
 * title-cased words without underscores or extension, as in my_theme.mp3 shown as My Theme. The
 * tests cover the permission and network checks, the single-category layout without a strip,
 * search filtering, cached categories and server failures.
 */
package com.dalvolin.particlelyvideostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolin.particlelyvideostatusmaker.themes.Justine_OnlineThemeAdapter;
import com.dalvolin.particlelyvideostatusmaker.themes.Justine_ThemeActivity;
import com.dalvolin.particlelyvideostatusmaker.themes.Justine_ThemeFragment;
import com.dalvolin.particlelyvideostatusmaker.utils.JustineAppHelper;
import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

public class ThemeBrowseTest extends AppTest {

    /** Job 3: "Select video theme" with storage allowed makes the folders and shows the category's themes. */
    @Test
    public void selectVideoThemeShowsTheCategoryThemes() throws Exception {
        File root = serve();
        write(new File(root, "theme_category/Love.png"), "png");
        write(new File(root, "Love/my_theme.mp3"), "mp3");
        // The storage permission must be granted first; without it the tap goes to the permission
        // screen instead.
        grantStorage();
        Justine_MainActivity main = Robolectric.buildActivity(Justine_MainActivity.class).setup().get();

        tap(main.findViewById(R.id.iv_select_video_theme));

        assertTrue(new File(JustineAppHelper.getHideOutputPath(app)).isDirectory());
        assertTrue(new File(JustineAppHelper.APPDIRECTORY).isDirectory());
        assertTrue(new File(JustineAppHelper.TEMPDIRECTORY).isDirectory());
        // The main menu closes when the theme screen opens; later, back on the theme screen starts
        // the menu again.
        assertTrue(main.isFinishing());
        Justine_ThemeActivity themes = next(Justine_ThemeActivity.class);
        RecyclerView page = page(themes, 0);
        assertEquals(1, page.getAdapter().getItemCount());
        assertEquals("My Theme", ((TextView) row(page, 0).findViewById(R.id.tv_lyrics)).getText().toString());
        // With a single category the top strip stays hidden.
        assertEquals(View.GONE, themes.findViewById(R.id.topMain).getVisibility());

        tap(themes.findViewById(R.id.frame_back));
        assertTrue(themes.isFinishing());
        next(Justine_MainActivity.class);
    }

    /** Job 3: a denied permission or no network leaves the user on the menu with a toast. */
    @Test
    public void selectVideoThemeGoesNowhereWhenDeniedOrOffline() {
        Justine_MainActivity main = Robolectric.buildActivity(Justine_MainActivity.class).setup().get();

        tap(main.findViewById(R.id.iv_select_video_theme));
        TedPermissionActivity ask = next(TedPermissionActivity.class);
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        // Both requested permissions are denied through the permission activity's result callback,
        // in the same order they were asked for.
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
        // Every started intent is drained and checked, because the permission flow can start other
        // activities; intents with no component compare as an empty name.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(Justine_ThemeActivity.class.getName(), started.getComponent() == null ? "" : started.getComponent().getClassName());
        }

        grantStorage();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network and storage now granted, the network check alone is what
        // stops the tap.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(main.findViewById(R.id.iv_select_video_theme));
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Job 3: two or more categories show the strip, and each page lists its own category's folder; a search changes the list only once its results are published. */
    @Test
    public void eachCategoryGetsAPageOfItsOwnThemes() throws Exception {
        File root = serve();
        write(new File(root, "theme_category/Birthday.png"), "png");
        write(new File(root, "theme_category/Love.jpg"), "jpg");
        write(new File(root, "Birthday/happy_day.mp3"), "mp3");
        write(new File(root, "Love/first_kiss.mp3"), "mp3");
        write(new File(root, "Love/rose.mp3"), "mp3");

        Justine_ThemeActivity themes = Robolectric.buildActivity(Justine_ThemeActivity.class).setup().get();

        // With two categories the strip is shown, and the pages follow the category order,
        // Birthday then Love.
        assertEquals(View.VISIBLE, themes.findViewById(R.id.topMain).getVisibility());
        RecyclerView birthday = page(themes, 0);
        RecyclerView love = page(themes, 1);
        assertEquals(1, birthday.getAdapter().getItemCount());
        assertEquals("Happy Day", ((TextView) row(birthday, 0).findViewById(R.id.tv_lyrics)).getText().toString());
        assertEquals(2, love.getAdapter().getItemCount());
        assertEquals("First Kiss", ((TextView) row(love, 0).findViewById(R.id.tv_lyrics)).getText().toString());

        // Android filters on a worker thread, Robolectric in one go: the worker's part alone must leave the shown list.
        Filter search = ((Justine_OnlineThemeAdapter) love.getAdapter()).getFilter();
        // performFiltering is protected, so it is reached by reflection; on its own it must not
        // touch the adapter's list, which still has both themes.
        ReflectionHelpers.callInstanceMethod(search, "performFiltering", ReflectionHelpers.ClassParameter.from(CharSequence.class, "ROSE"));
        assertEquals(2, love.getAdapter().getItemCount());
        ((Justine_ThemeFragment) themes.getSupportFragmentManager().getFragments().get(1)).search("ROSE");
        assertEquals(1, love.getAdapter().getItemCount());
        assertEquals("Rose", ((TextView) row(love, 0).findViewById(R.id.tv_lyrics)).getText().toString());
    }

    /** Job 3: categories are cached for later visits; a page whose server is down shows its error view; a listed name without an extension is a parse error. */
    @Test
    public void cachedCategoriesAndServerErrors() throws Exception {
        // No server is running yet, so loading categories fails with a Network Error toast and no
        // pages are made.
        Justine_ThemeActivity first = Robolectric.buildActivity(Justine_ThemeActivity.class).setup().get();
        waitFor(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, first.getSupportFragmentManager().getFragments().size());

        File root = serve();
        File unnamed = write(new File(root, "theme_category/Love"), "png");
        // The toast is reset so the wait below cannot be satisfied by the earlier Network Error.
        ShadowToast.reset();
        Justine_ThemeActivity noCategory = Robolectric.buildActivity(Justine_ThemeActivity.class).setup().get();
        waitFor(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, noCategory.getSupportFragmentManager().getFragments().size());
        unnamed.delete();
        write(new File(root, "theme_category/Love.png"), "png");
        write(new File(root, "Love/rose.mp3"), "mp3");
        // tulip has no extension, so it is dropped and the Love page lists only Rose.
        write(new File(root, "Love/tulip"), "mp3");
        assertEquals(1, page(Robolectric.buildActivity(Justine_ThemeActivity.class).setup().get(), 0).getAdapter().getItemCount());

        stopServer();
        // With the server stopped, the category comes from the cache of the previous visit, so one
        // page still appears; loading its themes fails and its error view shows.
        Justine_ThemeActivity again = Robolectric.buildActivity(Justine_ThemeActivity.class).setup().get();
        waitFor(() -> again.getSupportFragmentManager().getFragments().size() == 1);
        View error = again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
    }

    /** The list of the page at the given index, once its themes have loaded. */
    static RecyclerView page(Justine_ThemeActivity themes, int index) throws InterruptedException {
        // Waits until the page fragment exists, has a view and its list has an adapter, since
        // categories and themes load at different times.
        waitFor(() -> {
            List<Fragment> pages = themes.getSupportFragmentManager().getFragments();
            return pages.size() > index && pages.get(index).getView() != null
                    && ((RecyclerView) pages.get(index).getView().findViewById(R.id.rv_songs)).getAdapter() != null;
        });
        return themes.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.rv_songs);
    }

    static View row(RecyclerView list, int position) {
        // The list is measured and laid out at 1080 by 1920, because a RecyclerView that was never
        // laid out has no bound rows, and findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
