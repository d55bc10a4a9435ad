// Stand-in for the NatCorder Unity recorder: only holds the documents path the app hands it.
package com.yusufolokoba.natcorder;

public class Recorder {
    public static String documentsPath;
}
