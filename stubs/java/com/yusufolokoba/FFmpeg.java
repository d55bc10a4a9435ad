// Stand-in for the FFmpeg binary wrapper: no binary ships, so it is never supported.
package com.yusufolokoba;

import android.content.Context;

public class FFmpeg {
    private static final FFmpeg instance = new FFmpeg();

    public static FFmpeg getInstance(Context context) {
        return instance;
    }

    public boolean isSupported() {
        return false;
    }
}
