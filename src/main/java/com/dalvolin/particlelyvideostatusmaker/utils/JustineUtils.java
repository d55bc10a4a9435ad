package com.dalvolin.particlelyvideostatusmaker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvolin.particlelyvideostatusmaker.audio.Justine_Video;
import com.dalvolin.particlelyvideostatusmaker.models.JustineData;

import java.util.ArrayList;

/**
 * The content server's address and list names, the lists cached from it, and small text helpers.
 */
public class JustineUtils {
    /**
     * The theme pages, the categories and the songs are all asked for here, by list name.
     */
    public static String song_url = "http://content.example/getlist.php";
    public static String category_theme = "theme_category";
    public static String audio_category = "audio_songs";
    /**
     * Static, so entries last for the process until cleared.
     */
    public static ArrayList<JustineData> themevideo = new ArrayList<>();
    public static ArrayList<Justine_Video> video = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Upper-cases the first letter of each word: "my theme" gives "My Theme".
     */
    public static String capitalizeString(String string) {
        StringBuilder builder = new StringBuilder(string);
        for (int i = 0; i < builder.length(); i++) {
            // Only a letter after whitespace changes; the others keep their case, so "mY theme"
            // gives "MY Theme". An empty string comes back empty.
            if (i == 0 || Character.isWhitespace(builder.charAt(i - 1))) {
                builder.setCharAt(i, Character.toUpperCase(builder.charAt(i)));
            }
        }
        return builder.toString();
    }
}
