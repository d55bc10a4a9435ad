/*
 * Static fields the screens read and write instead of passing values between them. They keep their
 * values for the life of the process, which is why the tests reset them before each test.
 */
package com.dalvolin.particlelyvideostatusmaker.utils;

import com.dalvolin.particlelyvideostatusmaker.models.Justine_Download;

import java.util.ArrayList;

/**
 * State the screens share while one video is being made.
 */
public class JustineConstant {
    public static String appName;
    public static String song;
    public static boolean isFromPlayStore = false;
    public static boolean isFromTheme;
    public static ArrayList<String> selectedList = new ArrayList<>();
    public static ArrayList<String> selectedList_process = new ArrayList<>();
    public static ArrayList<String> selectedList_process2 = new ArrayList<>();
    /**
     * The theme in use, whose file paths the arrange screen sends on.
     */
    public static Justine_Download download;
    public static int imgcount;
    public static int cwidth;
    public static int cheight;
    public static int current_pos;
    public static int position;
}
