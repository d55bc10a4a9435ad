/*
 * Holds one theme's name and, for its video, mask and frame, both an online address and an offline
 * device path, along with a list position and public size counters. Screens fill it through
 * setters or the public fields and read it back later. The arrange test sets the online and
 * offline video, the offline mask and the name, then stores it in JustineConstant.download for the
 * arrange screen.
 */
package com.dalvolin.particlelyvideostatusmaker.models;

/**
 * The theme being fetched or used: where each of its files lives on the server and on the device.
 */
public class Justine_Download {
    public double size;
    public long sizedone;
    /**
     * The mask and video fields are public, so code may read or write them without the accessors.
     */
    public String MaskOnline;
    public String VideoOnline;
    public String MaskOffline;
    public String VideoOffline;
    private String FrameOnline;
    private String FrameOffline;
    private int Position;
    private String Name;

    public void setPosition(int position) {
        Position = position;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getVideoOnline() {
        return VideoOnline;
    }

    public void setVideoOnline(String videoOnline) {
        VideoOnline = videoOnline;
    }

    public String getVideoOffline() {
        return VideoOffline;
    }

    public void setVideoOffline(String videoOffline) {
        VideoOffline = videoOffline;
    }

    public void setMaskOnline(String maskOnline) {
        MaskOnline = maskOnline;
    }

    public String getMaskOffline() {
        return MaskOffline;
    }

    public void setMaskOffline(String maskOffline) {
        MaskOffline = maskOffline;
    }

    public String getFrameOnline() {
        return FrameOnline;
    }

    public void setFrameOnline(String frameOnline) {
        FrameOnline = frameOnline;
    }

    public String getFrameOffline() {
        return FrameOffline;
    }

    public void setFrameOffline(String frameOffline) {
        FrameOffline = frameOffline;
    }
}
