package com.dalvolin.particlelyvideostatusmaker.utils;

import android.content.Context;
import android.os.Environment;

import com.dalvolin.particlelyvideostatusmaker.R;

import java.io.File;

/**
 * The app's folders. Finished videos live in a visible folder on external storage; the working
 * files live in the app's external files folder, which the gallery scan never lists.
 */
public class JustineAppHelper {
    /**
     * Null until setAppDir and settempAppDir have run.
     */
    public static String APPDIRECTORY;
    public static String TEMPDIRECTORY;

    public static void setAppDir(Context context) {
        // The context is needed only for the app name. This folder sits at the top of shared
        // external storage.
        APPDIRECTORY = folder(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
    }

    public static void settempAppDir(Context context) {
        TEMPDIRECTORY = folder(context.getExternalFilesDir(null), ".temp");
    }

    /**
     * Downloaded themes, one folder each.
     */
    public static String getHideOutputPath(Context context) {
        return folder(context.getExternalFilesDir(null), ".themes");
    }

    /**
     * Cropped images.
     */
    public static String getHideOutputPath2(Context context) {
        return folder(context.getExternalFilesDir(null), ".cropped");
    }

    /**
     * Working copies of the picked images.
     */
    public static String getHideOutputPath4(Context context) {
        return folder(context.getExternalFilesDir(null), ".images");
    }

    /**
     * The downloaded song.
     */
    public static String getHideOutputMusicPath2(Context context) {
        return folder(context.getExternalFilesDir(null), ".music");
    }

    public static boolean isOnline(Context context) {
        return JustineUtils.isNetworkAvailable(context);
    }

    private static String folder(File parent, String name) {
        File dir = new File(parent, name);
        // Creates the folder and any missing parents. The path is returned whether or not creation
        // succeeded.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
