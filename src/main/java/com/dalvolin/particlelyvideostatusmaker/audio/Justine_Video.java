package com.dalvolin.particlelyvideostatusmaker.audio;

import com.dalvolin.particlelyvideostatusmaker.models.JustineData;

/**
 * A song, or a song category, of the online music list.
 */
public class Justine_Video extends JustineData {

    /**
     * All four values go to JustineData unchanged; this class adds no state.
     */
    public Justine_Video(String title, String path, String size, boolean online) {
        super(title, path, size, online);
    }
}
