package com.dalvolin.particlelyvideostatusmaker;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Plays the device's media scanner, which Robolectric's never does: each scanned file is
 * answered at once with its Uri.
 */
@Implements(MediaScannerConnection.class)
public class ShadowAnsweringScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
        // The scanner answers synchronously on the caller's thread, so each path gets its callback
        // before scanFile returns.
        for (String path : paths) {
            callback.onScanCompleted(path, Uri.fromFile(new File(path)));
        }
    }
}
