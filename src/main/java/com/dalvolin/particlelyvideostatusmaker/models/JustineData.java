package com.dalvolin.particlelyvideostatusmaker.models;

/**
 * One entry of a server list: its display title, its file address and its size in bytes.
 */
public class JustineData {
    private String title;
    private String path;
    /**
     * The size is kept as the text it was given; nothing here parses it.
     */
    private String size;

    public JustineData(String title, String path, String size, boolean online) {
        this.title = title;
        this.path = path;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }
}
