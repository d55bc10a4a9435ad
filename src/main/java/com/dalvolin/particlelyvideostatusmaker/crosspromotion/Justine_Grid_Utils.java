/*
 * Static state shared across the cross-promotion code: two entry lists plus load flags, with
 * packArr2 read directly by Justine_AdsAdapter2.
 */
package com.dalvolin.particlelyvideostatusmaker.crosspromotion;

import java.util.ArrayList;

public class Justine_Grid_Utils {
    public static ArrayList<String> packArr2;
    public static ArrayList<String> packArr;

    public static boolean packageisLoad = false;
    public static boolean packageisLoad2 = false;

    public static boolean load = false;
}
