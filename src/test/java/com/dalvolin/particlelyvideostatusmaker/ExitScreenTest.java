/*
 * These tests drive the exit screen Justine_Last and its promotion grid, which is built from icon
 * files under the served AdsIcon folder. Each file name has the form "package_Title.png". Any app
 * already installed is left out of the grid, and the check is redone on resume. A shadow of
 * Activity records finishAffinity, so the tests can tell "close the app" from "close this screen".
 * The tests also check the grid being hidden when offline or empty.
 */
package com.dalvolin.particlelyvideostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Job 12: the exit screen's answers and its promotion grid. */
@Config(shadows = ExitScreenTest.ShadowClosingActivity.class)
public class ExitScreenTest extends AppTest {

    /** Tells finishAffinity (the whole app closes) apart from finish (this screen closes). */
    @Implements(Activity.class)
    public static class ShadowClosingActivity extends ShadowActivity {
        static boolean closedApp;

        /**
         * Calls super so the activity still finishes, which the isFinishing checks rely on.
         */
        @Implementation
        protected void finishAffinity() {
            closedApp = true;
            super.finishAffinity();
        }
    }

    @Before
    public void appOpen() {
        ShadowClosingActivity.closedApp = false;
    }

    private File icons() throws Exception {
        return new File(serve(), "AdsIcon/" + app.getString(R.string.app_icon_packagename_exitscreen));
    }

    /**
     * Adds the package to the shadow package manager, so the screen sees it as installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Collects the adapter's items into a set, because only membership is checked, not order.
     */
    private static Set<Object> items(GridView grid) {
        Set<Object> items = new HashSet<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    /** Job 12: back on the menu opens the exit screen; its grid, then no goes back and yes closes the app. */
    @Test
    public void exitScreenShowsPromotionsAndAnswers() throws Exception {
        File icons = icons();
        for (String entry : new String[]{"a.one_One.png", "b.two_Two.png", "c.three_Three.png", "d.mine_Mine.png"}) {
            write(new File(icons, entry), "png");
        }
        // Installing d.mine should drop its entry, leaving three of the four.
        install("d.mine");
        Justine_MainActivity menu = Robolectric.buildActivity(Justine_MainActivity.class).setup().get();
        menu.onBackPressed();
        Justine_Last last = next(Justine_Last.class);
        GridView grid = last.findViewById(R.id.gridView);
        // The adapter is set only after the list arrives in the background, hence the wait.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(View.VISIBLE, last.findViewById(R.id.adIconView).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.rrad).getVisibility());
        assertEquals(3, grid.getNumColumns());
        assertEquals(new HashSet<>(Arrays.asList("a.one_One.png", "b.two_Two.png", "c.three_Three.png")), items(grid));
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            // Titles are the part after the underscore without ".png", so "a.one_One.png" shows
            // "One".
            titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("One", "Two", "Three")), titles);

        tap(last.findViewById(R.id.btn_cancel));
        assertTrue(last.isFinishing());
        // Cancel finishes only this screen, without finishAffinity.
        assertFalse(ShadowClosingActivity.closedApp);
        // Clears the finishing flag, so the next check reflects only the yes button.
        shadowOf(last).resetIsFinishing();
        tap(last.findViewById(R.id.btn_ok));
        assertTrue(ShadowClosingActivity.closedApp);
        assertTrue(last.isFinishing());
    }

    /** Job 12 offline: no promotions, with the "Please connect to Internet" toast. */
    @Test
    public void offlineHidesPromotions() {
        // A null active network is how offline is set up here.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Justine_Last last = Robolectric.buildActivity(Justine_Last.class).setup().get();
        assertEquals(View.GONE, last.findViewById(R.id.adIconView).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.rrad).getVisibility());
        assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
    }

    /** Rules: an empty list leaves the grid hidden; an app installed meanwhile leaves the grid on return. */
    @Test
    public void gridFollowsWhatIsInstalled() throws Exception {
        File icons = icons();
        Justine_Last empty = Robolectric.buildActivity(Justine_Last.class).setup().get();
        waitFor(() -> ((GridView) empty.findViewById(R.id.gridView)).getAdapter() != null);
        // With no icon files the row is INVISIBLE, unlike the GONE used when offline, and the
        // adapter is empty.
        assertEquals(View.INVISIBLE, empty.findViewById(R.id.rrad).getVisibility());
        assertEquals(0, ((GridView) empty.findViewById(R.id.gridView)).getAdapter().getCount());

        write(new File(icons, "a.one_One.png"), "png");
        write(new File(icons, "b.two_Two.png"), "png");
        ActivityController<Justine_Last> controller = Robolectric.buildActivity(Justine_Last.class).setup();
        GridView grid = controller.get().findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        install("a.one");
        // After a.one is installed, a pause and resume rebuilds the same grid without it.
        controller.pause().resume();
        assertEquals(new HashSet<>(Arrays.asList("b.two_Two.png")), items(grid));
    }
}
