/*
 * These tests open the main menu through its static Call entry and follow each of its buttons to
 * the intent or screen it starts. They cover the options panel, rate with its web fallback, share,
 * the bundled privacy policy, and Back to the exit screen. The promotion tests serve icon lists,
 * one from served files and one from a local HTTP server with set replies. The row must show only
 * entries for apps that are not installed, and stay hidden on any bad reply.
 */
package com.dalvolin.particlelyvideostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/** Job 2: the main menu's buttons, its store links and its promotion row. */
public class MainMenuTest extends AppTest {

    private Justine_MainActivity openMenu() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Justine_MainActivity.Call(host);
        return next(Justine_MainActivity.class);
    }

    /**
     * The web store page for this package, used as the shared text and as the fallback for rate.
     */
    private String store() {
        return "https://play.google.com/store/apps/details?id=" + app.getPackageName();
    }

    /** Lets every AsyncTask started so far finish and post its result (they run one after another). */
    private static void settle() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // onPostExecute runs on the main thread, so the flag is set only after the earlier tasks'
        // results have been posted.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }

            @Override
            protected void onPostExecute(Void nothing) {
                done.set(true);
            }
        }.execute();
        waitFor(done::get);
    }

    /** Job 2: menu open/close, rate, share, privacy policy and back, as a user taps them. */
    @Test
    public void menuButtonsLeadWhereTheySay() throws Exception {
        Justine_MainActivity menu = openMenu();
        View options = menu.findViewById(R.id.rl_menu_show);
        // The options panel starts hidden; rl_menu_hide opens it and iv_menu_close closes it.
        assertEquals(View.GONE, options.getVisibility());
        tap(menu.findViewById(R.id.rl_menu_hide));
        assertEquals(View.VISIBLE, options.getVisibility());
        tap(menu.findViewById(R.id.iv_menu_close));
        assertEquals(View.GONE, options.getVisibility());

        tap(menu.findViewById(R.id.rl_menu_hide));
        tap(menu.findViewById(R.id.iv_rate));
        // Tapping rate also closes the options panel.
        assertEquals(View.GONE, options.getVisibility());
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), rate.getData());

        tap(menu.findViewById(R.id.iv_share));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, which carries the store URL as plain text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(store(), share.getStringExtra(Intent.EXTRA_TEXT));

        tap(menu.findViewById(R.id.iv_pp));
        Justine_PrivacyPolicy policy = next(Justine_PrivacyPolicy.class);
        WebView web = policy.findViewById(R.id.web);
        // The policy is loaded from a local asset; the read below checks the asset exists and is
        // not empty.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = app.getAssets().open("privacy_policy.html")) {
            assertTrue(page.read() >= 0);
        }

        menu.onBackPressed();
        next(Justine_Last.class);
    }

    /** Rate rule: with no store app for market: links the web store page opens. */
    @Test
    public void rateFallsBackToWebStore() {
        Justine_MainActivity menu = openMenu();
        // With activity checks on, starting an intent that nothing resolves fails; only the web
        // URL has a handler, so the market: link fails and rate must fall back.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store())), browser);

        tap(menu.findViewById(R.id.rl_menu_hide));
        tap(menu.findViewById(R.id.iv_rate));
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse(store()), rate.getData());
    }

    /** Job 2, promotion row: the server's entries for apps not installed, titled, each opening its store page. */
    @Test
    public void promotionRowShowsAppsNotInstalled() throws Exception {
        File icons = new File(serve(), "AdsIcon/" + app.getString(R.string.app_icon_packagename_exitscreen));
        write(new File(icons, "com.installed.app_Installed.png"), "png");
        write(new File(icons, "com.other.game_Cool Game.png"), "png");
        // An entry with no underscore is still listed.
        write(new File(icons, "nounderscore.png"), "png");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed.app";
        shadowOf(app.getPackageManager()).installPackage(installed);

        Justine_MainActivity menu = openMenu();
        View row = menu.findViewById(R.id.rrad);
        waitFor(() -> row.getVisibility() == View.VISIBLE);
        GridView grid = menu.findViewById(R.id.gridView);
        assertEquals(2, grid.getNumColumns());
        // The installed app's entry is dropped and the other two keep their order.
        assertEquals(Arrays.asList("com.other.game_Cool Game.png", "nounderscore.png"),
                Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)));

        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Cool Game", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        // Rendering the entry without an underscore must not fail.
        grid.getAdapter().getView(1, null, grid);
        tap(cell);
        Intent store = shadowOf(app).getNextStartedActivity();
        // The package is the part before the underscore, opened as a market: link.
        assertEquals(Uri.parse("market://details?id=com.other.game"), store.getData());
    }

    /** Promotion rule: a 404, a body that is not the list, or only installed apps keep the row hidden. */
    @Test
    public void promotionRowStaysHiddenWithoutEntries() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed.app";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // The cases are a 404, an HTML body, JSON without posts, and a list holding only an
        // installed app.
        String[][] replies = {{"404", "gone"}, {"200", "<html>busy</html>"}, {"200", "{\"data\":{}}"},
                {"200", "{\"data\":{\"posts\":[\"com.installed.app_Installed.png\"]}}"}};
        String[] reply = new String[2];
        // Serves every path from the shared reply, so each case only changes reply's contents.
        HttpServer promo = HttpServer.create(new InetSocketAddress(InetAddress.getByName("promo.example"), 80), 0);
        promo.createContext("/", exchange -> {
            byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        promo.start();
        try {
            for (String[] r : replies) {
                // Copies into the array the handler reads, since the lambda sees that array, not
                // r.
                System.arraycopy(r, 0, reply, 0, 2);
                Justine_MainActivity menu = openMenu();
                settle();
                // The reply body is the failure message, to show which case broke.
                assertEquals(r[1], View.GONE, menu.findViewById(R.id.rrad).getVisibility());
                assertNull(((GridView) menu.findViewById(R.id.gridView)).getAdapter());
            }
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            promo.stop(0);
        }
    }
}
